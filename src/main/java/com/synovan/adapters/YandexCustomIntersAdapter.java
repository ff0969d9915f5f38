/*
 * Shows a Yandex native ad as a full-screen interstitial overlay that the code builds by hand and
 * adds over the Activity's content. A request parses the app and placement ids, initialises the
 * SDK, loads on the UI thread and keeps the NativeAd, whose presence isLoaded reports. Showing
 * calls renderNativeInter to lay out the views and bind the ad, which records any failure in
 * renderFailed. startShowAd checks that flag before adding the overlay and starting a countdown on
 * a main-thread Handler. The close button removes the overlay, drops the ad and reports the close.
 */
package com.synovan.adapters;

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

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import ads.AdsAdapterHelper;
import ads.LogUtil;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.util3.AppHelper;
import ad.listeners.InterstitialListener;

/**
 * Ad state lives in nativeAd, while intersRootView, renderFailed and the countdown fields belong
 * to the current show.
 */
@Keep
public class YandexCustomIntersAdapter extends InterstitialAdBase {
    public final static int ADPLAT_ID = 232;
    private final static String TAG = "------Yandex Native Inters "; //log flag
    private NativeAd nativeAd;
    /**
     * A new overlay is built by each renderNativeInter call, and closeAd removes it from its
     * parent.
     */
    private FrameLayout intersRootView;
    /**
     * Written by bindNativeView and read by startShowAd right after renderNativeInter returns,
     * within the same UI-thread runnable.
     */
    private boolean renderFailed;

    public YandexCustomIntersAdapter(Context ctx, InterstitialAdConfig adzConfig, AdPlatConfig platConfig, InterstitialListener adListener) {
        super(ctx, adzConfig, platConfig, adListener);
    }


    @Override
    public boolean isLoaded() {
        return nativeAd != null;
    }

