/*
 * On API 28 and above, probes a WebView data-directory lock file and recreates it when it cannot
 * be locked. lockWebViewDirs builds the candidate lock paths for the current process. Outside the
 * main process it also sets a per-process WebView data directory suffix. It then passes the first
 * existing path to tryLockFile, which takes a non-blocking lock and releases it at once. When the
 * lock is unavailable or probing throws, resetFile deletes and recreates the file.
 */
package app.compat;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

public class WebViewDirFixer {
    private static String webViewDirName = "app_webview";
    private static String hwsWebViewDirName = "app_hws_webview";
    private static String lockFileName = "webview_data.lock";
    private static String nameSeparator = "_";

    /**
     * The file is recreated empty only when the delete succeeded and the file is then gone; a
     * failed delete leaves the original file untouched.
     */
    private static void resetFile(File lockFile) {
        try {
            boolean deleteSuccess = lockFile.delete();
            boolean isExists = lockFile.exists();
            if (deleteSuccess && !isExists) {
                lockFile.createNewFile();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Checks the first existing WebView data lock file and recreates it when it is held elsewhere.
    public static void lockWebViewDirs(Context context) {
        // Application.getProcessName and WebView.setDataDirectorySuffix need API 28, hence the
        // early return.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            // A HashSet has no defined iteration order, so the "first existing" file is first in
            // hash order, not in the order the paths are added.
            Set<String> lockFiles = new HashSet<>();
            String dataDir = context.getDataDir().getAbsolutePath();
            String processName = Application.getProcessName();
            // The main process is recognised by a process name equal to the package name and
            // checks both plain and suffixed directories. For a process named p:remote, the
            // candidates are app_webview_p:remote/webview_data.lock and
            // app_hws_webview_p:remote/webview_data.lock under the data directory.
            if (TextUtils.equals(context.getPackageName(), processName)) {
                lockFiles.add(dataDir + File.separator + webViewDirName + File.separator + lockFileName);
                lockFiles.add(dataDir + File.separator + webViewDirName + nameSeparator + processName + File.separator + lockFileName);
                lockFiles.add(dataDir + File.separator + hwsWebViewDirName + File.separator + lockFileName);
                lockFiles.add(dataDir + File.separator + hwsWebViewDirName + nameSeparator + processName + File.separator + lockFileName);
            } else {
                // Setting the suffix gives this process its own WebView directory; it has to
                // happen before the process first uses WebView, or the framework throws.
                WebView.setDataDirectorySuffix(processName);
                lockFiles.add(dataDir + File.separator + webViewDirName + nameSeparator + processName + File.separator + lockFileName);
                lockFiles.add(dataDir + File.separator + hwsWebViewDirName + nameSeparator + processName + File.separator + lockFileName);
            }
            for (String lfPath : lockFiles) {
                File lockFile = new File(lfPath);
                if (lockFile.exists()) {
                    tryLockFile(lockFile);
                    // Only one file is probed, even when several exist.
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void tryLockFile(File lockFile) {
        FileLock fileLock = null;
        try {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw")) {
                FileChannel channel = randomAccessFile.getChannel();
                // tryLock returns null when another process holds the lock. That case, and any
                // exception while opening or locking, leads to resetFile.
                fileLock = channel.tryLock();
                if (fileLock != null) {
                    // The lock is only a probe and is released at once; the RandomAccessFile
                    // is closed when this block ends.
                    fileLock.close();
                } else {
                    resetFile(lockFile);
                }
                if (fileLock != null) {
                    try {
                        fileLock.close();
                    } catch (IOException closeEx) {
                        closeEx.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                resetFile(lockFile);
                if (fileLock != null) {
                    try {
                        fileLock.close();
                    } catch (IOException closeEx) {
                        closeEx.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            if (fileLock != null) {
                try {
                    fileLock.close();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }
            throw t;
        }
    }
}
