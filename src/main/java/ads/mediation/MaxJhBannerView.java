/*
 * Extends the AppLovin MAX banner view with per-request state that mediation code reads and
 * writes: platform id, floor price, computed eCPM, failure count, show and revenue flags and the
 * price bean of the winning comparison. Loading runs through two runnables on a main-looper
 * handler. postLoadRunnable schedules loadRunnable, which stamps bannerStartTime, arms
 * timeOutRunnable for bannerConfig.skipOutTime seconds and then calls loadAd. If
 * removeTimeOutRunnable is not called before that delay ends, the registered BannerRequestListener
 * receives requestTimeOut. Most state fields are volatile, so a write on one thread is visible to
 * reads on another.
 */
package ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.ads.MaxAdView;
import com.jh.bean.MaxPriceBean;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import ads.LogUtil;
import app.ads.config.BannerAdConfig;
import app.util3.ValueConverter;

public class MaxJhBannerView extends MaxAdView {
    private final String TAG = "MaxJhBannerView ";
    private volatile MaxAd maxBannerRevenueAd;
    private BannerAdConfig bannerConfig;
    private volatile int platId = 0;
    /**
     * A value of -1 means no floor is set; setEcpm treats any value not above 0 as absent.
     */
    private volatile double floorPrice = -1;
    private volatile double ecpm;
    private volatile boolean isBannerRevenueCallback;

    /**
     * Adds one to the failure counter; setRequestFailureCount(0) puts it back to zero.
     */
    public void addRequestFailureCount ( ) {
        this.requestFailureCount++;
    }

    public MaxPriceBean getBannerShowPlatJhPriceBean ( ) {
        return bannerShowPlatJhPriceBean;
    }

    public double getBannerStartTime ( ) {
        return bannerStartTime;
    }

    public String getCreativeId ( ) {
        return creativeId;
    }

    public double getCurrentShowBannerEcpm ( ) {
        return currentShowBannerEcpm;
    }

    public double getEcpm ( ) {
        return ecpm;
    }

    public double getFloorPrice ( ) {
        return floorPrice;
    }

    public MaxAd getMaxBannerRevenueAd ( ) {
        return maxBannerRevenueAd;
    }

    public int getPlatId ( ) {
        return platId;
    }

    public long getRequestFailureCount ( ) {
        return requestFailureCount;
    }

    public int getShowType ( ) {
        return showType;
    }

    public String getmBannerLoadName ( ) {
        return mBannerLoadName;
    }

    public boolean isBannerRevenueCallback ( ) {
        return isBannerRevenueCallback;
    }

    public boolean isBannerShowCallback ( ) {
        return isBannerShowCallback;
    }

    public boolean isExploreBanner ( ) {
        return isExploreBanner;
    }

    public boolean isLoadBanner ( ) {
        return isLoadBanner;
    }

    public boolean isMetaErrorPrice ( ) {
        return isMetaErrorPrice;
    }

    public boolean isRefreshNeedReportAdsRevenue ( ) {
        return refreshNeedReportAdsRevenue;
    }

    /**
     * Any pending loadRunnable is removed first, so calls reschedule rather than stack: calling
     * with 1000 and then 3000 leaves a single load, 3000 ms after the second call.
     */
    public void postLoadRunnable ( long delayMillis ) {
        removeLoadRunnable ();
        handler.postDelayed ( loadRunnable , delayMillis );
    }


    /**
     * delayTime is in milliseconds as a double; ValueConverter.toLongOrDefault turns it into the
     * handler delay, with 50000 passed as the fallback. Any earlier timeout is cancelled first, so
     * only one is ever pending.
     */
    public void postTimeOutRunnable ( double delayTime ) {
        LogUtil.LogDByDebug ( " postTimeOutRunnable delayTime " + delayTime );
        removeTimeOutRunnable ();
        handler.postDelayed ( timeOutRunnable , ValueConverter.toLongOrDefault ( delayTime , 50000L ) );
    }

