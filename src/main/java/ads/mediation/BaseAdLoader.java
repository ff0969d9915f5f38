/*
 * Drives one ad platform's native or interstitial load through a shared state machine (mState
 * moving between START, REQUEST, SUCCESS and FAIL) and reports each outcome to coreListener.
 * Subclasses supply startRequestAd, isLoaded, startShowAd and onFinishClearCache, and call back
 * through notifyRequestAdSuccess, notifyRequestAdFail and notifyBidPrice. For bidding,
 * handleBidder prepares the bid and, for C2S, either arms a bid timer or starts the load, while
 * notifyBidPrice publishes the result. Timeouts and deferred callbacks are posted to a main-looper
 * Handler. startLoadNativeOver arms the load timeout and then runs startRequestAd on a background
 * task. stopLoad empties the Handler and blocks later loads.
 */
package ads.mediation;

import ad.listeners.AdsListener;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.NativeAdConfig;

import ads.AdsAdapterHelper;
import ads.ShowCountUtil;

import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生插屏代码的适配类，继承BaseAdAdapter
 */
public abstract class BaseAdLoader extends BaseAdAdapter {
    /**
     * Bound to the main looper, so the timers and deferred success and failure callbacks run on
     * the main thread whichever thread posts them; stopLoad clears everything queued on it.
     */
    private Handler mHandler;
    public AdsListener coreListener;

    
    /**
     * Guards notifyCloseAd so onCloseAd fires once per show; addFullScreenView clears it for the
     * next show.
     */
    public volatile boolean isNativerOverClose;

    
    /**
     * Set when a load enters STATE_REQUEST; used for the 500 ms minimum callback delay and for the
     * remaining time in notifyWFRequestAdSuccessWithTimeOut.
     */
    private long mFirstRequestTime;

    
    /**
     * Set only by a successful load and cleared by the first notifyShowAd, so each load reports at
     * most one show.
     */
    private boolean canReportShow = false;

    
    /**
     * Once stopLoad sets this, startLoadNativeOver ends in STATE_FAIL without requesting.
     */
    private boolean mStopLoad = false;

