/*
 * Runs the banner ad waterfall for one container view. The constructor loads the "banner" adapter
 * classes from DauAdzManager and initialises the parent, and load() then starts loading and
 * exploring once. Adapters are built by reflection around the shared ClickTracker container and
 * report back through the AdCallback methods. A success caches the adapter by platform id,
 * advances exploration and the waterfall, and triggers display only while the banner is open.
 * show() tears down whatever is shown, makes a fresh container and shows from the cache. The three
 * volatile flags record closed, loaded and paused state across these calls.
 */
package app.bid;

import ad.listeners.BannerListener;
import ad.listeners.AdCallback;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.controllers.DAUBannerWaterFallController;

import ads.mediation.BaseAdAdapter;
import ads.mediation.BannerAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;

import ad.dau.DauAdzManager;
import ad.nativegame.ClickTracker;

import java.lang.reflect.Constructor;
import java.util.List;

public class DAUBannerController extends DAUBannerWaterFallController implements AdCallback {
    /**
     * Created lazily by getBannerRootView or show() and passed into every adapter constructor;
     * close() empties it, detaches it and sets it to null.
     */
    private volatile ClickTracker adView;
    private Context ctx;
    private BannerListener callbackListener;

    private final String BANNER_AD_TYPE_KEY = "banner";
    /**
     * Starts true, so successes that arrive before show() only cache the adapter and do not
     * display it; show() clears the flag and close() sets it again.
     */
    private volatile boolean isCloseBanner = true;
    /**
     * Nothing in this class resets this flag, so load() does its work at most once per instance.
     */
    private volatile boolean isLoad = false;
    /**
     * Set by pause() and consumed and cleared by resume().
     */
    private volatile boolean canOnResume = false;

    public DAUBannerController(BannerAdConfig bannerAdzConfig, Context context, BannerListener closeCallBack) {
        super();

        config = bannerAdzConfig;
        ctx = context;
        callbackListener = closeCallBack;

        // AdType must be set before the lookup, because the adapter-class map is keyed by it;
        // super.init runs last, once config, AdType and adapters are in place.
        AdType = BANNER_AD_TYPE_KEY;
        config.AdType = BANNER_AD_TYPE_KEY;
        adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(context);
    }

    @Override
    public void close() {
        // The shown adapter reports its price and is finished before the reference is dropped.
        if (adapter != null) {
            adapter.reportJhAdvPrice();
            adapter.finish();
            adapter = null;
        }
        if (adView != null) {
            adView.removeAllViews();
            // Detaching from the parent lets a new container be attached later without a view
            // still owning the old one.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            adView = null;
        }
        setSelectBannerShowAdapter(null);
        super.close();
        isCloseBanner = true;
    }


    public RelativeLayout getAdView() {
        return adView;
    }

    @Override
    public View getBannerRootView() {
        // Returns null while ctx is null; otherwise creates the container once and reuses it.
        if (ctx != null) {
            if (adView == null) {
                adView = new ClickTracker(ctx);
            }
        }
        return adView;
    }

