package com.alsatro.sdk.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileUriProvider {
    /**
     * The Uri that the SDK's own player opens a cached video file by.
     */
    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
