/*
 * Copies an array into a read-only list that rejects null elements.
 */
package app.util.collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ListBuilder {

    public static List unmodifiableOf(Object[] elements) {
        List list = new ArrayList<>(elements.length);
        for (Object e: elements) {
            // The first null element throws NullPointerException, so no partial list is returned.
            list.add(Objects.requireNonNull(e));
        }
        return Collections.unmodifiableList(list);
    }

}
