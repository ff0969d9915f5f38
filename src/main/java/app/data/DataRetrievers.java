/*
 * Static wrappers around a BidMachine DataRetriever that fix the default for each lookup. The
 * primitive getters pass false, 0 or 0.0, and the OrNull getters pass null. getMappedOrDefault
 * does its own lookup and mapping under a try block. getMappedOrNull hands both jobs to the
 * retriever's getOrNullSafely. The class type parameter is not used by any member.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.Function;
import io.bidmachine.utils.data.DataRetriever;

public final class DataRetrievers<K> {

    public static boolean getBoolean(DataRetriever retriever, @NonNull Object key) {
        // Passes false as the default, so callers cannot tell a stored false from a missing key.
        return retriever.getBoolean(key, false);
    }

    @Nullable
    public static Boolean getBooleanOrNull(DataRetriever retriever, @NonNull Object key) {
        // The default passed here is null, so a missing key returns null.
        return retriever.getBooleanOrNull(key, null);
    }

    @Nullable
    public static Object getObjectOrNull(DataRetriever retriever, @NonNull Object key) {
        return retriever.getObjectOrNull(key, null);
    }

    /**
     * A null raw value or a mapper exception returns defaultValue.
     */
    @Nullable
    public static Object getMappedOrDefault(DataRetriever retriever, @NonNull Object key, @Nullable Object defaultValue, @NonNull Function mapper) {
        // The try covers both the lookup and the mapper. For example, if the raw value is "abc"
        // and the mapper throws while parsing it, defaultValue is returned instead of the
        // exception.
        try {
            // The lookup default is null, so defaultValue is never passed through the mapper.
            Object raw = retriever.getObjectOrNull(key, null);
            if (raw != null) {
                return mapper.apply(raw);
            }
            return defaultValue;
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    @Nullable
    public static Object getMappedOrNull(DataRetriever retriever, @NonNull Object key, @NonNull Function mapper) {
        // Null is the default here, and the mapping and error handling are left to the retriever.
        return retriever.getOrNullSafely(key, null, mapper);
    }

    public static double getDouble(DataRetriever retriever, @NonNull Object key) {
        return retriever.getDouble(key, 0.0);
    }

    @Nullable
    public static String getStringOrNull(DataRetriever retriever, @NonNull Object key) {
        return retriever.getStringOrNull(key, null);
    }

    @Nullable
    public static Object getOrNull(DataRetriever retriever, @NonNull Object key) throws Exception {
        // The only getter here that passes a checked Exception to its caller.
        return retriever.getOrNull(key, null);
    }

    @Nullable
    public static Integer getIntegerOrNull(DataRetriever retriever, @NonNull Object key) {
        return retriever.getIntegerOrNull(key, null);
    }

    public static float getFloat(DataRetriever retriever, @NonNull Object key) {
        return retriever.getFloat(key, 0.0f);
    }

    @Nullable
    public static Float getFloatOrNull(DataRetriever retriever, @NonNull Object key) {
        return retriever.getFloatOrNull(key, null);
    }

    @Nullable
    public static Double getDoubleOrNull(DataRetriever retriever, @NonNull Object key) {
        return retriever.getDoubleOrNull(key, null);
    }

    public static int getInt(DataRetriever retriever, @NonNull Object key) {
        // 0 is the default, so a stored 0 and a missing key look the same.
        return retriever.getInteger(key, 0);
    }
}
