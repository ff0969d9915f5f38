/*
 * Turns a mediation banner request into a native ad request and shows the native ad as a banner
 * view. loadAd reads the "parameter" server value as the ad unit and initializes the SDK through
 * AdmobInitManager. It then builds an AdLoader whose native-ad and listener callbacks both point
 * back at this object. onNativeAdLoaded rejects ads without a headline, call to action or image,
 * or with video, wraps the rest in a NativeBannerView, and reports success to the load callback
 * only after rendering succeeds. Impressions and clicks go to the banner callback and to
 * ReportManager with the ad's response id.
 */
package app.ad.admob;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.synovan.adapters.AdmobManager;
import com.synovan.adapters.AppBaseInitManager;

import java.util.Set;

import ads.mediation.AdmobInitManager;

import ads.LogUtil;

import ad.nativegame.NativeBannerView;

import ads.report.ReportManager;

public class AdmobBannerAdapter extends AdListener implements MediationBannerAd, NativeAd.OnNativeAdLoadedListener {

    /**
     * Set in loadAd; while it is null, both the init success callback and onNativeAdLoaded return
     * without doing anything.
     */
    private Context context;

    /**
     * Ad unit id from the "parameter" server value; used to build the AdLoader and passed to every
     * ReportManager call.
     */
    private String adParameter;

    private MediationBannerAdConfiguration adConfiguration;

    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback;

    /**
     * Stays null until onSuccess returns it in onRenderSuccess, so impressions or clicks before
     * then are reported only to ReportManager.
     */
    private MediationBannerAdCallback bannerCallback;
    /**
     * Built and assigned in onNativeAdLoaded before render is called; getView returns it.
     */
    private NativeBannerView bannerView = null;

    /**
     * Shared by onAdClicked and onAdOpened so that a click followed by an open counts as one
     * click; cleared whenever a new native ad is accepted.
     */
    private boolean adClicked = false;

    private NativeAdView adView;
    private NativeAd nativeAd;

    private String unionId;

    public AdmobBannerAdapter(@NonNull MediationBannerAdConfiguration adConfiguration,
                                @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        this.adConfiguration = adConfiguration;
        this.loadCallback = callback;
        Bundle bundle = adConfiguration.getMediationExtras();
        // Bundle.getString returns null when "admobUnionId" is absent, and that null is then
        // passed to every report call.
        unionId = bundle.getString("admobUnionId");

    }


    private AdRequest buildAdRequest(Context context) {
        return AdmobManager.getInstance().getRequest(context, null, "");
    }

    private void logDebug(String mag) {
        LogUtil.LogDByDebug(" AdmobCollaspBannerAdapter " + mag);
    }

    public void loadAd() {
        context = adConfiguration.getContext();
        Bundle bundle = adConfiguration.getServerParameters();
        Set<String> set = bundle.keySet();
        for (String s: set){
            // Logs every server parameter key and value.
            logDebug("key = " + s + " value = " + bundle.get(s));
        }

        adParameter = bundle.getString("parameter");
        logDebug("parameter = " + adParameter);

        // A null or empty ad unit fails at once with code 0, without initializing the SDK.
        if (TextUtils.isEmpty(adParameter)) {
            loadCallback.onFailure(new AdError(0, "", ""));
            return;
        }
        // An init failure is reported to the load callback as a load failure.
        AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object value) {
                if(context == null) {
                    return;
                }
                // Because forNativeAd and withAdListener both take this adapter, the loaded ad
                // arrives in onNativeAdLoaded and lifecycle events arrive in the AdListener
                // overrides below.
                AdLoader.Builder builder = new AdLoader.Builder(context, adParameter);
                builder.forNativeAd(AdmobBannerAdapter.this)
                        .withAdListener(AdmobBannerAdapter.this)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setReturnUrlsForImageAssets(false)
                                .setMediaAspectRatio(2)
                                .setRequestMultipleImages(true)
                                .setAdChoicesPlacement(0)
                                .build());

                AdLoader adLoader = builder.build();

