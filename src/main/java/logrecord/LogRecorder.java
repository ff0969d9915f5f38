package logrecord;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.util3.SdkLog;

/**
 * Records the process's log to a file (logs/log.txt under the app's files, or under the folder given)
 * by a logcat process that writes it; started once.
 */
public class LogRecorder {
    private static final String TAG = "COM-LogRecorder";
    private static LogRecorder instance;
    private final Context context;
    private Process process;

    private LogRecorder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LogRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new LogRecorder(context);
        }
        return instance;
    }

    public synchronized void start(String logDir) {
        if (process != null) {
            return;
        }
        File dir = logDir != null ? new File(logDir) : new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        File file = new File(dir, "log.txt");
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "threadtime", "-f", file.getAbsolutePath()});
            SdkLog.debugWithTag(TAG, "recording to " + file);
        } catch (IOException e) {
            SdkLog.debugWithTag(TAG, "cannot record: " + e.getMessage());
        }
    }
}
