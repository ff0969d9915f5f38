/*
 * Connects the BlueX feed (native) ad to AnyThink's custom native adapter, and loads only through
 * client-side bidding. startBiddingRequest reads the slot id and an optional close-on-click flag,
 * initialises the SDK and calls loadNativeAd. The load callback keeps the loaded ad in nativeAd
 * and answers the bidding listener with either a price or a failure. getNetworkPlacementId and
 * destory work on the codeId and nativeAd fields that a bidding request sets.
 */
package com.alsatro.sdk.ads.adapter.anythink;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.util.AdsLogger;

import java.util.Map;
import java.util.UUID;

/** TopOn-AnyThink-信息流 适配器类 */
public class TopOnATFeedAd extends CustomNativeAdapter {
  /** 日志前缀 */
  public final String logPrefix = "TopOn-AnyThink-信息流->";
  /** 是否点击Native-View关闭广告 */
  public boolean closeNativeViewClick = false;
  /** 信息流广告位ID */
  public String codeId;
  /** 原生广告 */
  public BXNativeAd nativeAd;
  /**
   * Only logs; the real load for this adapter starts in startBiddingRequest, so this method leaves
   * codeId and nativeAd unchanged.
   */
  @Override
  public void loadCustomNetworkAd(
      Context context,
      Map<String, Object> serverExtra,
      Map<String, Object> localExtra) {
    AdsLogger.info(logPrefix + "发起正常广告请求");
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
    // Destroys and clears the ad, so a second destory call does nothing.
    if (nativeAd != null) {
      nativeAd.destroy();
      nativeAd = null;
    }
  }

  @Override
  public String getNetworkPlacementId() {
    // A null or empty id comes back as an empty string, for example before any bidding request has
    // set codeId.
    String id = TextUtils.isEmpty(codeId) ? "" : codeId;
    DebugLogger.logDebug(logPrefix + "getNetworkPlacementId() -> codeId = ", id);
    return id;
  }

  /**
   * Success or failure goes to the listener: from the load callback, or from this method when the
   * slot id is missing or a step throws.
   */
  @Override
  public boolean startBiddingRequest(
      Context context, Map<String, Object> serverInfo, Map<String, Object> localInfo, ATBiddingListener listener) {
    try {
      Log.i("BX_SDK_ADS", logPrefix + "发起bidding竞价请求,serverExtra =" + (serverInfo == null ? "" : serverInfo.toString()) + " ,\nlocalExtra = " + (localInfo == null ? "" : localInfo.toString()));
      if (serverInfo != null && serverInfo.containsKey("slot_id")) {
        codeId = (String) serverInfo.get("slot_id");
        // The flag is overwritten only when the key is present, so an earlier value carries over
        // to later requests. A null or non-Boolean value makes the cast or unboxing throw, and the
        // outer catch reports that as a failed bid.
        if (localInfo != null && localInfo.size() > 0 && localInfo.containsKey("bx_close_native_view_click")) {
          closeNativeViewClick = (Boolean) localInfo.get("bx_close_native_view_click");
        }
        Log.i("BX_SDK_ADS", logPrefix + "codeId = " + codeId);
        // 初始化SDK
        DMSdkManager.getInstance().initSdk(context, localInfo);
        // The flag read above reaches the load only through this config object.
        InternalAdConfig adConfig = InternalAdConfig.create(codeId, "anythink");
        adConfig.setCloseNativeViewClick(closeNativeViewClick);
        loadNativeAd(context, adConfig, listener);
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
    return true;
  }

  /**
   * 加载信息流 原生广告
   *
   * @param context    上下文
   * @param adConfig   广告配置
   * @param listener   广告加载监听
   */
  public final void loadNativeAd(Context context, InternalAdConfig adConfig, ATBiddingListener listener) {
    BlueXSdk.getInstance().loadFeedNativeAd(context, adConfig, new BXNativeAdListener() {
      @Override
      public void onSuccess(BXNativeAd nativeAd) {
        // Set just before the listener is called, so a throw from inside the listener's own
        // callback does not lead to a second, failing answer.
        boolean answered = false;
        try {
          if (nativeAd != null) {
            TopOnATFeedAd.this.nativeAd = nativeAd;
            if (listener != null) {
              ATNativeAd atNativeAd = new ATNativeAd(nativeAd, false);
              double bidPrice = nativeAd.getBidPrice();
              String bidToken = UUID.randomUUID().toString();
              ATBiddingNoticeNative atBiddingNotice = new ATBiddingNoticeNative(nativeAd);
              // The bid is quoted in US dollars straight from the ad's bid price, so a price of
              // 1.5 is reported as 1.5 USD. The wrapped ATNativeAd is handed over as the cached
              // ad, with a new random token for each successful load.
              ATBiddingResult result = ATBiddingResult.success(bidPrice, bidToken, atBiddingNotice, ATAdConst.CURRENCY.USD);
              answered = true;
              listener.onC2SBiddingResultWithCache(result, atNativeAd);
            }
          } else {
            // Calls this callback's own onFailed, which drops the error code; only the message
            // reaches the listener.
            onFailed(-1, "广告请求对象为空");
          }
        } catch (Throwable throwable) {
          // Failures after a successful load, including in bid-notice construction, are sent to
          // the listener as failures, unless the bid was already answered.
          if (!answered) {
            onFailed(-2, ExceptionText.formatMessage("广告请求成功后TopOn处理出现异常: ", throwable));
          }
        }
      }

      @Override
      public void onFailed(int errorCode, String errorMessage) {
        if (listener != null) {
          listener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errorMessage), null);
        }
      }
    });
  }
}
