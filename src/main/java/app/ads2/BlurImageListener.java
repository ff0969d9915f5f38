/*
 * Shows a downloaded image in the activity's image view and keeps a blurred copy on the activity.
 */
package app.ads2;

import android.graphics.Bitmap;

import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.adx.sdk.util.BitmapUtil;
import com.tp.adx.sdk.util.ImageLoader;

public final class BlurImageListener implements ImageLoader.ImageLoaderListener {
    public final InnerActivity activity;

    public BlurImageListener(InnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String tag, Bitmap b) {
        // A null bitmap or a failed load changes nothing, so the image view keeps what it already
        // showed.
        if (b == null) return;
        activity.imageView.setImageBitmap(b);
        activity.blurredBitmap = BitmapUtil.blurBitmap(activity, b);
    }

    @Override
    public final void onFail(String tag, String errorMsg) {
    }
}
