/*
 * Helpers for the app-private APM log directory. They delete a file by path, and list the files
 * ending in .log under filesDir/APM, creating that directory first if it is missing.
 */
package apm.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public abstract class ApmFileUtils {

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * apm日志文件目录，default: /data/data/package_name/files/APM
     */
    public static File[] listApmLogFiles(Context context) {
        String logDirectory = context.getFilesDir() + File.separator + "APM";
        File file = new File(logDirectory);
        if (!file.exists()) {
            file.mkdir();
        }

        if (file.exists() && file.isDirectory()) {
            return file.listFiles((dir, name) -> name.endsWith(".log"));
        }

        // Reached when mkdir failed or the path exists but is not a directory.
        return null;
    }
}
