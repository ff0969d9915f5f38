/*
 * Wraps android.util.Log so that every level writes only while the shared enabled flag is set.
 * debug adds a prefix naming the calling class, method and source line.
 */
package app.util4;

import android.util.Log;

public class DebugLog {

    /**
     * volatile so a value set by setEnabled on one thread is seen by logging calls on other
     * threads.
     */
    public static volatile boolean enabled = false;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void debug(String tag, String msg) {

        if (enabled) {
            String caller = callerTag();
            Log.d(tag, caller + msg);
        }
    }

    public static void error(String tag, String msg) {

        if (enabled) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void errorWithCause(String tag, String msg, Throwable cause) {

        if (enabled) {
            android.util.Log.e(tag, msg, cause);
        }
    }

    public static void info(String tag, String msg) {

        if (enabled) {
            // Messages longer than 4000 characters are cut to their first 4000; the rest is
            // dropped.
            if (msg.length() > 4000) {
                android.util.Log.i(tag, msg.substring(0, 4000));
            } else {
                android.util.Log.i(tag, msg);
            }
        }
    }

    public static void warn(String tag, String msg) {

        if (enabled) {
            android.util.Log.w(tag, msg);
        }
    }

    private static String callerTag() {

        StringBuffer bf = new StringBuffer();
        // Index 4 depends on the fixed call depth through debug; calling callerTag from any other
        // path would name a different frame.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        bf.append(caller.getClassName()).append(".");
        bf.append(caller.getMethodName()).append("() line ");
        bf.append(caller.getLineNumber()).append(": ");
        return bf.toString();
    }

}
