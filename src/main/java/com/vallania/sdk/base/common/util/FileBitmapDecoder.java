package com.vallania.sdk.base.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes a downloaded image file; null when it is no image.
 */
public final class FileBitmapDecoder {
    private FileBitmapDecoder() {
    }

    public static Bitmap decode(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }
}
