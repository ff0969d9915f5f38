/*
 * Wraps the single argument in a new array and returns ListBuilder.unmodifiableOf for it.
 */
package app.util5;

import app.util.collect.ListBuilder;

import java.util.List;

public final class VarargsListOne {
    public static List listOf(Object e1) {
        return ListBuilder.unmodifiableOf(new Object[]{e1});
    }
}
