/*
 * Static facade over character helpers. Each method forwards its char argument, plus a locale
 * where one is taken, to the same-named static method of either the superclass Dtc or
 * CharsKt__CharJVMKt, and returns that result unchanged. checkRadix forwards its radix the same
 * way. The private constructor blocks instantiation from outside, so the class is used only
 * through its static methods.
 */
package kotlin.text;

import java.util.Locale;

import kotlin.ExperimentalStdlibApi;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

import org.jetbrains.annotations.NotNull;

public final class CharsKt extends Dtc {
    private CharsKt() {}

    @PublishedApi
    public static int checkRadix(int radix) {
        return CharsKt__CharJVMKt.checkRadix(radix);
    }

    public static boolean Dtc(char c) {
        return CharsKt__CharJVMKt.Dtc(c);
    }

    @SinceKotlin(version = "1.5")
    @NotNull
    public static String J(char c) {
        return Dtc.J(c);
    }

    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    @NotNull
    public static String S(char c, @NotNull Locale locale) {
        return CharsKt__CharJVMKt.S(c, locale);
    }

    public static boolean g(char c) {
        return Dtc.g(c);
    }

    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    public static int mdhJU(char c) {
        return Dtc.mdhJU(c);
    }

    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    @NotNull
    public static String meL(char c, @NotNull Locale locale) {
        return CharsKt__CharJVMKt.meL(c, locale);
    }
}
