/*
 * Adapts native ads into an AdMob custom-event banner, backed by a NativeBannerView. Both
 * initialize and loadBannerAd read a comma-separated "parameter" server value. The first two parts
 * of that value, rejoined with a comma, become the ad unit id. loadBannerAd works only after
 * AdmobInitManager reports the SDK ready. It checks the loaded native ad, wraps it in a
 * NativeAdView with generated asset views and renders it. The load callback's success is called
 * only when rendering succeeds, and the banner callback it returns then receives clicks and
 * impressions, while ReportManager is told of requests, shows, clicks and failures.
 */
package com.branovan.ads.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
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
import com.synovan.adapters.AdmobManager;
import com.synovan.adapters.AppBaseInitManager;

import java.util.List;

import ads.mediation.AdmobInitManager;


import ads.LogUtil;

import ad.nativegame.NativeBannerView;

import ads.report.ReportManager;

@Keep
public class AdmobCustomAdapter extends Adapter implements MediationBannerAd {

  /**
   * Null until a loaded ad passes the checks and is built; onRenderSuccess then replaces it with
   * the rendered instance that getView returns.
   */
  private NativeBannerView nativeBannerView;
  /**
   * First two comma-separated parts of the parameter, rejoined. For example, "a,b,c" gives "a,b".
   * It serves both as the AdLoader unit id and as the key in every report.
   */
  private String bannerId;
  /**
   * Replaced by the response id when the loaded ad carries response info; otherwise it keeps its
   * initial value in the show and click reports.
   */
  private String creativeId = "";
  /**
   * Read from the mediation extras key "admobUnionId" and passed unchanged to each ReportManager
   * call.
   */
  private String bannerUnionId;
  private Context mContext;
  private NativeAd mNativeAd;
  /**
   * Set only by onRenderSuccess, so clicks, impressions and closes before a successful render are
   * not forwarded to the mediation layer.
   */
  private MediationBannerAdCallback bannerAdCallback;
  /**
   * Kept in a field so the asynchronous load and render listeners can report the outcome; each
   * loadBannerAd call overwrites it.
   */
  private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;


  @NonNull
  @Override
  public VersionInfo getSDKVersionInfo() {
    // Copies the major, minor and micro parts of the MobileAds version into a new VersionInfo.
    VersionInfo s = MobileAds.getVersion();
    return new VersionInfo(s.getMajorVersion(), s.getMinorVersion(), s.getMicroVersion());
  }

  @NonNull
  @Override
  public VersionInfo getVersionInfo() {
    VersionInfo s = MobileAds.getVersion();
    // Reports the adapter's version as the same numbers as the SDK version.
    return new VersionInfo(s.getMajorVersion(), s.getMinorVersion(), s.getMicroVersion());
  }

  @NonNull
  @Override
  public View getView() {
    log(" getView nativeBannerView " + nativeBannerView);
    return nativeBannerView;
  }

