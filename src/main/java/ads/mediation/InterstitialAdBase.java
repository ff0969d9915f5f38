/*
 * Base adapter that loads, bids on, shows and closes interstitial ads, and leaves the
 * network-specific request, show and cleanup steps to subclasses. A load starts from handle() or
 * handleBidder(). startLoadInter() checks its gates, arms a timeout on a main-looper handler, then
 * runs startRequestAd() on an async task. The subclass reports back through
 * notifyRequestAdSuccess/Fail or notifyBidPrice, which race the timeout and use mState as the
 * shared guard. Outcomes go to coreListener, and the show and close methods track one show per
 * successful load.
 */
package ads.mediation;

import bidding.BidRequest;
import ad.listeners.InterstitialListener;
import app.ads.config.AdPlatConfig;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdsAdapterHelper;
import ads.FullScreenHelper;
import ads.FullScreenHelper.OnTouchCloseAdListener;
import ads.ShowCountUtil;

import app.ads.config.InterstitialAdConfig;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

public abstract class InterstitialAdBase extends BaseAdAdapter {

    /**
     * Set when a request starts, and read to delay early success or failure callbacks and to
     * detect a success that arrives after the timeout.
     */
    private long mFirstRequestTime;
    /**
     * Set by a successful load and cleared by the first show report, so one load yields at most
     * one show report.
     */
    private boolean canReportShow = false;
    /**
     * Show time in epoch seconds; 0 means no show awaits a close report.
     */
    private long intersShowTime = 0;
    /**
     * Once stopLoad sets this, every later startLoadInter fails at once; only the constructor
     * clears it.
     */
    private boolean mStopLoad = false;

    private FullScreenHelper fullScreenViewUtil = null;

    /**
     * Cleared by finish(); every callback checks it for null first.
     */
    public InterstitialListener coreListener;
    /**
     * Makes notifyCloseAd run once per show; addFullScreenView resets it.
     */
    public boolean isInterClose;
    /**
     * Set when a waterfall success arrives after the request timeout has already passed.
     */
    public boolean isTimeOutSuccess;

    /**
     * Bound to the main looper, so timeouts, reloads and delayed notifications all run on the UI
     * thread and cannot interleave.
     */
    private Handler mHandler;


    public InterstitialAdBase(Context context, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener listener) {
        this.ctx = context;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        coreListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
        mStopLoad = false;
    }

    @Override
    public double getAdPriorityPercent() {
        // Example: priority 3, percent 0.5, platId 1234 gives 350 + 0.001234 = 350.001234, so
        // platId breaks ties between equal priority and percent.
        double priorityPercent = (adPlatConfig.priority + adPlatConfig.percent) * 100.0 + adPlatConfig.platId / 1e6;
        return priorityPercent;
    }

    @Override
    public Double getShowNumPercent() {
        // Example: a count of 4 under the key adzId_platId_2 with percent 0.5 gives 8.0.
        return ShowCountUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
    }

    @Override
    public void reLoad(long redali) {
        if (mHandler != null) {
            reloading = true;
            // Removing first means repeated calls leave only the latest pending reload; the delay
            // is in milliseconds.
            mHandler.removeCallbacks(reloadRunnable);
            mHandler.postDelayed(reloadRunnable, redali);
        }
    }

