/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley;

import java.util.Locale;

/** The library's log, to standard error. */
public class VolleyLog {
    public static String TAG = "Volley";
    public static boolean DEBUG = false;

    public static void v(String format, Object... args) {
        if (DEBUG) {
            log("V", format, args);
        }
    }

    public static void d(String format, Object... args) {
        log("D", format, args);
    }

    public static void e(String format, Object... args) {
        log("E", format, args);
    }

    public static void wtf(String format, Object... args) {
        log("F", format, args);
    }

    private static void log(String level, String format, Object... args) {
        System.err.println(level + "/" + TAG + ": " + (args == null || args.length == 0 ? format
                : String.format(Locale.US, format, args)));
    }
}
