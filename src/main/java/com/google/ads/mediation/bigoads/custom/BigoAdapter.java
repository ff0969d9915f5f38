/*
 * Bridges the Bigo native ad SDK into Google Mobile Ads banner mediation by loading a Bigo native
 * ad and rendering it into a NativeBannerView that this adapter returns as its banner view. Both
 * initialize and loadBannerAd read a dash-separated "parameter" server value whose first part is
 * the Bigo app id. A load fails at once if the SDK is not yet initialized, though it starts
 * initialization for later loads. State passes along the load: loadBannerAd stores the callback
 * and context, onAdLoaded stores the native ad and creative id, and render success stores the view
 * and the banner callback that interaction events use.
 */
package com.google.ads.mediation.bigoads.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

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

import java.util.ArrayList;
import java.util.List;

import ads.mediation.BigoInitManager;

import app.util3.AppHelper;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import sg.bigo.ads.api.VideoController;

import ads.LogUtil;

import ad.nativegame.NativeBannerView;

import ads.report.ReportManager;

@Keep
public class BigoAdapter extends Adapter implements MediationBannerAd {

    /**
     * Kept in a field so the asynchronous load and render listeners can report success or failure,
     * and replaced by each loadBannerAd call.
     */
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;
    /**
     * Returned by onSuccess after rendering and null until then, so impressions, clicks or closes
     * before a successful render are not forwarded.
     */
    private MediationBannerAdCallback bannerAdCallback;
    /**
     * Context from the latest load configuration, used to build every view for rendering.
     */
    private Context mContext;

    /**
     * The whole parameter string, used as the Bigo slot id and as the key for every report.
     */
    private String bannerId;
    /**
     * The admobUnionId mediation extra, used only in reports, and null when the extra is absent.
     */
    private String bannerUnionId;
    private NativeAd mNativeAd;
    /**
     * Returned by getView, and null until onRenderSuccess assigns it.
     */
    private NativeBannerView mNativeBannerView;
    /**
     * Empty until a native ad loads, then passed along with every show, click and success report.
     */
    private  String creativeId="";
    
    public BigoAdapter() {
    }

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        String sdkVersion = BigoAdSdk.getSDKVersionName();
        String[] versionArr = sdkVersion.split("\\.");
        if (versionArr.length >= 3) {
            int major = Integer.parseInt(versionArr[0]);
            int minor = Integer.parseInt(versionArr[1]);
            int micro = Integer.parseInt(versionArr[2]);
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(0, 0, 0);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        String versionString = "5.5.1.0";
        String[] versionArray = versionString.split("\\.");
        if (versionArray.length >= 4) {
            int major = Integer.parseInt(versionArray[0]);
            int minor = Integer.parseInt(versionArray[1]);
            int micro = Integer.parseInt(versionArray[2]) * 100 + Integer.parseInt(versionArray[3]);
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(0, 0, 0);
    }


    @NonNull
    @Override
    public View getView() {
        log(" getView mNativeBannerView "+mNativeBannerView);
        return mNativeBannerView;
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        String param = "";
        for (MediationConfiguration mediationConfiguration : list) {
            if (mediationConfiguration==null){
                continue;
            }
            param =mediationConfiguration.getServerParameters().getString("parameter");
            if (!TextUtils.isEmpty(param)){
                break;
            }
             
        }

        log(" initialize parameter "+param);
        if (TextUtils.isEmpty(param) || param.split("-").length<2) {
            log(" initialize failure ");
            initializationCompleteCallback.onInitializationFailed("no ids");
            return;
        }
        String[] params = param.split("-");
        String appId = params[0];
         // The init outcome is forwarded unchanged, except that a failure carries an empty
         // message.
         AppBaseInitManager.SdkInitListener listener = new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object obj) {
                log(" initialize onInitSucceed ");
                initializationCompleteCallback.onInitializationSucceeded();
            }

            @Override
            public void onInitFail(Object obj) {
                log(" initialize onInitFail ");
                initializationCompleteCallback.onInitializationFailed("");
            }
        };

