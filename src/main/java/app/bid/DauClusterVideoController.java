/*
 * Connects video ad adapters to an app-facing FullScreenAdListener, always passing the config's
 * adzCode. Adapters are built by reflection and report video events back to this class. Most
 * events go both to the base cluster controller and to the listener. show() reports whether the
 * try-show succeeded, and on success it posts TimeShowRunnable. onVideoStarted cancels that
 * runnable once playback actually begins.
 */
package app.bid;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.List;

import ad.dau.DauAdzManager;
import ads.mediation.AbstractVideoAd;
import ads.mediation.BaseAdAdapter;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.FullScreenAdListener;
import ad.listeners.VideoAdEventListener;

public class DauClusterVideoController extends DauClusterController implements VideoAdEventListener {
    public String TAG = "DAUClusterVideoController";
    public FullScreenAdListener callbackListener;
    public Context ctx;
    /**
     * Set at construction, so a click reported within one second of creating the controller is
     * ignored.
     */
    private long lastReportPlatformClickTime = System.currentTimeMillis();

    public DauClusterVideoController(RewardVideoAdConfig config, Context ctx, FullScreenAdListener listener2) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = listener2;
        String adType = "video";
        AdType = adType;
        // The adapter classes are looked up under "video" before the VIDEO3 switch, so
        // custom_video slots reuse the same adapter list.
        adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(adType);
        if (TextUtils.equals(config.adzCode, "VIDEO3")) {
            adType = "custom_video";
            AdType = adType;
        }
        config.AdType = adType;
        // init is called last, after adapters, AdType and config.AdType have been assigned.
        super.init(ctx);
    }

    @Override
    public boolean isLoaded() {
        return super.isLoaded();
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPadConfig) {
        try {
            // Each adapter class needs a public constructor taking exactly these four parameter
            // types. If that constructor is missing, it throws, or the result is not an
            // AbstractVideoAd, the exception is printed and null is returned.
            return (AbstractVideoAd) cls.getConstructor(Context.class, RewardVideoAdConfig.class, AdPlatConfig.class, VideoAdEventListener.class).newInstance(ctx, config, adPadConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBidPrice(AbstractVideoAd adapter) {
        super.onAdBidPrice(adapter);
    }

    @Override
    public void onVideoAdClicked(AbstractVideoAd adapter) {
        this.callbackListener.onClickAd(this.config.adzCode);
    }

    @Override
    public void onVideoAdClosed(AbstractVideoAd adapter) {
        this.callbackListener.onCloseAd(this.config.adzCode);
        super.onAdClosed(adapter);
    }

    @Override
    public void onVideoAdFailedToLoad(AbstractVideoAd adapter, String s) {
        super.onAdFailedToLoad(adapter);
        this.callbackListener.onAdLoadFailed(this.config.adzCode, s);

    }

    @Override
    public void onVideoAdLoaded(AbstractVideoAd adapter) {
        // An ad that fails canLoadApiAds is marked as failed and sent down the failure path. The
        // listener then gets onAdLoadFailed with " canLoadApiAds false" instead of onAdLoad.
        if (canLoadApiAds(adapter)) {
            super.onAdLoaded(adapter);
            this.callbackListener.onAdLoad(this.config.adzCode);
            return;
        }
        adapter.setLoadFail();
        onVideoAdFailedToLoad(adapter, " canLoadApiAds false");
    }

    @Override
    public void onVideoCompleted(AbstractVideoAd adapter) {
        this.callbackListener.onVideoCompleted(this.config.adzCode);
    }

    @Override
    public void onVideoRewarded(AbstractVideoAd adapter, String reward) {
        this.callbackListener.onVideoRewarded(this.config.adzCode, reward);
    }

    @Override
    public void onVideoStarted(AbstractVideoAd adapter) {
        this.callbackListener.onShowAd(this.config.adzCode);
        // The handler can be null, so the pending show-timeout check is cancelled only when one
        // exists.
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacks(this.TimeShowRunnable);
        }
        super.onAdStarted(adapter);
    }

    private void log(String logStr) {
    }

    public void reportVideoClick() {
        // Throttles click reports to one per second. For example, if the last report was at 5000
        // ms, a click at 5800 is dropped (800 < 1000), while one at 6000 is reported and becomes
        // the new timestamp.
        if (this.config != null && System.currentTimeMillis() - this.lastReportPlatformClickTime >= 1000) {
            // The API request flag is only turned on when no ad is currently loaded.
            if (!isLoaded()) {
                videoApiRequestEnabled = true;
            }
            lastReportPlatformClickTime = System.currentTimeMillis();
            super.reportPlatformClick();
        }
    }

    @Override
    public void setVideoStateCallBack() {
        String[] strArr = config.sharedCachePoolCode.toArray(new String[0]);
        for (String str : strArr) {
            // Any code other than VIDEO or VIDEO3 is ignored, and each matching entry triggers its
            // own status check.
            switch (str) {
                case "VIDEO":
                    DauAdzManager.getInstance().checkVideo1ButtonStatus();
                    break;
                case "VIDEO3":
                    DauAdzManager.getInstance().checkVideo3ButtonStatus();
                    break;
            }
        }
    }

    public void show(FullScreenAdListener.TryShowListener dauTryShowListener) {
        if (isLoaded()) {
            super.show(new DauClusterController.ShowCallback() {
                @Override
                public void onAdFailedToShow(String msg) {
                    notifyTryShowResult(dauTryShowListener, config.adzCode, false, msg, 0);

                }

                @Override
                public void onAdSuccessShow(double bidPrice) {
                    notifyTryShowResult(dauTryShowListener, config.adzCode, true, "", bidPrice);
                    // start the show timeout check
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });
        } else {
            // When nothing is loaded, super.show is skipped and the listener gets a failure with a
            // bid price of 0.
            notifyTryShowResult(dauTryShowListener, config.adzCode, false, " show false to load ", 0);
        }

    }
}
