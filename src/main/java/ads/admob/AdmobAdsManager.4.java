package ads.admob;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.synovan.adapters.AdmobManager;
import java.util.HashMap;
import java.util.Map;

import events.AdEventNames;

import ads.mediation.AdmobInitManager;

import analytics.GameModeManager;

import app.crypto.XorCodec;

import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;

import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;

import u4.AdListener2;

import ads.report.ReportManager;

import ad.dau.GameParamManager;
import ad.dau.InterSceneManager;

import ads.AdRevenueReporter;
import ads.LogUtil;
import ads.NetworkNames;

/**
 * admob 管理类
 **/
public class AdmobAdsManager extends AdsAdapter {

    private static volatile AdmobAdsManager instance = null;

    private InterstitialAd mInterstitialAd = null;
    private InterstitialAd mInterstitialAdGamePlay = null;
    private boolean isGamePlayInterClose = false;
    private boolean isCustomVideoClose = false;
    private boolean mInterload = false;
    private RewardedAd mCustomVideoAd = null;
    private Handler mHandler = null;

    private RewardVideoAdConfig mDAUCustomVideoConfig;
    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;

    private Map<AdzBaseConfig, AdzInfo> networkPlatConfigs;

    private AdListener2 mDAUCustomVideoListener, mDAUInterstitialGamePlayListener;

    private boolean mCustomVideoLoaded = false;
    private volatile boolean isRequestInterstitial;
    private String mCustomVideoLoadName, mIntersLoadName;
    private String mGamePlayIntersLoadName;
    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();
    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;
    private static int platformId = 108;

    private double interStartTime = System.currentTimeMillis();

    private long mIntersCloseTime;
    private RelativeLayout parentLayout;
    private boolean isBannerPausedOrDestroy;
    private Runnable InterTimeDownRunnable;

    private InterstitialAdLoadCallback addInterAdLoadListener(AdListener2 listener) {

        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // The request flag is cleared and the pending timeout runnable is cancelled on
                // either result, so the timeout cannot fire after the load has already ended.
                isRequestInterstitial = false;
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                LogUtil.LogDByDebug("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                listener.onAdLoadFailed(mDAUInterstitialConfig.adzCode, "Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                reportRequestAd(mDAUInterstitialConfig);
                // The failure is also reported for the sub unit, using the pid taken from this
                // config's union ids.
                AdmobManager.getInstance().reportSubAdmobRequest(loadAdError.getResponseInfo(), getAdmobPid(mDAUInterstitialConfig.adzUnionIdVals));
                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);
                reportRequestAdError(mDAUInterstitialConfig, loadAdError.getCode(), loadAdError.getMessage(), interStartTime);
                // Each failure triggers another load attempt.
                reloadInters();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                isRequestInterstitial = false;
                boolean isReportRequest = false;
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                // The loaded ad replaces any earlier one. The load name stays empty when there is
                // no response info.
                mInterstitialAd = interstitialAd;
                mIntersLoadName = "";
                if (mInterstitialAd.getResponseInfo() != null) {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(mDAUInterstitialConfig, mInterstitialAd.getResponseInfo().getResponseId());
                }
                LogUtil.LogDByDebug("Admob Interstitial Loaded name : " + mIntersLoadName);
                mInterload = true;
                listener.onAdLoad(mDAUInterstitialConfig.adzCode);
                reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);
                String admobPid = getAdmobPid(mDAUInterstitialConfig.adzUnionIdVals);
                // This records which child config actually filled, keyed by the interstitial
                // config.
                networkPlatConfigs.put(mDAUInterstitialConfig, ReportManager.getInstance().getLoadChildConfig(admobPid));

