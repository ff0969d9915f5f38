package api;

import com.common.common.UserApp;

import java.io.File;

/**
 * Where the ads API keeps its files (downloaded videos and images, the unpacked config).
 */
public class AppFileUtils {
    private static final String API_DIR = "apiads";

    /**
     * The app's own files folder for the ads API, made on first use.
     */
    public static String getLocatDirPath() {
        File dir = new File(UserApp.curApp().getFilesDir(), API_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
