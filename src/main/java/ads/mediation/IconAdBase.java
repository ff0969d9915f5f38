/*
 * Runs one icon ad request at a time. Every timer and delayed callback is posted to a single
 * main-looper Handler, so stopLoad can cancel them all at once. The bidding type picks the path:
 * C2S without preload signals success from handle and loads from handleBidder, preloaded C2S waits
 * on a bid timer, and other types load straight from handle. Subclass success and fail callbacks
 * are held until at least 500 ms after the request started, then dropped unless mState still
 * allows them. Closing goes through a FullScreenHelper overlay guarded by isInterClose.
 */
package ads.mediation;

import app.ads.config.AdPlatConfig;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

import ads.AdsAdapterHelper;
import ads.FullScreenHelper;
import ads.ShowCountUtil;
import app.util3.AnalyticsEvents;
import bidding.BidRequest;

import app.ads.config.FeedAdConfig;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.AdEventListener;

/**
 * Icon ad adapter base that drives one request through STATE_START, STATE_REQUEST and then
 * STATE_SUCCESS or STATE_FAIL, with a main-looper timeout and bid-price callbacks to coreListener.
 * Subclasses implement startRequestAd, isLoaded, startShowAd and onFinishClearCache.
 */
public abstract class IconAdBase extends BaseAdAdapter {
    /**
     * Guards notifyCloseAd so that an overlay touch and an SDK close callback together report only
     * one close. addFullScreenView resets it.
     */
    public volatile boolean isInterClose;
    public boolean canReportShow = false;
    /**
     * The show time in epoch seconds. Zero means no show is recorded, and notifyCloseAd then skips
     * its duration and close reports.
     */
    private long intersShowTime = 0;
    public double mReqInter = 0;
    /**
     * The epoch-millisecond start of the current request, used for the 500 ms minimum delay. It
     * stays 0 if startLoadInter never ran, so later callbacks are posted with no delay.
     */
    private long mFirstRequestTime;
    /**
     * Set only by stopLoad, and nothing shown resets it, so every later startLoadInter ends in
     * STATE_FAIL with no callback.
     */
    private boolean mStopLoad = false;
    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_icon_time";
    private static final String ICON_ADS_CLICK_EVENT = "ad_native_feed_entry_click";
    private FullScreenHelper fullScreenViewUtil = null;
    public boolean isCanReportControllerIconShow = true;



    public IconAdBase(Context ctx, FeedAdConfig adzConfig, AdPlatConfig adPlatConfig, ad.listeners.AdEventListener listener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
        mStopLoad = false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void finish() {
        // The subclass cache is cleared before the listener is dropped. After this, every
        // coreListener call below is skipped by its null check.
        IconAdBase.this.onFinishClearCache();
        coreListener = null;
    }

    @Override
    public boolean handle(int position) {
        // On the C2S path without preload, the load itself runs from handleBidder. Here the
        // request is only reported and success is signalled.
        setNewConfig();
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
        } else {
            startLoadInter();
        }
        return false;
    }

    @Override
    public Double getShowNumPercent() {
        // Counts shows under the key adzId_platId_2 and divides by the platform percent. For
        // example, 30 shows with percent 60 gives 0.5. A percent of 0 gives Infinity, or NaN when
        // the show count is also 0.
        long showNum = ShowCountUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_" + 2);
        return (double) showNum / (double) adPlatConfig.percent;
    }