                if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                    String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                    // An empty sub id, or one equal to this unit's own id, means the main unit
                    // served the fill itself; any other id means a sub unit won, and that unit
                    // does not get the request report here.
                    if (TextUtils.isEmpty(loadHBId) || loadHBId.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                        isReportRequest = true;
                        reportRequestAd(mDAUInterstitialConfig);
                        reportRequestAdScucess(mDAUInterstitialConfig, interStartTime);
                    }
                }

                if (!isReportRequest) {
                    AdmobManager.MainResponse admobMainResponse =  AdmobManager.getInstance().getContainMainResponse(mInterstitialAd.getResponseInfo(), admobPid);
                    if (admobMainResponse == AdmobManager.MainResponse.RESPONSE) {
                        // A main response is counted as a request here only when the main-platform
                        // branch above did not already report it, with a value of 2.0 * 0.001 =
                        // 0.002.
                        reportRequestAd(mDAUInterstitialConfig, 2.0 * 0.001);
                    }
                }

                // Sub-unit and rotation request reports are sent on every load, whichever unit
                // won.
                AdmobManager.getInstance().reportSubAdmobRequest(mInterstitialAd.getResponseInfo(), admobPid);
                reportRotaRequestAd(mDAUInterstitialConfig);

                mInterstitialAd.setOnPaidEventListener(adValue -> {
                    if (adValue != null) {
                        // The SDK reports value in micros, so divide by one million: 1,500,000
                        // micros becomes 1.5.
                        double adRevenueAmount = adValue.getValueMicros() / 1000000.0d;
                        AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(
                                adRevenueAmount,
                                platformId,
                                mDAUInterstitialConfig.adzCode,
                                mIntersLoadName);
                        adRevenueBean.setPrecisionType(adValue.getPrecisionType());
                        adRevenueBean.setRotaMessage(mDAUInterstitialConfig.setId, mDAUInterstitialConfig.flowGroupId, mDAUInterstitialConfig.rotaId);

                        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                            adRevenueBean.setCreativeIdSdk(getCreative(mDAUInterstitialConfig));
                            adRevenueBean.setCreativeIdPrimary(getCreative(mDAUInterstitialConfig));
                        } else {
                            adRevenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(mDAUInterstitialConfig.adzUnionIdVals));
                        }

                        // 上报收益
                        if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(adRevenueBean, mDAUInterstitialConfig.priceFilterMap)) {
                            return;
                        }

                        // Zero or negative values are not passed to the ecpm callback or the price
                        // report.
                        if (adValue.getValueMicros() <= 0) {
                            return;
                        }

                        // 回调修改广告价值
                        AdsManager.getInstance().ecpmCallBack(mDAUInterstitialConfig.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0.0d) / 1000000.0d);

                        String price = ValueConverter.toStringOrNull(adValue.getValueMicros());
                        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                            String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                            // A sub unit that won gets the price under its own id; otherwise the
                            // price goes against this config.
                            if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportPrice(loadHBId, price, mDAUInterstitialConfig.adzUnionIdVals);
                            } else {
                                reportPrice(mDAUInterstitialConfig, price, 1);
                            }
                        } else {
                            // When no show id exists yet, the price is saved under the adz id so
                            // it can be matched to a show later.
                            String showId = ReportManager.getInstance().getShowIdValue(mDAUInterstitialConfig.adzId);
                            if (!TextUtils.isEmpty(showId)) {
                                ReportManager.getInstance().reportPrice(showId, price, mDAUInterstitialConfig.adzUnionIdVals);
                            } else {
                                ReportManager.getInstance().saveShowPrice(mDAUInterstitialConfig.adzId, price);
                            }
                        }
                    }
                });

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        LogUtil.LogDByDebug("Admob Interstitial onAdClicked");
                        // Click reports go out only for main-platform fills. The listener is told
                        // about every click.
                        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                            String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                            if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportClickAd(loadHBId, getCreative(mDAUInterstitialConfig), mDAUInterstitialConfig.adzUnionIdVals);
                            } else {
                                reportClickAd(mDAUInterstitialConfig);
                            }
                        }
                        listener.onClickAd(mDAUInterstitialConfig.adzCode);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        LogUtil.LogDByDebug("Admob Interstitial Closed");
                        // Dismissal reuses the shared close path with no cover-view click.
                        closeInter(false);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        LogUtil.LogDByDebug("Admob Interstitial onAdFailedToShowFullScreenContent");
                        // Show errors are reported only for main-platform fills. The listener is
                        // not told.
                        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                            String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                            if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAdAdError(loadHBId, adError.getCode(), adError.getMessage(), mDAUInterstitialConfig.adzUnionIdVals);
                            } else {
                                reportShowAdAdError(mDAUInterstitialConfig, adError.getCode(), adError.getMessage(), true);
                            }
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        LogUtil.LogDByDebug("Admob Interstitial Opened");
                        listener.onShowAd(mDAUInterstitialConfig.adzCode);
                        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                            // The show time is stored in seconds and only for main-platform fills;
                            // the close duration is measured from it.
                            intersShowTime = System.currentTimeMillis() / 1000;
                            String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                            if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAd(loadHBId, getCreative(mDAUInterstitialConfig), mDAUInterstitialConfig.adzUnionIdVals);
                            } else {
                                reportShowAd(mDAUInterstitialConfig);
                            }
                            // Once the show is confirmed, the pending show timeout is removed.
                            removeShowTimeout(6);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                    }
                });
            }
        };
    }

    /**
     * A video config served as an interstitial is reported as an insert show instead. The
     * insert-show method sends int-to-video configs back here, so a config must not match both
     * checks.
     */
    private void adsOnAdShowNewEvent(AdzBaseConfig config) {
        if (isVideoToInt(config)) {
            adsOnInsertShowNewEvent(config);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(config);
        map.put("jhsdk", "admob");
        map.put("adz_type", config.adzType);
        map.put("creative_id_sdk", getCreative(config));
        LogUtil.LogDByDebug(XorCodec.decode(new byte[]{102, 99, 119, 99, 70, 81, 111, 67, 76, 67, 69, 71, 80, 99, 70, 79, 77,
                64, 2, 70, 64, 86, 125, 67, 70, 125, 81, 74, 77, 85, 2, 65, 80, 71, 67, 86, 75, 84, 71, 107, 70, 24, 2},
                new byte[]{34}) + getCreative(config));
        map.putAll(GameParamManager.getInstance().getGameValueParam(config.adzCode));
        AnalyticsEvents.reportEvent(AdEventNames.NAMES[2], map, 1, 4);
    }

    private void adsOnInsertCloseNewEvent(AdzBaseConfig config) {
        // An interstitial served as a video does not send an insert_close event.
        if (isIntToVideo(config)) {
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(config);
        if (!TextUtils.isEmpty(InterSceneManager.getInstance().mInterName)) {
            map.put("inter_name", InterSceneManager.getInstance().mInterName);
        }
        // A difficulty of -1 means none is set, so the field is left out.
        if (GameModeManager.getInstance().getModeDifficulty() != -1) {
            map.put("mode_difficulty", GameModeManager.getInstance().getModeDifficulty());
        }
        // Game and mode parameters are added last, so on a key clash they replace the base fields
        // set above.
        map.putAll(GameParamManager.getInstance().getGameParam(config.adzCode));
        map.putAll(GameModeManager.getInstance().getModeParams());
        AnalyticsEvents.reportEvent("insert_close", map, 1, 4);
    }

    private void adsOnInsertShowNewEvent(AdzBaseConfig config) {
        if (isIntToVideo(config)) {
            adsOnAdShowNewEvent(config);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(config);
        map.put("creative_id_sdk", getCreative(config));
        if (GameModeManager.getInstance().getModeDifficulty() != -1) {
            map.put("mode_difficulty", GameModeManager.getInstance().getModeDifficulty());
        }
        LogUtil.LogDByDebug("DAUAdsManagerAdmob insert_show creativeId: " + getCreative(config));
        if (!TextUtils.isEmpty(InterSceneManager.getInstance().mInterName)) {
            map.put("inter_name", InterSceneManager.getInstance().mInterName);
        }
        map.putAll(GameParamManager.getInstance().getGameValueParam(config.adzCode));
        map.putAll(GameModeManager.getInstance().getModeParams());
        AnalyticsEvents.reportEvent("insert_show", map, 1, 4);
    }

    private void bannerPause() {
        // Pausing only sets the flag. Resuming restarts the refresh and does not clear the flag
        // here.
        isBannerPausedOrDestroy = true;
    }

    private void bannerResume() {
        startBannerRefresh();
    }

    /**
     * Interstitial-level reports cover plain interstitials (adzType 1) and videos served as
     * interstitials, but never interstitials served as videos.
     */
    private boolean canReportInterLevel(AdzBaseConfig config) {
        return !isIntToVideo(config) && (config.adzType == 1 || isVideoToInt(config));
    }

    private void clearBannerAdView(View view) {
        // The view is only detached from its current parent, so it can be added to another layout
        // afterwards.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void clearBannerRootView() {
        // The field is read once into a local, so the null check and removeAllViews use the same
        // layout.
        RelativeLayout parentLayout = this.parentLayout;
        if (parentLayout != null) {
            parentLayout.removeAllViews();
        }
    }

    private void closeCustomVideo(boolean isClick) {
        // The flag makes close run at most once per show, so rewards and close reports are not
        // sent twice.
        if (isCustomVideoClose) return;
        isCustomVideoClose = true;
        if (isClick) {
            reportClickAdCoverView(mCustomVideoLoadName, mDAUCustomVideoConfig);
            // No reward is granted when this video slot is being served as an interstitial.
            if (!isVideoToInt(mDAUCustomVideoConfig)) {
                reportVideoCompleted(mDAUCustomVideoConfig);
                mDAUCustomVideoListener.onVideoRewarded(mDAUCustomVideoConfig.adzCode, "");
            }
        }
        mCustomVideoLoaded = false;
        removeFullScreenView();
        // Close reporting follows the same winner rule as the load path: the sub unit's id if it
        // won, otherwise this config's close time.
        if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
            String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
            if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                ReportManager.getInstance().reportCloseAd(loadHBId, mDAUCustomVideoConfig.adzUnionIdVals);
            } else {
                LogUtil.LogDByDebug("Admob CustomVideo \u4e3b\u5e73\u53f0\u5173\u95ed\u65f6\u957f\u4e0a\u62a5");
                reportVideoCloseTime(mDAUCustomVideoConfig);
            }
        }
        // The listener is told about the close before the next video is requested.
        mDAUCustomVideoListener.onCloseAd(mDAUCustomVideoConfig.adzCode);
        // The next video is requested as soon as the current one closes, so one is ready for the
        // following show.
        loadCustomVideo();
    }

    private void closeGamePlayInter(boolean isClick) {
        if (isGamePlayInterClose) return;
        isGamePlayInterClose = true;
        if (isClick) {
            reportClickAdCoverView(mGamePlayIntersLoadName, mDAUInterstitialGamePlayConfig);
        }
        // The close timestamp is in milliseconds, unlike the show times, which are in seconds.
        mIntersCloseTime = System.currentTimeMillis();
        // The reload starts before the close reports are sent, so the next interstitial is not
        // delayed by them.
        reloadCloseIntersGamePlay();
        if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
            // Both values are in seconds. A show time of 0 means no main-platform show was
            // recorded, and a negative difference means the clock went backwards; neither is
            // reported.
            int closeTime = (int) (System.currentTimeMillis() / 1000 - gamePlayIntersShowTime);
            LogUtil.LogDByDebug("Admob GamePlayInterstitial Closed closeTime : " + closeTime + " intersShowTime:" + gamePlayIntersShowTime);
            if (gamePlayIntersShowTime != 0 && closeTime >= 0) {
                // Resetting to 0 means a second close path cannot report the same show twice.
                gamePlayIntersShowTime = 0;
                String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportCloseAd(loadHBId, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                } else {
                    reportIntersClose(mDAUInterstitialGamePlayConfig, closeTime);
                    adsOnInsertCloseNewEvent(mDAUInterstitialGamePlayConfig);
                }
            }
            // When this interstitial slot is being served as a video, a video completion is also
            // reported on close.
            if (isIntToVideo(mDAUInterstitialGamePlayConfig)) reportVideoCompleted(mDAUInterstitialGamePlayConfig);
        }
        // The full-screen view is removed before the listener gets its close callback.
        removeFullScreenView();
        mDAUInterstitialGamePlayListener.onCloseAd(mDAUInterstitialGamePlayConfig.adzCode);
    }

}
