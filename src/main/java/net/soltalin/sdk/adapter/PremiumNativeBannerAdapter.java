/*
 * Serves an AdMob mediation banner slot. It fetches a per-unit config off the main thread,
 * requests a native ad for the ad unit that config names, and wraps the result in a
 * NativeBannerView that getView hands back. loadBannerAd stores the load callback, configuration,
 * context and union ID in fields, then posts the fetched config to the main looper so loadAd
 * builds the AdLoader there. The native-ad listener checks the headline, call to action and
 * images, wires a NativeAdView, and reports success to AdMob only after the banner view renders.
 * The ad listener forwards clicks, closes and impressions to the banner callback saved from
 * onSuccess, and request, error, show and click events also go to ReportManager keyed by the
 * mediation unit ID and union ID.
 */
package net.soltalin.sdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

import soltalin.config.ConfigData;
import soltalin.config.ConfigProvider;

import ads.LogUtil;

import ads.report.ReportManager;

import ad.nativegame.NativeBannerView;

/**
 * AdMob MediationAdapter for Premium Ads SDK — Native / Banner ad format.
 */
public class PremiumNativeBannerAdapter extends Adapter
        implements MediationBannerAd {

    /**
     * getVersionInfo parses this string, so it must stay as dot-separated integers; "1.0.10"
     * yields VersionInfo(1, 0, 10).
     */
    public static final String ADAPTER_VERSION   = "1.0.10";
    /**
     * Static, so one setDebug call affects logDebug output for every instance of this adapter.
     */
    private static boolean debugEnabled = false;
    /**
     * Taken from the banner configuration in loadBannerAd; the AdLoader and every view in the
     * native layout are built with it.
     */
    private Context context;

    // Error domain for AdMob MediationAdapter error codes
    public static final String ERROR_DOMAIN = "net.soltalin.sdk.adapter";
    /**
     * Returned when the unit ID is empty or no config is found.
     */
    public static final int ERROR_CODE_NO_CONFIG = 101;
    /**
     * Used when the native ad lacks a required asset or AdMob reports a load failure.
     */
    public static final int ERROR_CODE_AD_LOAD_FAILED = 102;

    private MediationBannerAdConfiguration config;
    /**
     * Kept so the background config fetch and the AdLoader listeners can report the load result
     * later; overwritten on each loadBannerAd call.
     */
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback;
    /**
     * Null until onRenderSuccess stores the value returned by onSuccess, so clicks, closes and
     * impressions before that reach only ReportManager.
     */
    private MediationBannerAdCallback bannerCallback;
    /**
     * getView returns this once it is non-null; onRenderSuccess replaces it with the rendered
     * instance.
     */
    private NativeBannerView bannerView;
    /**
     * Set only after the asset checks pass; the layout and the banner builder read their assets
     * from it.
     */
    private NativeAd nativeAd;
    /**
     * Mediation unit ID from the server parameters; every ReportManager call is keyed by it, not
     * by the config's ad unit ID.
     */
    private String unitId;
    /**
     * Read from the mediation extras under "admobUnionId"; Bundle.getString gives null when the
     * extra is absent.
     */
    private String unionId;
    /**
     * Starts empty so click and impression reports carry a value even when the loaded ad has no
     * ResponseInfo.
     */
    private String responseId = "";

    /**
     * Prefix for every log line; the trailing space separates it from the message.
     */
    public static final String TAG = "PremiumNativeBannerAdapter ";


    /**
     * Besides enabling logDebug output, turning debug on logs the adapter version once.
     */
    public static void setDebug(boolean enabled) {
        debugEnabled = enabled;
        if (debugEnabled) {
            LogUtil.LogDByAdMobDebug(TAG + "Debug mode enabled | SoltaLin Adapter v" + ADAPTER_VERSION);
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    // ================================================================
    // Version info
    // ================================================================

    @Override
    public VersionInfo getSDKVersionInfo() {
        // Fixed triple reported as the SDK version; it does not read ADAPTER_VERSION.
        return new VersionInfo(23, 6, 0);
    }

    /**
     * The split pattern escapes the dot so it matches a literal period; a missing or non-numeric
     * part becomes 0, so "1.x" would give 1.0.0.
     */
    @Override
    public VersionInfo getVersionInfo() {
        String[] parts = ADAPTER_VERSION.split("\\.");
        int major = parts.length > 0 ? parseIntOr(parts[0], 0) : 0;
        int minor = parts.length > 1 ? parseIntOr(parts[1], 0) : 0;
        int patch = parts.length > 2 ? parseIntOr(parts[2], 0) : 0;
        return new VersionInfo(major, minor, patch);
    }

    // ================================================================
    // MediationBannerAd
    // ================================================================

    @NonNull
    @Override
    public View getView() {
        // Set during loadAd and again by onRenderSuccess; until then a blank View is built from
        // the stored configuration's context.
        if (bannerView != null) {
            return bannerView;
        }
        // Fallback — empty view (should not normally reach here after successful load)
        return new View(config.getContext());
    }

    // ================================================================
    // Adapter — initialize / loadBannerAd
    // ================================================================

    @Override
    public void initialize(Context context,
                           InitializationCompleteCallback callback,
                           List<MediationConfiguration> configurations) {
        // Does no setup of its own and reports success at once, so loading never waits on
        // initialization.
        LogUtil.LogDByAdMobDebug(TAG + "Initializing");
        callback.onInitializationSucceeded();
    }

    /**
     * Stores its inputs in fields and returns right away; the result arrives later through
     * loadCallback, from loadAd or the AdLoader listeners.
     */
    @Override
    public void loadBannerAd(
            @NonNull MediationBannerAdConfiguration mediationConfig,
            @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {

        this.loadCallback = callback;
        this.config       = mediationConfig;
        this.context      = config.getContext();
        this.unionId      = config.getMediationExtras().getString("admobUnionId");

        // The mediation unit ID comes from the "parameter" server value and defaults to empty when
        // absent.
        String unitId = mediationConfig.getServerParameters().getString("parameter", "");

        LogUtil.LogDByAdMobDebug(TAG + "Loading Native banner ad for unit ID: " + unitId);

        // An empty or null ID fails at once with code 101, before any config fetch or
        // ReportManager request report.
        if (TextUtils.isEmpty(unitId)) {
            callback.onFailure(new AdError(101, "Failed to fetch config for adunit", ERROR_DOMAIN));
            return;
        }

        this.unitId = unitId;

        // Main-looper handler so loadAd, which creates views and the AdLoader, runs on the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());

        // Fetch the config in the background, then load the ad on the main thread
        IoExecutor.execute(() -> {
            // Runs on the IoExecutor thread; loadAd treats a null result as a failure.
            ConfigData config = ConfigProvider.getInstance().getConfig(unitId, mediationConfig.getContext());
            handler.post(() -> onConfigLoaded(config));
        });
    }

    /**
     * Main-thread entry point after the config fetch; it goes straight to loadAd.
     */
    private void onConfigLoaded(ConfigData config) {
        loadAd(config);
    }

    /**
     * Builds an AdLoader for the config's ad unit, with a native-ad listener that checks and
     * renders the ad and an ad listener that relays lifecycle events; the request report goes out
     * just before loading.
     */
    private void loadAd(ConfigData config) {
        // A null config fails with 101 before any request report is sent.
        if (config == null) {
            PremiumNativeBannerAdapter.logDebug("[NativeBanner] No config found for adunit");
            loadCallback.onFailure(new AdError(
                    101, "Failed to fetch config for adunit", ERROR_DOMAIN));
            return;
        }

        PremiumNativeBannerAdapter.logDebug("[NativeBanner] Loading ad with unit: " + config.getAdUnitId());

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        // Uses the ad unit ID from the config, not the mediation unit ID held in unitId.
        AdLoader.Builder builder = new AdLoader.Builder(this.context, config.getAdUnitId());
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                PremiumNativeBannerAdapter.logDebug("onNativeAdLoaded");

                PremiumNativeBannerAdapter.logDebug("requestNativeAds unifiedNativeAd " + unifiedNativeAd.hashCode());
                PremiumNativeBannerAdapter.logDebug("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
                PremiumNativeBannerAdapter.logDebug("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
                PremiumNativeBannerAdapter.logDebug("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
                PremiumNativeBannerAdapter.logDebug("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
                PremiumNativeBannerAdapter.logDebug("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());

                // Assets are checked in the order headline, call to action, images; the first
                // missing one fails the load with 102 and names that asset, and the ad is not
                // kept. An empty image list counts as missing because the banner takes the first
                // image as its main drawable.
                if (unifiedNativeAd.getHeadline() == null) {
                    PremiumNativeBannerAdapter.logDebug("requestNativeAds unifiedNativeAd.getHeadline() is null");
                    loadCallback.onFailure(new AdError(ERROR_CODE_AD_LOAD_FAILED, "getHeadline() is null", ERROR_DOMAIN));
                } else if (unifiedNativeAd.getCallToAction() == null) {
                    PremiumNativeBannerAdapter.logDebug("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                    loadCallback.onFailure(new AdError(ERROR_CODE_AD_LOAD_FAILED, "getCallToAction() is null", ERROR_DOMAIN));
                } else if (unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().isEmpty()) {
                    PremiumNativeBannerAdapter.logDebug("requestNativeAds unifiedNativeAd.getImages() is null");
                    loadCallback.onFailure(new AdError(ERROR_CODE_AD_LOAD_FAILED, "getImages() is null", ERROR_DOMAIN));
                } else {
                    PremiumNativeBannerAdapter.logDebug("requestNativeAds success");
                    // Kept in a field so the layout and the banner builder below read from the
                    // accepted ad.
                    nativeAd = unifiedNativeAd;

                    // Keep the response ID for click and impression reports
                    if (unifiedNativeAd.getResponseInfo() != null) {
                        ResponseInfo response = unifiedNativeAd.getResponseInfo();
                        // With no ResponseInfo, responseId keeps whatever value it already held,
                        // which is empty on the first load.
                        responseId = response.getResponseId();
                    }

                    // Create NativeAdView and layout
                    NativeAdView nativeAdView = new NativeAdView(context);

                    // Each asset view is registered with the NativeAdView before setNativeAd binds
                    // the ad to them, and the same view objects are then handed to the banner
                    // builder.
                    MediaView mediaView = new MediaView(context);
                    mediaView.setMediaContent(nativeAd.getMediaContent());
                    nativeAdView.setMediaView(mediaView);
                    TextView headline = new TextView(context);
                    nativeAdView.setHeadlineView(headline);
                    // The builder fills this view with the body text, or with the headline when
                    // the body is null or empty.
                    TextView body = new TextView(context);
                    nativeAdView.setBodyView(body);
                    TextView cta = new TextView(context);
                    nativeAdView.setCallToActionView(cta);
                    nativeAdView.setNativeAd(nativeAd);

                    // Build NativeBannerView with the linked assets
                    bannerView = new NativeBannerView.NativeBannerBuilder()
                            .setRenderType(1)
                            .setNativeAdLayout(nativeAdView)
                            .setMediaView(mediaView)
                            .setTitle(nativeAd.getHeadline())
                            .setTitleView(headline)
                            .setDesc(!TextUtils.isEmpty(nativeAd.getBody()) ? nativeAd.getBody() : nativeAd.getHeadline())
                            .setDescView(body)
                            .setCtaText(nativeAd.getCallToAction())
                            .setActionView(cta)
                            .setMediaLayoutType(0)
                            .setFixType(2)
                            .setMainDrawable(nativeAd.getImages().get(0).getDrawable())
                            .build(context);

                    // Success reaches AdMob only from onRenderSuccess, so the load callback fires
                    // after rendering rather than when the ad arrives.
                    bannerView.render(new NativeBannerView.RenderListener() {
                        @Override
                        public void onRenderFail(String msg) {
                            PremiumNativeBannerAdapter.logDebug("render fail");
                            // Render failures go to ReportManager with code -999 and the
                            // renderer's message, while AdMob receives an error with code 0 and
                            // empty text.
                            ReportManager.getInstance().reportRequestAdError(unitId, -999, msg, unionId);
                            if (loadCallback != null) {
                                loadCallback.onFailure(new AdError(0, "", ""));
                            }
                        }

                        @Override
                        public void onRenderSuccess(NativeBannerView bannerXView) {
                            PremiumNativeBannerAdapter.logDebug(" onRenderSuccess bannerView " + bannerXView);
                            // getView returns this rendered instance from now on.
                            bannerView = bannerXView;
                            ReportManager.getInstance().reportRequestAdScucess(unitId, unionId);
                            if (loadCallback != null) {
                                // Click, close and impression events later go through the callback
                                // returned here.
                                bannerCallback = loadCallback.onSuccess(PremiumNativeBannerAdapter.this);
                            }
                        }
                    });
                }
            }
        }).withAdListener(new AdListener(){
            @Override
            public void onAdClicked() {
                PremiumNativeBannerAdapter.logDebug(" onAdClicked ");
                // bannerCallback stays null until render success, so an earlier click skips AdMob
                // but is still reported with the current responseId.
                if (bannerCallback != null) {
                    bannerCallback.reportAdClicked();
                }
                ReportManager.getInstance().reportClickAd(unitId, responseId, unionId);
            }

            @Override
            public void onAdClosed() {
                PremiumNativeBannerAdapter.logDebug(" onAdClosed ");
                if (bannerCallback != null) {
                    bannerCallback.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                PremiumNativeBannerAdapter.logDebug("[NativeBanner] onAdFailedToLoad " + loadAdError.getMessage());
                if (loadCallback != null) {
                    // AdMob gets code 102 with the original message, while ReportManager receives
                    // the original AdMob error code.
                    loadCallback.onFailure(new AdError(
                            ERROR_CODE_AD_LOAD_FAILED,
                            loadAdError.getMessage(),
                            ERROR_DOMAIN));
                }
                ReportManager.getInstance().reportRequestAdError(unitId, loadAdError.getCode(), loadAdError.getMessage(), unionId);
            }

            @Override
            public void onAdImpression() {
                PremiumNativeBannerAdapter.logDebug(" onAdImpression ");
                if (bannerCallback != null) {
                    bannerCallback.reportAdImpression();
                }
                ReportManager.getInstance().reportShowAd(unitId, responseId, unionId);
            }

            // Only logs; success is signalled from onRenderSuccess after the ad passes the asset
            // checks and renders.
            @Override
            public void onAdLoaded() {
                PremiumNativeBannerAdapter.logDebug(" onAdLoaded ");
            }

            @Override
            public void onAdOpened() {
                PremiumNativeBannerAdapter.logDebug(" onAdOpened ");
            }

            @Override
            public void onAdSwipeGestureClicked() {
                PremiumNativeBannerAdapter.logDebug(" onAdSwipeGestureClicked ");
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(false)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .setRequestMultipleImages(true)
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(0)
                .build());

        // The options above ask for landscape media, several images and image assets as drawables
        // rather than URLs, which the banner's main drawable relies on.
        AdLoader adLoader = builder.build();
        // The request is counted only once a config has been found, just before the load starts.
        ReportManager.getInstance().reportRequestAd(unitId, unionId);
        adLoader.loadAd(new AdRequest.Builder().setRequestAgent("soltalin-adapter").build());
    }

    // ================================================================
    // Helpers
    // ================================================================

    public static void logDebug(String message) {
        // Messages are dropped unless setDebug(true) was called.
        if (debugEnabled) {
            LogUtil.LogDByAdMobDebug(TAG + message);
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for non-numeric text and for null, so both
     * give the fallback.
     */
    private static int parseIntOr(String s, int fallback) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return fallback; }
    }
}
