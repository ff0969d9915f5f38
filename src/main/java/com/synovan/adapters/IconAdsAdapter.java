/*
 * Requests and shows icon ads through an IconView, reporting each outcome through the base class's
 * notify methods. startRequestAd checks the network, the platform id and the configured ids. It
 * then starts the icon SDK and, once init succeeds, builds and loads the IconView on the UI
 * thread. The mAdvDelegate callbacks turn view events into load success, failure, show, click and
 * close notifications. Most of them drop events that arrive after the inherited isTimeOut flag is
 * set or while the Activity is finishing. isloaded and the per-creative click map are reset on
 * every request and read later by isLoaded and the click callback.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import ads.LogUtil;
import ads.mediation.AdApiIds;
import ads.mediation.IconInitManager;
import ads.mediation.IconAdBase;
import api.AdvDelegate;
import app.ad.interstitial.IconView;
import app.ads.config.AdPlatConfig;
import app.ads.config.FeedAdConfig;
import app.gate.NetworkChecker;
import app.icons.IconInfo;
import ad.listeners.AdEventListener;

public class IconAdsAdapter extends IconAdBase {
    public static final int ADPLAT_ID = 0;
    /**
     * Set true only by a successful icon response; cleared at request start, on a failed response
     * and on cache clear.
     */
    private volatile boolean isloaded = false;
    private IconView iconView;
    private String mLocaionId;
    private int mApiId;

    private long time;
    /**
     * Holds true for each creative id from the last successful response and false once that
     * creative has been clicked, so only its first click can pass true into canReportClick.
     */
    private final ConcurrentHashMap<String, Boolean> isCreativeIdCanReportClick = new ConcurrentHashMap<>();

    public IconAdsAdapter(Context context, FeedAdConfig adsConfig, AdPlatConfig adPlatConfig, ad.listeners.AdEventListener ad) {
        super(context, adsConfig, adPlatConfig, ad);
    }

    @Override
    public boolean startRequestAd() {
        // Cleared before any early return, so a failed request never keeps the creative id of an
        // earlier ad.
        setCreativeId("");
        log(" 广告开始 " + adPlatConfig.adIdVals);
        if (!NetworkChecker.getInstance().isNetworkConnected(ctx)) {
            log("无网不请求");
            return false;
        }
        // Start time, used to log how many milliseconds the successful response took.
        time = System.currentTimeMillis();
        isloaded = false;
        isCreativeIdCanReportClick.clear();
        // Large ids are reduced by dividing by 100, e.g. 52801 becomes 528, while 528 stays as it
        // is.
        int realPlatId = adPlatConfig.platId > 10000 ? (adPlatConfig.platId / 100) : adPlatConfig.platId;
        if (528 != realPlatId) {
            log("platId 配置错误 非528！！！ " + "platId " + realPlatId);
            return false;
        }
        String[] loadIds = adPlatConfig.adIdVals.split(",");
        if (loadIds.length < 1) {
            log("广告id不正确");
            return false;
        }
        // Only the first configured value is used, as the location id; the app id is always the
        // literal "1". For example, "abc,def" gives appId "1" and locationId "abc".
        loadIds = new String[]{"1", loadIds[0]};
        String appId = loadIds[0];
        String locationId = loadIds[1];
        mLocaionId = locationId;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(locationId)) {
            return false;
        }
        // ctx must be an Activity, since it is cast for isFinishing and runOnUiThread here and in
        // the callbacks.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        int[] apiIds = AdApiIds.getApiIds(realPlatId);
        if (apiIds == null || apiIds.length < 2) {
            log("映射id失败");
            return false;
        }
        final int apiId = apiIds[1];
        mApiId = apiId;
        log("apiId : " + apiId);
        // Init is asynchronous, so the load result arrives later through mAdvDelegate, or through
        // notifyRequestAdFail if init fails.
        IconInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the Activity may finish between init success and
                        // this posted task running.
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        iconView = new IconView(ctx, apiId, appId, locationId, mAdvDelegate);
                        log("开始请求 api icon request");
                        iconView.load();
                    }
                });
            }

            @Override
            public void onInitFail(Object o) {
                log(" onInitFail ");
                notifyRequestAdFail(-999, "onInitFail " + o);
            }
        });
        // True means the request was started, not that an ad is loaded.
        return true;
    }

    private void log(final String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------AdvApi Icon " + msg);
    }

    public AdvDelegate mAdvDelegate = new AdvDelegate() {
        @Override
        public void onDisplayed(View view) {
            log("onDisplayed  ");
        }

        @Override
        public void onClosedAd(View view) {
            log("onClosedAd isloaded : ");
            notifyCloseAd();
        }

        /**
         * 实际请求到的流量回调接口
         *
         * @param mIconInfos 实际返回的广告
         * @see IconInfo
         */
        @Override
        public void onReceiveIconsSuccess(View view, List<IconInfo> mIconInfos) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Each creative with a non-empty id becomes eligible for one click report; entries
            // without an id are skipped.
            for (IconInfo iconInfo : mIconInfos) {
                if (!TextUtils.isEmpty(iconInfo.getId())) {
                    isCreativeIdCanReportClick.put(iconInfo.getId(), true);
                }
            }
            log("请求成功  " + (System.currentTimeMillis() - time) + "ms 真实请求到的icon广告数量为：" + mIconInfos.size());
            isloaded = true;
            isCanReportControllerIconShow = true;
            notifyRequestAdSuccess();
        }

        /**
         * 请求流量失败
         */
        @Override
        public void onRecieveFailed(View view, String msg) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            isloaded = false;
            log("请求失败 " + msg);
            notifyRequestAdFail(-999, msg);
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }

        @Override
        public void onClicked(View view) {
            log("点击 onClicked ");
        }

        @Override
        public void onCompleted(View view) {
            log("onCompleted");
        }

        @Override
        public void onRecieveSuccess(View mSplashContainer, String msg, boolean isCache) {
            log("onRecieveSuccess");

        }

        @Override
        public void onShowIconView(String creativeId, boolean canOnlineInstall) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            setCanOnlineInstall(canOnlineInstall);
            log("onShowIconView CreativeId " + creativeId);
            setCreativeId(creativeId);
            notifyShowAd();
        }

        @Override
        public void onClickIconView(String creativeId, boolean canOnlineInstall) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onClickIconView CreativeId " + creativeId);
            setCreativeId(creativeId);
            setCanOnlineInstall(canOnlineInstall);
            // A creative missing from the map leaves the inherited canReportClick as it was. After
            // notifying, the entry is set to false, so a second click on the same creative passes
            // false.
            Boolean canReportClick = isCreativeIdCanReportClick.get(creativeId);
            if (canReportClick != null) {
                IconAdsAdapter.this.canReportClick = canReportClick;
            }
            notifyClickAd();
            isCreativeIdCanReportClick.put(creativeId, false);
        }

    };

    @Override
    public boolean isLoaded() {
        // Both a successful response and a created view are required.
        return isloaded && iconView != null;
    }

    @Override
    public void onFinishClearCache() {
        // Only the flag is reset; iconView is kept, so isLoaded stays false until the next
        // successful response.
        isloaded = false;
    }

    @Override
    public void startShowAd() {
        // The show runs on the UI thread and does nothing if no IconView has been created yet.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (iconView != null) {
                        iconView.showIconAds();
                    }
                }
            });
        }
    }

}
