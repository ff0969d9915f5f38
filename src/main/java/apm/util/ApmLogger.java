/*
 * Sends a log line to the logger set in the Apm option config when one exists; otherwise writes it
 * to Logcat, but only in debug mode.
 */
package apm.util;

import android.util.Log;

import com.common.apm.Apm;
import com.common.apm.interfaces.ILogger;

/**
 * apm logger
 *
 */
public abstract class ApmLogger {

    public static void log(String tag, String msg, int level) {
        final ILogger outLogger = Apm.getOptionConfig().getLogger();
        if (outLogger != null) {
            outLogger.log(tag, msg, level);
        } else {
            if (Apm.getOptionConfig().isDebugMode()) {
                Log.println(level, tag, msg);
            }
        }
    }

}
