package app.bid;

import java.util.Set;

public final class SetUtils2 {
    /**
     * Returns a set holding only the given element.
     */
    public static Set singletonSet(final Object element){
        return SetUtils.ofDistinct(new Object[]{element});
    }
}