                adLoader.loadAd(buildAdRequest(context));
                // The request is reported as soon as loading starts, before any result.
                ReportManager.getInstance().reportRequestAd(adParameter, unionId);
            }

            @Override
            public void onInitFail(Object value) {
                loadCallback.onFailure(new AdError(0, "init fail", ""));
            }
        });
    }

    @NonNull
    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public void onAdClicked() {
        logDebug("onAdClicked");
        if (!adClicked) {
            adClicked = true;
            if (bannerCallback != null) {
                bannerCallback.reportAdClicked();
            }
            String transactionId = "";
            if (nativeAd != null && nativeAd.getResponseInfo() != null) {
                transactionId = nativeAd.getResponseInfo().getResponseId();
            }
            ReportManager.getInstance().reportClickAd(adParameter, transactionId, unionId);
        }
    }

    @Override
    public void onAdClosed() {
        logDebug("onAdClosed");

    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        logDebug("FailedToLoad = " + loadAdError.getCode());
        ReportManager.getInstance().reportRequestAdError(adParameter, loadAdError.getCode(), loadAdError.getMessage(), unionId);
        if (loadCallback != null) {
            loadCallback.onFailure(loadAdError);
        }
    }

    @Override
    public void onAdImpression() {
        logDebug("onAdImpression");
        if (bannerCallback != null) {
            bannerCallback.reportAdImpression();
        }
        String transactionId = "";

        if (nativeAd != null && nativeAd.getResponseInfo() != null) {
            transactionId = nativeAd.getResponseInfo().getResponseId();
        }
        ReportManager.getInstance().reportShowAd(adParameter, transactionId, unionId);
    }

    @Override
    public void onAdLoaded() {
        logDebug("onAdLoaded");
    }


    @Override
    public void onAdOpened() {
        logDebug("Opened");
        if (!adClicked) {
            adClicked = true;
            if (bannerCallback != null) {
                bannerCallback.reportAdClicked();
            }
            String transactionId = "";
            if (nativeAd != null && nativeAd.getResponseInfo() != null) {
                transactionId = nativeAd.getResponseInfo().getResponseId();
            }
            ReportManager.getInstance().reportClickAd(adParameter, transactionId, unionId);
        }
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
        if (context == null) {
            logDebug("context == null");
            return;
        }
        logDebug("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
        logDebug("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
        logDebug("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
        logDebug("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
        logDebug("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
        logDebug("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());

        // Checks run in order: headline, call to action, video, null images, empty images. Each
        // failure sends code 0 to the load callback and -999 to ReportManager, then stops.
        if (unifiedNativeAd.getHeadline() == null) {
            logDebug("requestNativeAds unifiedNativeAd.getHeadline() is null");
            String errorMsg = "requestNativeAds unifiedNativeAd.getHeadline() is null";
            loadCallback.onFailure(new AdError(0, errorMsg, ""));
            ReportManager.getInstance().reportRequestAdError(adParameter, -999, errorMsg, unionId);
            return;
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            logDebug("requestNativeAds unifiedNativeAd.getCallToAction() is null");
            String errorMsg = "requestNativeAds unifiedNativeAd.getCallToAction() is null";
            loadCallback.onFailure(new AdError(0, errorMsg, ""));
            ReportManager.getInstance().reportRequestAdError(adParameter, -999, errorMsg, unionId);
            return;
        }
        // Ads with video media are rejected; a null media content passes this check.
        if (unifiedNativeAd.getMediaContent() != null && unifiedNativeAd.getMediaContent().hasVideoContent()) {
            logDebug("mediaView getMediaContent " + unifiedNativeAd.getMediaContent().hasVideoContent());
            String errorMsg = "mediaView getMediaContent " + unifiedNativeAd.getMediaContent().hasVideoContent();
            loadCallback.onFailure(new AdError(0, errorMsg, ""));
            ReportManager.getInstance().reportRequestAdError(adParameter, -999, errorMsg, unionId);
            return;
        }

        if (unifiedNativeAd.getImages() == null) {
            logDebug("requestNativeAds unifiedNativeAd.getImages() is null");
            String errorMsg = "requestNativeAds unifiedNativeAd.getImages() is null";
            loadCallback.onFailure(new AdError(0, errorMsg, ""));
            ReportManager.getInstance().reportRequestAdError(adParameter, -999, errorMsg, unionId);
            return;
        }
        // Needed because get(0) on the image list is read when building the banner.
        if (unifiedNativeAd.getImages().size() == 0) {
            logDebug("requestNativeAds unifiedNativeAd.getImages() is null");
            String errorMsg = "requestNativeAds unifiedNativeAd.getImages() is null";
            loadCallback.onFailure(new AdError(0, errorMsg, ""));
            ReportManager.getInstance().reportRequestAdError(adParameter, -999, errorMsg, unionId);
            return;
        }

        logDebug("requestNativeAds success");
        // Accepting a new ad resets the click guard so its first click is reported.
        this.nativeAd = unifiedNativeAd;
        adClicked = false;

        // Each view is registered with the NativeAdView before setNativeAd is called, because the
        // SDK needs the asset views in place when the ad is set. The text itself is passed to
        // NativeBannerView below.
        adView = new NativeAdView(context);


        MediaView mediaView = new MediaView(context);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        adView.setMediaView(mediaView);

        TextView headlineView = new TextView(context);
        adView.setHeadlineView(headlineView);

        TextView bodyView = new TextView(context);
        adView.setBodyView(bodyView);

        TextView callToActionView = new TextView(context);
        adView.setCallToActionView(callToActionView);

        adView.setNativeAd(nativeAd);

        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();

        // The description falls back to the headline when the body is null or empty; for example,
        // body "" with headline "Play" gives desc "Play".
        NativeBannerView nativeBannerView =
                builder.setRenderType(1)
                        .setNativeAdLayout(adView)
                        .setMediaView(mediaView)
                        .setTitle(nativeAd.getHeadline())
                        .setTitleView(headlineView)
                        .setDesc(!TextUtils.isEmpty(nativeAd.getBody()) ? nativeAd.getBody() : nativeAd.getHeadline())
                        .setDescView(bodyView)
                        .setCtaText(nativeAd.getCallToAction())
                        .setActionView(callToActionView)
                        .setMediaLayoutType(0)
                        .setFixType(2)
                        .setMainDrawable(nativeAd.getImages().get(0).getDrawable())
                        .setBannerType(1).build(context);
        // Assigned before render so getView already returns this view when onSuccess hands the
        // adapter over from onRenderSuccess.
        this.bannerView = nativeBannerView;

        nativeBannerView.render(new NativeBannerView.RenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerView view) {
                // onSuccess returns the banner callback that later impression and click reports
                // use.
                logDebug("onRenderSuccess " + loadCallback);
                if(loadCallback != null) {
                    bannerCallback = loadCallback.onSuccess(AdmobBannerAdapter.this);
                    logDebug("bannerAdCallback "+bannerCallback);
                }
                ReportManager.getInstance().reportRequestAdScucess(adParameter, unionId);
            }

            @Override
            public void onRenderFail(String reason) {
                String errorMsg = "render fail";
                logDebug("render fail");
                if(loadCallback != null) {
                    loadCallback.onFailure(new AdError(0, errorMsg, ""));
                }
                ReportManager.getInstance().reportRequestAdError(adParameter, -999, errorMsg, unionId);
            }
        });
    }

}
