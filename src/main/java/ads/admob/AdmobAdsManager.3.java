package ads.admob;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.synovan.adapters.AdmobManager;
import java.util.HashMap;
import java.util.Map;

import ads.mediation.AdmobInitManager;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import app.util3.ValueConverter;

import u4.AdListener2;
import ads.report.ReportManager;
import ads.AdRevenueReporter;
import ads.LogUtil;
import ads.NetworkNames;

public class AdmobAdsManager extends AdsAdapter {

    private static volatile AdmobAdsManager instance;

    private volatile boolean isRequestGameInterstitial;

    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;

    private Map<AdzBaseConfig, AdzInfo> networkPlatConfigs;
    private double interGamePlayStartTime = System.currentTimeMillis();

    private static int platformId = 108;


    private InterstitialAd mInterstitialAdGamePlay = null;
    private String mGamePlayIntersLoadName;
    private boolean mInterGamePlayload = false;
    private long gamePlayIntersShowTime = 0;

    private Handler mHandler;
    private Runnable InterTimeDownRunnableGamePlay;

    //创意ID汇总
    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();

    // Builds the load callback of the game-play interstitial; once loaded, it also wires the paid-event and full-screen callbacks.
    private InterstitialAdLoadCallback addGamePlayInterAdLoadListener(AdListener2 adListener) {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // The in-flight flag is cleared before the retry below, so reloadIntersGamePlay is
                // not held back by a request that has already ended.
                isRequestGameInterstitial = false;
                // This cancels the pending load timeout so it cannot fire after the load has
                // already ended.
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                adListener.onAdLoadFailed(mDAUInterstitialGamePlayConfig.adzCode, "Admob" + " GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                reportRequestAd(mDAUInterstitialGamePlayConfig);
                AdmobManager.getInstance().reportSubAdmobRequest(loadAdError.getResponseInfo(), getAdmobPid(mDAUInterstitialGamePlayConfig.adzUnionIdVals));
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                reportRequestAdError(mDAUInterstitialGamePlayConfig, loadAdError.getCode(), loadAdError.getMessage(), interGamePlayStartTime);
                // Every load failure triggers a reload, after all of its failure reports have been
                // sent.
                reloadIntersGamePlay();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The flag and timeout are cleared the same way as on failure, so success and
                // failure leave the same request state behind.
                isRequestGameInterstitial = false;
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                mInterstitialAdGamePlay = interstitialAd;
                // The name is reset to empty first. When there is no ResponseInfo, the checks
                // below then see an empty adapter name and take the non-AdMob paths.
                mGamePlayIntersLoadName = "";
                if (mInterstitialAdGamePlay.getResponseInfo() != null) {
                    mGamePlayIntersLoadName = mInterstitialAdGamePlay.getResponseInfo().getMediationAdapterClassName();
                    // The response id is stored per config and read back later through getCreative
                    // for click, show and revenue reports.
                    creativeIdMap.put(mDAUInterstitialGamePlayConfig, mInterstitialAdGamePlay.getResponseInfo().getResponseId());
                }
                LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial Loaded" + " name : " + mGamePlayIntersLoadName);
                // The loaded flag is set before onAdLoad is called, so the listener already sees
                // the ad as ready.
                mInterGamePlayload = true;
                adListener.onAdLoad(mDAUInterstitialGamePlayConfig.adzCode);

                reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                boolean reportExit = false;
                String showPid = getAdmobPid(mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                // The child config is recorded per slot and keyed by the show pid of the unit that
                // served.
                networkPlatConfigs.put(mDAUInterstitialGamePlayConfig, ReportManager.getInstance().getLoadChildConfig(showPid));
                if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                    String subKey = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                    // An empty sub key, or one equal to this slot's own unit id, means the ad was
                    // filled by this unit itself. In that case the request and success are
                    // reported directly and the main-response lookup below is skipped.
                    if (TextUtils.isEmpty(subKey) || subKey.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig);
                        reportRequestAdScucess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                        reportExit = true;
                    }
                }
                // When another unit served the ad, only a MainResponse of RESPONSE adds a request
                // report, with the fixed 0.002 value. REQUEST and any other result add nothing
                // here.
                if (!reportExit) {
                    AdmobManager.MainResponse mainResponse = AdmobManager.getInstance().getContainMainResponse(mInterstitialAdGamePlay.getResponseInfo(), showPid);
                    if (mainResponse == AdmobManager.MainResponse.REQUEST) {

                    } else if (mainResponse == AdmobManager.MainResponse.RESPONSE) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig, 0.002d);
                    }

                }

                // The sub-request report runs for every load, whichever of the branches above was
                // taken.
                AdmobManager.getInstance().reportSubAdmobRequest(interstitialAd.getResponseInfo(), showPid);
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);

                mInterstitialAdGamePlay.setOnPaidEventListener(
                        new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                if (adValue != null) {
                                    // AdMob reports revenue in micros, so dividing by 1,000,000
                                    // gives currency units: a getValueMicros() of 2,500 becomes
                                    // 0.0025.
                                    AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean(((double) adValue.getValueMicros()) / 1000000, platformId, mDAUInterstitialGamePlayConfig.adzCode, mGamePlayIntersLoadName);
                                    bean.setPrecisionType(adValue.getPrecisionType());
                                    bean.setRotaMessage(mDAUInterstitialGamePlayConfig.setId, mDAUInterstitialGamePlayConfig.flowGroupId, mDAUInterstitialGamePlayConfig.rotaId);
                                    if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                                        bean.setCreativeIdSdk(getCreative(mDAUInterstitialGamePlayConfig));
                                        bean.setCreativeIdPrimary(getCreative(mDAUInterstitialGamePlayConfig));
                                    } else {
                                        bean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(mDAUInterstitialGamePlayConfig.adzUnionIdVals));
                                    }
                                    boolean canReport = AdRevenueReporter.getInstance().canReportAdmobPurchase(bean, mDAUInterstitialGamePlayConfig.priceFilterMap);
                                    if (!canReport) {
                                        return;
                                    }
                                    // Revenue is reported only when the reporter's price filter
                                    // allows it and the paid value is above zero; both checks
                                    // return before the eCPM callback and the price reports.
                                    if (adValue.getValueMicros() <= 0) {
                                        return;
                                    }

                                    // The eCPM callback gets the same micros-to-units conversion,
                                    // so 2,500 micros is passed as 0.0025.
                                    AdsManager.getInstance().ecpmCallBack(mDAUInterstitialGamePlayConfig.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0.0) / 1000000d);

                                    String price = ValueConverter.toStringOrNull(adValue.getValueMicros());
                                    if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                                        String showPid_ = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                                        // A sub key that differs from this slot's unit id sends
                                        // the price under that sub key. Otherwise the price is
                                        // reported against this slot's own config.
                                        if (!TextUtils.isEmpty(showPid_) && !showPid_.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                                            ReportManager.getInstance().reportPrice(showPid_, price, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                                        } else {
                                            reportPrice(mDAUInterstitialGamePlayConfig, price, 1);
                                        }
                                    } else {
                                        String showPid_;
                                        showPid_ = ReportManager.getInstance().getShowIdValue(mDAUInterstitialGamePlayConfig.adzId);
                                        // For a mediated adapter, the price is reported right away
                                        // if a show id is already stored for this adzId. If not,
                                        // it is saved under the adzId so it can be reported once a
                                        // show id is known.
                                        if (!TextUtils.isEmpty(showPid_)) {
                                            ReportManager.getInstance().reportPrice(showPid_, price, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                                        } else {
                                            ReportManager.getInstance().saveShowPrice(mDAUInterstitialGamePlayConfig.adzId, price);
                                        }

                                    }

                                }
                            }
                        });
                mInterstitialAdGamePlay.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {
                        LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial onAdClicked");
                        if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                            String showPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                            // Clicks go to the sub unit when AdMob's own adapter served on behalf
                            // of a different unit id. The listener's onClickAd is called for every
                            // adapter, not only AdMob's.
                            if (!TextUtils.isEmpty(showPid) && !showPid.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportClickAd(showPid, getCreative(mDAUInterstitialGamePlayConfig), mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                            } else {
                                reportClickAd(mDAUInterstitialGamePlayConfig);
                            }

                        }
                        adListener.onClickAd(mDAUInterstitialGamePlayConfig.adzCode);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial Closed");
                        // Closing is handed to closeGamePlayInter(false), the same path for every
                        // adapter.
                        closeGamePlayInter(false);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial onAdFailedToShowFullScreenContent");
                        if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                            String showPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                            // Show errors are reported only for AdMob's own adapter. Mediated
                            // adapters only log the failure here.
                            if (!TextUtils.isEmpty(showPid) && !showPid.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAdAdError(showPid, adError.getCode(), adError.getMessage(), mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                            } else {
                                reportShowAdAdError(mDAUInterstitialGamePlayConfig, adError.getCode(), adError.getMessage(), true);
                            }

                        }
                    }

                    @Override
                    public void onAdImpression() {
                        LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial onAdImpression");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial Opened");
                        adListener.onShowAd(mDAUInterstitialGamePlayConfig.adzCode);
                        if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                            // The show time is kept in whole seconds and is set only when AdMob's
                            // own adapter served the ad.
                            gamePlayIntersShowTime = System.currentTimeMillis() / 1000;
                            String showPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                            if (!TextUtils.isEmpty(showPid) && !showPid.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAd(showPid, getCreative(mDAUInterstitialGamePlayConfig), mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                            } else {
                                reportShowAd(mDAUInterstitialGamePlayConfig);
                            }
                            // The show timeout is cleared only on AdMob's own adapter path. Other
                            // adapters leave it in place.
                            removeShowTimeout(10);
                        }
                    }
                });
            }
        };
    }
}
