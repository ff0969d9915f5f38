/*
 * Exposes static comparison helpers: selector-based and natural-order comparators, a comparison
 * that accepts nulls, and max or min of comparables, floats and ints. Each helper is a single call
 * into CurrencyCallback or FullScreenAdListener. The class extends ConfigSyncer.
 */
package comparisons;


import ad.listeners.FullScreenAdListener;
import java.util.Comparator;

import kotlin.SinceKotlin;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static facade that forwards each call to CurrencyCallback or FullScreenAdListener; it holds no logic of
 * its own, so behaviour follows those classes.
 */
public final class ComparisonUtils extends ConfigSyncer {
    @NotNull
    public static Comparator compareBy(@NotNull Function1... functions) {
        return CurrencyCallback.compareBy(functions);
    }

    /**
     * SinceKotlin only records the Kotlin API version a helper belongs to; it does not change what
     * the Java call does.
     */
    @SinceKotlin(version = "1.1")
    @NotNull
    public static Comparable maxOfComparable(@NotNull Comparable a, @NotNull Comparable b) {
        return FullScreenAdListener.maxOfComparable(a, b);
    }

    @SinceKotlin(version = "1.4")
    public static float minOfFloat(float a, @NotNull float... b) {
        return FullScreenAdListener.minOfFloat(a, b);
    }

    @SinceKotlin(version = "1.4")
    public static int minOfInt(int a, @NotNull int... b) {
        return FullScreenAdListener.minOfInt(a, b);
    }

    @NotNull
    public static Comparator naturalOrder() {
        return CurrencyCallback.naturalOrder();
    }

    /**
     * Both arguments are marked nullable, so callers may pass null for either one.
     */
    public static int compareValues(@Nullable Comparable a, @Nullable Comparable b) {
        return CurrencyCallback.compareValues(a, b);
    }

    @SinceKotlin(version = "1.4")
    public static float maxOfFloat(float a, @NotNull float... b) {
        return FullScreenAdListener.maxOfFloat(a, b);
    }
}
