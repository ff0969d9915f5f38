package api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an ad's deep link, and names the local files of an ad's downloads.
 */
public class DeepLinkHelper {

    /**
     * 1: an app took the link and was started; 2: no app takes it; 0: no link or it cannot be read.
     */
    public static int deepLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return 0;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return 2;
            }
            context.startActivity(intent);
            return 1;
        } catch (Exception e) {
            ApiLog.LogW("DeepLinkHelper", "deepLink " + e);
            return 0;
        }
    }

    /**
     * A file name for the URL's download: the URL's hash, with the URL's own extension, else the given one.
     */
    public static String getUrlFileName(String url, String extension) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        String name = Integer.toHexString(url.hashCode());
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0 && path.lastIndexOf('/') < dot) {
            return name + path.substring(dot);
        }
        return name + extension;
    }
}
