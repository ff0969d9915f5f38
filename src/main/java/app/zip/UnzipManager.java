package app.zip;

import android.text.TextUtils;

import com.common.common.zipfile.UnZipException;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

/**
 * Manages asynchronous unzip operations, supporting unzipping from both assets and file system.
 */
public class UnzipManager {

    // Singleton instance of UnzipManager
    private static volatile UnzipManager instance;

    // Private constructor for Singleton pattern
    private UnzipManager() {
        // Private constructor to prevent instantiation
    }

    // Get the single instance of UnzipManager
    public static UnzipManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (UnzipManager.class) {
                if (instance == null) {
                    instance = new UnzipManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asynchronously unzip a file from either assets or local file system.
     *
     * @param zipPath   The path to the zip file, either from assets (e.g., "@assets/filename")
     *                  or from local file path.
     * @param destPath  The destination path for the unzipped content.
     * @param taskId    Identifier passed back to the callback.
     * @param callback  Callback to notify the result of the unzipping operation.
     */
    public void unzipAsync(String zipPath, String destPath, String taskId, UnzipCallback callback) {
        // Returns at once; the result arrives only through the callback, on the executor's thread.
        TaskExecutor.submit(new NamedTask("UnZipHelper") {
            @Override
            public void execute() {
                // Only UnZipException is caught here, so a runtime exception such as a null
                // callback escapes the task and no callback fires.
                try {
                    // Validate zip path
                    if (!TextUtils.isEmpty(zipPath)) {
                        String unzipPath;
                        // The "@assets/" prefix selects the APK asset reader; any other value is
                        // read as a file path.
                        if (zipPath.startsWith("@assets/")) {
                            // Unzip from assets
                            unzipPath = ZipUtils.unzipFromAssets(zipPath, destPath);
                        } else {
                            // Unzip from local file system
                            unzipPath = ZipUtils.unzipFromFile(zipPath, destPath);
                        }
                        // Success callback
                        callback.onSuccess(taskId, unzipPath);
                    } else {
                        // Failure callback for empty zip path
                        callback.onFailure(taskId, zipPath);
                    }
                } catch (UnZipException e) {
                    // Log exception and notify failure
                    e.printStackTrace();
                    // On failure the caller gets the original zipPath, not a partial output path.
                    callback.onFailure(taskId, zipPath);
                }
            }
        });
    }
}