    public void removeLoadRunnable ( ) {
        handler.removeCallbacks ( loadRunnable );
    }

    /**
     * Call this once a load result arrives; otherwise the timeout still fires and the listener
     * receives requestTimeOut.
     */
    public void removeTimeOutRunnable ( ) {
        handler.removeCallbacks ( timeOutRunnable );
    }

    /**
     * Unlike setFloorPrice, this also passes the price, together with this view, to MaxAdsManager.
     */
    public void setBannerBackFloorPriceToMax ( double price ) {
        this.floorPrice = price;
        MaxAdsManager.setBannerBackFloorPriceToMax (MaxJhBannerView.this,  price );
    }

    public void setBannerRequestListener ( BannerRequestListener bannerRequestListener ) {
        this.bannerRequestListener = bannerRequestListener;
    }

    public void setBannerRevenueCallback ( boolean bannerRevenueCallback ) {
        isBannerRevenueCallback = bannerRevenueCallback;
    }

    public void setBannerShowCallback ( boolean bannerShowCallback ) {
        isBannerShowCallback = bannerShowCallback;
    }

    public void setBannerShowPlatJhPriceBean ( MaxPriceBean bannerShowPlatJhPriceBean ) {
        this.bannerShowPlatJhPriceBean = bannerShowPlatJhPriceBean;
    }

    public void setBannerStartTime ( double bannerStartTime ) {
        this.bannerStartTime = bannerStartTime;
    }

    public void setCreativeId ( String creativeId ) {
        this.creativeId = creativeId;
    }

    public void setCurrentShowBannerEcpm ( double currentShowBannerEcpm ) {
        this.currentShowBannerEcpm = currentShowBannerEcpm;
    }

    /**
     * Starts from the revenue the MAX ad reports. When that revenue is zero or negative and the
     * network name equals Facebook ignoring case, it uses floorPrice if positive, else
     * currentShowBannerEcpm, and sets isMetaErrorPrice. Example: revenue 0, floorPrice -1 and
     * currentShowBannerEcpm 0.8 give ecpm 0.8 with the flag true. Revenue 0 from any other network
     * leaves ecpm 0 and the flag false.
     */
    public void setEcpm ( @NonNull MaxAd ad ) {
        double price = ad.getRevenue ();
        if (price <= 0 && "Facebook".equalsIgnoreCase ( ad.getNetworkName () )) {
            if (this.floorPrice > 0) {
                price = this.floorPrice;
            } else {
                price = this.currentShowBannerEcpm;
            }
            isMetaErrorPrice = true;
        } else {
            isMetaErrorPrice = false;
        }
        this.ecpm = price;
    }

    public void setExploreBanner ( boolean exploreBanner ) {
        isExploreBanner = exploreBanner;
    }

    /**
     * Plain setter that does not notify MaxAdsManager; use setBannerBackFloorPriceToMax for that.
     */
    public void setFloorPrice ( double floorPrice ) {
        this.floorPrice = floorPrice;
    }

    public void setLoadBanner ( boolean loadBanner ) {
        isLoadBanner = loadBanner;
    }

    public void setMaxBannerRevenueAd ( MaxAd maxBannerRevenueAd ) {
        this.maxBannerRevenueAd = maxBannerRevenueAd;
    }

    public void setPlatId ( int platId ) {
        this.platId = platId;
    }

    public void setRefreshNeedReportAdsRevenue ( boolean refreshNeedReportAdsRevenue ) {
        this.refreshNeedReportAdsRevenue = refreshNeedReportAdsRevenue;
    }

    public void setRequestFailureCount ( long requestFailureCount ) {
        this.requestFailureCount = requestFailureCount;
    }

    public void setShowType ( int showType ) {
        this.showType = showType;
    }

    public void setmBannerLoadName ( String mBannerLoadName ) {
        this.mBannerLoadName = mBannerLoadName;
    }

