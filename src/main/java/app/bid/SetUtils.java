/*
 * Builds unmodifiable sets from arrays, one of them for a single element.
 */
package app.bid;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class SetUtils {
    // Unmodifiable set of the given elements; rejects nulls and duplicates
    public static Set ofDistinct(Object[] elements) {
        // Presized to the array length, so an array with no duplicates does not force a rehash.
        var set = new HashSet<Object>(elements.length);
        for (var e : elements) {
            Objects.requireNonNull(e);
            if (!set.add(e)) {
                // For example, {"a", "a"} throws with the message "duplicate element: a" on the
                // second element.
                throw new IllegalArgumentException("duplicate element: " + e);
            }
        }
        return Collections.unmodifiableSet(set);
    }

    public static Set singletonSet(final Object element){
        // A null element throws NullPointerException through ofDistinct.
        return SetUtils.ofDistinct(new Object[]{element});
    }
}
