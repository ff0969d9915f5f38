/*
 * Base for bid-capable ad adapters, running each ad request's lifecycle on a main-looper Handler.
 * handleBidder opens a bid round: it clears price and timeout flags, asks preLoadBid for a
 * server-side request and, for C2S, either arms the bid timer or starts loading. handle then
 * starts the real load, or replays an earlier result for a bidder that has already loaded.
 * startLoadNatGameAd moves mState to STATE_REQUEST, arms TimeDownRunnable and runs the subclass's
 * startRequestAd on a background task. The notify* methods the subclass calls post back to the
 * handler, move mState to SUCCESS or FAIL, cancel the timers and call coreListener.
 */
package ads.mediation;

import ad.listeners.AdPlatParams;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.utils.AdsBidType;

import ad.nativegame.NatGameAdContainer;
import ads.AdsAdapterHelper;
import ads.LogUtil;
import ads.ShowCountUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import bidding.BidRequest;


import java.util.HashMap;
import java.util.Map;

public abstract class BidAdBase extends BaseAdAdapter {
    //父布局
    public RelativeLayout rootView;
    //回调监听
    public AdPlatParams coreListener;

    /**
     * Set when a load starts. notifyRequestAdSuccess/Fail hold any result that arrives within 500
     * ms of it; a result at 120 ms is posted with the full 500 ms delay, so it lands about 620 ms
     * after the start.
     */
    private long mFirstRequestTime;
    /**
     * Armed by notifyAdSuccess and cleared by notifyShowAd, so each successful load reports at
     * most one show.
     */
    private boolean canReportShow = false;

    /**
     * Starts at construction time; isLoaded treats the ad as usable for 30 minutes from this
     * value.
     */
    private long cacheTime = System.currentTimeMillis();