    @NonNull
    @Override
    public String toString ( ) {
        // bannerStartTime, the show, revenue and explore flags and the price bean are not included
        // in this text.
        return "MaxJhBannerView{" +
                ", platId=" + platId +
                ", floorPrice=" + floorPrice +
                ", isLoadBanner=" + isLoadBanner +
                ", requestFailureCount=" + requestFailureCount +
                ", isMetaErrorPrice=" + isMetaErrorPrice +
                ", ecpm=" + ecpm +
                ", currentShowBannerEcpm=" + currentShowBannerEcpm +
                ", mBannerLoadName='" + mBannerLoadName + '\'' +
                ", creativeId='" + creativeId + '\'' +
                ", showType=" + showType +
                '}';
    }

    private volatile boolean isExploreBanner;
    private volatile boolean isLoadBanner;
    private long requestFailureCount = 0;
    private volatile boolean isMetaErrorPrice;
    private volatile double currentShowBannerEcpm;
    private String mBannerLoadName;
    private String creativeId;
    private volatile boolean isBannerShowCallback;
    private BannerRequestListener bannerRequestListener;
    /**
     * 是否需要上报ad给后台
     */
    private volatile boolean refreshNeedReportAdsRevenue;
    /**
     * Set at construction and set again to the current epoch milliseconds each time loadRunnable
     * runs.
     */
    private double bannerStartTime = System.currentTimeMillis ();
    /**
     * Bound to the main looper, so both runnables run on the UI thread whichever thread posts
     * them.
     */
    private volatile Handler handler = new Handler ( Looper.getMainLooper () );
    /**
     * 默认为-1
     */
    private int showType = -1;

    /**
     * banner 展示时比价平台类型
     */
    private volatile MaxPriceBean bannerShowPlatJhPriceBean;

    /**
     * bannerConfig must be non-null because loadRunnable reads its skipOutTime; context is not
     * used here.
     */
    public MaxJhBannerView ( String adUnitId , Context context , @NonNull BannerAdConfig bannerConfig , MaxAdViewConfiguration maxAdViewConfiguration ) {
        super ( adUnitId , maxAdViewConfiguration );
        this.bannerConfig = bannerConfig;
    }

    /**
     * The start time and timeout are set before loadAd, so a callback arriving at once still sees
     * a current start time and finds a timeout it can cancel. skipOutTime is in seconds: 5 becomes
     * a 5000.0 ms timeout.
     */
    private final Runnable loadRunnable = new Runnable () {
        @Override
        public void run ( ) {
            LogUtil.LogDByDebug ( " load Banner loadRunnable " + getPlatId ( ) );
            bannerStartTime = System.currentTimeMillis ();
            postTimeOutRunnable ( bannerConfig.skipOutTime * 1000.00 );
            loadAd ();
        }
    };

    /**
     * Does nothing when no listener has been registered.
     */
    private final Runnable timeOutRunnable = new Runnable () {
        @Override
        public void run ( ) {
            if (bannerRequestListener != null) {
                bannerRequestListener.requestTimeOut ();
            }
        }
    };

    /**
     * Passes each touch event to DetectTouchUtils, tagged with the applovin package name, before
     * normal dispatch, and returns the result of normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent ( MotionEvent event ) {
        DetectTouchUtils.viewOnTouch ( "com.applovin" , this , event );
        return super.dispatchTouchEvent ( event );
    }

    @Override
    protected void onMeasure ( int widthMeasureSpec , int heightMeasureSpec ) {
        if (1 == 0) {
            setMeasuredDimension(0,0 );
        }else{
            super.onMeasure ( widthMeasureSpec , heightMeasureSpec );
        }
    }

    /**
     * requestTimeOut runs on the main thread once a load outlives the configured timeout.
     */
    public interface BannerRequestListener {
        void requestTimeOut ( );
    }

}
