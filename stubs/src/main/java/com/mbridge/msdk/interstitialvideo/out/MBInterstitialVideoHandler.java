/* Stand-in for the Mintegral (MBridge) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.FullScreenHandler;
import com.mbridge.msdk.out.RewardInfo;

public class MBInterstitialVideoHandler extends FullScreenHandler {
    private InterstitialVideoListener listener;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadAd();
    }

    public boolean isReady() {
        return ready();
    }

    public void show() {
        showAd();
    }

    protected void loaded() {
        if (listener != null) {
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        }
    }

    protected void loadFailed(String message) {
        if (listener != null) {
            listener.onVideoLoadFail(ids, message);
        }
    }

    protected void shown() {
        if (listener != null) {
            listener.onAdShow(ids);
        }
    }

    protected void showFailed(String message) {
        if (listener != null) {
            listener.onShowFail(ids, message);
        }
    }

    protected void clicked() {
        if (listener != null) {
            listener.onVideoAdClicked(ids);
        }
    }

    protected void closed(RewardInfo rewardInfo) {
        if (listener != null) {
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, rewardInfo);
        }
    }
}
