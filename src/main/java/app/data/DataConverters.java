/*
 * Static helpers over a BidMachine DataConverter. The opt methods with a primitive fallback call
 * the one-argument toXOrNull and return the fallback when the result is null. The OrNull methods
 * pass null as the default to the two-argument form. optObjectOrNull alone declares a checked
 * exception.
 */
package app.data;

import androidx.annotation.Nullable;

import io.bidmachine.utils.data.DataConverter;

public final class DataConverters {

    public static boolean optBoolean(DataConverter converter, @Nullable Object source, boolean fallback) {
        Boolean value = converter.toBooleanOrNull(source);
        // Unboxing happens only after the null check. For example, if the converter returns null
        // for the source, optBoolean(c, src, true) yields true.
        return value != null ? value : fallback;
    }

    @Nullable
    public static Boolean optBooleanOrNull(DataConverter converter, @Nullable Object source) {
        return converter.toBooleanOrNull(source, null);
    }

    @Nullable
    public static Object optObjectOrNull(DataConverter converter, @Nullable Object source) throws Exception {
        // The Exception from toOrNull is passed to the caller, unlike the other helpers here.
        return converter.toOrNull(source, null);
    }

    public static double optDouble(DataConverter converter, @Nullable Object source, double fallback) {
        Double value = converter.toDoubleOrNull(source);
        return value != null ? value : fallback;
    }

    @Nullable
    public static String optStringOrNull(DataConverter converter, @Nullable Object source) {
        return converter.toStringOrNull(source, null);
    }

    @Nullable
    public static Integer optIntegerOrNull(DataConverter converter, @Nullable Object source) {
        return converter.toIntegerOrNull(source, null);
    }

    public static float optFloat(DataConverter converter, @Nullable Object source, float fallback) {
        Float value = converter.toFloatOrNull(source);
        return value != null ? value : fallback;
    }

    @Nullable
    public static Float optFloatOrNull(DataConverter converter, @Nullable Object source) {
        return converter.toFloatOrNull(source, null);
    }

    @Nullable
    public static Double optDoubleOrNull(DataConverter converter, @Nullable Object source) {
        return converter.toDoubleOrNull(source, null);
    }

    public static int optInt(DataConverter converter, @Nullable Object source, int fallback) {
        Integer value = converter.toIntegerOrNull(source);
        // If the source does not convert, for example when it is null, the converter returns null
        // and the caller's fallback, such as -1, is returned.
        return value != null ? value : fallback;
    }
}
