/*
 * Serves interstitial ads for AppLovin MAX mediation by loading a Yandex native ad and drawing it
 * as a full-screen overlay built in code. initialize starts the Yandex SDK once per process, using
 * a static AtomicBoolean and a static status. loadInterstitialAd requests a native ad and stores
 * it in nativeAd. showInterstitialAd then calls renderNativeInter to build and bind the overlay,
 * attaches it to the activity and ticks a countdown badge. Load must come before show, because
 * show reports AD_NOT_READY while nativeAd is null. Clicks, impressions, closes and errors go both
 * to the MAX listener and to MaxReportManager with the stored zone and unit ids.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.synovan.adapters.AppBaseInitManager;
import com.synovan.adapters.YandexInitManager;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util3.AppHelper;

import ads.report.MaxReportManager;

import ads.AdsAdapterHelper;

@Keep
public class YandexMediationCustomIntersAdapter
        extends MediationAdapterBase
        implements MaxInterstitialAdapter {
    /**
     * Shared by all adapter instances so that only the first initialize call starts SDK
     * initialization; compareAndSet lets exactly one caller flip it from false to true.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean();

    /**
     * Last known init state, written by the first initialize call and its SDK callbacks and
     * returned as-is to every later caller.
     */
    private static MaxAdapter.InitializationStatus STATUS;
    private static final Map<String, String> adRequestParameters = new HashMap<>(3);
    /**
     * Set by onAdLoaded, read by showInterstitialAd and renderNativeInter, and cleared by
     * onDestroy; null means nothing is ready to show.
     */
    private NativeAd nativeAd;
    /**
     * Placement id and ad unit id from the last load request; every report call uses them, so a
     * new load overwrites the ids that later click, show and close reports carry.
     */
    private String interZoneId , interUnionId;
    /**
     * Overlay built by renderNativeInter; it is set back to null when binding fails, which is how
     * showInterstitialAd learns not to attach it.
     */
    private FrameLayout intersRootView;
    /**
     * Seconds shown in the badge; showInterstitialAd resets it to 5 and the posted ticker counts
     * it down.
     */
    private int countdown = 5;
    private TextView countdownView;
    /**
     * Bound to the main looper so the countdown ticks run on the UI thread, where countdownView
     * may be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Turns native ad events into MAX interstitial callbacks; an impression counts as the
     * interstitial being displayed.
     */
    private class NativeIntersListener implements NativeAdEventListener {
        /**
         * Never null in practice, because the only place this class is built is onAdLoaded, after
         * loadInterstitialAd has returned early on a null listener.
         */
        private final MaxInterstitialAdapterListener listener;
        public NativeIntersListener(MaxInterstitialAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            listener.onInterstitialAdClicked();
            MaxReportManager.getInstance().reportClickAd(interZoneId, "", interUnionId);
        }

        @Override
        public void onLeftApplication() {
            log("onLeftApplication");
        }

        @Override
        public void onReturnedToApplication() {
            log("onReturnedToApplication");
        }

        /**
         * Both the display callback and the show report fire here rather than when the overlay is
         * attached, so a shown overlay that never records an impression sends neither.
         */
        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            log("onImpression");
            if (listener != null) {
                listener.onInterstitialAdDisplayed();
                MaxReportManager.getInstance().reportShowAd(interZoneId, "", interUnionId);
            }
        }
    }

    public YandexMediationCustomIntersAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    /**
     * At or above SDK version code 11080300 the runnable runs straight away on the calling thread;
     * below it, the runnable is posted through AppLovinSdkUtils.runOnUiThread.
     */
    private void loadAdOnUiThread(Runnable runnable) {
        if (AppLovinSdk.VERSION_CODE >= 11080300) {
            runnable.run();
        } else {
            AppLovinSdkUtils.runOnUiThread(runnable);
        }
    }

    /**
     * Builds the overlay tree: a dimmed FrameLayout holding a NativeAdView, which holds a white
     * vertical card. The card has a header row (feedback icon, countdown badge, close button) and
     * then domain, sponsored, media, title, icon with price, call-to-action and warning views. It
     * binds these to nativeAd, so nativeAd must be non-null. The finished overlay is left in
     * intersRootView for the caller to attach.
     */
    private void renderNativeInter(Activity activity , MaxInterstitialAdapterListener listener) {
        intersRootView = new FrameLayout(activity);
        // Alpha 180 of 255 gives a partly see-through dark backdrop around the ad card.
        intersRootView.setBackgroundColor(Color.argb(180,30,30,30));
        // Swallow touches so nothing behind the overlay receives them
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        NativeAdView nativeAdView = new NativeAdView(activity);
        LinearLayout rootNativeLayout = new LinearLayout(activity);
        rootNativeLayout.setOrientation(LinearLayout.VERTICAL);
        rootNativeLayout.setBackgroundColor(Color.WHITE);

        int paddingDp16 = (int)AppHelper.dpToPx(activity, 16);
        rootNativeLayout.setPadding(paddingDp16, paddingDp16, paddingDp16, paddingDp16);

        RelativeLayout nativeHeaderLayout = new RelativeLayout(activity);
        ImageView feedbackImv = new ImageView(activity);

        // The fixed id 1000 is what the countdown badge's END_OF rule refers to, so the two
        // numbers must stay in step.
        feedbackImv.setId(1000);
        int sizeFeedBackImvDp = (int)AppHelper.dpToPx(activity, 20);
        RelativeLayout.LayoutParams feedbackImvParams = new RelativeLayout.LayoutParams(sizeFeedBackImvDp, sizeFeedBackImvDp);
        nativeHeaderLayout.addView(feedbackImv, feedbackImvParams);

        // Kept in a field so that updateCountdown can change the text and hide the badge later.
        countdownView = new TextView(activity);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setTextColor(Color.WHITE);

        GradientDrawable ovalDrawable = new GradientDrawable();
        ovalDrawable.setShape(GradientDrawable.OVAL);
        ovalDrawable.setColor(Color.GRAY);

        int sizeCountdownDp = (int)AppHelper.dpToPx(activity, 20);
        RelativeLayout.LayoutParams countdownDrawableParams = new RelativeLayout.LayoutParams(sizeCountdownDp, sizeCountdownDp);
        countdownDrawableParams.setMargins((int)AppHelper.dpToPx(activity, 8), 0,0,0);
        countdownDrawableParams.addRule(RelativeLayout.END_OF, 1000);

        countdownView.setBackground(ovalDrawable);
        countdownView.setLayoutParams(countdownDrawableParams);

        nativeHeaderLayout.addView(countdownView);

        ////close button
        ImageView googleBt = AdsAdapterHelper.getInstance().getGoogleBt(activity , true);
        // Closing reports the close, tells MAX the ad is hidden, then detaches the overlay from
        // whatever parent addContentView gave it.
        googleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("ad close");
                MaxReportManager.getInstance().reportCloseAd(interZoneId, interUnionId);
                listener.onInterstitialAdHidden();
                if (intersRootView != null) {
                    ViewGroup parent = (ViewGroup) intersRootView.getParent();
                    parent.removeView(intersRootView);
                }
            }
        });
        int sizeCloseBt = (int)AppHelper.dpToPx(activity, 20);
        RelativeLayout.LayoutParams closeBtParams = new RelativeLayout.LayoutParams(sizeCloseBt, sizeCloseBt);
        // -1 is RelativeLayout.TRUE, which turns the ALIGN_PARENT_END rule on and pins the close
        // button to the end edge of the header.
        closeBtParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        nativeHeaderLayout.addView(googleBt , closeBtParams);

        rootNativeLayout.addView(nativeHeaderLayout);

        ////main content layout
        LinearLayout mainContentNativeLayout = new LinearLayout(activity);
        mainContentNativeLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        contentParams.setMargins(0, (int)AppHelper.dpToPx(activity, 16), 0, 0);
        rootNativeLayout.addView(mainContentNativeLayout);

        TextView domainTextView = new TextView(activity);
        domainTextView.setTextColor(Color.BLACK);
        domainTextView.setTextSize(14);
        domainTextView.setPadding(0, (int)AppHelper.dpToPx(activity, 12), 0 , 0);
        mainContentNativeLayout.addView(domainTextView);

        TextView sponsoredTextView = new TextView(activity);
        sponsoredTextView.setTextSize(12);
        sponsoredTextView.setPadding(0, 0,0, (int)AppHelper.dpToPx(activity, 6));
        mainContentNativeLayout.addView(sponsoredTextView);

        MediaView mediaView = new MediaView(activity);
        int mediaViewHeight = (int) AppHelper.dpToPx(activity, 200);
        mainContentNativeLayout.addView(mediaView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mediaViewHeight
        ));

        TextView titleTextView = new TextView(activity);
        titleTextView.setTextSize(22);
        titleTextView.setPadding(0, 12,0,12);
        mainContentNativeLayout.addView(titleTextView);

        ImageView iconImageView = new ImageView(activity);

        TextView priceTextView = new TextView(activity);
        LinearLayout priceLayout = new LinearLayout(activity);
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        priceLayout.addView(iconImageView, new LinearLayout.LayoutParams((int)AppHelper.dpToPx(activity, 32), (int)AppHelper.dpToPx(activity, 32)));

        priceTextView.setPadding((int)AppHelper.dpToPx(activity, 12),0,0,0);
        priceTextView.setGravity(Gravity.CENTER_VERTICAL );
        priceLayout.addView(priceTextView);
        mainContentNativeLayout.addView(priceLayout);

        TextView ctaTextView = new TextView(activity);
        ctaTextView.setTextColor(Color.WHITE);
        ctaTextView.setGravity(Gravity.CENTER);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Corner radius is given in raw pixels, not dp, so the rounding looks smaller on denser
        // screens.
        gradientDrawable.setCornerRadius(16);
        gradientDrawable.setColor(Color.BLACK);

        ctaTextView.setBackground(gradientDrawable);
        LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)AppHelper.dpToPx(activity, 42)
        );
        ctaParams.setMargins(0, (int)AppHelper.dpToPx(activity, 8), 0, (int)AppHelper.dpToPx(activity, 8));
        mainContentNativeLayout.addView(ctaTextView, ctaParams);

        TextView warningTextView = new TextView(activity);
        warningTextView.setTextSize(12);
        mainContentNativeLayout.addView(warningTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams rooLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,    // Width
                ViewGroup.LayoutParams.WRAP_CONTENT     // Height
        );
        rooLayoutParams.gravity = android.view.Gravity.CENTER_VERTICAL;

        // Clears the fresh NativeAdView so the card is its only child before binding.
        nativeAdView.removeAllViews();
        nativeAdView.addView(rootNativeLayout, rooLayoutParams);
        // Each view the SDK fills must be registered here; a view built above but not listed would
        // stay blank.
        NativeAdViewBinder binder = new NativeAdViewBinder.Builder(nativeAdView)
                .setTitleView(titleTextView)
                .setDomainView(domainTextView)
                .setWarningView(warningTextView)
                .setSponsoredView(sponsoredTextView)
                .setFeedbackView(feedbackImv)
                .setCallToActionView(ctaTextView)
                .setMediaView(mediaView)
                .setIconView(iconImageView)
                .setPriceView(priceTextView)
                .build();
        // If binding throws, display failure is reported and the overlay is dropped, so the
        // caller does not attach it.
        try {
            nativeAd.bindNativeAd(binder);
        } catch (Exception e){
            // The message is only logged; the report and the MAX error carry fixed text and code.
            String msg = e.getLocalizedMessage();
            log("render fail: " + msg);
            MaxReportManager.getInstance().reportShowAdAdError(interZoneId, -999, "native bind fail", interUnionId);
            listener.onInterstitialAdDisplayFailed(new MaxAdapterError(0, "show error"));
            intersRootView = null;
            return;
        }

        RelativeLayout.LayoutParams paramsBanner = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Clearing first keeps the NativeAdView as the overlay's only child.
        intersRootView.removeAllViews();
        intersRootView.addView(nativeAdView, paramsBanner);
    }

    /**
     * Writes the current value into the badge and hides the badge once the value reaches 0 or
     * less; it does nothing before renderNativeInter has created the badge.
     */
    private void updateCountdown() {
        if (countdownView != null) {
            countdownView.setText(String.valueOf(countdown));
            if (countdown <= 0) {
                countdownView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null consent value means unknown, and the SDK's consent setting is then left as it was.
     */
    private void updateUserConsent(MaxAdapterParameters parameters) {
        final Boolean hasUserConsent = parameters.hasUserConsent();
        if (hasUserConsent != null) {
            MobileAds.setUserConsent(hasUserConsent);
        }
    }

    @Override
    public String getSdkVersion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity, final OnCompletionListener onCompletionListener) {
        // Only the first caller gets true here; later callers, including ones that arrive while
        // the first is still pending, go to the else branch and get the stored STATUS, possibly
        // INITIALIZING.
        if (INITIALIZED.compareAndSet(false, true)) {
            log("initializing Yandex SDK" + (parameters.isTesting() ? " in test mode " : "") + "...");
            STATUS = InitializationStatus.INITIALIZING;
            updateUserConsent(parameters);
            if (parameters.isTesting()) {
                MobileAds.enableLogging(true);
            }
            // Prefers the application context of the given activity and falls back to the
            // adapter's own when no activity is passed.
            Context context = activity != null ? activity.getApplicationContext() : getApplicationContext();
            YandexInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitFail(Object ob) {
                    log("yandex sdk init fail");
                    STATUS = InitializationStatus.INITIALIZED_FAILURE;
                    onCompletionListener.onCompletion(STATUS, null);
                }

                @Override
                public void onInitSucceed(Object o) {
                    log("yandex sdk initialized");
                    // Success is reported as INITIALIZED_UNKNOWN, not as a confirmed success
                    // status.
                    STATUS = InitializationStatus.INITIALIZED_UNKNOWN;
                    onCompletionListener.onCompletion(STATUS, null);
                }
            });
        } else {
            onCompletionListener.onCompletion(STATUS, null);
        }

        // Runs on every initialize call, not just the first, so the three entries are simply
        // written over with the same keys each time.
        Map<String, String> params = YandexMediationCustomIntersAdapter.adRequestParameters;
        params.put("adapter_network_name", "applovin");
        params.put("adapter_version", getAdapterVersion());
        params.put("adapter_network_sdk_version", AppLovinSdk.VERSION);
    }

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        log("loadInterstitialAd");
        // With no parameters or no listener there is nobody to report to, so the call returns
        // without any callback.
        if (parameters == null || listener == null) return;
        interZoneId = parameters.getThirdPartyAdPlacementId();
        // An empty placement id fails at once with INVALID_CONFIGURATION, before any SDK work or
        // report.
        if (TextUtils.isEmpty(interZoneId)) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }

        interUnionId = parameters.getAdUnitId();

        // The loader below is built from this activity, so a missing or finishing activity fails
        // the load with code -5601.
        if (activity == null || activity.isFinishing()) {
            listener.onInterstitialAdLoadFailed(new MaxAdapterError(-5601, "Missing Activity"));
            return;
        }

        updateUserConsent(parameters);

        loadAdOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NativeAdLoader nativeAdLoader = new NativeAdLoader(activity);
                nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                        log("onAdFailedToLoad");
                        MaxAdapterError error = new MaxAdapterError(adRequestError.getCode(), adRequestError.getDescription());
                        listener.onInterstitialAdLoadFailed(error);
                        MaxReportManager.getInstance().reportRequestAdError(interZoneId, adRequestError.getCode(), adRequestError.getDescription(), interUnionId);
                    }
                    @Override
                    public void onAdLoaded(@NonNull NativeAd ad) {
                        log("onAdLoaded");
                        // Keeps the latest loaded ad, so a later load replaces the one waiting to
                        // be shown.
                        nativeAd = ad;

                        NativeIntersListener intersListener = new NativeIntersListener(listener);
                        // The event listener must be attached before MAX hears the ad is loaded,
                        // so that clicks and impressions after show are forwarded.
                        nativeAd.setNativeAdEventListener(intersListener);
                        listener.onInterstitialAdLoaded();
                        MaxReportManager.getInstance().reportRequestAdScucess(interZoneId, interUnionId);
                    }
                });

                // The request is reported before loadAd, so every request report comes before its
                // success or error report.
                MaxReportManager.getInstance().reportRequestAd(interZoneId, interUnionId);
                final NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder(interZoneId)
                        .setShouldLoadImagesAutomatically(true)
                        .build();
                nativeAdLoader.loadAd(nativeAdRequestConfiguration);
            }
        });
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, final MaxInterstitialAdapterListener listener) {
        log("showInterstitialAd");
        // Checked before posting to the UI thread, since runOnUiThread needs a live activity; this
        // path reports an error and a display failure.
        if (activity == null || activity.isFinishing()) {
            MaxReportManager.getInstance().reportShowAdAdError(interZoneId, -999, "activity null", interUnionId);
            listener.onInterstitialAdDisplayFailed(new MaxAdapterError(0, "activity is null"));
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no loaded ad, display failure is reported.
                if (nativeAd == null) {
                    listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
                    return;
                }

                renderNativeInter(activity, listener);
                // renderNativeInter sets this to null when binding fails and has already reported
                // the failure, so returning here avoids a second callback.
                if (intersRootView == null) {
                    return;
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,   // width
                        FrameLayout.LayoutParams.MATCH_PARENT    // height
                );
                // addContentView needs a view with no parent, so any current parent lets go of it
                // first.
                ViewGroup parent = (ViewGroup) intersRootView.getParent();
                if (parent != null) {
                    parent.removeView(intersRootView);
                }
                activity.addContentView(intersRootView , params);

                // Tick the countdown once per second until it drops below zero
                countdown = 5;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdown();
                        if (countdown >= 0) {
                            handler.postDelayed(this, 1000);
                            countdown--;
                        }
                    }
                }, 0);

            }
        });
    };

    /**
     * Detaching the event listener stops forwarding clicks and impressions to a MAX listener after
     * destroy; the overlay and any pending countdown ticks are left untouched.
     */
    @Override
    public void onDestroy() {
        log("onDestroy");
        if (nativeAd != null) {
            nativeAd.setNativeAdEventListener(null);
            nativeAd = null;
        }
    }

    @Override
    public String getAdapterVersion() { return "7.16.1.0"; }

    /**
     * Returns true for every format, which asks the mediation SDK to make load calls on the UI
     * thread.
     */
    @Override
    @Nullable
    public Boolean shouldLoadAdsOnUiThread(MaxAdFormat format) { return true; }

}
