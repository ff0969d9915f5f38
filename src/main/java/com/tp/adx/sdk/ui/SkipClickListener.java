/*
 * Handles a tap on the skip image: it marks the media view skipped, reports the skip to the media
 * measurement events, releases the player and closes the ad. Each step is null-checked, so the tap
 * still closes the ad when no video or measurement session exists.
 */
package com.tp.adx.sdk.ui;

import android.view.View;

import com.iab.omid.library.tradplus.adsession.media.MediaEvents;
import com.tp.adx.open.TPInnerMediaView;

public final class SkipClickListener implements View.OnClickListener {
    public final InterSplashView owner;
    @Override
    public final void onClick(View view) {
        InterSplashView owner = this.owner;
        TPInnerMediaView mediaView = owner.mediaView;
        if (mediaView != null) mediaView.setSkipped(true);
        MediaEvents mediaEvents = owner.mediaEvents;
        if (mediaEvents != null) mediaEvents.skipped();
        TPInnerMediaView mediaView0 = owner.mediaView;
        if (mediaView0 != null) mediaView0.release();
        // Runs last so that the skip is reported and the player released before the close
        // notifications.
        owner.closeAd();
    }

    public SkipClickListener(InterSplashView interSplashView) {
        this.owner = interSplashView;
    }
}
