/*
 * Puts the four arguments, in order, into a new array and returns ListBuilder.unmodifiableOf for
 * it.
 */
package app.util5;

import app.util.collect.ListBuilder;

import java.util.List;

public final class VarargsListFour {
    public static List listOf(Object e1, Object e2, Object e3, Object e4) {
        return ListBuilder.unmodifiableOf(new Object[]{e1, e2, e3, e4});
    }
}
