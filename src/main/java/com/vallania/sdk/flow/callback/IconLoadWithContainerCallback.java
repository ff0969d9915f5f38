/*
 * Shows a loaded icon bitmap and makes both its image view and its container visible on the
 * activity's UI thread. onResult accepts only an existing File, decodes it and passes the bitmap
 * to showBitmap. Unlike IconLoadCallback, any other result or a failed decode leaves both views as
 * they are. All three targets are held weakly, and showBitmap drops the update when the activity
 * or image view is gone or the activity is finishing or destroyed.
 */
package com.vallania.sdk.flow.callback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.FileBitmapDecoder;
import com.vallania.sdk.flow.api.ApiResultCallback;

import java.io.File;
import java.lang.ref.WeakReference;

public final class IconLoadWithContainerCallback implements ApiResultCallback {
	public final WeakReference<Activity> activityRef;
    public final WeakReference<ImageView> viewRef;
    public final WeakReference<View> containerRef;

    public IconLoadWithContainerCallback(Activity activity, ImageView imageView, View containerView, int originalVisible) {
        activityRef = new WeakReference<>(activity);
		viewRef = new WeakReference<>(imageView);
		containerRef = new WeakReference<>(containerView);
		new WeakReference<>(originalVisible);
    }

    @Override
    public final void onResult(Object data) {
        try {
            // Results that are not an existing file are ignored, with nothing hidden or logged.
            if (data instanceof File && ((File) data).exists()) {
                File file = (File) data;
	            Bitmap bitmap = FileBitmapDecoder.decode(file); 
                showBitmap(bitmap, file);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
					LogMessageBuilder.buildMessage("    >> Failed to load icon_url: ", e));
        }
    }

    public final void showBitmap(Bitmap image, File file) {
        try {
			final Activity activity = activityRef != null ? activityRef.get() : null;
            final ImageView img = viewRef != null ? viewRef.get() : null ;
			// Captures the reference, not the view, so the container is read only inside the UI
			// task and may already be cleared by then.
			final WeakReference<View> container = containerRef;
			if (activity == null || img == null || activity.isDestroyed() || activity.isFinishing()) {
			    return;
		    }
			
            if (image == null) {
                if (file != null) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
						"    >> Failed to decode image: " + file.getPath());
                }
                return;
            }
			activity.runOnUiThread(() -> {
				// The container is shown first and then the image, both within one UI-thread task.
				if (container != null) {
					View containerView = container.get();
					if (containerView != null) {
						containerView.setVisibility(View.VISIBLE);
					}
				}
				if (img != null) {
					img.setVisibility(View.VISIBLE);
					img.setImageBitmap(image);
				}
			});
        } catch (Exception e2) {
        	VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
									LogMessageBuilder.buildMessage("    >> resolveBitMap Failed: ", e2));
		}
    }
}
