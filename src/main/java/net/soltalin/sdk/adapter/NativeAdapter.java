/*
 * Loads a native ad through Google's AdLoader for mediation and exposes it as a
 * UnifiedNativeAdMapper. loadAd passes fetchConfig to IoExecutor, and the ConfigData comes back on
 * the main looper. loadAdWithConfig then either fails with code 101 or builds an AdLoader whose
 * native callback is onAdLoaded. onAdLoaded copies the loaded NativeAd's assets into this mapper,
 * then hands the mapper itself to mediation. trackViews binds the stored NativeAd to a
 * NativeAdView and untrackView destroys it, and both rely on the nativeAd field.
 */
package net.soltalin.sdk.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import soltalin.config.ConfigData;
import soltalin.config.ConfigProvider;

public class NativeAdapter extends UnifiedNativeAdMapper {
    private final MediationNativeAdConfiguration configuration;
    private final MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> loadCallback;
    private MediationNativeAdCallback adCallback;
    private AdLoader adLoader;

    /**
     * The loaded Google ad. bindNativeAd sets it and untrackView clears it, and it is null before
     * a load completes.
     */
    private NativeAd nativeAd;

    public NativeAdapter(
            MediationNativeAdConfiguration configuration,
            MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> loadCallback) {
        this.configuration = configuration;
        this.loadCallback = loadCallback;
    }

    private void fetchConfig(String adUnitId, Handler mainHandler) {

        ConfigProvider configProvider = ConfigProvider.getInstance();
        // A null result is passed on and turned into a code 101 failure on the main thread.
        ConfigData configData = configProvider.getConfig(adUnitId, configuration.getContext());

        mainHandler.post(() -> onConfigLoaded(configData));
    }

    private void onConfigLoaded(ConfigData configData) {
        loadAdWithConfig(configData);
    }

    private void loadAdWithConfig(ConfigData configData) {
        if (configData == null) {
            SoltaLinAdapter.logDebug("[Native] No config found for adunit");
            loadCallback.onFailure(new AdError(
                    101,
                    "Failed to fetch config for adunit",
                    "net.soltalin.sdk.adapter"));
            return;
        }

        SoltaLinAdapter.logDebug("[Native] Loading ad with unit: " + configData.getAdUnitId());
        // The native callback fires only on success. Failures come through the AdListener and are
        // forwarded under code 102 with Google's message.
        adLoader = new AdLoader.Builder(configuration.getContext(), configData.getAdUnitId())
                .forNativeAd(this::onAdLoaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        SoltaLinAdapter.logDebug("[Native] Ad failed to load: " + loadAdError.getMessage());
                        loadCallback.onFailure(new AdError(
                                102,
                                loadAdError.getMessage(),
                                "net.soltalin.sdk.adapter"));
                    }
                })
                .build();
        AdRequest request = new AdRequest.Builder()
                .setRequestAgent("soltalin-adapter")
                .build();

        adLoader.loadAd(request);

    }

    private void bindNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;

        // Only non-null text and rating assets are copied, so missing ones stay unset on the
        // mapper rather than being set to null.
        if (nativeAd.getHeadline() != null) setHeadline(nativeAd.getHeadline());
        if (nativeAd.getBody() != null) setBody(nativeAd.getBody());
        if (nativeAd.getCallToAction() != null) setCallToAction(nativeAd.getCallToAction());
        if (nativeAd.getStarRating() != null) setStarRating(nativeAd.getStarRating());
        if (nativeAd.getStore() != null) setStore(nativeAd.getStore());
        if (nativeAd.getAdvertiser() != null) setAdvertiser(nativeAd.getAdvertiser());
        if (nativeAd.getPrice() != null) setPrice(nativeAd.getPrice());

        // The icon and the images are wrapped because the mapper takes the older
        // formats.NativeAd.Image type.
        if (nativeAd.getIcon() != null) {
            setIcon(new NativeImageWrapper(nativeAd.getIcon()));
        }

        List<com.google.android.gms.ads.formats.NativeAd.Image> adMobImages = new ArrayList<>();
        // An ad with no images yields an empty list rather than leaving the images unset.
        for (NativeAd.Image image : nativeAd.getImages()) {
            adMobImages.add(new NativeImageWrapper(image));
        }
        setImages(adMobImages);

        // With both overrides false, the mapper does not take over impression recording or click
        // handling, so those stay with the Google SDK.
        setOverrideImpressionRecording(false);
        setOverrideClickHandling(false);
    }

    public void loadAd(String adUnitId) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Config is fetched in the background, the ad is loaded back on the main thread
        IoExecutor.execute(() -> fetchConfig(adUnitId, mainHandler));
    }

    private void onAdLoaded(NativeAd nativeAd) {
        SoltaLinAdapter.logDebug("[Native] Ad loaded successfully");
        // Assets are bound before onSuccess so the mapper handed to mediation already carries
        // them.
        bindNativeAd(nativeAd);
        adCallback = loadCallback.onSuccess(this);
    }

    // Adapts a nativead image to the image type the mapper expects
    private static class NativeImageWrapper extends com.google.android.gms.ads.formats.NativeAd.Image {
        private final NativeAd.Image image;

        public NativeImageWrapper(NativeAd.Image image) {
            this.image = image;
        }

        @Override
        public Drawable getDrawable() {
            Drawable drawable = image.getDrawable();
            // A null drawable becomes a ColorDrawable of colour 0, which is fully transparent, so
            // callers never get null.
            return drawable != null ? drawable : new ColorDrawable(0);
        }

        @Override
        public double getScale() {
            return image.getScale();
        }

        @Override
        public Uri getUri() {
            Uri uri = image.getUri();
            // A null URI becomes Uri.EMPTY instead of being returned as null.
            return uri != null ? uri : Uri.EMPTY;
        }
    }

    @Override
    public void trackViews(View containerView, Map<String, View> clickableViews, Map<String, View> nonClickableViews) {
        // Nothing is bound before a load completes or after untrackView has cleared the ad.
        if (nativeAd == null) return;
        // Only a NativeAdView gets the real ad attached; any other container type is left
        // unchanged.
        if (containerView instanceof NativeAdView) {
            SoltaLinAdapter.logDebug("[Native] trackViews: rebinding real NativeAd to NativeAdView");
            ((NativeAdView) containerView).setNativeAd(nativeAd);
        }
    }

    @Override
    public void untrackView(View containerView) {
        // Destroying and clearing the ad means a later trackViews call does nothing until another
        // load.
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = null;
    }
}