    /**
     * All timers and delayed callbacks run on the main thread through this handler, whichever
     * thread posted them.
     */
    public Handler mHandler;
    /**
     * isNotifyBidPriceHeigh makes super.notifyBidPriceHeigh run once; isHandle marks a bidding
     * adapter that has already made its real request, so later handle calls replay the result
     * instead.
     */
    private volatile boolean isNotifyBidPriceHeigh, isHandle;
    /**
     * Bid deadline for preloaded C2S bids, also posted with zero delay when preLoadBid returns
     * null. It reports price 0 to the listener, and isBidTimeOut makes notifyBidPrice ignore any
     * later price.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            setBidAdPrice(0);
            if (coreListener != null)
                coreListener.onBidPrice(BidAdBase.this);
            recordAdReqInterReceiveMessage(false);
        }
    };

    /**
     * Load deadline armed by startLoadNatGameAd. It flags the timeout first and posts a zero price
     * for non-preload bidders, then acts only if the request is still pending. C2S non-preload
     * goes to requestC2STimeOut; every other type reports a timeout failure, and S2S also runs
     * finish.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isBidding())
                recordAdReqInterReceiveMessage(false);

            isTimeOut = true;
            if (isBidding() && !isPreLoadBid()) {
                setBidAdPrice(0);
                if (coreListener != null)
                    coreListener.onBidPrice(BidAdBase.this);
            }
            // A result has already moved the state on, so only the price bookkeeping above
            // applies.
            if (mState != STATE_REQUEST)
                return;
            setLoadFail("time out");
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                recordAdReqInterReceiveMessage(false);
                requestC2STimeOut();
            } else {
                reportTimeOutFail();
                if (coreListener != null)
                    coreListener.onReceiveAdFailed(BidAdBase.this, "time out");
                if (getBiddingType() == AdsBidType.S2S)
                    finish();
            }
        }
    };

    /**
     * @param rootView    广告父布局
     * @param ctx         上下文
     * @param adzConfig   广告位配置
     * @param adPlatConfig 广告平台配置
     * @param listener    广告监听
     */
    public BidAdBase(RelativeLayout rootView, Context ctx, RefreshAdConfig adzConfig, AdPlatConfig adPlatConfig,
                     AdPlatParams listener) {
        this.rootView = rootView;
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        coreListener = listener;
        // Bound to the main looper, so the adapter can be built on any thread while its callbacks
        // still run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on the handler after the optional 500 ms hold. Once a timeout or success has left
     * STATE_REQUEST, a late failure is dropped. For C2S non-preload bidders the failure is
     * reported as a zero bid price, not as a receive failure.
     */
    private void delayFail(int errorCode, String errorMsg) {
        if (mState != STATE_REQUEST)
            return;
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0);
            if (coreListener != null)
                coreListener.onBidPrice(this);
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(errorCode, errorMsg);
            if (coreListener != null)
                coreListener.onReceiveAdFailed(this, errorMsg);
        }
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
    }

    /**
     * @param isWin     竞价结果
     */
    @Override
    public void checkReceiveBidResult(final boolean isWin, final double price, final String loseFloor, final Map<String, Object> param) {
        // Only the first result goes through; receiveBidResult sets isReceiveBidResult, so
        // duplicates are dropped.
        if (!isReceiveBidResult) {
            receiveBidResult(isWin, price, loseFloor, param);
        }
    }

    @Override
    public void finish() {
        onFinishClearCache();

    }

    @Override
    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    @Override
    public double getAdPriorityPercent() {
        // Example: priority 2, percent 0.5, platId 123 gives 2.5 * 100 + 0.000123 = 250.000123, so
        // the platform id only adds a small fraction to the ranking value.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100.0 + adPlatConfig.platId / 1000000.0d;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    @Override
    public Double getShowNumPercent() {
        // Shows counted under the key "adzId_platId_2" divided by the configured percent; for
        // example, 6 shows at percent 0.3 give 20.
        return ShowCountUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
    }

    @Override
    public boolean handle(int position) {
        // A bidder that has already loaded is not requested again. After 500 ms its stored outcome
        // is replayed: success returns true and calls onReceiveAdSuccess, anything else returns
        // false, marks STATE_FAIL and calls onReceiveAdFailed.
        if (isBidding() && isHandle) {
            LogUtil.LogDByDebug( " bid 平台 已经真实请求过，拦截真实请求 mState " + mState);
            if (mState == STATE_SUCCESS) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.LogDByDebug( " bid 平台 已经真实请求过，拦截真实请求 通知成功 " + mState);
                        if (coreListener != null)
                            coreListener.onReceiveAdSuccess(BidAdBase.this);
                    }
                }, 500);
                return true;
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.LogDByDebug( " bid 平台 已经真实请求过，拦截真实请求 通知失败 " + mState);
                        mState = STATE_FAIL;
                        if (coreListener != null)
                            coreListener.onReceiveAdFailed(BidAdBase.this, "fail request");
                    }
                }, 500);
            }
            return false;
        }
        // The first real handle marks the adapter handled and refreshes its config before any
        // request.
        isHandle = true;
        setNewConfig();
        // C2S non-preload ads are already loaded during handleBidder, so here the request is only
        // reported and the success is posted.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return false;
        }
        // Every other type starts loading now; the result arrives later through the listener, so
        // the return value is false.
        startLoadNatGameAd();
        return false;
    }

    @Override
    public BidRequest handleBidder() {
        // Each bid round starts from a clean price and timeout flags.
        isBidTimeOut = false;
        isTimeOut = false;
        setBidAdPrice(0);
        // The default preLoadBid returns null; notifyBidPriceRequest is reported only when a
        // subclass builds a request.
        BidRequest bidRequest = preLoadBid();
        if (bidRequest != null)
            notifyBidPriceRequest();
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                // A preloaded bid waits up to getReqOutTime for its price; with no request the
                // timer fires at once and posts price 0. Non-preload C2S loads the ad here, and
                // its price arrives through notifyBidPrice.
                mHandler.postDelayed(BidTimeDownRunnable, bidRequest == null ? 0 : getReqOutTime());
            } else {
                startLoadNatGameAd();
            }
        }
        return bidRequest;
    }

    @Override
    public boolean isLoaded() {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - getCacheTime();
        // Example: a cacheTime 31 minutes old gives 1,860,000 ms, which is not below 1,800,000, so
        // the ad counts as not loaded.
        return time < 30 * 60 * 1000L;
    }

    public void notifyBidPrice(double price) {
        // After either timer has fired, a late price is ignored, so it cannot replace the zero
        // already posted.
        if (!isBidding() || isBidTimeOut || isTimeOut)
            return;
        if (getBiddingType() == AdsBidType.C2S) {
            // For C2S the price is the answer, so both deadlines are cancelled; non-preload
            // bidders also start their 30-minute cache clock here.
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
            if (!isPreLoadBid())
                setCacheTime(System.currentTimeMillis());
        }

        setBidAdPrice(price);
        if (price > 0) {
            notifyBidPriceRequestSuccess();
            // A price below the floor is reported as a loss against the floor plus a random amount
            // under 0.01, then reset to 0. Example: floor 1.2 and price 0.8 lose at about
            // 1.20–1.21, and the listener sees 0.
            if (price < floorPrice) {
                receiveBidResult(false, floorPrice + Math.random() / 100f, "wtf", new HashMap<>());
                setBidAdPrice(0);
            }
        } else {
            notifyReportBidPriceRequestFail("price 0");
            setBidAdPrice(0);
        }
        // After any accepted price notification the listener gets onBidPrice, including when the
        // price is zero.
        if (coreListener != null)
            coreListener.onBidPrice(BidAdBase.this);
    }

    @Override
    public void notifyBidPriceHeigh() {
        // The flag is never reset in this class, so this runs at most once per adapter.
        if (!isNotifyBidPriceHeigh) {
            isNotifyBidPriceHeigh = true;
            super.notifyBidPriceHeigh();
        }
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null)
            coreListener.onClickAd(BidAdBase.this);
    }

    @Override
    public void notifyCloseAd() {
        // Closing returns the adapter to STATE_START so it can load again.
        mState = STATE_START;
        if (coreListener != null)
            coreListener.onCloseAd(BidAdBase.this);
    }

    /**
     * 通知广告请求失败。
     * 广告请求失败的错误信息
     */
    @Override
    public void notifyRequestAdFail(final int errorCode, final String errorMsg) {
        long delayTime = 500;
        // A result sooner than 500 ms after the load started is delayed a full 500 ms; a later one
        // is posted with no delay, still on the main thread.
        if (System.currentTimeMillis() - mFirstRequestTime >= delayTime)
            delayTime = 0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(errorCode, errorMsg);
            }
        }, delayTime);

    }

    /**
     * 通知广告请求成功
     */
    @Override
    public void notifyRequestAdSuccess() {
        long delayTime = 500;
        if (System.currentTimeMillis() - mFirstRequestTime >= delayTime)
            delayTime = 0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delayTime);

    }

    /**
     * This overload sends the result down the bid-price path and does not mark the request as
     * succeeded.
     */
    public void notifyRequestAdSuccess(double price) {
        notifyBidPrice(price);
    }

    /**
     * 通知系统API广告显示的接口
     */
    @Override
    public void notifyShowAd() {
        notifyShowAd(null, 0);
    }

    public void notifyShowAd(String extra, int extraType) {
        // Only the first show after each successful load is reported.
        if (!canReportShow)
            return;
        canReportShow = false;
        if (coreListener != null)
            coreListener.onShowAd(BidAdBase.this);
        reportShowAd(extra, extraType);
    }

    @Override
    public void notifyShowAdError(int code, String msg) {
        reportShowAdError(code, msg);
    }

    private void delaySuccess() {
        // Non-bidding adapters drop a success that arrives after the request is no longer pending.
        // Bidding adapters still accept it, for example after a timeout has set STATE_FAIL.
        if (mState != STATE_REQUEST && !isBidding())
            return;
        notifyAdSuccess();
    }

    private void notifyAdSuccess() {
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        if (coreListener != null)
            coreListener.onReceiveAdSuccess(BidAdBase.this);
        // The cache clock restarts on success unless the adapter is in request-and-load mode.
        if (!isRequestAndLoad()) {
            setCacheTime(System.currentTimeMillis());
        }
        reportRequestAdScucess();
        canReportShow = true;

        // For the WTF bidding type the show count is set and a successful request is recorded.
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
    }

    private void notifyOnReceiveAdFailed(final String err) {
        // Failure is delivered 300 ms later; mState stays at its current value until then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (coreListener != null)
                    coreListener.onReceiveAdFailed(BidAdBase.this, err);
            }
        }, 300);
    }

    private void setLoadFail(String loseFloor) {
        // Only changes the state; the message argument is not stored.
        mState = STATE_FAIL;
    }

    public abstract void onFinishClearCache();

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Returning null means no server-side bid request; subclasses that bid through a server
     * override this.
     */
    public BidRequest preLoadBid() {
        return null;
    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> param) {
        // The flag is set before super so that checkReceiveBidResult filters any duplicate result.
        isReceiveBidResult = true;
        super.receiveBidResult(isWin, price, reason, param);
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void startLoadNatGameAd() {
        mState = STATE_START;
        // Non-bidding adapters must pass canReqInterAd, and WTF adapters must pass
        // canShowFourLimit; otherwise the request ends with a delayed failure.
        if (!isBidding() && !canReqInterAd()) {
            notifyOnReceiveAdFailed("canReqInterAd false");
            return;
        }
        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnReceiveAdFailed("show four limit");
            return;
        }
        // The timestamp and STATE_REQUEST are set before the timer is armed, because
        // TimeDownRunnable and delayFail act only in STATE_REQUEST.
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        //异步的需要时间这里指定使用子线程
        AdsAdapterHelper.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                if (startRequestAd()) {
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                    } else if (isCacheRequest()) {
                        reportRequestAd();
                    }
                    if (getBiddingType() == AdsBidType.WTF)
                        setNumCount(0);
                } else {
                    // A request that did not start cancels the deadline and marks STATE_FAIL. C2S
                    // bidders get onBidPrice with the price reset earlier, and other types get a
                    // delayed failure with the message "show four limit".
                    if (getBiddingType() == AdsBidType.C2S && coreListener != null)
                        coreListener.onBidPrice(BidAdBase.this);
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
                    if (getBiddingType() != AdsBidType.C2S)
                        notifyOnReceiveAdFailed("show four limit");
                }
            }
        });
    }

    public abstract boolean startRequestAd();

    @Override
    public abstract void startShowAd(NatGameAdContainer.NatGameAdLimitSize limitSize);

    @Override
    public void switchRootView(View rootView) {
        // The cast throws ClassCastException if the view is not a RelativeLayout.
        this.rootView = (RelativeLayout) rootView;
    }

}
