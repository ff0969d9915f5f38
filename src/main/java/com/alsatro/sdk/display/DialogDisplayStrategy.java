/*
 * Shows image and video ads as dialogs over the caller's activity instead of opening a new screen.
 * Each path reports the render start if a render callback is set. Then, on the UI thread, it
 * builds a dialog from the ad data and the listener cast to InteractionAdListener, gives the
 * dialog both callbacks and shows it. The newest dialogs are kept in fields, and each show
 * overwrites the previous reference.
 */
package com.alsatro.sdk.display;

import android.app.Activity;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.banner.InterstitialImageDialog;
import com.alsatro.sdk.banner.RewardVideoDialog;
import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.model.VastDocument;
import com.alsatro.sdk.util.AdsLogger;

import java.io.File;

/**
 * Dialog广告展示策略
 */
public class DialogDisplayStrategy implements DisplayStrategy {
    public static final String LOG_TAG = "Dialog展示策略->";
    /**
     * Reassigned on every showVideoAd call from the UI thread; only the latest video dialog is
     * referenced.
     */
    public RewardVideoDialog videoDialog;
    /**
     * Reassigned on every showImageAd call; an earlier image dialog is no longer referenced once a
     * new one is shown.
     */
    public InterstitialImageDialog imageDialog;
    public AdEventCallback adChainMetrics;
    /**
     * Checked for null only before onRenderStart; it is passed to the dialogs as is.
     */
    public AdRenderCallback renderCallback;

    public DialogDisplayStrategy(AdEventCallback adChainMetrics, AdRenderCallback renderCallback) {
        this.adChainMetrics = adChainMetrics;
        this.renderCallback = renderCallback;
    }

    /**
     * Logs before reporting the render start, the reverse of the video path. The listener must be
     * an InteractionAdListener, or the cast fails inside run(), outside the try.
     */
    @Override
    public void showImageAd(Activity activity, String slotId, AdData.BidResponse.SeatBid.Bid bid, double bidPrice, String adInfo,
                            BXTemplateAd.BaseAdListener baseAdListener) {
        try {
            AdsLogger.debug(LOG_TAG + "准备播放图片广告");
            if (this.renderCallback != null) {
                this.renderCallback.onRenderStart();
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Built on the UI thread because the Runnable is posted through runOnUiThread.
                    imageDialog = new InterstitialImageDialog(activity, slotId, bid,
                            bidPrice, adInfo, (BXTemplateAd.InteractionAdListener) baseAdListener);
                    // Both callbacks are set before show(), so they are in place when the dialog
                    // opens.
                    imageDialog.setAdChainMetrics(adChainMetrics);
                    imageDialog.setRenderListener(renderCallback);
                    imageDialog.show();
                }
            });

        } catch (Throwable t) {
            // Catches only failures up to the posting of the Runnable.
            ErrorLogger.logError(LOG_TAG + "广告显示出现异常 : ", t);
        }
    }

    /**
     * The render start is reported before the dialog is built. The same callback is then handed
     * to the new dialog as its render callback.
     */
    @Override
    public void showVideoAd(Activity activity, BXAdConfig adConfig, VastDocument.Ad.InLine inline, AdData.BidResponse.SeatBid.Bid bid, String adInfo, File videoFile, long videoPlayDuration, double bidPrice, String adm, BXTemplateAd.BaseAdListener baseAdListener) {
        try {
            if (this.renderCallback != null) {
                this.renderCallback.onRenderStart();
            }
            AdsLogger.debug(LOG_TAG + "准备播放视频广告");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is cast to InteractionAdListener here as well, unlike the
                    // Activity strategy, which casts it to RewardAdListener.
                    videoDialog = new RewardVideoDialog(
                            activity, adConfig, inline, bid, adInfo, videoFile, videoPlayDuration,
                            bidPrice, adm, (BXTemplateAd.InteractionAdListener) baseAdListener);

                    videoDialog.setAdChainMetrics(adChainMetrics);
                    videoDialog.setRenderCallback(renderCallback);
                    // show() is called last, after metrics and the render callback are attached.
                    videoDialog.show();
                }
            });
        } catch (Throwable t) {
            ErrorLogger.logError(LOG_TAG + "广告显示出现异常 : ", t);
        }
    }
}
