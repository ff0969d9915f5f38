/*
 * Rewarded-video controller built on RepeatExploreController, with the same adapter construction,
 * event forwarding and show flow as the mix-cluster controller. Loaded ads go to the superclass
 * and the listener without any price check. Click reports are throttled to one per second.
 * setVideoStateCallBack asks DauAdzManager to refresh video button state for the slots in the
 * shared cache pool.
 */
package app.bid;

import ad.listeners.VideoAdEventListener;
import ad.listeners.FullScreenAdListener;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.List;

import ad.dau.DauAdzManager;
import ads.mediation.AbstractVideoAd;
import ads.mediation.BaseAdAdapter;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;


public class RepeatVideoController extends RepeatExploreController implements VideoAdEventListener {
    public FullScreenAdListener callbackListener;
    public Context ctx;
    private long lastReportPlatformClickTime = System.currentTimeMillis();

    public RepeatVideoController(RewardVideoAdConfig config, Context ctx, FullScreenAdListener listener) {
        this.config = config;
        this.ctx = ctx;
        callbackListener = listener;
        AdType = "video";
        // Fetched under "video" before VIDEO3 is renamed, so both slots build from the same class
        // list.
        adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(AdType);
        if (TextUtils.equals(config.adzCode, "VIDEO3")) {//激励视频3 的 adType 改成custom_video
            AdType = "custom_video";
        }
        config.AdType = AdType;
        // Must come after adapters is assigned, because init builds the plat-id maps from that
        // list.
        super.init(ctx);
    }


    @Override
    public boolean isLoaded() {
        return super.isLoaded();
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(
            Class<?> adapter, AdPlatConfig adPlatConfig) {
        AbstractVideoAd ad = null;
        try {
            // Requires a public constructor taking these four types. On any exception the trace is
            // printed and ad stays null, so null is returned.
            Constructor cons = adapter.getConstructor(new Class[]{Context.class, RewardVideoAdConfig.class, AdPlatConfig.class, VideoAdEventListener.class});
            ad = (AbstractVideoAd) cons.newInstance(ctx, config, adPlatConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    @Override
    public void onBidPrice(AbstractVideoAd value) {
        super.onAdBidPrice(value);
    }

    @Override
    public void onVideoAdClicked(final AbstractVideoAd value) {
        callbackListener.onClickAd(config.adzCode);
    }

    @Override
    public void onVideoAdClosed(final AbstractVideoAd value) {
        callbackListener.onCloseAd(config.adzCode);
        super.onAdClosed(value);
    }

    @Override
    public void onVideoAdFailedToLoad(final AbstractVideoAd value, String errorCode) {
        super.onAdFailedToLoad(value);
        callbackListener.onAdLoadFailed(config.adzCode, errorCode);
    }

    @Override
    public void onVideoAdLoaded(final AbstractVideoAd value) {
        // Accepted as loaded with no canLoadApiAds check, unlike the mix-cluster controller.
        super.onAdLoaded(value);
        callbackListener.onAdLoad(config.adzCode);
    }

    @Override
    public void onVideoCompleted(final AbstractVideoAd value) {
        callbackListener.onVideoCompleted(config.adzCode);
    }

    @Override
    public void onVideoRewarded(final AbstractVideoAd value, String scene) {
        callbackListener.onVideoRewarded(config.adzCode, scene);
    }

    @Override
    public void onVideoStarted(final AbstractVideoAd value) {
        callbackListener.onShowAd(config.adzCode);
        // Playback has started, so the timeout posted in show is cancelled.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        super.onAdStarted(value);
    }

    //上报点击
    public void reportVideoClick() {
        if (config == null) {
            return;
        }
        // Reports at most one click per 1000 ms, measured from the last report or from
        // construction. Unlike the mix-cluster controller, it never sets videoApiRequestEnabled.
        if (System.currentTimeMillis() - lastReportPlatformClickTime >= 1000) {
            lastReportPlatformClickTime = System.currentTimeMillis();
            super.reportPlatformClick();
        }
    }

    @Override
    public void setVideoStateCallBack() {
        // Checks each shared pool code. Only VIDEO and VIDEO3 trigger a button status refresh;
        // other codes are ignored.
        for (String adzCode : config.sharedCachePoolCode) {
            switch (adzCode) {
                case "VIDEO":
                    DauAdzManager.getInstance().checkVideo1ButtonStatus();
                    break;
                case "VIDEO3":
                    DauAdzManager.getInstance().checkVideo3ButtonStatus();
                    break;
                default:
                    break;
            }
        }
    }

    public void show(FullScreenAdListener.TryShowListener adListener) {
        // Exactly one result reaches adListener: an immediate failure when nothing is loaded,
        // otherwise the outcome of the superclass show.
        if (isLoaded()) {
            super.show(new ShowListener() {
                @Override
                public void onAdFailedToShow(String message) {
                    notifyTryShowResult(adListener, config.adzCode, false, message, 0);
                }

                @Override
                public void onAdSuccessShow(double b_max) {
                    notifyTryShowResult(adListener, config.adzCode, true, "", b_max);
                    // Posts the timeout that onVideoStarted cancels, delayed by getShowOutTime.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });
        } else {
            notifyTryShowResult(adListener, config.adzCode, false, " show false to load ", 0);
        }
    }
}
