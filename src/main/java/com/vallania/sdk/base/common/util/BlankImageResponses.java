/*
 * Builds a WebView resource response whose body is a 1x1 PNG with only an alpha channel. Each call
 * encodes a new bitmap into its own in-memory stream, so no two responses share a stream.
 */
package com.vallania.sdk.base.common.util;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public abstract class BlankImageResponses {
    /**
     * Create a WebResourceResponse holding an alpha-only 1x1 PNG image.
     */
    public static WebResourceResponse createBlankResponse() {
        Bitmap alphaBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        ByteArrayOutputStream alphaByteOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 50 is ignored. The bytes are fully written to
        // the stream here, which is why the bitmap can be recycled on the next line.
        alphaBitmap.compress(Bitmap.CompressFormat.PNG, 50, alphaByteOutputStream);
        alphaBitmap.recycle();
        ByteArrayInputStream blankInputStream = new ByteArrayInputStream(alphaByteOutputStream.toByteArray());
        // A null encoding is passed because the body is binary image data.
        return new WebResourceResponse("image/png", null, new BufferedInputStream(blankInputStream));
    }
}
