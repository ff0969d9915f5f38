/*
 * Null-tolerant helpers for maps and collections: a null map or collection counts as empty, and a
 * key lookup never throws on a null map.
 */
package ads;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;

public class MapUtils {
    public static <K> boolean containsKey(Map<K, ?> map, K key) {
        if (null == map) {
            return false;
        }
        try {
            // Maps that reject null keys, such as ConcurrentHashMap, throw NullPointerException on
            // a null key; the catch reports that as absent.
            return map.containsKey(key);
        } catch (NullPointerException e) {
            return false;
        }
    }


    public static <K, V> V getMapValue(Map<K, V> map, K key) {
        if (containsKey(map, key)) {
            return map.get(key);
        }
        return null;
    }

    /**
     * The default is used only when the key is missing; a key mapped to null returns null.
     */
    public static <K, V> V getMapValueOrDefault(Map<K, V> map, K key, V defaultValue) {
        if (containsKey(map, key)) {
            return map.get(key);
        }
        return defaultValue;
    }

    /**
     * 判断Map是否为空
     *
     * @param map map
     * @param <K> key
     * @param <V> value
     * @return 返回结果
     */
    public static <K, V> boolean isEmpty(@Nullable Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 判断Collection是否为空
     *
     * @param coll coll
     * @param <E>  object
     * @return 返回结果
     */
    public static <E> boolean isEmpty(@Nullable Collection<E> coll) {
        return coll == null || coll.isEmpty();
    }
}
