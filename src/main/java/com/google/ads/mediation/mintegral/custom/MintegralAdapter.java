/*
 * Serves Mintegral native ads as Google Mobile Ads mediation banners. initialize and loadBannerAd
 * both read a comma-separated server parameter, and its third field is the unit id. loadBannerAd
 * fails at once unless the parameter has three non-empty fields and MintegralInitManager reports
 * the SDK ready. Otherwise it builds an MBNativeHandler whose listener turns the first returned
 * campaign into a NativeBannerView. onSuccess is called only after that view renders, and the
 * MediationBannerAdCallback it returns is kept in bannerAdCallback so that later clicks and
 * impressions can be forwarded.
 */
package com.google.ads.mediation.mintegral.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.ads.mediation.mintegral.MintegralUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.synovan.adapters.AppBaseInitManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import ads.LogUtil;
import ads.mediation.MintegralInitManager;
import ads.report.ReportManager;
import ad.nativegame.NativeBannerView;

@Keep
public class MintegralAdapter extends Adapter implements MediationBannerAd {

    /**
     * Set by the latest loadBannerAd call. The listeners read this field when they fire, so a
     * second load on the same instance redirects results that are still pending.
     */
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;
    /**
     * Null until a render succeeds and onSuccess returns it. Clicks and impressions that arrive
     * earlier are reported to ReportManager but are not forwarded.
     */
    private MediationBannerAdCallback bannerAdCallback;


    /**
     * Read from the admobUnionId mediation extra and sent with every ReportManager call;
     * Bundle.getString gives null if the extra is absent.
     */
    private String bannerUnionId;
    /**
     * Third comma-separated field of the server parameter, used both as the Mintegral unit id and
     * as the id in every report.
     */
    private String bannerId;


    private Context mContext;
    private MBNativeHandler mMBNativeHandler;
    private Campaign campaign;


    private NativeBannerView mNativeBannerView;
    /**
     * Set to the handler's request id once a campaign passes its checks, then sent with the
     * success, click and impression reports.
     */
    private String creativeId = "";


    /**
     * version
     */
    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // Only the second underscore-separated part is parsed, so "abc_1.2.3" gives 1.2.3. A
        // string with no underscore, or with fewer than three dotted parts after it, falls through
        // to 0.0.0.
        String versionString = MintegralUtils.getSdkVersion();
        String[] split = versionString.split("_");
        if (split.length > 1) {
            String ver = split[1];
            String[] verC = ver.split("\\.");
            if (verC.length >= 3) {
                int major = Integer.parseInt(verC[0]);
                int minor = Integer.parseInt(verC[1]);
                int op = Integer.parseInt(verC[2]);
                return new VersionInfo(major, minor, op);
            }
        }
        String logString =
                String.format(
                        "Unexpected SDK version format: %s. Returning 0.0.0 for SDK version.",
                        versionString);
        log(logString);

        return new VersionInfo(0, 0, 0);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        String versionString = MintegralUtils.getAdapterVersion();
        String[] split = versionString.split("\\.");
        if (split.length >= 4) {
            int major = Integer.parseInt(split[0]);
            int minor = Integer.parseInt(split[1]);
            int patch = Integer.parseInt(split[2]) * 100 + Integer.parseInt(split[3]);
            return new VersionInfo(major, minor, patch);
        }

