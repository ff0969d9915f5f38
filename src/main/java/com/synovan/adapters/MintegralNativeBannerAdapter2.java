/*
 * Builds a banner from one Mintegral native campaign and places it in the banner container through
 * BannerAdBase. startRequestAd needs at least three comma-separated config values. If the SDK
 * manager is not initialised, it starts init and returns false. Otherwise loadBannerAd creates an
 * MBNativeHandler on the UI thread with mNativeAdListener. onAdLoaded validates the first
 * campaign, renders a NativeBannerView from its text and image, and reports success only when
 * rendering succeeds. startShowAd registers the rendered view with the handler for that campaign
 * and adds it to the container. The handler's impression and click events become show and click
 * notifications.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdCallback;
import ads.mediation.BannerAdBase;
import ads.mediation.MintegralInitManager;
import ad.nativegame.NativeBannerView;

public class MintegralNativeBannerAdapter2 extends BannerAdBase {

    public static final int ADPLAT_ID = 821;// 平台id
    private static final String TAG = "------Mintegral Native Banner ";
    private MBNativeHandler mMBNativeHandler;
    /**
     * Set to the view passed to onRenderSuccess; this is the view startShowAd registers and adds,
     * unlike mNativeBannerView, which holds the built view before rendering.
     */
    private NativeBannerView nativeBannerView;
    private NativeBannerView mNativeBannerView;
    /**
     * The first campaign of the latest load; startShowAd needs it together with the handler and
     * the rendered view.
     */
    private Campaign campaign;
    /**
     * Indices into the split config string; ONLINE_CONFIG_SIZE is the minimum number of parts
     * accepted.
     */
    private static final int ONLINE_CONFIG_APPID = 0;
    private static final int ONLINE_CONFIG_APPKEY = 1;
    private static final int ONLINE_CONFIG_UNITID = 2;
    private static final int ONLINE_CONFIG_SIZE = 3;

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        public void onAdLoaded(List<Campaign> campaigns, int template) {
            // 原生广告加载成功
            log("onAdLoaded");
            // A null or empty campaign list fails the request with code -999.
            if (campaigns == null || campaigns.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
                return;
            }
            campaign = campaigns.get(0);
            // A campaign without an app name counts as missing material, although it was already
            // stored in the field.
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
                return;
            }
            String imageUrl = campaign.getImageUrl(); // 大图素材地址
            if (TextUtils.isEmpty(imageUrl)) {
                notifyRequestAdFail(-999, "url is null");
                return;
            }
            String title = campaign.getAppName();   // 应用名称
            String description = campaign.getAppDesc(); // 应用描述
            // Only a null call-to-action falls back to the default text; an empty string is used
            // as is.
            String actionText = campaign.getAdCall() == null ? "look over now" : campaign.getAdCall(); // 行动按钮文字

            if (null != mMBNativeHandler) {
                // The handler's request id is recorded as the creative id before the view is
                // built.
                String id = mMBNativeHandler.getRequestId();
                log("creativeId:" + id);
                setCreativeId(id);
            }

            // If the Activity is gone, the method returns with the campaign and creative id stored
            // but no result reported.
            if (ctx == null || ((Activity) ctx).isFinishing()) return;
            MBAdChoice adChoice = new MBAdChoice(ctx);
            adChoice.setCampaign(campaign);
            mNativeBannerView = new NativeBannerView.NativeBannerBuilder().
                    setRenderType(0).
                    setNativeAdLayout(new RelativeLayout(ctx)).
                    setTitle(title).
                    setMediaUrl(campaign.getImageUrl()).
                    setDesc(description).
                    setCtaText(actionText).
                    setAdOptionsView(adChoice).
                    build(ctx);

            mNativeBannerView.render(new NativeBannerView.RenderListener() {
                @Override
                public void onRenderSuccess(NativeBannerView nativeBannerView) {
                    log("onRenderSuccess");
                    MintegralNativeBannerAdapter2.this.nativeBannerView = nativeBannerView;
                    // Success is reported only here, after rendering, not when the campaign
                    // arrives.
                    notifyRequestAdSuccess();
                }

                @Override
                public void onRenderFail(String error) {
                    log("onRenderFail: " + error);
                    notifyRequestAdFail(-999, error);
                }
            });
        }

        public void onAdLoadError(String message) {
            log("onAdLoadError: " + message);
            // 原生广告加载失败
            notifyRequestAdFail(-999, message);
        }

        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        public void onLoggingImpression(int type) {
            // 原生广告展示
            log("onLoggingImpression");
            // Impressions come from the SDK after registerView, not from adding the view.
            notifyShowAd();
        }

        @Override
        public void onAdClick(Campaign campaign) {
            // 原生广告点击
            log("onAdClick");
            notifyClickAd();
        }
    };

    public MintegralNativeBannerAdapter2(ViewGroup viewGroup, Context ctx, BannerAdConfig config, AdPlatConfig pf, AdCallback listener) {
        super(viewGroup, ctx, config, pf, listener);
    }

    // 具体广告加载
    private void loadBannerAd(final String mUnitid) {
        log("loadBannerAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 创建native对象
                Map<String, Object> properties = MBNativeHandler.getNativeProperties("", mUnitid);
                properties.put("ad_num", 1); //请求广告数量
                properties.put("videoSupport", true);

                mMBNativeHandler = new MBNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                mMBNativeHandler.load();
            }
        });
    }

    // 清除广告缓存
    @Override
    public void onFinishClearCache() {
        if (null != mNativeAdListener) {
            mNativeAdListener = null;
        }
        if (mMBNativeHandler != null) {
            // The handler is released and its listener detached before the reference is dropped;
            // with the view and campaign cleared as well, startShowAd does nothing until a new
            // load completes.
            mMBNativeHandler.release();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;

        }
        if (nativeBannerView != null) {
            nativeBannerView = null;
        }
        if (null != campaign) {
            campaign = null;
        }
    }

    // 开始加载广告
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String idAndKey = adPlatConfig.adIdVals;
        String[] strArray = idAndKey.split(",");
        // "id,key" has two parts and is refused; for "id,key,unit" the unit id is "unit".
        if (strArray.length < ONLINE_CONFIG_SIZE)
            return false;

        String appid = strArray[ONLINE_CONFIG_APPID];
        String appkey = strArray[ONLINE_CONFIG_APPKEY];
        String unitid = strArray[ONLINE_CONFIG_UNITID];
        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid) || ctx == null || ((Activity) ctx).isFinishing())
            return false;

        // Init is started with the whole config string and no listener, and this call reports no
        // request; loading happens only on a call made after isInit() returns true.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        }

        loadBannerAd(unitid);
        return true;
    }

    // 展示广告
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three are needed, because registerView ties the rendered view to the
                // campaign that produced it.
                if (mMBNativeHandler != null && nativeBannerView != null && null != campaign) {
                    // 注册试图以及素材
                    mMBNativeHandler.registerView(nativeBannerView, campaign);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // MATCH_PARENT has the value -1, the same as RelativeLayout.TRUE, so this rule
                    // turns centring on.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    addAdView(nativeBannerView, layoutParams);
                }
            }
        });
    }

    private void log(String msg) {
        // Messages carry the platform id, then TAG.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
