/*
 * Base for hot-splash ad adapters. Subclasses implement startRequestAd, isLoaded, startShowAd and
 * onFinishClearCache, and report outcomes through the notify methods, which this class turns into
 * mState changes, reports and HotSplashListener callbacks on the main looper. handle either starts
 * a load or, for non-preloaded C2S bidding, reports success at once; handleBidder runs the bidding
 * round. TimeDownRunnable, posted with getReqOutTime, bounds each request, and a result cancels
 * it. A result arriving within 500 ms of the request is delivered 500 ms late.
 */
package ads.mediation;

import ad.listeners.HotSplashListener;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

import ads.AdsAdapterHelper;
import ads.FullScreenHelper;
import ads.ShowCountUtil;
import bidding.BidRequest;
import app.ads.config.AdPlatConfig;
import app.ads.config.SplashAdConfig;
import app.ads.config.InterstitialAdConfig;


public abstract class HotSplashBase extends BaseAdAdapter {

    public ViewGroup rootView;
    private Handler mHandler;
    public HotSplashListener coreListener;
    public boolean isHotSplashClose;
    /**
     * Set by stopLoad and never cleared in this class, so from then on every startLoadHotSplash
     * fails at once.
     */
    private boolean mStopLoad = false;
    private FullScreenHelper fullScreenViewUtil = null;
    /**
     * Set when a request is sent. The notify methods measure elapsed time from it; while it is
     * still 0, the elapsed time is huge and no delay is added.
     */
    private long mFirstRequestTime;

    public HotSplashBase(ViewGroup rootView, Context ctx, SplashAdConfig adzConfig2, AdPlatConfig adPlatConfig, HotSplashListener hotSplashListener) {
        this.ctx = ctx;
        this.rootView = rootView;
        this.adzConfig = adzConfig2;
        this.adPlatConfig = adPlatConfig;
        mHandler = new Handler(Looper.getMainLooper());
        this.coreListener = hotSplashListener;
    }

