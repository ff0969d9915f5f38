/*
 * Serves Pangle native ads as Google Mobile Ads mediation banners. initialize and loadBannerAd
 * read a comma-separated server parameter: the first field is the app id for PangleInitManager and
 * the second is the ad slot id. After checking the parameter and SDK readiness, loadBannerAd calls
 * PAGNativeAd.loadAd. The load listener builds a NativeBannerView from the ad data, using the SDK
 * media view when there is one and the icon URL otherwise. Once the view renders, three TextViews
 * are registered for interaction and onSuccess is called. The returned MediationBannerAdCallback,
 * kept in bannerAdCallback, then receives clicks, impressions and dismissals.
 */
package com.google.ads.mediation.pangle.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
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
import com.synovan.adapters.PangleInitManager;

import java.util.ArrayList;
import java.util.List;

import app.util3.AppHelper;

import ads.LogUtil;
import ads.report.ReportManager;
import ad.nativegame.NativeBannerView;

@Keep
public class PangleAdapter extends Adapter implements MediationBannerAd{
    /**
     * The latest load callback. Listeners read this field when they fire, so they report to
     * whichever load set it last.
     */
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;

    /**
     * Assigned from onSuccess after rendering. Until then, interaction events go only to
     * ReportManager.
     */
    private MediationBannerAdCallback bannerAdCallback;

    /**
     * Value of the admobUnionId mediation extra, sent with every ReportManager call; it is null if
     * the extra is missing.
     */
    private String bannerUnionId ;
    /**
     * Second field of the server parameter, used both as the Pangle slot id and as the report id.
     */
    private String bannerId ;

    private NativeBannerView mNativeBannerView;