  @Override
  public void initialize(@NonNull Context context,
      @NonNull InitializationCompleteCallback initializationCompleteCallback,
      @NonNull List<MediationConfiguration> list) {

    // Takes the first non-null configuration whose "parameter" is non-empty. If none qualifies,
    // param keeps the last value read, which may be null; TextUtils.isEmpty below accepts null.
    String param = "";
    for (MediationConfiguration c : list) {
      if (c == null) {
        continue;
      }
      param = c.getServerParameters().getString("parameter");
      if (TextUtils.isEmpty(param)) {
        continue;
      }
      else {
        break;
      }
    }

    log(" initialize parameter " + param);

    // Needs at least two parts. For example, "x,y" proceeds, while "x," fails because String.split
    // drops trailing empty strings and returns just ["x"].
    if (TextUtils.isEmpty(param) || param.split(",").length < 2) {
      log(" initialize failure ");
      initializationCompleteCallback.onInitializationFailed("no ids");
    }
    else {

      // The init outcome is forwarded directly: onInitFail fails initialization, and onInitSucceed
      // completes it.
      AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.SdkInitListener() {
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
  }

  @Override
  public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration,
      @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback) {

    this.mediationAdLoadCallback = loadCallback;
    mContext = mediationBannerAdConfiguration.getContext();

    String param = mediationBannerAdConfiguration.getServerParameters().getString("parameter");

    log(" loadBannerAd param " + param);

    // Stricter than initialize: both of the first two parts must also be non-empty. For example,
    // ",y" splits into ["", "y"] and fails on the first part.
    if (TextUtils.isEmpty(param)
        || param.split(",").length < 2
        || TextUtils.isEmpty(param.split(",")[0])
        || TextUtils.isEmpty(param.split(",")[1])) {
      loadCallback.onFailure(new AdError(0, "id Failed", "id Failed"));
      return;
    }
    String ids[] = param.split(",");

    // The load does not wait for initialization. It only starts it, with no listener, and fails
    // this request straight away.
    if (!AdmobInitManager.getInstance().isInit()) {
      AdmobInitManager.getInstance().initSDK(mContext, "", null);
      loadCallback.onFailure(new AdError(0, "no Init", "no Init"));
      return;
    }

    bannerId = ids[0] + "," + ids[1];
    bannerUnionId = mediationBannerAdConfiguration.getMediationExtras().getString("admobUnionId");

    // Video assets start muted; these options go into the NativeAdOptions below.
    VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

    AdLoader adLoader = new AdLoader.Builder(mContext, bannerId)
        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
          // Loaded ads missing a headline, call-to-action or image are destroyed and the load is
          // reported to the load callback as failed.
          @Override
          public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log("onNativeAdLoaded");

            log("requestNativeAds unifiedNativeAd "+unifiedNativeAd.hashCode());
            log("requestNativeAds unifiedNativeAd.getImages() "+unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() "+unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() "+unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() "+unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() "+unifiedNativeAd.getBody());

            if (unifiedNativeAd.getHeadline() == null) {
              log("requestNativeAds unifiedNativeAd.getHeadline() is null");
              failIncompleteAd(unifiedNativeAd);
              return;
            }

            if (unifiedNativeAd.getCallToAction() == null) {
              log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
              failIncompleteAd(unifiedNativeAd);
              return;
            }

            // An empty image list is rejected as well, because setMainDrawable further down reads
            // element 0.
            if (unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().isEmpty()) {
              log("requestNativeAds unifiedNativeAd.getImages() is null");
              failIncompleteAd(unifiedNativeAd);
              return;
            }
            log("requestNativeAds success");
            // Stored only after all three checks pass, so a rejected ad never replaces an earlier
            // accepted one.
            mNativeAd = unifiedNativeAd;

            if (unifiedNativeAd.getResponseInfo() != null) {
              ResponseInfo responseInfo = unifiedNativeAd.getResponseInfo();
              creativeId = responseInfo.getResponseId();
              log("creativeId:" + creativeId);
            }

            // The MediaView and three TextViews are registered as the media, headline, body and
            // call-to-action asset views, and the same instances are handed to the builder so the
            // rendered banner uses them.
            NativeAdView nativeAdLayout = new NativeAdView(mContext);
            MediaView mediaView = new MediaView(mContext);
            mediaView.setMediaContent(mNativeAd.getMediaContent());
            nativeAdLayout.setMediaView(mediaView);

            TextView titleTv = new TextView(mContext);
            nativeAdLayout.setHeadlineView(titleTv);

            TextView desc2Tv = new TextView(mContext);
            nativeAdLayout.setBodyView(desc2Tv);

            TextView ctaView = new TextView(mContext);
            nativeAdLayout.setCallToActionView(ctaView);

            // Called after the asset views are registered, so the SDK binds the ad to them.
            nativeAdLayout.setNativeAd(mNativeAd);

            nativeBannerView = new NativeBannerView.NativeBannerBuilder()
                .setRenderType(1)
                .setNativeAdLayout(nativeAdLayout)
                .setMediaView(mediaView)
                .setTitle(mNativeAd.getHeadline())
                .setTitleView(titleTv)
                // falls back to the headline when the body is empty
                .setDesc(TextUtils.isEmpty(mNativeAd.getBody())?mNativeAd.getHeadline():mNativeAd.getBody())
                .setDescView(desc2Tv)
                .setCtaText(mNativeAd.getCallToAction())
                .setActionView(ctaView)
                .setMediaLayoutType(0)//the type of mediaview
                .setFixType(2)//the type of ad
                .setMainDrawable(mNativeAd.getImages().get(0).getDrawable())//the drawable of ad
                .build(mContext);

            // The render result decides the load outcome. Success reports the request as succeeded
            // and calls onSuccess, whose returned callback is stored for later events. Failure
            // reports code -999 with the message and fails the load.
            nativeBannerView.render(new NativeBannerView.RenderListener() {
              @Override
              public void onRenderSuccess(NativeBannerView nativeBannerView1) {
                log(" onRenderSuccess bannerView " + nativeBannerView1);
                nativeBannerView = nativeBannerView1;
                ReportManager.getInstance()
                    .reportRequestAdScucess(bannerId, creativeId, bannerUnionId);

                if (mediationAdLoadCallback != null) {
                  bannerAdCallback = mediationAdLoadCallback.onSuccess(AdmobCustomAdapter.this);
                }
              }

              @Override
              public void onRenderFail(String msg) {
                log("render fail");
                ReportManager.getInstance().reportRequestAdError(bannerId, -999, msg, bannerUnionId);
                if (mediationAdLoadCallback != null) {
                  mediationAdLoadCallback.onFailure(new AdError(0, "", ""));
                }
              }
            });
          }
        })
        .withAdListener(new AdListener() {

          @Override
          public void onAdClicked() {
            log(" onAdClicked ");
            // The click is reported to ReportManager even when no banner callback exists yet; only
            // the mediation forwarding depends on bannerAdCallback.
            ReportManager.getInstance().reportClickAd(bannerId, creativeId, bannerUnionId);

            super.onAdClicked();

            if (bannerAdCallback != null) {
              bannerAdCallback.reportAdClicked();
            }
          }

          @Override
          public void onAdClosed() {
            log(" onAdClosed ");

            super.onAdClosed();
            if (bannerAdCallback != null) {
              bannerAdCallback.onAdClosed();
            }
          }

          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            log(" onAdFailedToLoad loadAdError " + loadAdError);
            super.onAdFailedToLoad(loadAdError);
            // Load errors from AdMob are passed to the mediation callback unchanged, while
            // adapter-side rejections use code 0 with empty messages.
            if (mediationAdLoadCallback != null) {
              mediationAdLoadCallback.onFailure(loadAdError);
            }
          }

          @Override
          public void onAdImpression() {
            log(" onAdImpression ");
            super.onAdImpression();
            // Every impression is reported with the current creativeId before being forwarded to
            // the banner callback.
            ReportManager.getInstance().reportShowAd(bannerId, creativeId, bannerUnionId);

            if (bannerAdCallback != null) {
              bannerAdCallback.reportAdImpression();
            }
          }

          @Override
          public void onAdLoaded() {
            log(" onAdLoaded ");
            super.onAdLoaded();
          }

          @Override
          public void onAdOpened() {
            log(" onAdOpened ");
            super.onAdOpened();
          }

          @Override
          public void onAdSwipeGestureClicked() {
            log(" onAdSwipeGestureClicked ");
            super.onAdSwipeGestureClicked();
          }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
            .setReturnUrlsForImageAssets(false)
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
            .setRequestMultipleImages(true)
            .setVideoOptions(videoOptions)
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
            .build()).build();

    // The request is built from the full parameter string, including any parts after the first
    // two.
    AdRequest adRequest = AdmobManager.getInstance().getRequest(mContext, null, param);
    adLoader.loadAd(adRequest);

    // Logged as a request as soon as loadAd is called, before any success or failure arrives.
    ReportManager.getInstance().reportRequestAd(bannerId, bannerUnionId);

    log(" loadBannerAd bannerId " + bannerId + " bannerUnionId " + bannerUnionId);
  }

  /**
   * Destroys the rejected ad so it is not kept, then fails the pending load if a callback is
   * stored.
   */
  private void failIncompleteAd(@NonNull NativeAd ad) {
    ad.destroy();
    if (mediationAdLoadCallback != null) {
      mediationAdLoadCallback.onFailure(new AdError(0, "", ""));
    }
  }

  public void log(@NonNull String message) {
    // Prefixing with hashCode tells apart the log lines of separate adapter instances.
    LogUtil.LogDByAdMobDebug(hashCode()+" CustomEventBanner AdmobCustomAdapter "+message);
  }
}