    /**
     * 延迟一个消息，再回调广告加载失败事件
     */
    private void notifyOnReceiveAdFailed(final String msg) {
        // The state stays START for 300 ms. The listener then hears msg on the main looper as the
        // state turns FAIL.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(HotSplashBase.this, msg);
                }
            }
        }, 300);
    }

    public void startLoadHotSplash() {
        mState = STATE_START;
        // ctx is cast to Activity, so it must be one. These early returns set FAIL without telling
        // the listener.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            mState = STATE_FAIL;
            return;
        }
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }
        // Only non-bidding adapters pass the canReqInterAd gate. WTF-type adapters must also pass
        // the four-limit check.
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
        // The timeout is armed before the async request. delaySuccess, delayFail and the failure
        // path below remove it.
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());

        // startRequestAd runs on the AdsAdapterHelper task thread, not the main thread; only the posted
        // callbacks return to the main looper.
        AdsAdapterHelper.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                boolean result = startRequestAd();
                if (result) {
                    // After a successful start, a non-preloaded C2S adapter asks for a bid price;
                    // otherwise only cache requests are reported. WTF resets the count to 0, and
                    // delaySuccess sets it to 1.
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                    } else if (isCacheRequest()) {
                        reportRequestAd();
                    }
                    if (getBiddingType() == AdsBidType.WTF) {
                        setNumCount(0);
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getBiddingType() == AdsBidType.C2S) {
                                if (coreListener != null) coreListener.onBidPrice(HotSplashBase.this);
                            }
                            // Pending callbacks are dropped and mState becomes FAIL on the main
                            // looper; non-C2S listeners hear the failure.
                            mHandler.removeCallbacks(TimeDownRunnable);
                            mState = STATE_FAIL;
                            if (getBiddingType() != AdsBidType.C2S && coreListener != null) {
                                coreListener.onReceiveAdFailed(HotSplashBase.this, "request fail");
                            }
                        }
                    });
                }

            }
        });
    }

    public abstract boolean startRequestAd();

    @Override
    public void finish() {
        onFinishClearCache();
        coreListener = null;
    }

    public abstract void onFinishClearCache();

    @Override
    public boolean handle(int loadingMode) {
        setNewConfig();
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
        } else {
            startLoadHotSplash();
        }
        // Always returns false, on both branches.
        return false;
    }

    @Override
    public abstract boolean isLoaded();

    @Override
    public abstract void startShowAd();

    public double getCountDown() {
        // A negative countDown falls back to 5.0; for example, -1 gives 5.0, while 0 stays 0.
        double countDown = ((InterstitialAdConfig) adzConfig).countDown;
        if (countDown < 0) {
            countDown = 5.0;
        }
        return countDown;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * 延迟加载广告成功
     */
    private void delaySuccess() {
        // Success counts only while a request is outstanding, unless bidding. A non-bidding
        // success arriving after a timeout or failure is dropped.
        if (mState != STATE_REQUEST && !isBidding()) return;
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        if (coreListener != null) coreListener.onReceiveAdSuccess(HotSplashBase.this);
        reportRequestAdScucess();
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
    }

    private void setLoadFail(String msg) {
        mState = STATE_FAIL;
    }

    /**
     * 延迟加载广告失败
     */
    private void delayFail(int errCode, String msg) {
        if (mState != STATE_REQUEST) return;
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);
        // A non-preloaded C2S failure is reported as a zero bid price through onBidPrice rather
        // than as a failed load.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0);
            if (coreListener != null) coreListener.onBidPrice(HotSplashBase.this);
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(errCode, msg);
            if (coreListener != null) coreListener.onReceiveAdFailed(HotSplashBase.this, msg);
        }
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
        setLoadFail("fail");
    }

    @Override
    public void notifyRequestAdSuccess() {
        long time = System.currentTimeMillis() - mFirstRequestTime;
        long delay = 0;
        // For example, a result 200 ms after the request is handled 500 ms later, about 700 ms in.
        // A result at 800 ms is posted with no delay.
        if (time < 500) delay = 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delay);
    }

    @Override
    public void notifyRequestAdFail(final int errCode, final String msg) {
        long time = System.currentTimeMillis() - mFirstRequestTime;
        long delay = 0;
        if (time < 500) delay = 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(errCode, msg);
            }
        }, delay);
    }

    public void notifyShowAd(String contentInfo, int view_style) {
        if (coreListener != null) coreListener.onShowAd(this);
        reportShowAd(contentInfo, view_style);
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) coreListener.onClickAd(this);
    }

    @Override
    public void notifyCloseAd() {
        // The guard makes close run once per show. addFullScreenView clears it, and the state
        // returns to START so a new load can begin.
        if (isHotSplashClose) return;
        isHotSplashClose = true;
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
        adsOnInsertCloseNewEvent();
        mState = STATE_START;
        if (coreListener != null) coreListener.onCloseAd(this);
    }

    @Override
    public void notifyShowAdError(int code, String msg) {
        reportShowAdError(code, msg);
    }

    @Override
    public BidRequest handleBidder() {
        // Timeout flags and price are reset so a previous round cannot block notifyBidPrice.
        isBidTimeOut = false;
        isTimeOut = false;
        setBidAdPrice(0);
        int time = 0;
        BidRequest bidRequest = preLoadBid();
        if (bidRequest != null) {
            notifyBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                time  = getReqOutTime();
                // With preload, BidTimeDownRunnable fires after getReqOutTime, or with zero delay
                // when preLoadBid gives null, as this class's default does.
                if (bidRequest == null) time = 0;
                mHandler.postDelayed(BidTimeDownRunnable, time);
            } else {
                startLoadHotSplash();
            }
        }
        return bidRequest;
    }

    @Override
    public Double getShowNumPercent() {
        double num = ShowCountUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2");
        // Show count under key adzId_platId_2 divided by percent; for example, 3 shows at percent
        // 10 gives 0.3. A percent of 0 yields Infinity or NaN in double math.
        return num / adPlatConfig.percent;
    }

    @Override
    public void checkReceiveBidResult(boolean winner, double maxprice, String nurl, Map<String, Object> bidResult) {
        // Only the first bid result is applied. isReceiveBidResult is set in receiveBidResult and
        // never cleared in this class.
        if (isReceiveBidResult) return;
        receiveBidResult(winner,maxprice,nurl, bidResult);
    }

    @Override
    public void receiveBidResult(boolean winner, double maxprice, String nurl, Map<String, Object> bidResult) {
        isReceiveBidResult = true;
        super.receiveBidResult(winner, maxprice, nurl, bidResult);
    }

    @Override
    public void addFullScreenView() {
        isHotSplashClose = false;
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenHelper(ctx);
        }
        fullScreenViewUtil.addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
                notifyCloseAd();
            }
        });
    }

    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Non-bidding adapters record a failed receive whenever this fires, before the state
            // check below.
            if (isBidding()) {
            } else {
                recordAdReqInterReceiveMessage(false);
            }
            // A bidding, non-preloaded timeout sets isTimeOut and a zero price. notifyBidPrice and
            // notifyShowAd then ignore later results.
            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0);
                if (coreListener != null) coreListener.onBidPrice(HotSplashBase.this);
            }
            // The rest runs only if the request is still outstanding.
            if (mState != STATE_REQUEST) return;
            mState = STATE_FAIL;
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                recordAdReqInterReceiveMessage(false);
                requestC2STimeOut();
            } else {
                if (coreListener != null)
                    coreListener.onReceiveAdFailed(HotSplashBase.this, "time out");
                reportTimeOutFail();
            }
        }
    };

    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks the preloaded bid as timed out, so any later notifyBidPrice returns early.
            isBidTimeOut = true;
            setBidAdPrice(0);
            if (coreListener != null) coreListener.onBidPrice(HotSplashBase.this);
            recordAdReqInterReceiveMessage(false);
        }
    };

    public void notifyBidPrice(double price) {
        // Prices are ignored when not bidding or after either timeout has fired.
        if (!isBidding() || isBidTimeOut || isTimeOut) return;
        if (getBiddingType() == AdsBidType.C2S) {
            // Only C2S cancels the timeouts here. For other bid types TimeDownRunnable stays
            // armed.
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }
        setBidAdPrice(price);
        if (price > 0) {
            notifyBidPriceRequestSuccess();
            // A price below floor is reported as a lost bid at floor plus up to 0.01, and the own
            // price is zeroed. For example, floor 1.0 and price 0.8 report a loss near 1.00x and
            // leave a price of 0.
            if (price < floorPrice) {
                double testPrice = floorPrice + Math.random()*1.0/100;
                receiveBidResult(false, testPrice, "wtf", new HashMap<>());
                setBidAdPrice(0);
            }
        } else {
            notifyReportBidPriceRequestFail("price 0");
            setBidAdPrice(0);
        }

        // The listener hears onBidPrice whatever the branch, with the price left by the steps
        // above.
        if (coreListener != null) coreListener.onBidPrice(HotSplashBase.this);
    }

    /**
     * By default there is no preload bid; subclasses may override to return one.
     */
    public BidRequest preLoadBid() {
        return null;
    }

    public void notifyRequestAdSuccess(double price) {
        notifyBidPrice(price);
    }

    @Override
    public void notifyShowAd() {
        // After a request timeout the show is neither reported nor passed to the listener.
        if(isTimeOut)return;
        notifyShowAd(null, 0);
    }

    @Override
    public void stopLoad() {
        mStopLoad = true;
        // Drops every pending callback on the handler, including timeouts and delayed results, so
        // the listener may hear nothing further.
        mHandler.removeCallbacksAndMessages(null);
    }
}
