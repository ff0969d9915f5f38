/*
 * Serves a banner from a server-to-server OpenRTB bid. preLoadBid builds the bid request from the
 * zone and platform configs. onBidResult stores the bid's HTML markup and reports its price, and
 * receiveBidResult forwards the win or loss with the bid's notice URLs. startRequestAd creates a
 * WebView on the UI thread and then reports success, and startShowAd attaches that WebView and
 * loads the stored HTML. The html, resultBidder and mWebView fields are shared across these calls,
 * so showing needs both a prior bid result and a prior startRequestAd.
 */
package ads.mediation;

import app.ads.config.AdPlatConfig;
import ad.listeners.AdCallback;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import ads.AdsShowManager;
import ads.LogUtil;
import bidding.BidRequest;
import bidding.BidResult;

import app.ads.config.BannerAdConfig;
import app.util3.ValueConverter;
import app.vast.WebViewAdHelper;

import java.util.Map;

public class OrtbS2SBanner extends BannerAdBase {
    public static final int ADPLAT_S2S_ID = 1;
    private final static String TAG = "------Ortb S2S banner ";
    private WebView mWebView;
    private BidResult resultBidder;
    private String html = "";

    public OrtbS2SBanner(ViewGroup viewGroup, Context context, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback AdListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, AdListener);

    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log("onBidResult ");

        // The adm markup arrives with escaped quotes; replacing \" with " lets the WebView load it
        // as HTML, and the full result is kept for the notice URLs and price used later.
        this.html = resultBidder.getAdm();
        this.resultBidder = resultBidder;
        html = html.replace("\\\"", "\"");
        // The raw bid price is first passed through getAdRealPrice with the platform's
        // sharePercent before being reported.
        notifyBidPrice(
                AdsShowManager.getInstance().getAdRealPrice(resultBidder.getPrice(), adPlatConfig.sharePercent));
    }

    @Override
    public void onFinishClearCache() {

        // History and cache are cleared and loading stopped before destroy, because the WebView
        // cannot be used once it is destroyed.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.stopLoading();
            mWebView.destroy();
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" prLoadBid");
        // The platform type is sent as a string and platId through ValueConverter; the OpenRTB
        // flag and material type are both fixed at 1.
        BidRequest request = new BidRequest().setPlatId("" + adPlatConfig.platType)
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setOpenRtb(1)
                .setMaterialType(1)
                .setIdVal(adPlatConfig.adIdVals);

        return request;
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double higestBid, String s, Map<String, Object> map) {
        super.receiveBidResult(isWinBid, higestBid, s, map);
        // Without a stored bid result there are no nurl or lurl to notify, so only the base class
        // handling runs.
        if (resultBidder == null) return;
        notifyDisplayWinner(isWinBid, resultBidder.getNurl(), resultBidder.getLurl(),
                AdsShowManager.getInstance().getReceiveBidPrice(resultBidder.getPrice(), adPlatConfig.sharePercent), s);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // ctx is cast to Activity, so it must be one; the request fails if it is null or
        // finishing, or if no bid markup has arrived yet.
        if ( ctx == null || ((Activity)ctx).isFinishing() ) return false;

        if (TextUtils.isEmpty(html)) return false;

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView is built on the UI thread, where WebView work has to happen; its
                // show callback reports both the impression and the bid display.
                mWebView = WebViewAdHelper.createWebView(ctx, new WebViewAdHelper.WebViewAdListener() {
                    @Override
                    public void onViewShow() {
                        log("onViewShow ");
                        notifyShowAd();
                        receiveBidShow();
                    }

                    @Override
                    public void onViewClick() {
                        log("onViewClick ");
                        notifyClickAd();
                    }
                });
            }
        });

        // Success is reported 500 ms later on the main looper, whatever the WebView listener does
        // in the meantime.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyRequestAdSuccess();
            }
        }, 500);
        return true;
    }

    private void receiveBidShow() {
        // Sends the burl with the raw bid price; nothing is sent if no bid result was stored.
        if (resultBidder != null)
            notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());

    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if ( ctx == null || ((Activity)ctx).isFinishing() ) return;

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown until startRequestAd has created mWebView and a bid has
                // supplied non-empty HTML.
                if (mWebView == null || TextUtils.isEmpty(html))
                    return;
                addAdView(mWebView);
                WebViewAdHelper.loadHtml(mWebView, html);
            }
        });
    }
}