        BigoInitManager.getInstance().initSDK(context, appId,listener);
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        // Fields are overwritten by each load, so the listeners created below report through
        // whatever callback and context the latest load stored.
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        this.mContext = mediationBannerAdConfiguration.getContext();
        String source = mediationBannerAdConfiguration.getServerParameters().getString("parameter");
        log(" loadBannerAd param "+source);
        // Both dash parts must be non-empty: "-456" fails on the empty app id, and "123-" fails
        // because the split yields only one part.
        if (TextUtils.isEmpty(source)|| source.split("-").length<2
                || TextUtils.isEmpty(source.split("-")[0]) || TextUtils.isEmpty(source.split("-")[1])) {
            mediationAdLoadCallback.onFailure(new AdError(0, "id Failed", "id Failed"));
            return;
        }
        String[] params = source.split("-");
        String appId = params[0];
        // When the SDK is not ready, initialization is started with no listener and this request
        // fails, so only a later load can succeed.
        if (!BigoInitManager.getInstance().isInit()) {
            BigoInitManager.getInstance().initSDK(mContext, appId,null);
            mediationAdLoadCallback.onFailure(new AdError(0, "no Init", "no Init"));
            return;
        }
        // The full string such as "123-456" becomes the slot id, not just its second part.
        bannerId = source;
        bannerUnionId = mediationBannerAdConfiguration.getMediationExtras().getString("admobUnionId");
        NativeAdRequest nativeAdRequest = new NativeAdRequest.Builder().withSlotId(bannerId).build();
        NativeAdLoader adLoader = new NativeAdLoader.Builder().withAdLoadListener(new AdLoadListener<NativeAd>() {
            @Override
            public void onError(@NonNull sg.bigo.ads.api.AdError adError) {
                log(" onError getMessage "+adError.getMessage()+" getCode "+adError.getCode());
                // TextUtils.isEmpty also covers null, so both the report and the AdError get
                // non-null text; the report always uses the fixed code -999.
                String message = TextUtils.isEmpty(adError.getMessage()) ? "" : adError.getMessage();
                ReportManager.getInstance().reportRequestAdError(bannerId, -999, message, bannerUnionId);
                if (BigoAdapter.this.mediationAdLoadCallback!=null) {
                    BigoAdapter.this.mediationAdLoadCallback.onFailure(new AdError(0, message, message));
                }
            }

            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd) {
                log(" onAdLoaded nativeAd "+nativeAd);
                // creativeId is stored before the interaction listener is attached, so impression
                // and click reports carry the loaded ad's id.
                creativeId = nativeAd.getCreativeId();
                mNativeAd = nativeAd;
                // Impressions and clicks go both to ReportManager and to the banner callback when
                // it is set; close is forwarded, while error and open are only logged.
                nativeAd.setAdInteractionListener(new AdInteractionListener() {

                    @Override
                    public void onAdImpression() {
                        log("onAdImpression");
                        log(" banner onDisplayed ");
                        ReportManager.getInstance().reportShowAd(bannerId, creativeId, bannerUnionId);
                        if (bannerAdCallback!=null) {
                            bannerAdCallback.reportAdImpression();
                        }
                    }

                    @Override
                    public void onAdError(@NonNull sg.bigo.ads.api.AdError adError) {
                        log("onAdError getMessage："+adError.getMessage()+" adError getCode "+adError.getCode());
                    }

                    @Override
                    public void onAdOpened() {
                        log("onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        log("onAdClicked");
                        ReportManager.getInstance().reportClickAd(bannerId, creativeId, bannerUnionId);
                        if (bannerAdCallback!=null) {
                            bannerAdCallback.reportAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        log("onAdClosed");
                        if (bannerAdCallback!=null) {
                            bannerAdCallback.onAdClosed();
                        }
                    }
                });
                // The layout, media view and text views are held in locals so that the render
                // callback registers the very views it was rendered with.
                RelativeLayout adViewLayout = new RelativeLayout(mContext);
                MediaView mediaView = new MediaView(mContext);
                TextView title = new TextView(mContext);
                title.setTag(2);
                TextView desc = new TextView(mContext);
                 desc.setTag(6);
                TextView action = new TextView(mContext);
                action.setTag(7);
                log("getCreativeType "+ mNativeAd.getCreativeType());
                log("getTitle "+ mNativeAd.getTitle());
                log("getDescription "+ mNativeAd.getDescription());
                log("getCallToAction "+ mNativeAd.getCallToAction());
                log("getAdvertiser "+ mNativeAd.getAdvertiser());
                log("getWarning "+ mNativeAd.getWarning());
                log("hasIcon "+ mNativeAd.hasIcon());
                log("getMediaContentAspectRatio "+ mNativeAd.getMediaContentAspectRatio());
                // An empty description falls back to the title, and an empty call to action falls
                // back to "install"; the media width of 100dp is converted to pixels for this
                // context.
                NativeBannerView.NativeBannerBuilder nativeBuilder = new NativeBannerView.NativeBannerBuilder()
                        .setRenderType(1)
                        .setNativeAdLayout(adViewLayout)

                        .setMediaView(mediaView)

                        .setTitle(mNativeAd.getTitle())
                        .setTitleView(title)

                        .setDesc(TextUtils.isEmpty(mNativeAd.getDescription()) ? mNativeAd.getTitle() : mNativeAd.getDescription())
                        .setDescView(desc)

                        .setCtaText(TextUtils.isEmpty( mNativeAd.getCallToAction())?"install": mNativeAd.getCallToAction())
                        .setActionView(action)

                        .setMediaLayoutType(2)
                        .setFixType(1)
                        .setMediaW(AppHelper.dpToPx(mContext,100.0F));
                        nativeBuilder.build(mContext)
                        .render(
                                new NativeBannerView.RenderListener() {
                                    @Override
                                    public void onRenderSuccess(NativeBannerView adView) {
                                        mNativeBannerView = adView;
                                        // Clicks are registered on the title, description and
                                        // action views, with the layout as container and the media
                                        // view for media.
                                        List<View> clickViews = new ArrayList<>();
                                        clickViews.add(title);
                                        clickViews.add(desc);
                                        clickViews.add(action);
                                        mNativeAd.registerViewForInteraction(adViewLayout, mediaView, null,null, clickViews);
                                        // Video, when present, is muted before success is
                                        // reported.
                                        final VideoController videoController = mNativeAd.getVideoController();
                                        if (videoController != null) {
                                            videoController.mute(true);
                                        }
                                        ReportManager.getInstance().reportRequestAdScucess(bannerId, creativeId, bannerUnionId);
                                        // onSuccess returns the banner callback that the
                                        // interaction listener above relies on for impressions,
                                        // clicks and closes.
                                        bannerAdCallback = BigoAdapter.this.mediationAdLoadCallback.onSuccess(BigoAdapter.this);
                                    }

                                    @Override
                                    public void onRenderFail(String msg) {
                                        log("render fail");
                                        // A render failure is reported like a load error, with
                                        // code -999 and the render message.
                                        ReportManager.getInstance().reportRequestAdError(bannerId, -999, msg, bannerUnionId);
                                        if (BigoAdapter.this.mediationAdLoadCallback!=null) {
                                            BigoAdapter.this.mediationAdLoadCallback.onFailure(new AdError(0, msg, msg));
                                        }
                                    }
                                }
                        );
            }
        }).build();
        adLoader.loadAd(nativeAdRequest);
        // The request report is sent right after loadAd is called, keyed by the same slot and
        // union ids as the later success or error report.
        ReportManager.getInstance().reportRequestAd(bannerId, bannerUnionId);
        log(" loadBannerAd bannerId "+bannerId+" bannerUnionId "+bannerUnionId);
    }
    
    public void log(@NonNull String message) {
        // The hashCode prefix tells apart the log lines of separate adapter instances.
        LogUtil.LogDByAdMobDebug(hashCode()+" CustomEventBanner BigoAdapter " + message);
    }
}
