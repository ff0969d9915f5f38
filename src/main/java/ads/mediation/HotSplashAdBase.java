/*
 * Drives one hot-splash ad adapter through request, bid, show, click and close, with subclasses
 * supplying the platform request and display. A request starts from handle or handleBidder and
 * goes through startLoadHotSplash. That method moves mState to STATE_REQUEST, arms a timeout on
 * the main-thread handler and calls startRequestAd through AdsAdapterHelper. The subclass reports
 * back through notifyRequestAdSuccess, notifyRequestAdFail or notifyBidPrice. Those calls cancel
 * the timeout and forward results to coreListener and the reporting methods. The flags isTimeOut,
 * isBidTimeOut and mStopLoad, shared by all paths, make late results, views and show events be
 * ignored.
 */
package ads.mediation;

import ads.ShowCountUtil;
import app.ads.config.InterstitialAdConfig;
import ads.AdsAdapterHelper;
import bidding.BidRequest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdListener3;
import app.util3.AppHelper;

public abstract class HotSplashAdBase extends BaseAdAdapter {
    public ViewGroup rootView;
    public AdListener3 coreListener;
    /**
     * Bound to the main looper, so every timeout and delayed notification below runs on the UI
     * thread; stopLoad clears it completely.
     */
    private Handler mHandler;
    /**
     * Once set by stopLoad it is never cleared here, so every later startLoadHotSplash ends at
     * once in STATE_FAIL.
     */
    private boolean mStopLoad = false;
    /**
     * Set when a real request starts; the notify methods compare against it to hold back results
     * that arrive too soon.
     */
    private long mFirstRequestTime;
    /**
     * Request timeout, posted with getReqOutTime() by startLoadHotSplash and removed when a
     * success or failure arrives first. A non-preload bid that times out sets isTimeOut, which
     * later blocks notifyShowAd, addAdView and notifyBidPrice.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isBidding()) {
                recordAdReqInterReceiveMessage(false);
            }

            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0);
                if (coreListener != null) {
                    coreListener.onBidPrice(HotSplashAdBase.this);
                }
            }
            // Only an adapter still waiting on its request is failed here; a result that already
            // arrived leaves mState alone.
            if (mState != STATE_REQUEST) {
                return;
            }
            mState = STATE_FAIL;
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                //非预加载竞价，不上报超时结果
                recordAdReqInterReceiveMessage(false);
            } else {
                reportTimeOutFail();
            }
        }
    };
    /**
     * Bid deadline for preload C2S bidding; it forces a zero price so the listener can settle the
     * auction without this adapter.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(HotSplashAdBase.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };

    public HotSplashAdBase(ViewGroup rootView, Context context, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig,
                           AdListener3 coreListener) {
        this.ctx = context;
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        // Posting to the main looper keeps state changes from timeouts on one thread, whatever
        // thread the constructor runs on.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.coreListener = coreListener;
    }

    /**
     * Runs only while mState is STATE_REQUEST, so a failure after a timeout or a success is
     * dropped. It also removes the pending timeout so no second failure is reported.
     */
    private void delayFail(int module_code, String msg) {
        if (mState != STATE_REQUEST) {
            return;
        }
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);

