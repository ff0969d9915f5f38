/*
 * Rewarded-video controller built on DAUMixClusterController. It creates video adapters by
 * reflection, forwards each adapter event to the FullScreenAdListener under this slot's code, and
 * leaves loading and showing to the superclass. Loaded ads from API platforms are checked against
 * showPrice before they are accepted. Clicks are throttled, and a successful show starts
 * TimeShowRunnable, which onVideoStarted cancels.
 */
package app.bid;

import ad.listeners.VideoAdEventListener;
import ad.listeners.FullScreenAdListener;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.List;

import ad.dau.DauAdzManager;
import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.BaseAdAdapter;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;


public class MixClusterVideoController extends DAUMixClusterController implements VideoAdEventListener {
    public String TAG = "DAUMixClusterVideoController";
    public FullScreenAdListener callbackListener;
    public Context ctx;
    private long lastReportPlatformClickTime = System.currentTimeMillis();

    public MixClusterVideoController(RewardVideoAdConfig config, Context ctx, FullScreenAdListener listener) {
        this.config = config;
        this.ctx = ctx;
        callbackListener = listener;
        AdType = "video";
        // The adapter list is fetched while AdType is still "video", so VIDEO3 uses the same
        // classes even though its AdType then becomes "custom_video".
        adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(AdType);
        if (TextUtils.equals(config.adzCode, "VIDEO3")) {
            AdType = "custom_video";
        }
        config.AdType = AdType;
        // Runs last, after adapters is set, so the plat-id maps are built from that list.
        super.init(ctx);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }

    @Override
    public boolean isLoaded() {
        return super.isLoaded();
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> adapter, AdPlatConfig adPlatConfig) {
        AbstractVideoAd ad = null;
        try {
            // Adapter classes need a public constructor with exactly these four parameter types.
            // Any failure prints the stack trace and returns null.
            Constructor cons = adapter.getConstructor(new Class[]{Context.class, RewardVideoAdConfig.class, AdPlatConfig.class, VideoAdEventListener.class});
            ad = (AbstractVideoAd) cons.newInstance(ctx, config, adPlatConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return ad;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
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
        // A rejected API ad is marked failed and sent down the failure path, so the listener gets
        // onAdLoadFailed with this message instead of onAdLoad.
        if (canLoadApiAds(value)) {//Api填充检验调整后的价格
            super.onAdLoaded(value);
            callbackListener.onAdLoad(config.adzCode);
        } else {
            value.setLoadFail();
            onVideoAdFailedToLoad(value, " canLoadApiAds false ");
        }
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
        // Playback has started, so the timeout posted on a successful show is cancelled.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        super.onAdStarted(value);
    }

    //上报点击
    public void reportVideoClick() {
        // A click less than 1000 ms after the previous reported click, or after construction, is
        // dropped, and so is any click when there is no config. A click while no ad is loaded sets
        // videoApiRequestEnabled, which opens the api_show_delay gate in canRequestApiAds.
        if (config != null && System.currentTimeMillis() - lastReportPlatformClickTime >= 1000) {
            log("DAUClusterVideoController reportVideoClick 点击上报");
            if (!isLoaded()) {
                videoApiRequestEnabled = true;
            }
            lastReportPlatformClickTime = System.currentTimeMillis();
            super.reportPlatformClick();
        } else {
            log("DAUClusterVideoController reportVideoClick 过滤点击");
        }
    }

    /**
     * The listener always gets exactly one result: a failure if nothing is loaded, otherwise
     * whatever the superclass show reports.
     */
    public void show(FullScreenAdListener.TryShowListener adListener) {
        if (isLoaded()) {
            log(" show ");
            super.show(new AdShowCallback() {
                @Override
                public void onAdFailedToShow(String error) {
                    log("onAdFailedToShow error " + error);
                    notifyTryShowResult(adListener, config.adzCode, false, error, 0);
                }

                @Override
                public void onAdSuccessShow(double b_max) {
                    notifyTryShowResult(adListener, config.adzCode, true, "", b_max);
                    // Starts the show timeout after getShowOutTime; onVideoStarted removes it.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });
        } else {
            log(" show false to load ");
            notifyTryShowResult(adListener, config.adzCode, false, " show false to load ", 0);
        }

    }
}