        String logString =
                String.format(
                        "Unexpected adapter version format: %s. Returning 0.0.0 for adapter version.",
                        versionString);
        log(logString);
        return new VersionInfo(0, 0, 0);

    }

    @NonNull
    @Override
    public View getView() {
        // Null until onAdLoaded has built a view, because the field is assigned only there.
        log(" getView mNativeBannerView " + mNativeBannerView);
        return mNativeBannerView;
    }

    // 初始化sdk
    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        // Uses the first configuration with a non-empty parameter and skips null entries. If none
        // has one, the value stays empty or null and init fails below.
        String parameter = "";
        for (MediationConfiguration mediationConfiguration : list) {
            if (mediationConfiguration == null) {
                continue;
            }
            Bundle bundle = mediationConfiguration.getServerParameters();
            parameter = bundle.getString("parameter");
            if (!TextUtils.isEmpty(parameter)) {
                break;
            }
        }
        log(" initialize parameter " + parameter);
        // Needs three comma-separated fields but does not check that each is non-empty; the whole
        // string is passed to MintegralInitManager. String.split drops trailing empty fields, so
        // "a,b," counts as two.
        if (TextUtils.isEmpty(parameter) || parameter.split(",").length < 3) {
            log(" initialize failure ");
            initializationCompleteCallback.onInitializationFailed("no ids");
            return;
        }

        // The listener passes the manager's result straight to the mediation callback and ignores
        // the Object argument.
        MintegralInitManager.getInstance().initSDK(context, parameter, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitFail(Object o) {
                log(" initialize onInitFail ");
                initializationCompleteCallback.onInitializationFailed("");
            }

            @Override
            public void onInitSucceed(Object o) {
                log(" initialize onInitSucceed ");
                initializationCompleteCallback.onInitializationSucceeded();
            }
        });

    }


    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        mContext = mediationBannerAdConfiguration.getContext();
        Bundle bundle = mediationBannerAdConfiguration.getServerParameters();
        String parameter = bundle.getString("parameter");

        log(" loadBannerAd param " + parameter);

        // Each of the first three fields must be non-empty. For example, "a,,c" splits into three
        // parts but fails on the empty second field.
        if (TextUtils.isEmpty(parameter) || parameter.split(",").length < 3 || TextUtils.isEmpty(parameter.split(",")[0]) || TextUtils.isEmpty(parameter.split(",")[1]) || TextUtils.isEmpty(parameter.split(",")[2])) {
            mediationAdLoadCallback.onFailure(new AdError(0, "id Failed", "id Failed"));
            return;
        }

        String[] strArray = parameter.split(","); //根据,分割
        // If the SDK is not ready, initSDK is started with no listener and this request fails at
        // once, so only a later load can use the SDK.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(mContext, parameter, null);
            mediationAdLoadCallback.onFailure(new AdError(0, "no Init", "no Init"));
            return;
        }

        bannerId = strArray[2];
        bannerUnionId = mediationBannerAdConfiguration.getMediationExtras().getString("admobUnionId");

        // The properties take an empty first argument and the unit id. ad_num is set to 1, which
        // matches the use of list.get(0) below.
        Map<String, Object> properties = MBNativeHandler.getNativeProperties("",bannerId);
        properties.put("ad_num", 1);//一次获取一条广告
        properties.put("videoSupport", true);
        mMBNativeHandler = new MBNativeHandler(properties, mContext);
        mMBNativeHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int template) {
                log("onAdLoaded");
                // A null or empty list is only logged; neither onSuccess nor onFailure is called
                // in that case.
                if (list != null && !list.isEmpty()) {
                    campaign = list.get(0);
                    // A campaign without an app name or image URL is dropped and the request is
                    // failed through onFailure.
                    if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                        log("素材加载错误");
                        if (MintegralAdapter.this.mediationAdLoadCallback != null) {
                            MintegralAdapter.this.mediationAdLoadCallback.onFailure(new AdError(0, "no app name", "no app name"));
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(campaign.getImageUrl())) {
                        if (MintegralAdapter.this.mediationAdLoadCallback != null) {
                            MintegralAdapter.this.mediationAdLoadCallback.onFailure(new AdError(0, "no image url", "no image url"));
                        }
                        return;
                    }
                    String title = campaign.getAppName();
                    String desc = campaign.getAppDesc();
                    String action = campaign.getAdCall();
                    // Only a null call-to-action gets the default text; an empty string is passed
                    // through unchanged.
                    if (action == null) {
                        action = "look over now";
                    }

                    if (mMBNativeHandler != null) {
                        // The request id is read after the load completes and stored for the
                        // success, click and impression reports.
                        creativeId = mMBNativeHandler.getRequestId();
                        log("creativeId:" + creativeId);
                    }

                    // An MBAdChoice bound to the accepted campaign is passed to the builder as the
                    // ad options view.
                    MBAdChoice mbAdChoice = new MBAdChoice(mContext);
                    mbAdChoice.setCampaign(campaign);

                    NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
                    // Render type 0 builds the banner in a new RelativeLayout from the campaign's
                    // image URL, title, description and call-to-action text.
                    mNativeBannerView = builder
                            .setRenderType(0)
                            .setNativeAdLayout(new RelativeLayout(mContext))
                            .setTitle(title)
                            .setMediaUrl(campaign.getImageUrl())
                            .setDesc(desc)
                            .setCtaText(action)
                            .setAdOptionsView(mbAdChoice)
                            .build(mContext);
                    mNativeBannerView.render(new NativeBannerView.RenderListener() {
                        @Override
                        public void onRenderSuccess(NativeBannerView nativeBannerView) {
                            log("onRenderSuccess");
                            // The rendered view replaces the built one before registerView, so the
                            // handler tracks the same view that getView returns.
                            mNativeBannerView = nativeBannerView;
                            mMBNativeHandler.registerView(mNativeBannerView, campaign);
                            // The success report goes out before onSuccess, and bannerAdCallback
                            // is taken from the return value of onSuccess.
                            ReportManager.getInstance().reportRequestAdScucess(bannerId, creativeId, bannerUnionId);
                            bannerAdCallback = MintegralAdapter.this.mediationAdLoadCallback.onSuccess(MintegralAdapter.this);
                        }

                        @Override
                        public void onRenderFail(String errMsg) {
                            log("onRenderFail: " + errMsg);
                            // Render failures use the fixed report code -999, as load errors do,
                            // and reach the load callback with AdError code 0.
                            ReportManager.getInstance().reportRequestAdError(bannerId, -999, errMsg, bannerUnionId);
                            if (MintegralAdapter.this.mediationAdLoadCallback != null) {
                                MintegralAdapter.this.mediationAdLoadCallback.onFailure(new AdError(0, errMsg, errMsg));
                            }
                        }
                    });
                } else {
                    log("素材加载错误");
                }
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
            }

            @Override
            public void onAdLoadError(String message) {
                log(" onAdLoadError s " + message);
                // A null message becomes an empty string, so the report and the AdError both carry
                // non-null text.
                if (message == null) {
                    message = "";
                }
                ReportManager.getInstance().reportRequestAdError(bannerId, -999, message, bannerUnionId);
                if (MintegralAdapter.this.mediationAdLoadCallback != null) {
                    MintegralAdapter.this.mediationAdLoadCallback.onFailure(new AdError(0, message, message));
                }
            }

            @Override
            public void onAdClick(Campaign campaign) {
                log(" onAdClick ");
                // Each click is reported to ReportManager, but it reaches the mediation layer only
                // once bannerAdCallback exists.
                ReportManager.getInstance().reportClickAd(bannerId, creativeId, bannerUnionId);
                if (bannerAdCallback != null) {
                    bannerAdCallback.reportAdClicked();
                }
            }

            @Override
            public void onLoggingImpression(int adsourceType) {
                log(" onLoggingImpression ");
                // Each impression is reported to ReportManager first; reportAdImpression is called
                // only after onSuccess has supplied bannerAdCallback.
                ReportManager.getInstance().reportShowAd(bannerId, creativeId, bannerUnionId);
                if (bannerAdCallback != null) {
                    bannerAdCallback.reportAdImpression();
                }
            }
        });
        mMBNativeHandler.load();
        // The request report is sent right after load() is issued, whatever the outcome, using the
        // bannerId set above.
        ReportManager.getInstance().reportRequestAd(bannerId, bannerUnionId);
        log(" loadBannerAd bannerId " + bannerId + " bannerUnionId " + bannerUnionId);
    }


    // 日志输出
    public void log(@NonNull String msg) {
        // Each message is prefixed with this instance's hashCode, so output from separate adapter
        // instances can be told apart.
        LogUtil.LogDByAdMobDebug(hashCode()+" CustomEventBanner MintegralAdapter " + msg);
    }
}
