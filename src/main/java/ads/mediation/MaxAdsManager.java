/*
 * Static helpers that configure MAX ad objects through extra parameters. The floor setters check
 * and scale a price for banner, interstitial, rewarded, app-open and native ads. The auto-retry
 * setters use the cluster request rule, the per-platform switch, config limits and cluster show
 * counts from ShowCountUtil to decide whether to turn off retries on interstitial or rewarded ads.
 * getShowType derives a small flag value from a platform id.
 */
package ads.mediation;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import java.util.HashMap;

import ads.ShowCountUtil;
import ad.config.storage.Downloader;
import app.ads.config.AdPlatConfig;
import app.util3.ValueConverter;

public class MaxAdsManager {
    private static final String TAG = "MaxAdsManager";

    private static final String KEY_LIFETIME_AUTO_RETRY = "lifetime_auto_retry";
    private static final String KEY_DAILY_AUTO_RETRY = "daily_auto_retry";
    private static final String KEY_AUTO_RETRY = "auto_retry";
    private static final String KEY_DISABLE_AUTO_RETRIES = "disable_auto_retries";

    /**
     * A daily limit that is zero, missing or unparsable turns this check off. With "3" and three
     * shows of the cluster today, it returns true.
     */
    private static boolean exceedShowLimitInDay(HashMap<String, String> config,String cluster_name){
        String value = config.get(KEY_DAILY_AUTO_RETRY);

        int intValue = ValueConverter.toIntOrDefault(value,0);

        if (intValue > 0) {
            int  showNum = ShowCountUtil.getInstance().getClusterShowNumInDay(cluster_name);
            if (showNum >= intValue){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    /**
     * Same rule as the daily check, but against the cluster's show count over the app's whole
     * life.
     */
    private static  boolean exceedShowLimitInLife(HashMap<String, String> config,String cluster_name){
        String value = config.get(KEY_LIFETIME_AUTO_RETRY);

        int intValue = ValueConverter.toIntOrDefault(value,0);
        if (intValue > 0) {
            int  showNum = ShowCountUtil.getInstance().getClusterShowNumAllLife(cluster_name);
            if (showNum >= intValue){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    /**
     * Only the exact string "1" under auto_retry counts; null or any other value returns false.
     */
    private static boolean isCloseGlobalAutoRetry(HashMap<String,String> config) {
        String value = config.get(KEY_AUTO_RETRY);

        return "1".equals(value);
    }

    private static boolean isClusterReqRule(int platId){
        return Downloader.getInstance().isClusterReqRule(platId);
    }


    /**
     * Every floor setter writes the same fixed extra-parameter key and differs only in the ad
     * object type it accepts.
     */
    public static void setBannerBackFloorPriceToMax(MaxAdView bannerAd,double floorPrice){
        if (floorPrice < 0 || bannerAd == null){
            log(" setBannerBackFloorPriceToMax fail price <0 or bannerView null ");
            return;
        }

        // The price is scaled by 1000 before conversion, so a floor of 0.5 becomes 500. A floor of
        // 0 passes the check and is still sent.
        String price =  ValueConverter.toStringOrDefault(floorPrice * 1000,"0");

        bannerAd.setExtraParameter("jC7Fp",price);
    }

    public static void setIntBackFloorPriceToMax(MaxInterstitialAd maxInterstitialAd,double floorPrice){
        if (floorPrice < 0 || maxInterstitialAd == null){
            log(" setIntBackFloorPriceToMax fail price <0 or maxInterstitialAd null ");
            return;
        }

        String price =  ValueConverter.toStringOrDefault(floorPrice * 1000,"0");

        maxInterstitialAd.setExtraParameter("jC7Fp",price);
    }

    public static void setVideoBackFloorPriceToMax(MaxRewardedAd maxRewardedAd,double floorPrice){
        if (floorPrice < 0 || maxRewardedAd == null){
            log(" setVideoBackFloorPriceToMax fail price <0 or rewardedAd null ");
            return;
        }

        String price =  ValueConverter.toStringOrDefault(floorPrice * 1000,"0");
        maxRewardedAd.setExtraParameter("jC7Fp",price);
    }

    public static void setHotSplashBackFloorPriceToMax(MaxAppOpenAd maxAppOpenAd,double floorPrice){
        if (floorPrice < 0 || maxAppOpenAd == null){
            log(" setHotSplashBackFloorPriceToMax fail price <0 or maxAppOpenAd null ");
            return;
        }

        String price =  ValueConverter.toStringOrDefault(floorPrice * 1000,"0");

        maxAppOpenAd.setExtraParameter("jC7Fp",price);
    }

    public static void setNativeBackFloorPriceToMax(MaxNativeAdLoader maxNativeAdLoader,double floorPrice){
        if (floorPrice < 0 || maxNativeAdLoader == null){
            log(" setNativeBackFloorPriceToMax fail price <0 or maxNativeAdLoader null ");
            return;
        }

        String price =  ValueConverter.toStringOrDefault(floorPrice * 1000,"0");

        maxNativeAdLoader.setExtraParameter("jC7Fp",price);
    }

    /**
     * These helpers only ever turn retries off; nothing in this class sets the parameter to turn
     * them back on.
     */
    private static void setInterDisableRetry(MaxInterstitialAd maxInterstitialAd){
        maxInterstitialAd.setExtraParameter(KEY_DISABLE_AUTO_RETRIES,"true");
    }
    private static void setVideoDisableRetry(MaxRewardedAd rewardedAd){
        rewardedAd.setExtraParameter(KEY_DISABLE_AUTO_RETRIES,"true");
    }




    public static void setInterstitialAutoRetry(int platId, HashMap<String, String> getConfig, MaxInterstitialAd maxInterstitialAd, AdPlatConfig adPlatConfig,String cluster_name) {
        // Nothing is set unless the downloaded config applies the cluster request rule to this
        // platform.
        if (!isClusterReqRule(platId)){
            return;
        }

        // Checks run in order: the per-platform switch, the lifetime limit, the daily limit, then
        // the auto_retry flag. The first hit turns off retries and ends the method; if none hits,
        // no parameter is set.
        boolean isAutoRetryClosed = adPlatConfig.closeAutoRetry == 1;

        if (isAutoRetryClosed){
            setInterDisableRetry(maxInterstitialAd);
            return;
        }

        if (exceedShowLimitInLife(getConfig,cluster_name)){
            setInterDisableRetry(maxInterstitialAd);
            return;
        }

        if (exceedShowLimitInDay(getConfig,cluster_name)){
            setInterDisableRetry(maxInterstitialAd);
            return;
        }

        if (isCloseGlobalAutoRetry(getConfig)){
            setInterDisableRetry(maxInterstitialAd);
        }
    }

    /**
     * Reward auto retry
     */

    public static void setVideoAutoRetry(int platId, HashMap<String, String> getConfig, MaxRewardedAd rewardedAd, AdPlatConfig adPlatConfig,String cluster_name) {
        // Same sequence as the interstitial version, applied to a rewarded ad.
        if (!isClusterReqRule(platId)){
            return;
        }

        boolean isAutoRetryClosed = adPlatConfig.closeAutoRetry == 1;

        if (isAutoRetryClosed){
            setVideoDisableRetry(rewardedAd);
            return;
        }

        if (exceedShowLimitInLife(getConfig,cluster_name)){
            setVideoDisableRetry(rewardedAd);
            return;
        }

        if (exceedShowLimitInDay(getConfig,cluster_name)){
            setVideoDisableRetry(rewardedAd);
            return;
        }

        if (isCloseGlobalAutoRetry(getConfig)){
            setVideoDisableRetry(rewardedAd);
        }
    }

    /**
     * For platform 777 or 168, the result packs two flags: 1 when advNum is positive, plus 2 when
     * isSdkresgiad is set. So advNum 2 with true gives 3, and every other platform gets 0.
     */
    public static int getShowType(int platId,int advNum,boolean isSdkresgiad) {
        int result = 0;
        if (platId == 777 || platId == 168) {
            if (advNum > 0) {
                result = 1;
            }
            if (isSdkresgiad) {
                result = result + 2;
            }
        }
        return result;
    }

    private static void log(String msg) {
    }

}
