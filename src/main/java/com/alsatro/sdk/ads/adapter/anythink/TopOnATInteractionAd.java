/*
 * Connects the BlueX interstitial (template) ad to AnyThink's custom interstitial adapter, and all
 * loading is driven by client-side bidding. startBiddingRequest reads the slot id, initialises the
 * SDK and loads the ad. Only a render success stores the ad in templateAd and answers the bidding
 * listener with a price; load or render failures answer with a failure. show relies on that stored
 * templateAd and passes its display events to the inherited mImpressListener, while destory
 * detaches the callbacks and drops the ad.
 */
package com.alsatro.sdk.ads.adapter.anythink;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PlatformUtils;

import java.util.Map;
import java.util.UUID;

/** TopOn-AnyThink-插屏广告 适配器类 */
public class TopOnATInteractionAd extends CustomInterstitialAdapter {
  /** 日志前缀 */
  public final String logPrefix = "TopOn-AnyThink-插屏->";

  /** 插屏广告位ID */
  public String codeId;
  /** 模板渲染广告 */
  public BXTemplateAd templateAd;

  /**
   * Only logs; loading starts in startBiddingRequest.
   */
  @Override
  public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
    AdsLogger.info(logPrefix + "发起正常广告请求");
  }

  @Override
  public boolean isAdReady() {
    // Ready only when a rendered ad has been stored and that ad reports itself ready.
    return templateAd != null && templateAd.isReady();
  }

  @Override
  public void show(Activity activity) {
    // Showing needs a live activity and a ready stored ad; otherwise nothing is shown and only an
    // error is logged.
    if (PlatformUtils.isActivityAlive(activity) && templateAd != null && templateAd.isReady()) {
      // Callbacks are attached at show time rather than at load time, and each one forwards to
      // mImpressListener only when that listener is set.
      templateAd.setInteractionAdListener(new BXTemplateAd.InteractionAdListener() {
        @Override
        public void onAdShow() {
          if (mImpressListener != null) {
            mImpressListener.onInterstitialAdShow();
          }
        }

        @Override
        public void onAdVideoStart() {
          if (mImpressListener != null) {
            mImpressListener.onInterstitialAdVideoStart();
          }
        }

        @Override
        public void onAdVideoEnd() {
          if (mImpressListener != null) {
            mImpressListener.onInterstitialAdVideoEnd();
          }
        }

        @Override
        public void onVideoError() {
          if (mImpressListener != null) {
            // The SDK callback carries no error details, so a fixed code and message are reported.
            mImpressListener.onInterstitialAdVideoError("-1", "视频广告播放失败");
          }
        }

        @Override
        public void onAdClick() {
          if (mImpressListener != null) {
            mImpressListener.onInterstitialAdClicked();
          }
        }

        @Override
        public void onAdClose() {
          if (mImpressListener != null) {
            mImpressListener.onInterstitialAdClose();
          }
        }
      });
      templateAd.showInteractionAd(activity);
    } else {
      StringBuilder stringBuilder = new StringBuilder();
      // The appended boolean tells the cases apart: false means no ad was stored, and true means
      // the ad exists but was not ready or the activity was gone.
      stringBuilder.append(logPrefix).append("广告渲染成功,但是未准备好,展示失败 ").append(templateAd != null);
      AdsLogger.error(stringBuilder.toString());
    }
  }

  @Override
  public String getNetworkName() {
    return "BlueX";
  }

  @Override
  public String getNetworkSDKVersion() {
    return BlueXSdk.config().getSdkVersion();
  }

  @Override
  public void destory() {
    if (templateAd != null) {
      // Clearing the callbacks before dropping the reference leaves the ad with no path back to
      // this adapter's impression listener.
      templateAd.setInteractionAdListener(null);
      templateAd = null;
    }
  }

  @Override
  public String getNetworkPlacementId() {
    String id = TextUtils.isEmpty(codeId) ? "" : codeId;
    DebugLogger.logDebug(logPrefix + "getNetworkPlacementId() -> codeId = ", id);
    return id;
  }

  @Override
  public boolean startBiddingRequest(Context context, Map<String, Object> serverInfo, Map<String, Object> localInfo, ATBiddingListener listener) {
    try {
      Log.i("BX_SDK_ADS", logPrefix + "发起bidding竞价请求,serverExtra =" + (serverInfo == null ? "" : serverInfo.toString()) + " ,\nlocalExtra = " + (localInfo == null ? "" : localInfo.toString()));
      if (serverInfo != null && serverInfo.containsKey("slot_id")) {
        // Any value stored under slot_id that is not a String makes this cast throw, and the outer
        // catch turns that into a failed bid.
        codeId = (String) serverInfo.get("slot_id");
        Log.i("BX_SDK_ADS", logPrefix + "codeId = " + codeId);
        // 初始化SDK
        DMSdkManager.getInstance().initSdk(context, localInfo);
        InternalAdConfig adConfig = InternalAdConfig.create(codeId, "anythink");
        BlueXSdk.getInstance().loadInteractionAd(context, adConfig, new BXInteractionAdListener() {
          // A load success is not answered; the bid is settled only once rendering succeeds or
          // fails.
          @Override
          public void onLoadSuccess(BXTemplateAd templateAd) {
          }

          @Override
          public void onLoadFailed(int errorCode, String errorMessage) {
            if (listener != null) {
              listener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errorMessage), null);
            }
          }

          @Override
          public void onRenderSuccess(BXTemplateAd templateAd) {
            // Set just before the listener is called, so a throw from the listener itself is not
            // turned into a second, failing answer. Earlier throws, such as while building the bid
            // notice, still reach onLoadFailed.
            boolean answered = false;
            try {
              if (templateAd == null) {
                onLoadFailed(-1, "广告请求对象为空");
                return;
              }
              TopOnATInteractionAd.this.templateAd = templateAd;
              if (listener != null) {
                double bidPrice = TopOnATInteractionAd.this.templateAd.getBidPrice();
                String bidToken = UUID.randomUUID().toString();
                ATBiddingNoticeTemplate biddingNoticeTemplate = new ATBiddingNoticeTemplate(TopOnATInteractionAd.this.templateAd, logPrefix);
                // The stored ad's bid price is reported in US dollars with a new random token, so
                // a price of 2.0 is sent as 2.0 USD.
                ATBiddingResult result = ATBiddingResult.success(bidPrice, bidToken, biddingNoticeTemplate, ATAdConst.CURRENCY.USD);
                answered = true;
                // No cached ad object is passed; the ad is served later through show from the
                // templateAd field.
                listener.onC2SBiddingResultWithCache(result, null);
              }
            } catch (Throwable throwable) {
              if (!answered) {
                onLoadFailed(-2, ExceptionText.formatMessage("广告请求成功后TopOn处理出现异常: ", throwable));
              }
            }
          }

          @Override
          public void onRenderFailed(int errorCode, String errorMessage) {
            if (listener != null) {
              listener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errorMessage), null);
            }
          }
        });
      } else {
        if (listener != null) {
          listener.onC2SBiddingResultWithCache(ATBiddingResult.fail("广告位Id获取失败"), null);
        }
      }
    } catch (Throwable throwable) {
      Log.e("BX_SDK_ADS", logPrefix + "竞价广告请求异常 : " + throwable);
      if (listener != null) {
        listener.onC2SBiddingResultWithCache(ATBiddingResult.fail("广告请求异常"), null);
      }
    }
    // True is returned on every path; the outcome reaches the listener through the callbacks above
    // or through the failure branches.
    return true;
  }
}