    /**
     * Bid timer for preloaded C2S bids; setting isBidTimeOut makes any later notifyBidPrice return
     * early, and the listener is told the price is 0.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            setBidAdPrice(0);
            if (null != coreListener) {
                coreListener.onBidPrice(BaseAdLoader.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };
    /**
     * Load timer armed by startLoadNativeOver. Non-preload bidding first reports a zero price, and
     * the rest runs only if the load is still in STATE_REQUEST.
     */
    private Runnable TimeDownRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isBidding()) {
                recordAdReqInterReceiveMessage(false);
            }

            // isTimeOut makes a late notifyBidPrice from the platform be ignored.
            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0);
                if (null != coreListener) {
                    coreListener.onBidPrice(BaseAdLoader.this);
                }
            }

            // A load that already succeeded or failed leaves its state alone here, although
            // delaySuccess and delayFail normally remove this runnable first.
            if (mState != STATE_REQUEST) {
                return;
            }
            setLoadFail("time out");
            // A non-preload C2S load has already reported its zero price above, so it only records
            // the outcome and gets no failure callback.
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                recordAdReqInterReceiveMessage(false);
            } else {
                reportTimeOutFail();
                if (null != coreListener) {
                    coreListener.onReceiveAdFailed(BaseAdLoader.this, "time out");
                }
                if (getBiddingType() == AdsBidType.S2S) {
                    // finish drops coreListener, so an S2S loader emits nothing further after a
                    // timeout.
                    finish();
                }
            }
        }
    };

    public BaseAdLoader(Context ctx, NativeAdConfig adConfig, AdPlatConfig adPlatConfig, AdsListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = adConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        mHandler = new Handler(Looper.getMainLooper());
        mStopLoad = false;
    }


    /**
     * Clears both timeout flags and the price before each round, so a timeout from the previous
     * round cannot block notifyBidPrice in this one.
     */
    @Override
    public bidding.BidRequest handleBidder() {
        isBidTimeOut = false;
        isTimeOut = false;

        setBidAdPrice(0);

        bidding.BidRequest bidRequest = preLoadBid();

        if (null != bidRequest) {
            notifyBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                // When preLoadBid returns null, the delay stays 0 and the bid timer reports a
                // price of 0 on the next looper turn.
                int temp = 0;
                if (bidRequest != null) {
                    temp = getReqOutTime();
                }
                // A preloaded C2S bid only waits here for notifyBidPrice; a non-preload C2S bid
                // performs the real load now, and its price comes back through notifyBidPrice.
                mHandler.postDelayed(BidTimeDownRunnable, temp);
            } else {
                startLoadNativeOver();
            }
        }
        return bidRequest;
    }

    
    /**
     * Default offers no bid request; subclasses that bid from a server override it.
     */
    public bidding.BidRequest preLoadBid() {
        return null;
    }

    @Override
    public boolean handle(final int currentRequestIndex) {
        setNewConfig();


        // A non-preload C2S load already happened during handleBidder, so this step only reports
        // it and posts success. Returns false in every case.
        if (getBiddingType() != AdsBidType.C2S || isPreLoadBid()) {
            startLoadNativeOver();
        } else {
            reportRequestAd();
            notifyRequestAdSuccess();
        }
        return false;
    }

    
    /**
     * Ignored unless bidding and no timeout has fired. For example, with floorPrice 2.0 and price
     * 1.5, the request is reported, receiveBidResult records a loss at 2.0 plus up to 0.01, and
     * the stored price is reset, so the listener sees 0. A price of 0 is reported as a failure,
     * and 2.5 is kept as it is.
     */
    public void notifyBidPrice(double price) {
        if (!isBidding())
            return;
        if (isBidTimeOut || isTimeOut)
            return;
        if (getBiddingType() == AdsBidType.C2S) {
            // Cancels both timers so neither can overwrite the price being set.
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }
        setBidAdPrice(price);
        if (price >= floorPrice) {
            notifyBidPriceRequestSuccess();
        } else {
            if (price > 0) {
                notifyBidPriceRequestSuccess();
                receiveBidResult(false, floorPrice + Math.random() / 100, "wtf", new HashMap<>());
            } else {
                notifyReportBidPriceRequestFail("price 0");
            }
            setBidAdPrice(0);
        }
        if (null != coreListener) {
            coreListener.onBidPrice(BaseAdLoader.this);
        }
    }

    
    /**
     * mState must be STATE_REQUEST and the timer armed before startRequestAd runs, because
     * delaySuccess and delayFail drop callbacks that arrive in any other state.
     */
    public void startLoadNativeOver() {
        mState = STATE_START;
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }
        // The inter-ad request limit applies only to non-bidding loads.
        if (!isBidding()) {
            if (!canReqInterAd()) {
                notifyOnReceiveAdFailed("canReqInterAd false");
                return;
            }
        }

        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnReceiveAdFailed("show four limit");
            return;
        }
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        AdsAdapterHelper.getInstance().startAsyncTask(new Runnable() {

            @Override
            public void run() {
                // Runs on a background thread. A false result means the request never started: C2S
                // reports its current price, which handleBidder set to 0, and other types get a
                // delayed failure.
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
                    if (getBiddingType() == AdsBidType.C2S) {
                        if (null != coreListener) {
                            coreListener.onBidPrice(BaseAdLoader.this);
                        }
                    } else {
                        notifyOnReceiveAdFailed("start request fail");
                    }
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
                }
            }
        });

    }

    
    /**
     * Failures are delivered 300 ms later on the main thread, so the caller never receives them
     * synchronously, and mState becomes FAIL only at that moment.
     */
    private void notifyOnReceiveAdFailed(final String message) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (null != coreListener) {
                    coreListener.onReceiveAdFailed(BaseAdLoader.this, message);
                }
            }
        }, 300);
    }

    
    public abstract boolean startRequestAd();

    
    private void delayFail(final int currentRequestIndex, final String errorMag) {
        // A failure that arrives after a timeout or a success is dropped.
        if (mState != STATE_REQUEST) {
            return;
        }
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);

        // For a non-preload C2S load, a failed load becomes a zero bid rather than a failure
        // callback.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0);
            if (null != coreListener) {
                coreListener.onBidPrice(BaseAdLoader.this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(currentRequestIndex, errorMag);
            if (null != coreListener) {
                coreListener.onReceiveAdFailed(BaseAdLoader.this, errorMag);
            }
        }

        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }

        setLoadFail("fail");
    }


    /**
     * Callable from any thread. If the failure comes within 500 ms of the request start, it is
     * held a flat 500 ms; for example, a failure at 120 ms is handled near 620 ms, while one at
     * 800 ms is posted with no delay.
     */
    @Override
    public void notifyRequestAdFail(final int currentRequestIndex, final String errorMag) {
        final long currentTime = System.currentTimeMillis();


        long timeDelay = 0;
        if ((currentTime - mFirstRequestTime) < 500) {
            timeDelay = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(currentRequestIndex, errorMag);
            }
        }, timeDelay);
    }

    @Override
    public void requestTimeOut() {

    }

    
    private void setLoadFail(String failMag) {
        mState = STATE_FAIL;
    }

    @Override
    public abstract boolean isLoaded();

    
    /**
     * Remaining time is getReqOutTime minus the time elapsed. For example, 10000 minus 10500 gives
     * -500: the timer has already set FAIL, and notifyAdSuccess forces success on the main thread
     * without checking state. Otherwise the normal delayed path runs.
     */
    public void notifyWFRequestAdSuccessWithTimeOut() {

        final long currentTime = System.currentTimeMillis();
        long timeOut = getReqOutTime();
        long isTimeOut = (timeOut - (currentTime - mFirstRequestTime));
        if (isTimeOut <= 0) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                delaySuccessWithStateFail();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        delaySuccessWithStateFail();
                    }
                });
            }
            return;
        }
        notifyRequestAdSuccess();
    }


    
    private void delaySuccessWithStateFail() {
        notifyAdSuccess();
    }

    /**
     * Uses the same 500 ms minimum delay as notifyRequestAdFail.
     */
    @Override
    public void notifyRequestAdSuccess() {
        final long currentTime = System.currentTimeMillis();
        long timeDelay = 0;
        if ((currentTime - mFirstRequestTime) < 500) {
            timeDelay = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, timeDelay);
    }


    
    /**
     * Non-bidding loads must still be in STATE_REQUEST, but bidding loads succeed even after the
     * timer has marked them failed.
     */
    private void delaySuccess() {
        if (mState != STATE_REQUEST && !isBidding()) {
            return;
        }
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);

        if (null != coreListener) {
            coreListener.onReceiveAdSuccess(BaseAdLoader.this);
        }

        if (isCacheRequest() || isBidding()) {
            reportRequestAdScucess();
        }

        canReportShow = true;
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }

    }

    
    /**
     * Same as delaySuccess but with no state check, and it always reports request success.
     */
    private void notifyAdSuccess() {
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);

        if (null != coreListener) {
            coreListener.onReceiveAdSuccess(BaseAdLoader.this);
        }
        reportRequestAdScucess();

        canReportShow = true;
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }

    }

    @Override
    public void notifyShowAd() {
        notifyShowAd(null, 0);
    }

    /**
     * Only forwards the price to notifyBidPrice; it sends no load-success notification.
     */
    public void notifyRequestAdSuccess(double price) {

        notifyBidPrice(price);
    }

    public void notifyShowAd(String price, int showType) {
        if (!canReportShow) {
            return;
        }
        // Cleared before the listener runs, so a reentrant call returns at once.
        canReportShow = false;
        if (null != coreListener) {
            coreListener.onShowAd(BaseAdLoader.this);
        }

        reportShowAd(price, showType);

    }

    @Override
    public void notifyShowAdError(int currentRequestIndex, String id) {
        reportShowAdError(currentRequestIndex, id);
    }

    @Override
    public void notifyClickAd() {

        reportClickAd();
        if (null != coreListener) {
            coreListener.onClickAd(BaseAdLoader.this);
        }
    }

    /**
     * Returns the state to START so the loader can load again; repeated closes are ignored until
     * addFullScreenView.
     */
    @Override
    public void notifyCloseAd() {
        if (isNativerOverClose)
            return;
        isNativerOverClose = true;
        mState = STATE_START;
        if (null != coreListener) {
            coreListener.onCloseAd(BaseAdLoader.this);
        }
    }

    @Override
    public abstract void startShowAd();

    /**
     * After coreListener is nulled, every null-checked listener call here does nothing.
     */
    @Override
    public void finish() {
        onFinishClearCache();
        coreListener = null;
    }

    
    public abstract void onFinishClearCache();

    @Override
    public double getAdPriorityPercent() {
        // Computed as (priority + percent) * 100 + platId / 1000000. For example, priority 2,
        // percent 3 and platId 45 give 500.000045, so platId breaks ties while it stays below
        // 1000000.
        return (adPlatConfig.priority + (double) adPlatConfig.percent) * (double) 100 + ((double) adPlatConfig.platId / (double) 1000000);
    }

    @Override
    public int getAdPriority() {
        return adPlatConfig.priority;

    }

    @Override
    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    @Override
    public Double getShowNumPercent() {
        // The show count is stored under the key "adzId_platId_2". Because this is double
        // division, a percent of 0 yields Infinity, or NaN when the count is also 0, rather than
        // an exception.
        double count = ShowCountUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2");
        double percent = adPlatConfig.percent;
        return count / percent;
    }

    @Override
    public void receiveBidResult(boolean bid, double prince, String id, Map<String, Object> extras) {
        // Marks the result as received so checkReceiveBidResult does not deliver it a second time.
        isReceiveBidResult = true;
        super.receiveBidResult(bid, prince, id, extras);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    
    @Override
    public void addFullScreenView() {


        isNativerOverClose = false;
    }

    @Override
    public void checkReceiveBidResult(boolean isBid, double prince, String id, Map<String, Object> extras) {
        if (!isReceiveBidResult) {
            receiveBidResult(isBid, prince, id, extras);
        }
    }

    /**
     * Removes every pending timer and deferred callback; a startRequestAd already running on the
     * background task is not interrupted.
     */
    @Override
    public void stopLoad() {
        mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    
    /**
     * Replaces only the configs; state, timers and listener are untouched.
     */
    public void reSetConfig(InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    /**
     * Requires adzConfig to be an InterstitialAdConfig, as reSetConfig installs, otherwise the
     * cast throws. A negative countDown falls back to 5, while 0 is kept.
     */
    public double getCountDown() {
        double countDown = ((InterstitialAdConfig) adzConfig).countDown;
        if (countDown < 0) {
            countDown = 5;
        }
        return countDown;
    }

}
