/*
 * Builds a two-element unmodifiable raw List through ListBuilder.
 */
package app.provider;

import app.util.collect.ListBuilder;

import java.util.List;

public final class ListFactory {
    public static List listOf(Object first, Object second) {
        return ListBuilder.unmodifiableOf(new Object[]{first, second});
    }
}
