/*
 * Receives the result of an icon load, decodes a file result into a bitmap and shows it in a
 * weakly held ImageView, or hides that view when the result is not an existing file or decoding
 * fails. onResult passes the decoded bitmap to showBitmap, which posts an ImageShowRunnable to the
 * view's own message queue. hideIcon instead uses the weakly held context as an Activity and calls
 * its runOnUiThread. The weak references keep a pending load from holding the view or its screen
 * alive.
 */
package com.vallania.sdk.flow.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.FileBitmapDecoder;
import com.vallania.sdk.flow.api.ApiResultCallback;

import java.io.File;
import java.lang.ref.WeakReference;

public final class IconLoadCallback implements ApiResultCallback {
    /**
     * hideIcon casts the referent to Activity before using it.
     */
    public final WeakReference<Context> contextRef;
    public final WeakReference<ImageView> viewRef;

    public IconLoadCallback(Context context, ImageView imageView) {
        contextRef = new WeakReference<>(context);
        viewRef = new WeakReference<>(imageView);
    }

    @Override
    public final void onResult(Object data) {
        try {
            // Any result other than an existing File, null included, hides the icon.
            if (data instanceof File && ((File) data).exists()) {
                File file = (File) data;
				Bitmap bitmap = FileBitmapDecoder.decode(file); 
                showBitmap(bitmap, file);
            } else {
                hideIcon();
            }
        } catch (Exception e) {
            // An exception from decoding or display also hides the icon before the failure is
            // logged.
            hideIcon();
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
					LogMessageBuilder.buildMessage("    >> Failed to load icon_url: ", e));
        }
    }

    public final void showBitmap(Bitmap image, File file) {
        try {
            ImageView img = viewRef.get();
            // A null bitmap means decoding failed, so the path is logged when known and the icon
            // is hidden.
            if (image == null) {
                if (file != null) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                            "    >> Failed to decode image: " + file.getPath());
                }
                hideIcon();
                return;
            }

            // 切换到主线程显示 Bitmap
            img.post(new ImageShowRunnable(img, image));
        } catch (Exception e2) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
					LogMessageBuilder.buildMessage("    >> resolveBitMap Failed: ", e2));
        }
    }

    public final void hideIcon() {
        try {
            Activity activity = (Activity) contextRef.get();
			final ImageView img = (ImageView)viewRef.get(); 
            // Skips the update once either referent has been cleared or the activity is finishing
            // or destroyed, so no dead view is touched.
            if (activity == null || img == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(() -> {
                img.setVisibility(View.GONE);
            });
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
					LogMessageBuilder.buildMessage("    >> showDefaultImage Failed: ", e));
        }
    }
}
