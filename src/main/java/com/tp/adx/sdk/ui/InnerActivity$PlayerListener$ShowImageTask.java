/*
 * Runnable posted to the main thread from each progress update of a video longer than one second.
 * When the conduct feature is enabled and an image URL is set, it makes the hidden conduct view
 * visible, attaches a load callback and loads the image into its ImageView.
 */
package com.tp.adx.sdk.ui;

import android.text.TextUtils;

import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.ui.views.InnerConductView;

public final class InnerActivity$PlayerListener$ShowImageTask implements Runnable {
    public final InnerActivity$PlayerListener playerListener;

    public InnerActivity$PlayerListener$ShowImageTask(InnerActivity$PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public final void run() {
        // The view must be GONE (8) first, so after one run makes it VISIBLE, later progress ticks
        // skip the reload unless something hides the view again.
        if (this.playerListener.innerActivity.conductEnabled && !TextUtils.isEmpty(this.playerListener.innerActivity.conductImageUrl) && this.playerListener.innerActivity.conductView.getVisibility() == 8) {
            this.playerListener.innerActivity.conductView.setVisibility(0);
            InnerConductView innerConductView = this.playerListener.innerActivity.conductView;
            String str = this.playerListener.innerActivity.conductImageUrl;
            innerConductView.loadListener = new InnerActivity$PlayerListener$ShowImageTask$ImageLoadCallback(this);
            InnerImageLoader.getInstance().loadImage(innerConductView.imageView, str);
        }
    }
}