    public void load() {
        if (isLoad) {
            return;
        }
        isLoad = true;
        loadBanner();

        // The initial exploration is scheduled with 800 as its time argument, after the normal
        // banner load has started.
        long initExploreTime = 800;
        loadExploreBanner(0, initExploreTime);
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig) {
        BaseAdAdapter adapter;
        try {
            // The adapter class needs a public constructor taking exactly (ViewGroup, Context,
            // BannerAdConfig, AdPlatConfig, AdCallback). A missing constructor, a failing
            // constructor or a class that is not a BannerAdBase is caught, and the method returns
            // null.
            Constructor<?> constructor = cls.getConstructor(ViewGroup.class, Context.class, BannerAdConfig.class, AdPlatConfig.class, AdCallback.class);
            adapter = (BannerAdBase) constructor.newInstance(adView, ctx, config, adPlatConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
            adapter = null;
        }

        return adapter;
    }

    @Override
    public void notifyReceiveAdFailed(String msg) {
        callbackListener.onReceiveAdFailed(msg);
    }

    @Override
    public void onBidPrice(BannerAdBase adapter) {
        if (adapter == null) {
            return;
        }

        // A price of 0 or less counts as a failed request and a positive price as a success; for
        // example, price 0.0 records false for that platform id. Only positive C2S bidding
        // adapters go on to onC2SBidPrice.
        if (adapter.getAdPrice() <= 0) {
            recordBannerRequestResult(false, adapter.getAdPlatId());

        } else {
            recordBannerRequestResult(true, adapter.getAdPlatId());

            if (adapter.isC2SBidding()) {
                onC2SBidPrice(adapter);
            }
        }
    }

    @Override
    public void onClickAd(BannerAdBase adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(BannerAdBase adapter) {
        callbackListener.onCloseAd();
    }


    @Override
    public void onExploreTimeOut(BannerAdBase adapter) {
        log(" onExploreTimeOut adapter " + adapter.getAdPlatId());

        truRequestNextExploreBanner(adapter, false);
    }

    @Override
    public void onReceiveAdFailDeadLineTimeOut(BannerAdBase adapter) {
        // The adapter leaves the in-flight set before the explore retry and the all-failed check
        // run.
        requestBannerPlatIdAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));

        requestRealFailure(adapter);
        checkBannerAllRequestFail();
    }

