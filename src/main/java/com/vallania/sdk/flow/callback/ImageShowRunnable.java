/*
 * Makes an ImageView visible and sets its bitmap, and is posted to that view so both steps run on
 * the UI thread.
 */
package com.vallania.sdk.flow.callback;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public final class ImageShowRunnable implements Runnable {
    public final ImageView view;
    public final Bitmap bitmap;

    public ImageShowRunnable(ImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        view.setVisibility(View.VISIBLE);
        view.setImageBitmap(bitmap);
    }
}
