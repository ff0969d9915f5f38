/*
 * Controls one interstitial slot through the mixed-cluster base controller. The "inters" adapter
 * classes are fetched first, and only INTERSTITAL5 then renames AdType to game_inters.
 * Reflectively built adapters call back through InterstitialListener, and each callback forwards
 * to the app listener with config.adzCode and to the base lifecycle method. A load that fails
 * canLoadApiAds is marked failed and rerouted to the failure path. show() reports through
 * notifyTryShowResult and arms TimeShowRunnable, which onShowAd cancels.
 */
package app.bid;

import ad.listeners.InterstitialListener;
import ad.listeners.FullScreenAdListener;
import android.content.Context;
import android.text.TextUtils;

import ads.mediation.BaseAdAdapter;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

import ad.dau.DauAdzManager;
import ads.LogUtil;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * DAU side interstitial mixed cluster business logic processing class
 */
public class DAUMixClusterInterstitialController extends DAUMixClusterController implements InterstitialListener {
    public FullScreenAdListener callbackListener;
    public String TAG = "DAUMixClusterInterstitialController";
    public Context ctx;

    public DAUMixClusterInterstitialController(InterstitialAdConfig adzConfig, Context context, FullScreenAdListener adCloseCallBack) {
        config = adzConfig;
        ctx = context;
        callbackListener = adCloseCallBack;

        AdType = "inters";
        // Looked up before the rename, so INTERSTITAL5 still draws from the "inters" adapter
        // classes.
        adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(AdType);

        if (TextUtils.equals(adzConfig.adzCode, "INTERSTITAL5")) {
            AdType = "game_inters";
        }

        config.AdType = AdType;
        super.init(context);
    }

    private void log(String message) {
        // Messages are prefixed with the tag and the current AdType, e.g.
        // "DAUMixClusterInterstitialController-game_inters-onShowAd".
        LogUtil.LogDByDebug(TAG + "-" + AdType + "-" + message);
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig) {
        BaseAdAdapter adapter;
        try {
            // The adapter class needs a public (Context, InterstitialAdConfig, AdPlatConfig,
            // InterstitialListener) constructor; any failure is caught, printed and returns null.
            Constructor<?> constructor = cls.getConstructor(Context.class, InterstitialAdConfig.class, AdPlatConfig.class, InterstitialListener.class);
            adapter = (InterstitialAdBase) constructor.newInstance(ctx, config, adPlatConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
            adapter = null;
        }

        return adapter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBidPrice(InterstitialAdBase adapter) {
        super.onAdBidPrice(adapter);
    }

    @Override
    public void onClickAd(InterstitialAdBase adapter) {
        log("onClickAd");
        callbackListener.onClickAd(config.adzCode);
    }

    @Override
    public void onCloseAd(InterstitialAdBase adapter) {
        callbackListener.onCloseAd(config.adzCode);
        super.onAdClosed(adapter);
    }

    @Override
    public void onReceiveAdFailed(InterstitialAdBase adapter, String msg) {
        super.onAdFailedToLoad(adapter);
        callbackListener.onAdLoadFailed(config.adzCode, msg);
    }

    @Override
    public void onReceiveAdSuccess(InterstitialAdBase adapter) {
        if (canLoadApiAds(adapter)) {
            super.onAdLoaded(adapter);
            callbackListener.onAdLoad(config.adzCode);
        } else {
            // The adapter is marked failed before the failure callback, so the base controller
            // sees it as a failed load, not a loaded one.
            adapter.setLoadFail();
            onReceiveAdFailed(adapter, " canLoadApiAds false ");
        }
    }

    @Override
    public void onShowAd(InterstitialAdBase adapter) {
        log("onShowAd");
        // Cancels the show-timeout runnable posted after a successful show.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        callbackListener.onShowAd(config.adzCode);
        super.onAdStarted(adapter);
    }


    public void show(FullScreenAdListener.TryShowListener dauTryShowListener) {
        if (config == null) {
            return;
        }
        // When nothing is loaded, the listener gets a failure with price 0 straight away.
        if (isLoaded()) {
            log(" show ");
            super.show(new AdShowCallback() {
                @Override
                public void onAdFailedToShow(String reason) {
                    notifyTryShowResult(dauTryShowListener, config.adzCode, false, reason, 0);
                }

                @Override
                public void onAdSuccessShow(double price) {
                    notifyTryShowResult(dauTryShowListener, config.adzCode, true, "", price);
                    // The timeout is armed only after the base reports a successful show.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });
        } else {
            log(" show false to load ");
            notifyTryShowResult(dauTryShowListener, config.adzCode, false, " show false to load ", 0);
        }
    }
}
