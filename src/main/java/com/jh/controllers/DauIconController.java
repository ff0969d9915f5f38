/*
 * Icon ad controller built on DauGroupController. It creates the "icon" adapters by reflection,
 * passes their load, show, click and close events to an IconAdCallbackListener, and uses the base
 * class for requests, bidding and showing. show() first queues a request when nothing is loaded,
 * then either shows through the base class or reports an error to the listener. A successful show
 * posts a timeout runnable, and onShowAd cancels it once the adapter confirms the ad is on screen.
 */
package com.jh.controllers;

import ad.listeners.IconAdCallbackListener;
import ad.listeners.AdEventListener;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import ads.mediation.BaseAdAdapter;
import ads.mediation.IconAdBase;

import app.ads.config.AdPlatConfig;
import app.ads.config.FeedAdConfig;
import app.util3.AnalyticsEvents;

import ad.dau.DauAdzManager;




public class DauIconController extends DauGroupController implements AdEventListener {

    public Context ctx;

    public IconAdCallbackListener callbackListener;

    public String TAG = "DAUIconController";
    private static final String ICON_ADS_CLICK_EVENT = "ad_native_feed_entry_click";

    public DauIconController(FeedAdConfig feedAdzConfig, Context context, IconAdCallbackListener iconAdCallbackListener) {
        this.config = feedAdzConfig;
        this.ctx = context;
        this.callbackListener = iconAdCallbackListener;

        // The controller and the config are both tagged "icon" before the adapter classes are
        // looked up. The lookup is keyed by AdType, and init and initBid work on the list it
        // returns.
        AdType = "icon";
        feedAdzConfig.AdType = "icon";
        adapters = DauAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(context);
        initBid(this.ctx);
    }


    private void log(String msg) {
    }

    private void iconRequest() {
        // A request is queued only when nothing is loaded and the previous request cycle has
        // completed. The pending runnable is removed first, so at most one request is queued, and
        // it is posted with no delay.
        if (!isLoaded() && isCompleteRequest) {
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            mHandler.postDelayed(DelayRequestAdRunnable, 0);
        }
    }

    private void reportIconBack() {
        if (config == null) {
            return;
        }
        super.reportPlatformBack();

    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> adapterClass, AdPlatConfig adPlatConfig) {
        IconAdBase adapter = null;
        try {
            // Every icon adapter class must declare exactly this public constructor. Otherwise the
            // catch logs the failure and null is returned.
            Constructor constructor = adapterClass.getConstructor(Context.class, FeedAdConfig.class,
                    AdPlatConfig.class, AdEventListener.class);
            adapter = (IconAdBase) constructor.newInstance(ctx, config,
                    adPlatConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

    @Override
    public void onBidPrice(IconAdBase adBase) {
        super.onAdBidPrice(adBase);
    }

    @Override
    public void onClickAd(IconAdBase adBase) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(IconAdBase adBase) {
        callbackListener.onCloseAd();
        super.onAdClosed(adBase);
        // After the close is handled, requestAdapters starts a new request so another icon can be
        // ready for the next show.
        requestAdapters();
    }

    @Override
    public void onReceiveAdFailed(IconAdBase adBase, String msg) {
        super.onAdFailedToLoad(adBase, msg);
    }

    @Override
    public void onReceiveAdSuccess(IconAdBase adBase) {
        super.onAdLoaded(adBase);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onShowAd(IconAdBase adBase) {
        // Cancels the TimeShowRunnable posted on a successful show, so that runnable only runs if
        // this confirmation never arrives.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        reportIconBack();
        callbackListener.onShowAd();

    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * Reports the click to the platform through the base class and also logs the
     * ad_native_feed_entry_click analytics event with icon_event set to "click". Nothing is sent
     * while config is null.
     */
    public void reportIconClick() {
        if (config == null) {
            return;
        }
        super.reportPlatformIconClick();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("icon_event", "click");
        AnalyticsEvents.logEventWithParams(
                ICON_ADS_CLICK_EVENT, params, 1, 4);
    }

    @Override
    public void resume() {
        super.resume();
    }

    public void show() {
        if (config == null) {
            callbackListener.onShowAdError("config null");
            return;
        }

        // The request is queued before the loaded check. A call made while nothing is loaded
        // therefore reports "isLoaded false" and also starts a load for a later call.
        iconRequest();

        if (isLoaded()) {

            ShowListener mShowAdListener = new ShowListener() {
                @Override
                public void onAdFailedToShow(String msg) {
                    callbackListener.onShowAdError(msg);
                }

                @Override
                public void onAdSuccessShow(double price) {
                    // Starts the show timeout after getShowOutTime(); onShowAd removes it again.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            };
            super.show(mShowAdListener);
        } else {
            callbackListener.onShowAdError("isLoaded false");
        }
    }

}
