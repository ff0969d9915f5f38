/*
 * Server-side-bid interstitial that shows bid HTML markup in a WebView overlay on the current
 * Activity. The calls must come in order: preLoadBid builds the OpenRTB request, onBidResult
 * stores the bid and its unescaped markup and reports the price, startRequestAd creates a fresh
 * WebView, and startShowAd draws the overlay and loads the markup. When the WebView reports it is
 * shown, the show and the bid's burl are reported. receiveBidResult separately sends the win or
 * loss notice with the nurl or lurl.
 */
package ads.mediation;

import ad.listeners.InterstitialListener;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Map;

import ads.AdsShowManager;
import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.bidding.BidFloorHelper;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import app.vast.WebViewAdHelper;
import bidding.BidRequest;
import bidding.BidResult;
import resource.util.ResourceHelper;


/**
 * @Description: 服务端竞价插全屏弹
 */
public class OrtbS2SInterBanner extends InterstitialAdBase {
    private final static String TAG = "------Ortb S2S Inter Banner ";
    public final static int ADPLAT_S2S_ID = 1;
    private WebView mWebView;
    private RelativeLayout container;
    private RelativeLayout rootLayout;
    /**
     * Starts empty, so startRequestAd returns false until onBidResult supplies markup.
     */
    private String html = "";
    /**
     * Last bid received; while it is null, receiveBidShow and receiveBidResult send no bid URLs.
     */
    private BidResult resultBidder;

    public OrtbS2SInterBanner(Context context, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig,
                              InterstitialListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    private void log(String str) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + str);
    }

    /**
     * 中标上报
     */
    private void receiveBidShow() {
        // Sent on every onViewShow callback, using the burl and raw price of the stored bid.
        if (null != resultBidder) {
            notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());
        }
    }


    /**
     * 渲染广告页面
     */
    private void renderAdView() {
        /* 广告窗口布局 */
        rootLayout = new RelativeLayout(ctx);
        /* 广告容器布局 */
        container = new RelativeLayout(ctx);
        // Must run on the UI thread after startRequestAd has created mWebView. The layout is a
        // full-screen dimmed root, then a centred white container, then the WebView 480 dp tall
        // with a 22 dp close button at the top right.
        container.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams rootlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value that verb rules such as CENTER_IN_PARENT need.
        rootlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        rootLayout.addView(container, rootlayoutParams);
        /*广告view*/
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppHelper.dpToPx(ctx, 480f));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        container.addView(mWebView, layoutParams);
        /*广告关闭按钮*/
        Drawable d = ctx.getResources().getDrawable(ResourceHelper.getIdByName("drawable", "ic_ad_close"));
        Button close = new Button(ctx);
        close.setBackgroundDrawable(d);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed and rootLayout set to null only when it still has a
                // parent; notifyCloseAd is called on every click either way.
                if (null != rootLayout) {
                    ViewGroup p = (ViewGroup) rootLayout.getParent();
                    if (p != null) {
                        p.removeView(rootLayout);
                        rootLayout = null;
                    }
                }
                log("Ad Closed");
                notifyCloseAd();
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(AppHelper.dpToPx(ctx, 22f), AppHelper.dpToPx(ctx, 22f));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        container.addView(close, closeParams);
        /* 然后是全屏 */
        rootLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch on the dimmed backdrop keeps taps from reaching the
                // Activity underneath.
                return true;
            }
        });

        // Added over the Activity content with MATCH_PARENT, so the backdrop covers the whole
        // window.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((Activity) ctx).addContentView(rootLayout, relativeParams);
    }

    @Override
    public void onBidResult(BidResult result) {
        log("onBidResult ");
        this.resultBidder = result;
        html = result.getAdm();
        // Turns escaped quotes in adm back into plain ones; for example, <a href=\"x\"> becomes <a
        // href="x">. The reported bid price is then the bid price adjusted by sharePercent through
        // getAdRealPrice.
        html = html.replace("\\\"", "\"");
        /**上报出价*/
        notifyBidPrice(AdsShowManager.getInstance().getAdRealPrice(result.getPrice(), adPlatConfig.sharePercent));
    }

    @Override
    public void onFinishClearCache() {
        // The WebView is destroyed, but the field still references it.
        if (null != mWebView) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
        }
    }


    @Override
    public void receiveBidResult(boolean isWinBidder, double sPrice, String bidName, Map<String, Object> extra) {
        super.receiveBidResult(isWinBidder, sPrice, bidName, extra);
        // After the base handling, stops when no bid was received. Otherwise it converts the bid
        // price with sharePercent through getReceiveBidPrice and sends the result with the nurl or
        // lurl.
        if (this.resultBidder == null) return;
        // 获取竞胜后播放真实价格
        double realPrice = AdsShowManager.getInstance().getReceiveBidPrice(this.resultBidder.getPrice(), adPlatConfig.sharePercent);
        /**展示竞胜状态通知*/
        notifyDisplayWinner(isWinBidder, this.resultBidder.getNurl(), this.resultBidder.getLurl(), realPrice, bidName);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" prLoadBid");
        // platType is sent as a decimal string and platId is converted by ValueConverter; the
        // other fields come from the placement config.
        BidRequest bidRequest = new BidRequest()
                .setPlatId("" + adPlatConfig.platType)
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setOpenRtb(1)
                .setMaterialType(1)
                .setInstl(1)
                .setIdVal(adPlatConfig.adIdVals);
        // The floor is set from the placement's custom parameters and the configured ad price.
        BidFloorHelper.setBidFloor(adzConfig.customParams,bidRequest,getConfigAdPrice());
        return bidRequest;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Returns false when there is no context or the Activity is finishing; ctx must be an
        // Activity.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Returns false until onBidResult has stored non-empty markup.
        if (TextUtils.isEmpty(html)) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The previous WebView is detached and destroyed, so only one ad WebView stays in
                // use.
                if (null != mWebView) {
                    ViewGroup oldParent = (ViewGroup) mWebView.getParent();
                    if (oldParent != null) {
                        oldParent.removeView(mWebView);
                    }
                    mWebView.destroy();
                }
                mWebView = WebViewAdHelper.createWebView(ctx, new WebViewAdHelper.WebViewAdListener() {
                    @Override
                    public void onViewClick() {
                        log("onViewClick ");
                        notifyClickAd();
                    }

                    @Override
                    public void onViewShow() {
                        log("onViewShow ");
                        notifyShowAd();
                        receiveBidShow();
                    }
                });
            }
        });
        // Success is reported straight after runOnUiThread. Off the UI thread the Runnable is only
        // queued, so the WebView may not exist yet when this runs.
        notifyRequestAdSuccess();
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderAdView();
                // The markup is loaded after renderAdView has attached mWebView to the container.
                WebViewAdHelper.loadHtml(mWebView, html);

            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Always reports loaded, whatever the bid or WebView state.
        return true;
    }

    /**
     * Nothing happens on timeout.
     */
    @Override
    public void requestTimeOut() {
    }
}
