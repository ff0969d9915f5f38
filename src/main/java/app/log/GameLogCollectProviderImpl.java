package app.log;

import android.content.Context;

import com.common.route.UserGameHelperRoute;
import com.common.route.log.GameLogCollectProvider;
import com.common.route.oss.OSSProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.config.AppHelper;
import app.route.OssBridge;
import app.util3.SdkLog;

/**
 * The game's log collection: the game names its log files as it writes them; when a feedback has
 * been sent, the files are zipped into gameLog/<feedback id>.zip, the feedback's log file, and
 * uploaded through the OSS route. The game hears feedbackOverCallback with the feedback id, then
 * gameLogUploadSusCallback once the archive is uploaded.
 */
public class GameLogCollectProviderImpl implements GameLogCollectProvider {
    private static final String TAG = "COM-GameLogCollect";

    /** The game's log files and their descriptions, in the order the game named them. */
    private final Map<String, String> logFiles = new LinkedHashMap<>();

    @Override
    public synchronized void gameLogPathStatic(String filePath, String fileDes) {
        SdkLog.debugWithTag(TAG, "game log: " + filePath + " (" + fileDes + ")");
        logFiles.put(filePath, fileDes);
    }

    @Override
    public void feedbackOverCallback(String feedbackId) {
        UserGameHelperRoute.getInstance().feedbackOverCallback(feedbackId);
        File archive = zipLogs(AppHelper.getApplication(), feedbackId);
        if (archive == null) {
            return;
        }
        OssBridge.uploadFile("gameLog", "gameLog", archive.getName(), archive.getPath(), true,
                new OSSProvider.OnUploadListener() {
                    @Override
                    public void onSuccess() {
                        gameLogUploadSusCallback();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        SdkLog.debugWithTag(TAG, "game log upload failed: " + e.getMessage());
                    }
                });
    }

    @Override
    public void gameLogUploadSusCallback() {
        UserGameHelperRoute.getInstance().gameLogUploadSusCallback();
    }

    /** The named files that exist, zipped with their descriptions; null when there is none. */
    private File zipLogs(Context context, String feedbackId) {
        Map<String, String> files;
        synchronized (this) {
            files = new LinkedHashMap<>(logFiles);
        }
        File archive = new File(new File(context.getCacheDir(), "gameLog"), feedbackId + ".zip");
        archive.getParentFile().mkdirs();
        int count = 0;
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            byte[] buffer = new byte[8192];
            for (Map.Entry<String, String> file : files.entrySet()) {
                File log = new File(file.getKey());
                if (!log.isFile()) {
                    continue;
                }
                ZipEntry entry = new ZipEntry(log.getName());
                entry.setComment(file.getValue());
                zip.putNextEntry(entry);
                try (InputStream in = new FileInputStream(log)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
                count++;
            }
        } catch (IOException e) {
            SdkLog.debugWithTag(TAG, "zip game logs failed: " + e.getMessage());
            count = 0;
        }
        if (count == 0) {
            archive.delete();
            return null;
        }
        return archive;
    }
}