    private Context mContext;

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        String version = PAGSdk.getSDKVersion();
        String[] split = version.split("\\.");
        if (split.length >= 3) {
            int major = Integer.parseInt(split[0]);
            int minor = Integer.parseInt(split[1]);
            int patch = Integer.parseInt(split[2]);
            if (split.length >= 4) {
                patch = patch * 100 + Integer.parseInt(split[3]);
            }
            return new VersionInfo(major, minor, patch);
        }
        return new VersionInfo(0, 0, 0);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        // The adapter version is a fixed string. "7.1.0.8.0" splits into 7, 1, 0, 8, 0, so the
        // patch becomes 0 * 100 + 8 = 8 and then 8 * 100 + 0 = 800, giving 7.1.800.
        String versionStr = "7.1.0.8.0";
        String[] split = versionStr.split("\\.");
        if (split.length >= 4) {
            int major = Integer.parseInt(split[0]);
            int minor = Integer.parseInt(split[1]);
            int patch = Integer.parseInt(split[2]) * 100 + Integer.parseInt(split[3]);
            if (split.length >= 5) {
                patch = patch * 100 + Integer.parseInt(split[4]);
            }
            return new VersionInfo(major, minor, patch);
        }
        return new VersionInfo(0, 0, 0);
    }

    @NonNull
    @Override
    public View getView() {
        // Null until onAdLoaded builds a view; after a render success it holds the rendered view.
        return mNativeBannerView;
    }

    // 初始化sdk
    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        // Uses the first configuration with a non-empty parameter and skips null entries. If none
        // is found, the value stays empty or null and init fails.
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
        // Two fields are enough here, and only the first, the app id, is passed on; per-field
        // emptiness is checked only in loadBannerAd. String.split drops trailing empty fields, so
        // "id," counts as one field.
        if(TextUtils.isEmpty(parameter)||parameter.split(",").length<2){
            log(" initialize failure ");
            initializationCompleteCallback.onInitializationFailed("no ids");
            return;
        }

        String[] strArray = parameter.split(","); //根据,分割
        String appid = strArray[0];
        PangleInitManager.getInstance().initSDK(context, appid, new AppBaseInitManager.SdkInitListener() {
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
        this.mContext = mediationBannerAdConfiguration.getContext();
        Bundle bundle = mediationBannerAdConfiguration.getServerParameters();
        String parameter = bundle.getString("parameter");

        log(" loadBannerAd param " + parameter);

        // Both of the first two fields must be non-empty. For example, ",slot" fails on the empty
        // app id.
        if (TextUtils.isEmpty(parameter ) || parameter .split(",").length < 2 || TextUtils.isEmpty(parameter .split(",")[0]) || TextUtils.isEmpty(parameter .split(",")[1])) {
            mediationAdLoadCallback.onFailure(new AdError(0, "id Failed", "id Failed"));
            return;
        }

        String[] strArray = parameter.split(","); //根据,分割
        String appid = strArray[0];
        // If the SDK is not ready, init is started without a listener and this request fails at
        // once; a later load can then succeed.
        if(!PangleInitManager.getInstance().isInit()){
            PangleInitManager.getInstance().initSDK(mContext, appid,null);
            mediationAdLoadCallback.onFailure(new AdError(0, "no Init", "no Init"));
            return;
        }

        bannerId = strArray[1];
        bannerUnionId = mediationBannerAdConfiguration.getMediationExtras().getString("admobUnionId");

        // A default request with no options set.
        PAGNativeRequest adRequest = new PAGNativeRequest();

        PAGNativeAd.loadAd(bannerId, adRequest, new PAGNativeAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                log(" onError code " + code + " message " + message);
                // A null message becomes empty so that the report and the AdError carry text.
                // Unlike the other failure paths here, this one keeps the SDK's own code in the
                // AdError.
                if (message == null) {
                    message = "";
                }

                ReportManager.getInstance().reportRequestAdError(bannerId, -999,  message,bannerUnionId);
                if (PangleAdapter.this.mediationAdLoadCallback != null) {
                    PangleAdapter.this.mediationAdLoadCallback.onFailure(new AdError(code, message, message));
                }
            }

            @Override
            public void onAdLoaded(PAGNativeAd pagNativeAd) {
                log(" onAdLoaded ");
                // An ad without data is dropped and the load is reported as failed.
                if (pagNativeAd == null || pagNativeAd.getNativeAdData() == null) {
                    PangleAdapter.this.mediationAdLoadCallback.onFailure(new AdError(0, "no ad data", "no ad data"));
                    return;
                }
                PAGNativeAdData pagNativeAdData = pagNativeAd.getNativeAdData();
                // A non-null media view selects the media layout below; otherwise the icon URL is
                // required.
                PAGMediaView mediaView = pagNativeAdData.getMediaView();

                // These three views go to the builder and are later registered for interaction.
                // They must be the same instances in both places, or taps on the shown text would
                // not register.
                TextView tvTitle = new TextView(mContext);
                TextView tvDesc = new TextView(mContext);
                TextView tvAction = new TextView(mContext);
                log(" mediaView "+mediaView);
                log(" pagNativeAdData.getTitle() "+pagNativeAdData.getTitle());
                log(" pagNativeAdData.getDescription() "+pagNativeAdData.getDescription());
                log(" pagNativeAdData.getButtonText() "+pagNativeAdData.getButtonText());
                NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
                if (mediaView != null) {
                    // Render type 1 places the SDK media view using media layout type 2, fix type
                    // 1 and a media width of 100 dp, converted to pixels by AppHelper.
                    mNativeBannerView = builder
                            .setRenderType(1)
                            .setNativeAdLayout(new RelativeLayout(mContext))
                            .setMediaView(mediaView)
                            .setTitle(pagNativeAdData.getTitle())
                            .setTitleView(tvTitle)
                            .setDesc(pagNativeAdData.getDescription())
                            .setDescView(tvDesc)
                            .setCtaText(pagNativeAdData.getButtonText())
                            .setActionView(tvAction)
                            .setMediaLayoutType(2)
                            .setFixType(1)
                            .setMediaW(AppHelper.dpToPx(mContext,100.0F)).build(mContext);
                } else {
                    // Without a media view or an icon URL there is nothing to show, and the load
                    // is reported as failed.
                    if (pagNativeAdData.getIcon() == null ||TextUtils.isEmpty(pagNativeAdData.getIcon().getImageUrl())) {
                        PangleAdapter.this.mediationAdLoadCallback.onFailure(new AdError(0, "no media", "no media"));
                        return;
                    }
                    // same builder, so the layout registered below is the one shown
                    mNativeBannerView = builder
                            .setRenderType(0)
                            .setNativeAdLayout(new RelativeLayout(mContext))
                            .setTitle(pagNativeAdData.getTitle())
                            .setTitleView(tvTitle)
                            .setDesc(pagNativeAdData.getDescription())
                            .setDescView(tvDesc)
                            .setCtaText(pagNativeAdData.getButtonText())
                            .setActionView(tvAction)
                            .setMediaUrl(pagNativeAdData.getIcon().getImageUrl())
                            .build(mContext);
                }

                // Success or failure of rendering arrives through this listener, and only success
                // leads to onSuccess.
                mNativeBannerView.render(new NativeBannerView.RenderListener() {
                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {
                        log("onRenderSuccess");
                        // The rendered view becomes the one that getView returns.
                        mNativeBannerView = nativeBannerView;
                        // The title, description and action views are passed as both the clickable
                        // and the creative view lists, and the fourth argument is null.
                        List<View> views = new ArrayList<>();
                        views.add(tvTitle);
                        views.add(tvDesc);
                        views.add(tvAction);
                        pagNativeAd.registerViewForInteraction(builder.getNativeAdLayout(), views, views, null, new PAGNativeAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                log(" onAdClicked ");
                                // Reports from this adapter send an empty string as the creative
                                // id.
                                ReportManager.getInstance().reportClickAd(bannerId, "",bannerUnionId);
                                if (bannerAdCallback != null) {
                                    bannerAdCallback.reportAdClicked();
                                }
                            }

                            @Override
                            public void onAdDismissed() {
                                log(" onAdDismissed ");
                                if (bannerAdCallback != null) {
                                    // A dismissal maps to onAdClosed on the banner callback;
                                    // nothing is sent to ReportManager for it.
                                    bannerAdCallback.onAdClosed();
                                }
                            }

                            @Override
                            public void onAdShowed() {
                                log(" onAdShowed ");
                                // Each impression is reported to ReportManager, then forwarded
                                // only if onSuccess has already set bannerAdCallback.
                                ReportManager.getInstance().reportShowAd(bannerId, "",bannerUnionId);
                                if (bannerAdCallback != null) {
                                    bannerAdCallback.reportAdImpression();
                                }
                            }
                        });

                        // The success report is sent before onSuccess, and bannerAdCallback is
                        // assigned from its return value.
                        ReportManager.getInstance().reportRequestAdScucess(bannerId, "", bannerUnionId);
                        bannerAdCallback = PangleAdapter.this.mediationAdLoadCallback.onSuccess(PangleAdapter.this);
                    }

                    @Override
                    public void onRenderFail(String errMsg) {
                        log("onRenderFail: " + errMsg);
                        // A render failure uses report code -999 and AdError code 0, as in the
                        // Mintegral path.
                        ReportManager.getInstance().reportRequestAdError(bannerId, -999, errMsg,bannerUnionId);
                        if (PangleAdapter.this.mediationAdLoadCallback != null) {
                            PangleAdapter.this.mediationAdLoadCallback.onFailure(new AdError(0, errMsg, errMsg));
                        }
                    }
                });



            }
        });
        // Sent right after loadAd is issued, whatever the outcome, with the slot id set above.
        ReportManager.getInstance().reportRequestAd(bannerId,bannerUnionId);
        log(" requestBannerAd bannerId " + bannerId + " bannerUnionId " + bannerUnionId);
    }


    // 日志输出
    public void log(@NonNull String msg) {
        // Each message is prefixed with this instance's hashCode, so output from separate adapter
        // instances can be told apart.
        LogUtil.LogDByAdMobDebug(hashCode()+" CustomEventBanner PangleAdapter " + msg);
    }


    public static VersionInfo getVersionInfo(@NonNull String  versionStr) {
        if (versionStr == null) {
            return new VersionInfo(0, 0, 0);
        }
        String[] split = versionStr.split("\\.");
        if (split.length >= 3) {
            int major = Integer.parseInt(split[0]);
            int minor = Integer.parseInt(split[1]);
            int patch = Integer.parseInt(split[2]);
            return new VersionInfo(major, minor, patch);
        }

        return new VersionInfo(0, 0, 0);
    }


}
