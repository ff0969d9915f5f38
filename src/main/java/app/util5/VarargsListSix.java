/*
 * Puts the six arguments, in order, into a new array and returns ListBuilder.unmodifiableOf for
 * it.
 */
package app.util5;

import app.util.collect.ListBuilder;

import java.util.List;

public final class VarargsListSix {
    public static List listOf(Object e1, Object e2, Object e3, Object e4, Object e5, Object e6) {
        return ListBuilder.unmodifiableOf(new Object[]{e1, e2, e3, e4, e5, e6});
    }
}
