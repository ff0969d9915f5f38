/*
 * Connects one interstitial ad placement to a set of bidding ad adapters and to the app's
 * FullScreenAdListener. The constructor picks the adapter classes and the ad type from the
 * placement code, then runs the parent's init. newDAUAdsdapter builds each adapter by reflection,
 * with this controller as its InterstitialListener. Adapter callbacks then reach the parent's
 * cluster logic, such as onAdLoaded and onAdFailedToLoad, and the app listener, keyed by
 * config.adzCode. show() asks the parent to show a loaded ad, reports the outcome through
 * notifyTryShowResult and schedules a timeout runnable that onShowAd cancels.
 */
package app.bid;

import android.content.Context;
import android.text.TextUtils;

import ad.dau.DauAdzManager;
import ad.listeners.FullScreenAdListener;
import ad.listeners.InterstitialListener;
import ads.mediation.BaseAdAdapter;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

import java.lang.reflect.Constructor;

public class ClusterInterstitialController extends DauClusterController implements InterstitialListener {

    /**
     * Gets every load, show, click and close event, each keyed by config.adzCode and never by
     * which adapter sent it.
     */
    public FullScreenAdListener callbackListener;

    public Context ctx;


    public String TAG = "DAUClusterInterstitialController";

    public ClusterInterstitialController(InterstitialAdConfig config, Context ctx, FullScreenAdListener callbackListener) {
        super();
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callbackListener;

        AdType = "inters";
        // The adapter class table is fetched under "inters" before AdType is renamed, so
        // INTERSTITAL5 and INTERSTITAL4 placements still use the plain interstitial adapters while
        // config.AdType becomes "game_inters" or "tplay_inters".
        adapters = DauAdzManager.getInstance().getAdapterClass().get(AdType);
        if (TextUtils.equals(config.adzCode, "INTERSTITAL5")) {
            AdType = "game_inters";
        } else if (TextUtils.equals(config.adzCode, "INTERSTITAL4")) {
            AdType = "tplay_inters";
        }
        config.AdType = AdType;
        super.init(ctx);
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> clazz, AdPlatConfig cfg) {
        InterstitialAdBase ads;
        try {
            // Each adapter class needs a public constructor taking exactly (Context,
            // InterstitialAdConfig, AdPlatConfig, InterstitialListener); passing this as the
            // listener routes all adapter callbacks back here.
            Constructor<?> ct = clazz.getConstructor(Context.class, InterstitialAdConfig.class, AdPlatConfig.class, InterstitialListener.class);
            ads = (InterstitialAdBase) ct.newInstance(ctx, config, cfg, this);

        } catch (Exception e) {
            // A missing constructor, a constructor that throws, or a class that is not an
            // InterstitialAdBase all give null here instead of an exception.
            e.printStackTrace();
            return null;
        }
        return ads;
    }


    @Override
    public void onBidPrice(InterstitialAdBase h) {
        super.onAdBidPrice(h);
    }

    @Override
    public void onClickAd(InterstitialAdBase adBase) {
        callbackListener.onClickAd(config.adzCode);
    }

    @Override
    public void onCloseAd(InterstitialAdBase adBase) {
        callbackListener.onCloseAd(config.adzCode);
        super.onAdClosed(adBase);
    }

    @Override
    public void onReceiveAdFailed(InterstitialAdBase adBase, String error) {
        // The parent learns of the failure before the app listener does.
        super.onAdFailedToLoad(adBase);
        callbackListener.onAdLoadFailed(config.adzCode, error);
    }

    @Override
    public void onReceiveAdSuccess(InterstitialAdBase adBase) {
        // When canLoadApiAds rejects a loaded ad, the adapter is marked failed and the ad goes
        // through the failure path, so the listener gets onAdLoadFailed with " canLoadApiAds false
        // " and never onAdLoad.
        if (canLoadApiAds(adBase)) {
            super.onAdLoaded(adBase);
            callbackListener.onAdLoad(config.adzCode);
        } else {
            adBase.setLoadFail();
            onReceiveAdFailed(adBase, " canLoadApiAds false ");
        }
    }

    @Override
    public void onShowAd(InterstitialAdBase adBase) {
        if (mHandler != null) {
            // Cancels the TimeShowRunnable that show() posts after a successful show, so it does
            // not fire once the adapter has reported the show.
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        callbackListener.onShowAd(config.adzCode);
        super.onAdStarted(adBase);
    }

    @Override
    public void setVideoStateCallBack() {
        // Only "VIDEO3" and "VIDEO" entries trigger a button status check; any other shared pool
        // code is skipped.
        for (String strSharedCode : config.sharedCachePoolCode) {
            switch (strSharedCode) {
                case "VIDEO3":
                    DauAdzManager.getInstance().checkVideo3ButtonStatus();
                    break;
                case "VIDEO":
                    DauAdzManager.getInstance().checkVideo1ButtonStatus();
                    break;
            }
        }
    }

    public void show(final FullScreenAdListener.TryShowListener dauTryShowListener) {
        // With no config, dauTryShowListener is told nothing at all.
        if (config == null) return;
        if (this.isLoaded()) {
            super.show(new ShowCallback() {
                @Override
                public void onAdFailedToShow(String error) {
                    notifyTryShowResult(dauTryShowListener, config.adzCode, false, error, 0d);
                }

                @Override
                public void onAdSuccessShow(double price) {
                    notifyTryShowResult(dauTryShowListener, config.adzCode, true, "", price);
                    // The timeout is scheduled only on success and runs getShowOutTime()
                    // milliseconds later unless onShowAd removes it first.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });
        } else {
            // When nothing is loaded, the failure is reported at once with price 0.
            notifyTryShowResult(dauTryShowListener, config.adzCode, false
                    , "show false to load", 0d);
        }
    }


    private void log(String s) {
    }
}