    @Override
    public BidRequest handleBidder() {
        // Clears the timeout flags and the price from the previous round, so notifyBidPrice
        // accepts a new price.
        isBidTimeOut = false;
        isTimeOut = false;
        setBidAdPrice(0);
        BidRequest bidRequest = preLoadBid();
        if (bidRequest != null) {
            notifyBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                int timeOut = 0;
                int reqOutTime = getReqOutTime();
                if (bidRequest != null) {
                    timeOut = reqOutTime;
                }
                // With no bid request, the delay is 0, so BidTimeDownRunnable runs almost at once
                // and reports a zero price.
                mHandler.postDelayed(BidTimeDownRunnable, timeOut);
            } else {
                startLoadInter();
            }
        }
        return bidRequest;
    }


    /**
     * Requires adzConfig to be an InterstitialAdConfig, as set by reSetConfig; any other type
     * throws ClassCastException. A negative countDown such as -1 becomes 5, while 0 is kept.
     */
    public double getCountDown() {
        InterstitialAdConfig adzConfig = (InterstitialAdConfig) this.adzConfig;
        double countDown = adzConfig.countDown;
        if (countDown < 0) {
            countDown = 5;
        }
        return countDown;
    }

    public BidRequest preLoadBid() {
        return null;
    }


    private Handler mHandler;
    public ad.listeners.AdEventListener coreListener;
    // bid
    private Runnable BidTimeDownRunnable = new Runnable() {
        public void run() {
            // Once isBidTimeOut is set, notifyBidPrice ignores any price that arrives later. The
            // listener still gets a zero price.
            isBidTimeOut = true;
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(IconAdBase.this);
            }

            IconAdBase.this.recordAdReqInterReceiveMessage(false);
        }

    };
    // request
    private Runnable TimeDownRunnable = new Runnable() {
        public void run() {
            // Non-bidding adapters record a failed receive before the state check, so this runs
            // even if the request already finished.
            if (!isBidding()) {
                IconAdBase.this.recordAdReqInterReceiveMessage(false);
            }

            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0);
                if (coreListener != null) {
                    coreListener.onBidPrice(IconAdBase.this);
                }
            }
            // A request that already succeeded or failed stops here, so a late timer reports no
            // second failure.
            if (mState != STATE_REQUEST) {
                return;
            }
            setLoadFail("time out");

            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                IconAdBase.this.recordAdReqInterReceiveMessage(false);
            } else {
                IconAdBase.this.reportTimeOutFail();
                if (coreListener != null)
                    coreListener.onReceiveAdFailed(IconAdBase.this, "time out");
            }

            if (getBiddingType() == AdsBidType.S2S) {
                // For S2S, a timeout also finishes the adapter, which clears the subclass cache
                // and drops coreListener.
                IconAdBase.this.finish();
            }

        }

    };

    public void reSetConfig(InterstitialAdConfig interstitialAdConfig, AdPlatConfig adPlatConfig) {
        this.adzConfig = interstitialAdConfig;
        this.adPlatConfig = adPlatConfig;
    }

    public void startLoadInter() {
        mState = STATE_START;
        // A stopped adapter fails silently, and no listener call is made.
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }
        // Both early failures go through notifyOnReceiveAdFailed, so the listener hears about them
        // 300 ms later on the main looper, not inside this call.
        if (!isBidding() && !canReqInterAd()) {
            notifyOnReceiveAdFailed("canReqInterAd false");
            return;
        }

        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnReceiveAdFailed("show four limit");
            return;
        }
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        int timeOut = getReqOutTime();
        // The timeout is posted before the request task starts, so it covers the whole time
        // startRequestAd takes.
        mHandler.postDelayed(TimeDownRunnable, timeOut);


        // startRequestAd runs inside the task handed to AdsAdapterHelper.startAsyncTask; its
        // return value only says whether the request was issued.
        AdsAdapterHelper.getInstance().startAsyncTask(new Runnable() {
            public void run() {
                boolean result = startRequestAd();
                if (result) {
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                    } else {
                        if (isCacheRequest()) {
                            IconAdBase.this.reportRequestAd();
                        }
                    }
                    if (getBiddingType() == AdsBidType.WTF) {
                        // For WTF, the count is reset to 0 here and set to 1 in delaySuccess once
                        // the ad arrives.
                        setNumCount(0);
                    }
                } else {
                    if (getBiddingType() == AdsBidType.C2S && coreListener != null) {
                        coreListener.onBidPrice(IconAdBase.this);
                    }
                    // A synchronous false from startRequestAd cancels the timeout; C2S gets a
                    // bid-price callback and other types get a failure callback.
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
                    if (getBiddingType() != AdsBidType.C2S) {
                        notifyOnReceiveAdFailed("startRequestAd false");
                    }
                }
            }
        });
    }


    @Override
    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    @Override
    public int getAdPriority() {

        return adPlatConfig.priority;
    }

    @Override
    public double getAdPriorityPercent() {
        // Example: priority 2, percent 30 and platId 7 give 3200.000007. The platId fraction
        // breaks ties between adapters with the same priority and percent.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + adPlatConfig.platId / 1000000.0;
    }

    public abstract boolean startRequestAd();

    @Override
    public abstract boolean isLoaded();


    @Override
    public abstract void startShowAd();


    @Override
    public void notifyShowAd() {
        notifyShowAd(null, 0);
    }

    public void notifyShowAd(String errorCode, int showPlatId) {
        intersShowTime = System.currentTimeMillis() / 1000;
        // onShowAd fires only while this flag is true, and it is cleared when it fires. Repeat
        // shows still call reportShowAd, but they don't notify the listener again until the flag
        // is set back. With a null listener, the flag stays true.
        if (isCanReportControllerIconShow) {
            if (coreListener != null) {
                isCanReportControllerIconShow = false;
                coreListener.onShowAd(this);

            }
        }
        this.reportShowAd(errorCode, showPlatId);
    }

    @Override
    public void notifyShowAdError(int errorCode, String msg) {
        reportShowAdError(errorCode, msg);
    }

    @Override
    public void addFullScreenView() {
        isInterClose = false;
        if (fullScreenViewUtil == null) {
            // One helper is created and reused for every show of this adapter.
            fullScreenViewUtil = new FullScreenHelper(ctx);
        }
        fullScreenViewUtil.addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
                notifyCloseAd();
            }
        });
    }

    @Override
    public void notifyCloseAd() {
        if (isInterClose) {
            return;
        }
        isInterClose = true;
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
        // The duration is in whole seconds and capped at 3600. For example, a show 5000 s ago
        // reports 3600. A negative value, as when the clock moved back, skips the reports.
        int timeLength = (int) ((System.currentTimeMillis() / 1000 - intersShowTime));
        if (intersShowTime != 0 && timeLength >= 0) {
            intersShowTime = 0;
            reportIntersClose(timeLength < 3600 ? timeLength : 3600);
            reportIconCloseEvent();
        }

        // Returning to STATE_START lets the adapter take a new request after the close.
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }

    }

    @Override
    public void notifyClickAd() {
        this.reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }


    @Override
    public void stopLoad() {
        mStopLoad = true;
        // Passing null removes every pending runnable: both timeouts, delayed success or fail, and
        // queued failure notices.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void requestTimeOut() {
    }

    @Override
    public void checkReceiveBidResult(boolean isSuccess, double bidPrice, String bidTime, Map<String, Object> extraDataBid) {
        // Only the first bid result passes, because receiveBidResult sets isReceiveBidResult.
        if (!isReceiveBidResult) {
            receiveBidResult(isSuccess, bidPrice, bidTime, extraDataBid);
        }
    }

    public void notifyBidPrice(double price) {
        // Prices that arrive after either timeout, or on a non-bidding adapter, are dropped
        // without a listener call.
        if (!isBidding() || isBidTimeOut || isTimeOut) {
            return;
        }
        if (getBiddingType() == AdsBidType.C2S) {
            // For C2S, a real price answer ends both timers, so neither can later report a zero
            // price.
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }
        setBidAdPrice(price);
        if (price > 0) {
            notifyBidPriceRequestSuccess();
            // Example: floor 1.00 and price 0.80 report a loss at 1.00 to 1.01 and reset the price
            // to 0. The listener still receives onBidPrice.
            if (price < this.floorPrice) {
                double fakePrice = this.floorPrice + Math.random() / 100.0;
                receiveBidResult(false, fakePrice, "wtf", new HashMap<String, Object>());
                setBidAdPrice(0);
            }
        } else {
            notifyReportBidPriceRequestFail("price 0");
            setBidAdPrice(0);
        }
        if (coreListener != null) {
            coreListener.onBidPrice(this);
        }
    }

    public void notifyRequestAdSuccess(double price) {
        notifyBidPrice(price);
    }

    @Override
    public void receiveBidResult(boolean isSuccess, double bidPrice, String bidTime, Map<String, Object> extraDataBid) {
        isReceiveBidResult = true;
        super.receiveBidResult(isSuccess, bidPrice, bidTime, extraDataBid);
    }

    @Override
    public void notifyRequestAdSuccess() {
        long timeDif = System.currentTimeMillis() - mFirstRequestTime;
        // The wait is a fixed 500 ms, not the time remaining. A response at 120 ms is delivered at
        // about 620 ms, while one at 700 ms is posted with no delay.
        long delayTime = timeDif >= 500 ? 0 : 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delayTime);
    }

    private void delaySuccess() {
        // Bidding adapters pass even outside STATE_REQUEST, which is how the C2S path through
        // handle reaches success without a load.
        if (mState != STATE_REQUEST && !isBidding()) {
            return;
        }
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(IconAdBase.this);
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

    @Override
    public void notifyRequestAdFail(int errorCode, String errorMsg) {
        long timeDif = System.currentTimeMillis() - mFirstRequestTime;
        // Uses the same 500 ms rule as notifyRequestAdSuccess, so a fast failure can't overtake
        // the minimum wait.
        long delayTime = timeDif >= 500 ? 0 : 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(errorCode, errorMsg);
            }
        }, delayTime);
    }


    private void delayFail(int code, String errMsg) {
        // A failure after a timeout or a success is dropped here, so the listener hears only one
        // outcome per request.
        if (mState != STATE_REQUEST) {
            return;
        }
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);

        // A C2S adapter without preload reports a failed load as a zero bid, not as a receive
        // failure.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(code, errMsg);
            if (coreListener != null) {
                coreListener.onReceiveAdFailed(IconAdBase.this, errMsg);
            }
        }

        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }

        setLoadFail("fail");
    }

    public abstract void onFinishClearCache();

    /**
     * Only the state changes; the message is not used.
     */
    private void setLoadFail(String errMsg) {
        mState = STATE_FAIL;
    }

    private void notifyOnReceiveAdFailed(String errMsg) {
        // Posted to mHandler, so stopLoad cancels a failure that is still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(IconAdBase.this, errMsg);
                }
            }
        }, 300);
    }

    private void reportIconCloseEvent() {
        HashMap<String, Object> params = new HashMap<>();
        // Reported under the ad_native_feed_entry_click event name, with icon_event set to close.
        params.put("icon_event", "close");
        AnalyticsEvents.logEventWithParams(ICON_ADS_CLICK_EVENT, params, 1, 4);
    }
}
