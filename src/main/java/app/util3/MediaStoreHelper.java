package app.util3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file of the game into the phone's gallery (DCIM), through the media store. The result
 * is 1 when the file is in the gallery, 0 when it is not.
 */
public class MediaStoreHelper {
    private static final MediaStoreHelper instance = new MediaStoreHelper();

    public interface CopyFileCallback {
        void onCopyFileResult(int status);
    }

    public static MediaStoreHelper getInstance() {
        return instance;
    }

    public void copyToSystemDcim(final Context context, final String path, final CopyFileCallback callback) {
        new Thread(() -> {
            int status = copy(context, path) ? 1 : 0;
            if (callback != null) {
                callback.onCopyFileResult(status);
            }
        }, "copy-dcim").start();
    }

    /** Permission results reach the SDK's pages; the copy asks for none, so there is nothing to do. */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private static boolean copy(Context context, String path) {
        File file = path == null ? null : new File(path);
        if (context == null || file == null || !file.isFile()) {
            return false;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        boolean video = mime != null && mime.startsWith("video/");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime == null ? "image/png" : mime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri item = resolver.insert(collection, values);
        if (item == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(item)) {
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            resolver.delete(item, null, null);
            SdkLog.debugWithTag("MediaStoreHelper", "copy failed: " + e);
            return false;
        }
    }
}