    @Override
    public void onReceiveAdFailed(BannerAdBase adapter, String msg) {
        // Bidding adapters are not recorded here; onBidPrice records their result from the price.
        if (!adapter.isBidding()) {
            recordBannerRequestResult(false, adapter.getAdPlatId());
        }
        // The message "requestTimeOut" leaves the adapter in the in-flight set and unfinished. Any
        // other message removes it and finishes it.
        boolean timeOut = TextUtils.equals("requestTimeOut", msg);
        if (!timeOut) {
            requestBannerPlatIdAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));
            adapter.finish();
        }

        //探测
        if (isStartExplore()) {

            // Explore-monitor adapters do not advance the explore rotation.
            if (!adapter.isBannerExploreMonitor()) {
                truRequestNextExploreBanner(adapter, false);
            }

            if (!timeOut) {
                requestRealFailure(adapter);
            }
        }

        //自动串行
        if (!adapter.isBidding()) {
            // Only non-bidding adapters on a platform that is not being explored notify the
            // waterfall, using the out-of-waterfall callback when isMaxWfOutPlatId holds.
            if (checkNoExplorePlat(adapter.getAdPlatId())) {
                if (isMaxWfOutPlatId(adapter.getAdPlatConfig())) {
                    notifyOutWFReqCallBack(false);
                } else {
                    notifyWFReqCallBack(false);
                }
            }
        }

        checkBannerAllRequestFail();
    }

    @Override
    public void onReceiveAdSuccess(BannerAdBase adapter) {
        BannerAdBase bannerAdPlat = adapter;

        // A failed canLoadApiAds check is turned into a failure; its message is not
        // "requestTimeOut", so that path also removes and finishes the adapter.
        if (!canLoadApiAds(bannerAdPlat)) {
            onReceiveAdFailed(bannerAdPlat, " canLoadApiAds false ");
            return;
        }

        if (!bannerAdPlat.isBidding()) {
            recordBannerRequestResult(true, bannerAdPlat.getAdPlatId());
        }
        callbackListener.onReceiveAdSuccess();
        requestBannerPlatIdAdapters.remove(Integer.valueOf(bannerAdPlat.getAdPlatId()));

        //缓存
        cacheBannerAdapters.put(bannerAdPlat.getAdPlatId(), bannerAdPlat);

        //探测
        if (isStartExplore() && !bannerAdPlat.isBannerExploreMonitor()) {
            truRequestNextExploreBanner(bannerAdPlat, true);
        }

        //自动串行
        if (!bannerAdPlat.isBidding() && !bannerAdPlat.isTimeOut() && checkNoExplorePlat(bannerAdPlat.getAdPlatId())) {
            if (isMaxWfOutPlatId(bannerAdPlat.getAdPlatConfig())) {
                notifyOutWFReqCallBack(true);
            } else {
                notifyWFReqCallBack(true);
            }
        }

        // A success from a platform that is not being explored resets the all-request-fail count
        // to 0.
        if (checkNoExplorePlat(bannerAdPlat.getAdPlatId())) {
            setAllRequestFailCount(0);
        }

        // Clearing the flag lets a later real failure of this adapter take the continue-explore
        // step in requestRealFailure again.
        bannerAdPlat.setHasContinueExplore(false);


        if (!isCloseBanner) {
            checkNeedShowBanner();
        }
    }

    private void requestRealFailure(BannerAdBase adapter) {
        if (!isStartExplore()) {
            return;
        }

        log(" requestRealFailure adapter " + adapter.getAdPlatId());

        // By default the next self-explore waits getSelfExploreIntervalTime with price 0. A
        // show-type-1 adapter that has not continued yet, with continueExplore on and serial
        // explore off, is retried after 1 at a reduced price; for example, 2.0 × (1 − 0.2) = 1.6.
        long nextTime = getSelfExploreIntervalTime();
        double price = 0;

        if (!adapter.isHasContinueExplore() && continueExplore && !isStartSerialExploreLogic()) {
            if (adapter.getShowType() == 1) {
                adapter.setHasContinueExplore(true);
                nextTime = 1;
                price = lastShowExplorePrice * (1 - exploreCoefficient);
            }
        }
        requestSelfExploreBanner(adapter.getAdPlatId(), nextTime, price);
    }


    private void truRequestNextExploreBanner(BannerAdBase adapter, boolean isAdLoadSuccess) {
        if (!isStartExplore()) {
            return;
        }
        // Acts only for the adapter whose platform id is the current rotaExplorePlat; it passes on
        // the price after a load and 0 after a failure.
        if (adapter.getAdPlatId() != rotaExplorePlat.get()) {
            return;
        }
        requestNextExploreBanner(isAdLoadSuccess ? adapter.getAdPrice() : 0);
    }

    @Override
    public void onShowAd(BannerAdBase adapter) {
        // Show events are ignored while the container, context or config is missing.
        if (adView == null || ctx == null || config == null) {
            return;
        }

        // The previously shown adapter is reported and finished before the new one replaces it.
        if (this.adapter != null) {
            this.adapter.reportJhAdvPrice();
            this.adapter.finish();
            this.adapter = null;
        }

        this.adapter = adapter;

        callbackListener.onShowAd();
    }


    public void pause() {
        if (adapter != null) {
            adapter.onPause();
        }

        // Unlike close(), this keeps the adapter and isCloseBanner, so resume() can restart
        // display from the cache.
        super.close();
        canOnResume = true;
    }

    public void resume() {
        if (adapter != null) {
            adapter.onResume();
        }

        // Display restarts only after an earlier pause() and while the banner is open; the flag is
        // cleared in either case.
        if (canOnResume && !isCloseBanner) {
            super.close();
            showCacheBanner();
        }
        canOnResume = false;
    }


    /**
     * The adaptive argument is ignored.
     */
    public void show(boolean adaptive) {
        show();
    }

    public void show() {
        // close() sets adView to null, so the container is always rebuilt here, and it sets
        // isCloseBanner to true before this method clears it again.
        close();

        if (adView == null) {
            adView = new ClickTracker(ctx);
        }
        adView.setVisibility(View.VISIBLE);

        isCloseBanner = false;

        DauAdzManager.getInstance().fbBannerRota = true;
        showCacheBanner();
    }

    private void log(String message) {
    }
}
