/*
 * Controls one interstitial slot on top of RepeatExploreController. The adapter classes are always
 * taken from the "inters" list, and only after that can AdType be renamed to game_inters or
 * tplay_inters for two slot codes. Adapters are built by reflection and call back through
 * InterstitialListener. Each callback forwards the event, tagged with config.adzCode, to the app
 * listener and to the matching base lifecycle method. show() reports its outcome through
 * notifyTryShowResult and, after a successful show, arms TimeShowRunnable, which onShowAd cancels.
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

import java.lang.reflect.Constructor;
import java.util.List;

public class DAUInterstitialController extends RepeatExploreController implements InterstitialListener {
    public FullScreenAdListener callbackListener;
    public Context ctx;


    public DAUInterstitialController(InterstitialAdConfig adzConfig, Context context, FullScreenAdListener adCloseCallBack) {
        config = adzConfig;
        ctx = context;
        callbackListener = adCloseCallBack;

        AdType = "inters";
        // The lookup runs before the renaming below, so INTERSTITAL5 and INTERSTITAL4 still use
        // the "inters" adapter classes while config.AdType carries the new name.
        adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(AdType);

        if (TextUtils.equals(adzConfig.adzCode, "INTERSTITAL5")) {
            AdType = "game_inters";
        } else if (TextUtils.equals(adzConfig.adzCode, "INTERSTITAL4")) {
            AdType = "tplay_inters";
        }

        config.AdType = AdType;
        super.init(context);
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig) {
        try {
            // The adapter class needs a public constructor taking exactly (Context,
            // InterstitialAdConfig, AdPlatConfig, InterstitialListener); any reflection or cast
            // failure is caught and yields null.
            Constructor<?> constructor = cls.getConstructor(Context.class, InterstitialAdConfig.class, AdPlatConfig.class, InterstitialListener.class);
            return (InterstitialAdBase) constructor.newInstance(ctx, config, adPlatConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBidPrice(InterstitialAdBase adInterstitialPlat) {
        super.onAdBidPrice(adInterstitialPlat);
    }

    @Override
    public void onClickAd(InterstitialAdBase adInterstitialPlat) {
        callbackListener.onClickAd(config.adzCode);
    }

    @Override
    public void onCloseAd(InterstitialAdBase adInterstitialPlat) {
        callbackListener.onCloseAd(config.adzCode);
        super.onAdClosed(adInterstitialPlat);
    }

    @Override
    public void onReceiveAdFailed(InterstitialAdBase adInterstitialPlat, String msg) {
        super.onAdFailedToLoad(adInterstitialPlat);
        callbackListener.onAdLoadFailed(config.adzCode, msg);
    }

    @Override
    public void onReceiveAdSuccess(InterstitialAdBase adInterstitialPlat) {
        super.onAdLoaded(adInterstitialPlat);
        callbackListener.onAdLoad(config.adzCode);
    }

    @Override
    public void onShowAd(InterstitialAdBase adInterstitialPlat) {
        // Cancels the show-timeout runnable that the successful show callback posts.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        callbackListener.onShowAd(config.adzCode);
        super.onAdStarted(adInterstitialPlat);
    }

    @Override
    public void setVideoStateCallBack() {
        // For each shared pool code, "VIDEO3" refreshes the video-3 button state and "VIDEO" the
        // video-1 state; any other code is skipped. A code listed twice triggers its check twice.
        for (String slotId : config.sharedCachePoolCode) {
            if (!slotId.equals("VIDEO3")) {
                if (!slotId.equals("VIDEO")) {
                    continue;
                }
                DauAdzManager.getInstance().checkVideo1ButtonStatus();
            } else {
                DauAdzManager.getInstance().checkVideo3ButtonStatus();
            }
        }
    }

    public void show(FullScreenAdListener.TryShowListener dauTryShowListener) {
        if (config == null) {
            return;
        }
        // When nothing is loaded, the try-show listener gets an immediate failure with price 0.
        if (isLoaded()) {
            super.show(new ShowListener() {
                @Override
                public void onAdFailedToShow(String reason) {
                    notifyTryShowResult(dauTryShowListener, config.adzCode,
                            false, reason, 0);
                }

                @Override
                public void onAdSuccessShow(double price) {
                    notifyTryShowResult(dauTryShowListener, config.adzCode,
                            true, "", price);
                    // Arms TimeShowRunnable for getShowOutTime after a successful show.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });
        } else {
            notifyTryShowResult(dauTryShowListener, config.adzCode,
                    false, "show false to load", 0);
        }
    }
}
