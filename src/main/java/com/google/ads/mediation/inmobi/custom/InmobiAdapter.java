/*
 * Adapts InMobi native ads into a Google Mobile Ads mediation banner. Both initialize and
 * loadBannerAd read a comma-separated "parameter" server value: the first field starts the InMobi
 * SDK, and the second is the placement id. A load fails at once unless the SDK has already
 * finished initialising; otherwise an InMobiNative is loaded, and its listener builds and renders
 * a NativeBannerView. Only after a successful render is this adapter handed to the load callback,
 * and from then on getView returns that view. The banner callback that comes back is stored and
 * used by the impression, click and dismissal events, which also go to ReportManager with the
 * shared bannerId, creativeId and bannerUnionId.
 */
package com.google.ads.mediation.inmobi.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.synovan.adapters.AppBaseInitManager;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.List;

import ads.mediation.InmobiSdkManager;

import app.util3.AppHelper;
import app.util3.ValueConverter;

import ads.LogUtil;
import ads.report.ReportManager;

import ad.nativegame.NativeBannerView;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class InmobiAdapter extends Adapter implements MediationBannerAd {

    /**
     * Replaced on every loadBannerAd call, so events and clicks always refer to the most recent
     * load.
     */
    private InMobiNative inMobiNative;
    /**
     * Stays null until a load reaches the builder, so getView returns null before then.
     */
    private NativeBannerView nativeBannerView;
    private Context mContext;
    private String bannerId;
    private String bannerUnionId;
    /**
     * Starts empty and is set only when a load succeeds with meta info, so reports sent before
     * that carry an empty id.
     */
    private String creativeId = "";
    /**
     * Stays null until a render succeeds, which is why each event handler checks it before
     * forwarding.
     */
    private MediationBannerAdCallback bannerAdCallback;
    /**
     * Kept as a field so the render listener can reach the callback of the load that is in
     * progress.
     */
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // split takes a regex, so the dot is escaped. Parts beyond the third are ignored, and a
        // non-numeric part makes Integer.parseInt throw NumberFormatException.
        String versionString = InMobiSdk.getVersion();
        String[] versionStringArr = versionString.split("\\.");
        if (versionStringArr.length >= 3) {
            int major = Integer.parseInt(versionStringArr[0]);
            int minor = Integer.parseInt(versionStringArr[1]);
            int micro = Integer.parseInt(versionStringArr[2]);
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(0, 0, 0);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        // Goes through the four-part helper below, so this string yields 10, 8, 301.
        String versionString = "10.8.3.1";
        return getVersionInfo(versionString);
    }


    @NonNull
    @Override
    public View getView() {
        log(" getView mNativeBannerView " + nativeBannerView);
        return nativeBannerView;
    }

    @Override
    public void initialize(@NonNull Context context,
                           @NonNull InitializationCompleteCallback initializationCompleteCallback,
                           @NonNull List<MediationConfiguration> list) {


        // The first non-null configuration with a non-empty "parameter" wins. If none has one,
        // parameter keeps the last value read, which may be null, and TextUtils.isEmpty also
        // covers that case.
        String parameter = "";
        for (MediationConfiguration mediationConfiguration : list) {
            if (mediationConfiguration == null) continue;
            parameter = mediationConfiguration.getServerParameters().getString("parameter");
            if (!TextUtils.isEmpty(parameter)) break;
        }
        log(" initialize parameter " + parameter);

        // At least two fields are required, though only the first is used here. String.split drops
        // trailing empty strings, so "abc," has length 1 and fails.
        if (TextUtils.isEmpty(parameter) || parameter.split(",").length < 2) {
            log(" initialize failure ");
            initializationCompleteCallback.onInitializationFailed("no ids");
            return;
        }
        String[] preArr = parameter.split(",");


        // The completion callback is answered later, from the SDK listener, rather than before
        // initialize returns.
        InmobiSdkManager.getInstance().initSDK(context, preArr[0], new AppBaseInitManager.SdkInitListener() {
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
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration,
                             @NonNull MediationAdLoadCallback<MediationBannerAd,
                                     MediationBannerAdCallback> mediationAdLoadCallback) {
        // Stored before validation, but the early failures below use the parameter directly.
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        mContext = mediationBannerAdConfiguration.getContext();
        Bundle serverParameters = mediationBannerAdConfiguration.getServerParameters();
        String param = serverParameters.getString("parameter");
        log(" loadBannerAd param " + param);
        // Both fields must be non-empty. For example, ",123" fails because field 0 is empty, and
        // "abc" fails because it has only one field.
        if (TextUtils.isEmpty(param)
                || param.split(",").length < 2
                || TextUtils.isEmpty(param.split(",")[0])
                || TextUtils.isEmpty(param.split(",")[1])) {
            mediationAdLoadCallback.onFailure(new AdError(0, "id Failed", "id Failed"));
            return;
        }
        String[] preParams = param.split(",");

        // Without finished initialisation, this call starts it with no listener and fails the
        // current load right away. A later load can succeed once the SDK reports that it is ready.
        if (!InmobiSdkManager.getInstance().isInit()) {
            InmobiSdkManager.getInstance().initSDK(mContext, preParams[0], null);
            mediationAdLoadCallback.onFailure(new AdError(0, "no Init", "no Init"));
            return;
        }

        bannerId = preParams[1];
        Bundle mediationExtras = mediationBannerAdConfiguration.getMediationExtras();
        // The union id is passed along only for reporting and may be null if the extras lack the
        // key.
        bannerUnionId = mediationExtras.getString("admobUnionId");
        // The second field is converted to a long placement id, with 0L given as the default.
        inMobiNative = new InMobiNative(mContext, ValueConverter.toLongOrDefault(preParams[1], 0L),
                new NativeAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                        super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
                        log(" banner onAdLoadSucceeded ");
                        if (adMetaInfo != null) {
                            creativeId = adMetaInfo.getCreativeID();
                            log("creativeId:" + creativeId);
                        }
                        // The same container serves as both view arguments of
                        // getPrimaryViewOfWidth and also becomes the builder's ad layout.
                        RelativeLayout adContainer = new RelativeLayout(mContext);

                        // A width of 100 dp is converted to pixels for the media request, and the
                        // media branch sets the same width on the builder.
                        int mediaW = AppHelper.dpToPx(mContext, 100f);
                        View mediaView = inMobiNative.getPrimaryViewOfWidth(mContext
                                , adContainer
                                , adContainer
                                , mediaW);

                        log("getAdIconUrl " + inMobiNative.getAdIconUrl());
                        NativeBannerView.NativeBannerBuilder builder;
                        // The primary media view is preferred. The icon URL is used only when no
                        // media view comes back, and with neither one the load is reported as a
                        // failure.
                        if (mediaView != null) {
                            // The media branch uses render type 1, media layout type 2 and fix
                            // type 1, plus an explicit media width.
                            builder = new NativeBannerView.NativeBannerBuilder()
                                    .setRenderType(1)
                                    .setNativeAdLayout(adContainer)
                                    .setMediaView(mediaView)
                                    .setTitle(inMobiNative.getAdTitle())
                                    .setDesc(inMobiNative.getAdDescription())
                                    .setCtaText(inMobiNative.getAdCtaText())
                                    .setMediaLayoutType(2)
                                    .setMediaW(AppHelper.dpToPx(mContext, 100f))
                                    .setFixType(1);
                        } else if (!TextUtils.isEmpty(inMobiNative.getAdIconUrl())) {
                            // The icon branch uses render type 0 and passes the icon URL as the
                            // media, with no media view or width.
                            builder = new NativeBannerView.NativeBannerBuilder()
                                    .setRenderType(0)
                                    .setNativeAdLayout(adContainer)
                                    .setTitle(inMobiNative.getAdTitle())
                                    .setDesc(inMobiNative.getAdDescription())
                                    .setCtaText(inMobiNative.getAdCtaText())
                                    .setMediaUrl(inMobiNative.getAdIconUrl());
                        } else {
                            mediationAdLoadCallback.onFailure(new AdError(0, "no media", "no media"));
                            return;
                        }

                        // The load callback is not answered here; it waits for one of the two
                        // render results below.
                        nativeBannerView = builder.build(mContext);
                        nativeBannerView.render(new NativeBannerView.RenderListener() {
                            @Override
                            public void onRenderFail(String msg) {
                                // Render failures are reported with the same -999 code that the
                                // load-failure path uses.
                                ReportManager.getInstance().reportRequestAdError(bannerId
                                        , -999, msg, bannerUnionId);
                                if (InmobiAdapter.this.mediationAdLoadCallback != null)
                                    InmobiAdapter.this.mediationAdLoadCallback.onFailure(new AdError(0, msg, msg));
                            }

                            @Override
                            public void onRenderSuccess(NativeBannerView adView) {
                                // A null adView leaves the load callback unanswered and sends no
                                // success report.
                                if (adView != null) {
                                    // A click anywhere on the rendered banner is forwarded through
                                    // the bridge with the current inMobiNative.
                                    adView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            log(" adContainer onClick ");
                                            if (inMobiNative != null)
                                                SpecialsBridge.nativeAdEventListenerOnAdClicked(inMobiNative);
                                        }
                                    });

                                    ReportManager.getInstance().reportRequestAdScucess(bannerId, creativeId, bannerUnionId);
                                    // onSuccess returns the callback that the event handlers below
                                    // need, and getView now returns the rendered view.
                                    bannerAdCallback = InmobiAdapter.this.mediationAdLoadCallback.onSuccess(InmobiAdapter.this);

                                }
                            }
                        });

                    }

                    // Only logs; building and rendering start in onAdLoadSucceeded.
                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                        super.onAdFetchSuccessful(inMobiNative, adMetaInfo);
                        log("onAdFetchSuccessful: ");
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
                        log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage() + " " + inMobiAdRequestStatus.getStatusCode());

                        // A null or empty SDK message becomes "", so the report and the AdError
                        // get a non-null string.
                        String msg;
                        if (TextUtils.isEmpty(inMobiAdRequestStatus.getMessage())) {
                            msg = "";
                        } else {
                            msg = inMobiAdRequestStatus.getMessage();
                        }
                        ReportManager.getInstance().reportRequestAdError(bannerId
                                , -999, msg, bannerUnionId);
                        // Uses the callback passed to this loadBannerAd call, captured by the
                        // listener, not the field.
                        mediationAdLoadCallback.onFailure(new AdError(0, msg, msg));
                    }

                    @Override
                    public void onAdImpression(@NonNull InMobiNative inMobiNative) {
                        super.onAdImpression(inMobiNative);
                        log("onAdImpressed");
                        // The impression is always reported to ReportManager, but it reaches the
                        // mediation callback only after a successful render.
                        ReportManager.getInstance().reportShowAd(bannerId, creativeId, bannerUnionId);
                        if (bannerAdCallback != null) {
                            bannerAdCallback.reportAdImpression();
                        }
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                        log(" banner onAdClicked ");
                        super.onAdClicked(inMobiNative);
                        // Clicks follow the same rule: they are always reported, and forwarded
                        // only when the banner callback exists.
                        ReportManager.getInstance().reportClickAd(bannerId, creativeId, bannerUnionId);
                        if (bannerAdCallback != null) {
                            bannerAdCallback.reportAdClicked();
                        }
                    }

                    @Override
                    public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
                        super.onAdFullScreenDismissed(inMobiNative);
                        log(" banner onAdFullScreenDismissed ");
                        if (bannerAdCallback != null) {
                            // Closing the full-screen view after a click is passed on as
                            // onAdClosed.
                            bannerAdCallback.onAdClosed();
                        }
                    }
                });
        // The load starts only after the listener is attached, and the request report is sent
        // right after, before any result arrives.
        inMobiNative.load();
        ReportManager.getInstance().reportRequestAd(bannerId, bannerUnionId);
        log(" loadBannerAd slotId " + bannerId + " bannerUnionId " + bannerUnionId);
    }

    public void log(@NonNull String logInfo) {
        // The instance hash code is included so that log lines from different adapter instances
        // can be told apart.
        LogUtil.LogDByAdMobDebug(hashCode() + " CustomEventBanner InmobiAdapter " + logInfo);
    }

    // Packs the third and fourth version parts into micro (third * 100 + fourth).
    @VisibleForTesting
    @NonNull
    public VersionInfo getVersionInfo(String versionString) {
        String[] versionStringArr = versionString.split("\\.");
        if (versionStringArr.length >= 4) {
            int major = Integer.parseInt(versionStringArr[0]);
            int minor = Integer.parseInt(versionStringArr[1]);
            int micro = Integer.parseInt(versionStringArr[2]) * 100 + Integer.parseInt(versionStringArr[3]);
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(0, 0, 0);
    }

}
