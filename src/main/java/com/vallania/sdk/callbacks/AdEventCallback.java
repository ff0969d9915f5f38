package com.vallania.sdk.callbacks;

import android.view.View;

import com.vallania.sdk.base.common.DravivanIds;

/**
 * Hears an ad unit's further events: a banner's view, leaving the app, and rewarded video's events.
 */
public interface AdEventCallback extends AdCallback {
    void onAdComplete(DravivanIds ids, View view);

    void onLeaveApp(DravivanIds ids);

    void onRewarded(DravivanIds ids);

    void onVideoCompleted(DravivanIds ids);
}
