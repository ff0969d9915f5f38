/*
 * Adapts a PubMatic rewarded video to the mediation video-ad base class. startRequestAd checks the
 * three comma-separated ids, starts SDK init, and on success creates and loads a POBRewardedAd on
 * the UI thread with the shared listener. Load results reach the base class unless isTimeOut is
 * set or the Activity is gone. Show, open, close, click and reward events are mapped onto the
 * base's notify methods, and onFinishClearCache destroys the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.PubmaticInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;

@Keep
public class PubmaticVideoAdapter extends AbstractVideoAd {
  public final static int ADPLAT_ID = 116;
  /**
   * Shared by every ad this adapter creates. Only the two load callbacks check isTimeOut and the
   * Activity state, so a late load result after a timeout is not reported.
   */
  private POBRewardedAd.POBRewardedAdListener listener = new POBRewardedAd.POBRewardedAdListener() {
    @Override
    public void onAdReceived(@NonNull POBRewardedAd ad) {
      if(isTimeOut)return;
      if(ctx == null || ((Activity)ctx).isFinishing()){
        return;
      }
      log("onAdReceived");
      notifyRequestAdSuccess();

    }

    @Override
    public void onAdFailedToLoad(@NonNull POBRewardedAd ad, @NonNull POBError e) {
      if(isTimeOut)return;
      if(ctx == null || ((Activity)ctx).isFinishing()){
        return;
      }
      // A load failure is reported only when an error object is present.
      if (e != null){
        String msg = " onAdFailedToLoad 请求失败 " + " msg:"+e.getErrorMessage() + " code:"+e.getErrorCode();
        log(msg);
        notifyRequestAdFail(e.getErrorCode(), e.getErrorMessage());
      }
    }

    @Override
    public void onAdImpression(@NonNull POBRewardedAd ad) {
      log(" onAdImpression " );
    }

    @Override
    public void onAdClicked(@NonNull POBRewardedAd ad) {
      log(" onAdClicked " );
      notifyClickAd();

    }

    // Opening the ad counts as the video starting. An impression is only logged.
    @Override
    public void onAdOpened(@NonNull POBRewardedAd ad) {
      log(" onAdOpened " );
      notifyVideoStarted();
    }

    @Override
    public void onAdClosed(@NonNull POBRewardedAd ad) {
      log(" onAdClosed " );
      notifyCloseVideoAd();

    }

    @Override
    public void onAdExpired(@NonNull POBRewardedAd ad) {
      log(" onAdExpired " );
    }

    // A show failure is reported through notifyShowAdError, not as a request failure.
    @Override
    public void onAdFailedToShow(@NonNull POBRewardedAd ad, @NonNull POBError e) {
      if (e!= null){
        String msg = " onAdFailedToShow 请求失败 " + " msg:"+e.getErrorMessage() + " code:"+e.getErrorCode();
        log(msg);
        notifyShowAdError(e.getErrorCode(), e.getErrorMessage());
      }

    }

    @Override
    public void onAppLeaving(@NonNull POBRewardedAd ad) {
      log(" onAppLeaving " );
    }

    // A reward reports completion first and then the reward, with an empty string.
    @Override
    public void onReceiveReward(@NonNull POBRewardedAd ad, @NonNull POBReward reward) {
      log(" onReceiveReward " );
      notifyVideoCompleted();
      notifyVideoRewarded("");
    }
  };
  /**
   * init
   *
   * @param adPlatConfig    相关配置
   * @param rewardVideoAdConfig 激励视频广告配置
   * @param context         上下文
   * @param adListener      广告状态监听器
   */
  public PubmaticVideoAdapter(Context context, RewardVideoAdConfig rewardVideoAdConfig, AdPlatConfig adPlatConfig, VideoAdEventListener adListener) {
    super(context, rewardVideoAdConfig, adPlatConfig, adListener);
  }

  /**
   * Builds log lines as platId + "------Pubmatic Video " + msg.
   */
  private void log(String msg) {
    String platId = adPlatConfig.platId + "------Pubmatic Video ";
    LogUtil.LogDByDebug(platId + msg);
  }

  /**
   * Stays null until init succeeds and the load runs on the UI thread, and becomes null again
   * after onFinishClearCache.
   */
  private POBRewardedAd rewardedAd;
  /**
   * True only when an ad exists and the SDK says it is ready to show.
   */
  @Override
  public boolean isLoaded() {
    if (rewardedAd!=null && rewardedAd.isReady()){
      return true;
    }
    return false;
  }

  @Override
  public boolean startRequestAd() {
    log("广告开始");
    // Same id format as the banner: appId, profileId and unitId. Fewer than three parts fails at
    // once.
    String [] adidArr = adPlatConfig.adIdVals.split(",");
    if (adidArr.length < 3){
      return false;
    }
    String appid = adidArr[0];
    String mPid = adidArr[1];
    String unitId = adidArr[2];
    log( " appid : " + appid);
    log( " mPid : " + mPid);
    log( " unitId : " + unitId);
    if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid) || this.ctx == null || ((Activity)ctx).isFinishing()){
      return false;
    }
    if (!PubmaticInitManager.isNumeric(mPid)) {
      return false;
    }
    // Unlike the banner adapter, this one waits for init and loads in its callback. If init fails,
    // a request failure is reported.
    PubmaticInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
      @Override
      public void onInitSucceed(Object object) {
        ((Activity)ctx).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // mPid is already known to be non-empty and numeric, so it is always parsed.
            int profileId = 0;
            if (!TextUtils.isEmpty(mPid)) {
              profileId = Integer.parseInt(mPid);
            }
            log(" profileid : " + profileId);
            rewardedAd = POBRewardedAd.getRewardedAd(ctx, appid, profileId, unitId);
            rewardedAd.setListener(listener);
            rewardedAd.loadAd();
          }
        });
      }

      @Override
      public void onInitFail(Object object) {
        log(" onInitFail " + object);
        notifyRequestAdFail(-999, "init fail");
      }
    });
    // true means init and load were started. The outcome arrives through the listener or
    // onInitFail.
    return true;
  }

  @Override
  public void startShowAd() {
    log("startShowAd");
    if (ctx == null || ((Activity)ctx).isFinishing() ){
      return;
    }
    ((Activity)ctx).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // If no ready ad exists, show is skipped and no error is reported.
        if (rewardedAd!=null && rewardedAd.isReady()){
          rewardedAd.show();
        }
      }
    });
  }

  /**
   * Pause and resume need no handling for this ad.
   */
  @Override
  public void onPause() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public void onFinishClearCache() {
    log("onFinishClearCache");
    // Destroy runs on the UI thread, also while the Activity is finishing, and the rewardedAd
    // field is cleared afterwards.
    if (ctx!=null){
      ((Activity)ctx).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (rewardedAd !=null){
            rewardedAd.destroy();
            rewardedAd = null;
          }
        }
      });
    }
  }

  /**
   * Does nothing here. Timeout handling rests on the isTimeOut checks in the load callbacks.
   */
  @Override
  public void requestTimeOut() {

  }
}
