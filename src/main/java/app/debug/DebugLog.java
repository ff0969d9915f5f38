/*
 * Holds string constants built by XorCodec.xorDecode when the class loads, plus two hooks that
 * start or stop a named DurationTracker timing. Both hooks do nothing while the debug flag is
 * false, and nothing in this class sets it.
 */
package app.debug;

import app.crypto.XorCodec;
import app.util3.DurationTracker;

public class DebugLog {
    /**
     * Computed once at class load; these are public, so other classes can read them directly.
     */
    public static String s1 = XorCodec.xorDecode(new byte[]{},
                                                 new byte[]{});
    public static String s2 = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    public static String s3 = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    public static String s4 = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    public static String s5 = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    public static String s6 = XorCodec.xorDecode(new byte[]{},
                                                 new byte[]{});
    public static String s7 = XorCodec.xorDecode(new byte[]{},
                                                 new byte[]{});
    public static String s8 = XorCodec.xorDecode(new byte[]{},
                                                 new byte[]{});
    public static String s9 = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    public static String s10 = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    private static String s11 = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    /**
     * Master switch for both hooks; while it is false, neither hook touches DurationTracker.
     */
    private static boolean debug = false;

    /**
     * Starts a DurationTracker timing keyed by tag; pair each call with logError using the same
     * tag.
     */
    public static void logInfo(String tag) {
        if (debug) {
            DurationTracker.getInstance().start(tag);
        }
    }

    /**
     * Stops the timing that logInfo started under the same tag.
     */
    public static void logError(String tag) {
        if (debug) {
            DurationTracker.getInstance().stop(tag);
        }
    }
}