    /**
     * Releases the ad whether or not it was shown, detaching the listener first; afterwards
     * isLoaded is false until a new load succeeds.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (nativeAd != null) {
            nativeAd.setNativeAdEventListener(null);
            nativeAd = null;
        }
    }

    /**
     * Only logs; late init and load results are dropped by their own isTimeOut checks.
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Expects "appId,placementId". With fewer than two comma-separated parts the request is
        // refused, and that includes a trailing comma, whose empty part split discards.
        String[] strArr = adPlatConfig.adIdVals.split(",");
        if (strArr.length < 2) {
            return false;
        }
        final String appid = strArr[0];
        final String pid = strArr[1];

        log("appId: " + appid);
        log("pid: " + pid);

        // An empty id, as in ",b", also refuses the request.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The load is posted to the UI thread only when ctx is a live Activity. An init failure is
        // reported as a request fail.
        YandexInitManager.getInstance().initSDK(ctx, "",new AppBaseInitManager.SdkInitListener(){
            @Override
            public void onInitSucceed(Object var) {
                if (ctx != null && !((Activity)ctx).isFinishing()) {
                    ((Activity)ctx).runOnUiThread(new  Runnable() {
                        @Override
                        public void run() {
                            load(pid);
                        }
                    });
                }
            }

            @Override
            public void onInitFail(Object requestError) {
                log("init fail");
                // An init failure after the timeout is only logged, so no second result is
                // reported.
                if (!isTimeOut) {
                    notifyRequestAdFail(-999, "init fail");
                }
            }
        });


        // Reports only that the request started; success or failure comes later from the
        // listeners.
        return true;
    }


    @Override
    public void startShowAd() {
        // Assumes ctx is an Activity. A missing context, a finishing Activity or no loaded ad each
        // end in the same show error.
        if (ctx == null || ((Activity) ctx).isFinishing() || !isLoaded()) {
            notifyShowAdError(-999, "ctx is null");
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rechecked on the UI thread since the ad can be released between posting and
                // running.
                if (nativeAd == null) {
                    return;
                }

                renderNativeInter();
                // renderNativeInter has already reported the show error in this case, so the
                // overlay is not added and no countdown starts.
                if (renderFailed) {
                    return;
                }
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                // Detaches the overlay from any previous parent, because a view can have only one
                // parent before addContentView adds it over the Activity's content.
                ViewGroup parent = (ViewGroup) intersRootView.getParent();
                if (parent != null) {
                    parent.removeView(intersRootView);
                }
                ((Activity)ctx).addContentView(intersRootView, params);

                //开始倒计时
                countdown = 5;
                // countdown is reset to 5 before this, for each show. The runnable shows the
                // current value, reposts itself a second later and decrements. So it displays 5,
                // 4, 3, 2, 1 and 0 at 0 to 5 s, hiding the view at 0. It runs once more at 6 s
                // with -1 and then stops, because -1 fails the check.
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

    }


    //渲染自定义原声大图插屏模板
    private void renderNativeInter() {
        // Builds the overlay tree: intersRootView holds nativeAdView, which holds a white padded
        // container with a header row and a body column. It then binds the ad to the views in that
        // tree.
        intersRootView = new FrameLayout(ctx);
        // A dark background at alpha 180 of 255, so the Activity stays faintly visible behind the
        // ad.
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Returning true consumes every touch that reaches the overlay, so touches do not fall
        // through to the views beneath it.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        NativeAdView nativeAdView = new NativeAdView(ctx);

        LinearLayout container = new LinearLayout(ctx);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels and used on all four sides.
        int padding = AppHelper.dpToPx(ctx, 16);
        container.setPadding(padding, padding, padding, padding);

        //head buttons
        RelativeLayout headLayout = new RelativeLayout(ctx);

        //ad_choice
        ImageView feedbackView = new ImageView(ctx);
        // The fixed id 1000 lets the countdown view be placed with END_OF relative to this
        // feedback view.
        feedbackView.setId(1000);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                AppHelper.dpToPx(ctx, 20), AppHelper.dpToPx(ctx, 20));
        headLayout.addView(feedbackView, layoutParams1);

        //countdown
        countdownView = new TextView(ctx);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setTextColor(Color.WHITE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.GRAY);
        RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(
                AppHelper.dpToPx(ctx, 20), AppHelper.dpToPx(ctx, 20));
        layoutParams11.setMargins(AppHelper.dpToPx(ctx, 8), 0, 0, 0);
        // Places the countdown 8 dp after the feedback view, as a 20 dp grey circle that holds the
        // seconds.
        layoutParams11.addRule(RelativeLayout.END_OF, 1000);
        countdownView.setBackground(drawable);
        countdownView.setLayoutParams(layoutParams11);
        headLayout.addView(countdownView);

        //close ad
        ImageView imageView = AdsAdapterHelper.getInstance().getGoogleBt(ctx, true);
        // A click on this button runs closeAd, which removes the overlay and releases the ad.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(
                AppHelper.dpToPx(ctx, 20), AppHelper.dpToPx(ctx, 20));
        // Pinned to the far end of the header row, opposite the feedback view.
        layoutParams12.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        headLayout.addView(imageView, layoutParams12);
        container.addView(headLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        //body
        LinearLayout bodyLayout = new LinearLayout(ctx);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, AppHelper.dpToPx(ctx, 16), 0, 0);
        // layoutParams2 gives bodyLayout a 16 dp top margin.
        container.addView(bodyLayout, layoutParams2);

        //domain
        TextView domanView = new TextView(ctx);
        // Only styling is set on these views here; bindNativeAd supplies their content.
        domanView.setTextColor(Color.BLACK);
        domanView.setTextSize(14);
        domanView.setPadding(0, AppHelper.dpToPx(ctx, 12), 0, 0);
        bodyLayout.addView(domanView);

        //sponsa
        TextView sponsaView = new TextView(ctx);
        sponsaView.setTextSize(12);
        sponsaView.setPadding(0, 0, 0, AppHelper.dpToPx(ctx, 6));
        bodyLayout.addView(sponsaView);

        //media
        MediaView mediaView = new MediaView(ctx);
        // The media area is full width and fixed at 200 dp high.
        bodyLayout.addView(mediaView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(ctx, 200)
        ));


        //icon and price
        ImageView iconView = new ImageView(ctx);
        TextView priceView = new TextView(ctx);
        // This icon/price row is added to bodyLayout between the media and the title.
        LinearLayout linearLayout = new LinearLayout(ctx);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A 32 dp square icon, with the price text taking the rest of the row after a 12 dp gap.
        linearLayout.addView(iconView, new LinearLayout.LayoutParams(AppHelper.dpToPx(ctx, 32), AppHelper.dpToPx(ctx, 32)));
        priceView.setPadding(AppHelper.dpToPx(ctx, 12), 0, 0, 0);
        linearLayout.addView(priceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bodyLayout.addView(linearLayout);


        //title
        TextView titleView = new TextView(ctx);
        titleView.setTextSize(22);
        titleView.setPadding(0, 12, 0, 12);
        bodyLayout.addView(titleView);

        //cataction button
        TextView callActionView = new TextView(ctx);
        callActionView.setTextColor(Color.WHITE);
        callActionView.setGravity(Gravity.CENTER);
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setCornerRadius(16);
        drawable1.setColor(Color.BLACK);
        callActionView.setBackground(drawable1);
        // The call-to-action button is full width and 42 dp high, with 8 dp above and below.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(ctx, 42));
        layoutParams3.setMargins(0, AppHelper.dpToPx(ctx, 8), 0, AppHelper.dpToPx(ctx, 8));
        bodyLayout.addView(callActionView, layoutParams3);

        //warning
        TextView warningView = new TextView(ctx);
        warningView.setTextColor(Color.GRAY);
        bodyLayout.addView(warningView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // nativeAdView is new here, so clearing it just guarantees that container is its only
        // child.
        nativeAdView.removeAllViews();
        nativeAdView.addView(container, layoutParams);

        // Each view bound here must be inside nativeAdView, which already holds container at this
        // point. A binding failure becomes a show error, and startShowAd then does not add the
        // overlay.
        NativeAdViewBinder binder = new NativeAdViewBinder.Builder(nativeAdView)
                .setTitleView(titleView)
                .setDomainView(domanView)
                .setWarningView(warningView)
                .setSponsoredView(sponsaView)
                .setFeedbackView(feedbackView)
                .setCallToActionView(callActionView)
                .setMediaView(mediaView)
                .setIconView(iconView)
                .setPriceView(priceView)
                .build();
        // Sets renderFailed; the method still finishes building the overlay, and startShowAd
        // decides from the flag whether to add it.
        bindNativeView(binder);




        // intersRootView is also new for this call, and the ad view fills it.
        intersRootView.removeAllViews();
        intersRootView.addView(nativeAdView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        log("render success");
    }


    /**
     * Resets renderFailed before each attempt, so a failure on an earlier show does not block a
     * later one.
     */
    private void bindNativeView(NativeAdViewBinder binder) {
        renderFailed = false;
        try {
            nativeAd.bindNativeAd(binder);
        } catch (Exception e) {
            renderFailed = true;
            log("render fail: " + e.getLocalizedMessage());
            notifyShowAdError(-999, "render fail: " + e.getLocalizedMessage());
        }
    }