        // A non-preload C2S request answers the auction with price 0 instead of a receive-failed
        // callback.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            //非预加载竞价
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(HotSplashAdBase.this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(module_code, msg);

            if (coreListener != null) {
                coreListener.onReceiveAdFailed(HotSplashAdBase.this, msg);
            }
        }
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
        setLoadFail("fail");
    }

    /**
     * Unlike delayFail, a bidding adapter passes this guard in any state, so a bid result can
     * still turn into success after the state has moved on.
     */
    private void delaySuccess() {
        if (mState != STATE_REQUEST && !isBidding()) {
            return;
        }
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);

        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(HotSplashAdBase.this);
        }
        reportRequestAdScucess();
        // Pairs with setNumCount(0) at the start of a successful WTF request.
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
    }

    /**
     * Used for failures found before any request is sent; the 300 ms post returns the callback on
     * a later main-thread turn, not inside the caller.
     */
    private void notifyOnReceiveAdFailed(String msg) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(HotSplashAdBase.this, msg);
                }
            }
        }, 300);
    }

    private void setLoadFail(String msg) {
        this.mState = STATE_FAIL;
    }

    @Override
    public abstract boolean isLoaded();

    @Override
    public abstract void startShowAd();

    public abstract void onFinishClearCache();

    /**
     * Returning false means the request could not be sent; startLoadHotSplash then cancels the
     * timeout and fails.
     */
    public abstract boolean startRequestAd();

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * The delay is a fixed 500 ms, not the remainder. A result 120 ms after the request is
     * delivered about 620 ms after it, while one at 700 ms goes out on the next main-thread turn.
     */
    @Override
    public void notifyRequestAdSuccess() {
        long time = 0;
        if (System.currentTimeMillis() - mFirstRequestTime >= 500) {
            time = 0;
        } else {
            time = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, time);
    }

    /**
     * Despite its name, this overload only submits a bid price and leaves mState and the success
     * callbacks untouched.
     */
    public void notifyRequestAdSuccess(double bidAdPrice1) {
        notifyBidPrice(bidAdPrice1);
    }

    @Override
    public void notifyRequestAdFail(final int errorCode, final String msg) {
        long time = 0;
        if (System.currentTimeMillis() - mFirstRequestTime >= 500) {
            time = 0;
        } else {
            time = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(errorCode, msg);
            }
        }, time);
    }

    public void notifyShowAd(String act_pkg, int type) {
        if (coreListener != null) {
            coreListener.onShowAd(HotSplashAdBase.this);
        }
        reportShowAd(act_pkg, type);
    }

    /**
     * A show that comes after the request timed out is not reported; the two-argument overload has
     * no such check.
     */
    @Override
    public void notifyShowAd() {
        if (isTimeOut) {
            return;
        }
        notifyShowAd(null, 0);
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(HotSplashAdBase.this);
        }

    }

    @Override
    public void notifyShowAdError(int errorCode, String msg) {
        reportShowAdError(errorCode, msg);
    }

    /**
     * Returning to STATE_START lets the same adapter be requested again after its ad is closed.
     */
    @Override
    public void notifyCloseAd() {
        adsOnInsertCloseNewEvent();
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onCloseAd(HotSplashAdBase.this);
        }

    }

    /**
     * Clears both timeout flags and the price before each new bid. With C2S, a preload bid arms
     * the bid deadline, while a non-preload bid starts the real request.
     */
    @Override
    public BidRequest handleBidder() {
        isBidTimeOut = false;
        isTimeOut = false;
        setBidAdPrice(0);
        BidRequest adBidResult = preLoadBid();
        if (adBidResult != null) {
            notifyBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                int time = getReqOutTime();
                // With the default preLoadBid returning null the delay is 0, so the deadline fires
                // on the next main-thread turn with a zero price.
                mHandler.postDelayed(BidTimeDownRunnable, adBidResult != null ? time : 0);
            } else {
                startLoadHotSplash();
            }
        }
        return adBidResult;
    }

    /**
     * For non-preload C2S the ad was already fetched during handleBidder, so only the request
     * report and a success are issued. The result is always false.
     */
    @Override
    public boolean handle(int showTime) {
        setNewConfig();
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
        } else {
            startLoadHotSplash();
        }

        return false;
    }

    @Override
    public void finish() {
        onFinishClearCache();
    }

    /**
     * receiveBidResult sets isReceiveBidResult, so the bid result is passed on at most once. The
     * below-floor path in notifyBidPrice already counts as that one time.
     */
    @Override
    public void checkReceiveBidResult(boolean isWin, double win_price, String msg, Map<String, Object> adExt) {
        if (!isReceiveBidResult) {
            receiveBidResult(isWin, win_price, msg, adExt);
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double win_price, String msg, Map<String, Object> adExt) {
        isReceiveBidResult = true;
        super.receiveBidResult(isWin, win_price, msg, adExt);
    }

    /**
     * Default banner-like slot: full width, 50 dp high, centred. The -1 argument is
     * RelativeLayout.TRUE.
     */
    public void addAdView(View view) {
        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppHelper.dpToPx(ctx, 50.0F));
        adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addAdView(view, adLayoutParams);
    }

    /**
     * Replaces anything in rootView with the new view. Off the main thread the change is posted
     * through the Activity, which must not be finishing.
     */
    public void addAdView(final View view, final RelativeLayout.LayoutParams layoutParams) {
        if (isTimeOut) {
            return;
        }
        if (view == null) {
            return;
        }
        if (rootView == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            rootView.removeAllViews();
            rootView.addView(view, layoutParams);
        } else {
            // ctx is cast to Activity here and in startLoadHotSplash, so the context given to the
            // constructor must be an Activity.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rootView.removeAllViews();
                    rootView.addView(view, layoutParams);
                }
            });
        }
    }

    /**
     * Subclasses that support preload bidding override this; a non-null result marks the price
     * request as sent.
     */
    public BidRequest preLoadBid() {
        //预加载竞价
        return null;
    }

    /**
     * Each early exit leaves mState at STATE_FAIL. Only the two limit checks also notify the
     * listener, 300 ms later.
     */
    public void startLoadHotSplash() {
        mState = STATE_START;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            mState = STATE_FAIL;
            return;
        }
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }

        // Bidding adapters skip the interstitial frequency check.
        if (!isBidding() && !canReqInterAd()) {
            notifyOnReceiveAdFailed("canReqInterAd false");
            return;
        }
        // The four-limit check blocks only WTF requests; other types go on even when it fails.
        if (!canShowFourLimit()) {
            if (getBiddingType() == AdsBidType.WTF) {
                notifyOnReceiveAdFailed("show four limit");
                return;
            }
        }
        mFirstRequestTime = System.currentTimeMillis();

        mState = STATE_REQUEST;
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        AdsAdapterHelper.getInstance().startAsyncTask(new Runnable() {

            @Override
            public void run() {
                // startRequestAd runs through AdsAdapterHelper's task, so mState and the listener
                // can be touched from that task here.
                if (startRequestAd()) {
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                    } else {
                        if (isCacheRequest()) {
                            reportRequestAd();
                        }
                    }
                    if (getBiddingType() == AdsBidType.WTF) {
                        setNumCount(0);
                    }
                } else {
                    // A C2S adapter that cannot send its request still answers the auction with
                    // its current price. Other types get a delayed receive-failed callback
                    // instead.
                    if (getBiddingType() == AdsBidType.C2S) {
                        if (coreListener != null) {
                            coreListener.onBidPrice(HotSplashAdBase.this);
                        }
                    }
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
                    if (getBiddingType() != AdsBidType.C2S) {
                        notifyOnReceiveAdFailed("startRequestAd false");
                    }
                }
            }
        });
    }

    /**
     * A negative configured countdown becomes 5; zero is kept. adzConfig must in fact be an
     * InterstitialAdConfig or the cast fails.
     */
    public double getCountDown() {
        double count = ((InterstitialAdConfig) adzConfig).countDown;
        if (count < 0) {
            count = 5;
        }
        return count;
    }

    /**
     * Removes every pending runnable on mHandler, including delayed success and failure
     * deliveries, not just the timeouts.
     */
    @Override
    public void stopLoad() {
        this.mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Ignored after either timeout, so a late price cannot change a settled auction. For C2S it
     * also cancels both deadlines because the bid has arrived.
     */
    public void notifyBidPrice(double price) {
        if (!isBidding() || isBidTimeOut || isTimeOut) {
            return;
        }
        if (getBiddingType() == AdsBidType.C2S) {
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }
        setBidAdPrice(price);
        if (price > 0) {
            notifyBidPriceRequestSuccess();
            // A positive bid under floorPrice is turned into a loss at once. For example, a floor
            // of 1.0 and a bid of 0.8 report a winning price from 1.0 up to 1.01, then the bid
            // price is reset to 0.
            if (price < floorPrice) {
                Map<String, Object> objectMap = new HashMap<>();
                double winPrice = floorPrice + Math.random() / 100;
                receiveBidResult(false, winPrice, "wtf", objectMap);
                setBidAdPrice(0);
            }
        } else {
            notifyReportBidPriceRequestFail("price 0");
            setBidAdPrice(0);
        }
        if (coreListener != null) {
            coreListener.onBidPrice(HotSplashAdBase.this);
        }
    }

    /**
     * Reads the show count stored under adzId_platId_2 and scales it by the platform's configured
     * percent.
     */
    @Override
    public Double getShowNumPercent() {
        return ShowCountUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
    }
}