    /**
     * Casts ctx to Activity, so ctx must be an Activity here. It reloads only if the adapter is
     * not already in the success state, and refreshes config first.
     */
    public Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloading = false;
                    if (!getStateSuccess()) {
                        setNewConfig();
                        startLoadInter();
                    }

                }
            });
        }
    };

    @Override
    public void stopReload() {
        mHandler.removeCallbacks(reloadRunnable);
        reloading = false;
    }

    @Override
    public void requestTimeOut() {
    }

    @Override
    public boolean handle(int state) {
        setNewConfig();
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
        } else {
            startLoadInter();
        }
        return false;
    }

    public void startLoadInter() {
        // The state is set to START before the stop check, so a stopped adapter moves from START
        // to FAIL.
        mState = STATE_START;
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }
        // Bidding adapters skip the canReqInterAd gate.
        boolean canRequest = isBidding() || canReqInterAd();
        if (!canRequest) {
            notifyOnReceiveAdFailed("canReqInterAd false");
            return;
        }
        // The four-show limit only blocks WTF adapters.
        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnReceiveAdFailed("show four limit");
            return;
        }
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        // The timeout is armed before the async call, so a request that never answers still ends
        // in TimeDownRunnable.
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        // startRequestAd runs off the main thread; results must come back through the notify
        // methods, which post to mHandler.
        AdsAdapterHelper.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                // On true the timeout stays armed and the outcome is awaited. On false the timeout
                // is cancelled below.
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
                    // C2S reports a bid to the listener instead of a load failure.
                    if (getBiddingType() == AdsBidType.C2S && coreListener != null) {
                        coreListener.onBidPrice(InterstitialAdBase.this);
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
     * Armed by handleBidder for preload C2S bids. When it fires, the bid is marked timed out, so a
     * later notifyBidPrice is ignored.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(InterstitialAdBase.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };

    /**
     * For non-preload bidding, it marks the timeout and reports a zero bid before the state check,
     * so this happens even if the ad already returned.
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
                    coreListener.onBidPrice(InterstitialAdBase.this);
                }
            }
            if (mState != STATE_REQUEST) { // 这里是判断广告已经返回
                return;
            }
            String err = "time out";
            setLoadFail(err);
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                recordAdReqInterReceiveMessage(false);
                requestC2STimeOut();
            } else {
                // Non-C2S paths report a load failure, and an S2S adapter is also finished.
                reportTimeOutFail();
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(InterstitialAdBase.this, err);
                }
                if (getBiddingType() == AdsBidType.S2S) {
                    finish();
                }
            }
        }
    };

    /**
     * 加载全屏广告
     *
     * @return 是否加载广告成功
     */
    public abstract boolean startRequestAd();

    @Override
    public abstract boolean isLoaded();

    /**
     * 显示广告
     */
    @Override
    public abstract void startShowAd();

    /**
     * 关闭/销毁
     */
    public abstract void onFinishClearCache();

    /**
     * After this, all listener callbacks are dropped.
     */
    @Override
    public void finish() {
        onFinishClearCache();
        coreListener = null;
    }


    @Override
    public void notifyRequestAdSuccess() {
        // The delay is a flat 500 ms, not the remainder: a success 200 ms after the start is
        // delivered 500 ms later, about 700 ms in total, while one at 700 ms goes out at once.
        long diff = System.currentTimeMillis() - mFirstRequestTime;
        long delay = 500;
        if (diff >= 500) {
            delay = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delay);
    }

    public void notifyRequestAdSuccess(double price) {
        notifyBidPrice(price);
    }

    public void notifyWFRequestAdSuccessWithTimeOut() {
        // Example: with a 5000 ms timeout, a success at 6000 ms skips delaySuccess, whose state
        // check would drop it after the timeout set STATE_FAIL, and is delivered on the main
        // thread instead.
        long diff = System.currentTimeMillis() - mFirstRequestTime;
        if (diff < getReqOutTime()) {
            notifyRequestAdSuccess();
        } else {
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
        }
    }

    private void delaySuccess() {
        // A success is dropped if a timeout or failure already moved the state, unless the adapter
        // is bidding.
        if (mState == STATE_REQUEST || isBidding()) {
            notifyAdSuccess();
        }
    }

    private void delaySuccessWithStateFail() {
        isTimeOutSuccess = true;
        notifyAdSuccess();
    }


    /**
     * Prices that arrive after either timeout are ignored; for C2S, a valid arrival cancels both
     * timers.
     */
    public void notifyBidPrice(double price) {
        if (isBidding() && !isBidTimeOut && !isTimeOut) {
            if (getBiddingType() == AdsBidType.C2S) {
                mHandler.removeCallbacks(BidTimeDownRunnable);
                mHandler.removeCallbacks(TimeDownRunnable);
            }
            setBidAdPrice(price);
            if (price > 0) {
                notifyBidPriceRequestSuccess();
                // Example: floor 1.0 and price 0.8 report a lost bid at about 1.00 to 1.01 and
                // zero the price. This also sets isReceiveBidResult, so later
                // checkReceiveBidResult calls do nothing.
                if (price < floorPrice) {
                    receiveBidResult(false, floorPrice + Math.random() / 100, "wtf", new HashMap<String, Object>());
                    setBidAdPrice(0);
                }
            } else {
                String error = "price 0";
                notifyReportBidPriceRequestFail(error);
                setBidAdPrice(0);
            }

            // The listener gets onBidPrice even when the price was zeroed.
            if (coreListener != null) {
                coreListener.onBidPrice(this);
            }
        }
    }

    private void delayFail(int errorCode, String errorMsg) {
        // Only a request still pending can fail, so a late failure after a timeout or success is
        // ignored.
        if (mState != STATE_REQUEST) {
            return;
        }
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);
        // Non-preload C2S turns the failure into a zero bid.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(errorCode, errorMsg);
            if (coreListener != null) {
                coreListener.onReceiveAdFailed(this, errorMsg);
            }
        }
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
    }

    private void notifyAdSuccess() {
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        reportRequestAdScucess();
        // This permits one show report for this load.
        canReportShow = true;
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
    }

    @Override
    public void notifyRequestAdFail(int errorCode, String errorMsg) {
        // The same flat 500 ms hold as notifyRequestAdSuccess, applied to failures.
        long diff = System.currentTimeMillis() - mFirstRequestTime;
        long delay = 500;
        if (diff >= 500) {
            delay = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(errorCode, errorMsg);
            }
        }, delay);
    }

    /**
     * Gate failures are posted 300 ms later, so a caller of startLoadInter never receives a
     * synchronous callback.
     */
    private void notifyOnReceiveAdFailed(final String errorMsg) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(InterstitialAdBase.this, errorMsg);
                }
            }
        }, 300);
    }

    private void setLoadFail(String msg) {
        mState = STATE_FAIL;
    }

    @Override
    public void notifyShowAd() {
        notifyShowAd(null, 0);
    }

    public void notifyShowAd(String activity, int threadId) {
        if (!canReportShow) {
            return;
        }
        canReportShow = false;
        // Stored in seconds for the close interval.
        intersShowTime = System.currentTimeMillis() / 1000;
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
        reportShowAd(activity, threadId);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    @Override
    public void addFullScreenView() {
        // Resetting the flag lets the next close be processed. A touch on the overlay closes with
        // triple set, which reports a cover-view click.
        isInterClose = false;
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenHelper(ctx);
        }
        fullScreenViewUtil.addFullScreenView(new OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
                notifyCloseAd(true);
            }
        });
    }

    @Override
    public void notifyCloseAd() {
        notifyCloseAd(false);
    }

    public void notifyCloseAd(boolean triple) {
        if (isInterClose) {
            return;
        }
        isInterClose = true;
        if (triple) {
            reportClickAdCoverView();
        }
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }

        long nextIntersShowTime = System.currentTimeMillis() / 1000;
        // Example: shown at 1000 s and closed at 1045 s gives 45; closed two hours later gives
        // 7200, capped at 3600. A zero start or a negative interval sends no report.
        int interval = (int) (nextIntersShowTime - intersShowTime);
        if (intersShowTime != 0 && interval >= 0) {
            intersShowTime = 0;
            if (interval >= 3600)
                interval = 3600;
            reportIntersClose(interval);
        }

        // Interstitial-to-video ads report a video completion instead of the insert-close event.
        if (isIntToVideo()) {
            reportVideoCompletedAd();
        } else {
            adsOnInsertCloseNewEvent();
        }

        // Returns the state to START, so the shown ad no longer counts as a loaded success.
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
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
    public void stopLoad() {
        // This is permanent: it drops every pending timeout, reload and delayed success or failure
        // notice.
        mStopLoad = true;
        reloading = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }

    @Override
    public void checkReceiveBidResult(boolean isSuccess, double price, String errorMsg,
                                      Map<String, Object> extra) {
        // Only the first bid result goes through; receiveBidResult sets the flag.
        if (!isReceiveBidResult) {
            receiveBidResult(isSuccess, price, errorMsg, extra);
        }
    }

    @Override
    public void receiveBidResult(boolean isSuccess, double price, String errorMsg, Map<String, Object> extra) {
        isReceiveBidResult = true;
        super.receiveBidResult(isSuccess, price, errorMsg, extra);
    }


    /**
     * The new configs feed every later key, priority and percent calculation.
     */
    public void reSetConfig(InterstitialAdConfig adzConfig, AdPlatConfig config) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = config;
    }


    @Override
    public BidRequest handleBidder() {
        // Timeout flags and price are cleared so each bid round starts clean.
        isBidTimeOut = false;
        isTimeOut = false;
        setBidAdPrice(0);
        BidRequest bidRequest = preLoadBid();
        if (bidRequest != null) {
            notifyBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                // When preLoadBid returns null, the bid timer fires immediately and reports a zero
                // bid. Non-C2S types only return the request.
                mHandler.postDelayed(BidTimeDownRunnable, bidRequest == null ? 0 : getReqOutTime());
            } else {
                startLoadInter();
            }
        }
        return bidRequest;
    }

    /**
     * Returns null by default, meaning no preload bid request.
     */
    public BidRequest preLoadBid() {
        return null;
    }
}