    /**
     * Creates one loader per request and tells the SDK to load the ad's images itself.
     */
    private void load(String pid) {
        NativeAdLoader nativeAdLoader = new NativeAdLoader(ctx);
        nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
            @Override
            public void onAdFailedToLoad(final @NonNull AdRequestError error) {
                // A failure after the timeout is only logged, so no second result reaches the
                // mediation layer.
                if (isTimeOut) {
                    log("onAdFailedToLoad: timeout");
                } else {
                    String result = error.getCode() + ", " + error.getDescription();
                    log("onAdFailedToLoad: " + result);
                    notifyRequestAdFail(error.getCode(), error.getDescription());
                }
            }

            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd) {
                // A late ad is dropped, which leaves isLoaded false. Otherwise the ad is stored
                // with its event listener before success is reported.
                if (!isTimeOut) {
                    log("onAdLoaded");
                    YandexCustomIntersAdapter.this.nativeAd = nativeAd;
                    YandexCustomIntersAdapter.this.nativeAd.setNativeAdEventListener(new IntersEventListener());
                    notifyRequestAdSuccess();
                } else {
                    log("onAdLoaded: request timeout");
                }

            }
        });

        NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder(pid)
                .setShouldLoadImagesAutomatically(true).build();
        nativeAdLoader.loadAd(nativeAdRequestConfiguration);

    }


    /**
     * Each message is prefixed with the platform id and TAG before it is passed to
     * LogUtil.LogDByDebug.
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    /**
     * Seconds left on the countdown. startShowAd resets it to 5 for each show, and the posted
     * runnable counts it down.
     */
    private int countdown = 5; //s
    /**
     * Created by renderNativeInter; updateCountdown writes into it.
     */
    private TextView countdownView;
    /**
     * Bound to the main looper so the countdown runnable updates views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Writes the current value into the countdown view and hides the view once the value is zero
     * or below. It does nothing before the view exists.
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
     * Removes the overlay from the Activity content, then releases the ad so isLoaded turns false,
     * and reports the close last.
     */
    private void closeAd() {
        if (intersRootView != null) {
            ((ViewGroup) intersRootView.getParent()).removeView(intersRootView);
        }
        onFinishClearCache();
        notifyCloseAd();
    }


    /**
     * Attached in onAdLoaded and detached by onFinishClearCache. Clicks and impressions are
     * forwarded to the base class, while the leave and return events are only logged.
     */
    private class IntersEventListener implements NativeAdEventListener {
        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLeftApplication() {
            log("onLeftApplication");
        }

        @Override
        public void onReturnedToApplication() {
            log("onReturnedToApplication");
        }

        @Override
        public void onImpression(@Nullable ImpressionData data) {
            log("onImpression");
            // The show is reported on the SDK's impression, not when the overlay is added.
            notifyShowAd();
        }

    }
}
