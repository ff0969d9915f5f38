/*
 * Shows an OpenRTB server-to-server bid as a banner by rendering its native assets into a template
 * view. preLoadBid builds the bid request. onBidResult stores the result, unescapes its adm JSON
 * and reports the share-adjusted price. startRequestAd creates an ortb.NativeAd from that JSON and
 * loads it; on load, renderBannerView builds a NativeBannerView from title, description,
 * call-to-action and media and caches it once rendering succeeds. startShowAd later adds the
 * cached view on the UI thread, while click and display events from the native ad are forwarded to
 * the base class.
 */
package ads.mediation;

import ad.listeners.AdCallback;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.nativegame.NativeBannerView;
import ads.AdsShowManager;
import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;

/**
 * native 素材渲染成模板 view，通过 addView 作为 banner 展示
 */

public class OrtbS2sNativeBannerAdapter extends BannerAdBase {

    private final static String TAG = "------Ortb S2S native banner ";

    /**
     * Set by onBidResult; receiveBidShow and receiveBidResult do nothing while it is still null.
     */
    private BidResult resultBidder;
    public static final int ADPLAT_S2S_ID = 2;

    /**
     * The bid's adm with escaped quotes restored; startRequestAd will not start while it is null
     * or empty.
     */
    private String nativeJson;
    private NativeBannerView mNativeBannerView;
    private ortb.NativeAd mOrtbNative;
    /**
     * Set only after a successful render and cleared by onFinishClearCache; startShowAd shows
     * nothing while it is null.
     */
    private NativeBannerView cacheNativeBannerView = null;

    public OrtbS2sNativeBannerAdapter ( ViewGroup rootView , Context ctx , BannerAdConfig adzConfig , AdPlatConfig adPlatConfig , AdCallback callBack ) {
        super ( rootView , ctx , adzConfig , adPlatConfig , callBack );
    }

    private void log ( String msg ) {
        LogUtil.LogDByDebug ( adPlatConfig.platId + TAG + msg );
    }


    /**
     * Passes the bid's burl and price to notifyAdDisplay when the native ad reports a display.
     */
    private void receiveBidShow ( ) {
        if (resultBidder != null) {
            notifyAdDisplay ( resultBidder.getBurl () , resultBidder.getPrice () );
        }
    }

    /**
     * A missing native ad reports a request failure, whereas a finishing Activity returns silently
     * without reporting anything.
     */
    private void renderBannerView ( ) {
        if (mOrtbNative == null) {
            notifyRequestAdFail ( -999 , "" );
            return;
        }

        if (ctx == null || ((Activity) ctx).isFinishing ()) {
            return;
        }

        RelativeLayout layout = new RelativeLayout ( ctx );
        TextView mTitleView = new TextView ( ctx );
        TextView mDescView = new TextView ( ctx );
        TextView mActionView = new TextView ( ctx );

        // The three TextViews are created here so that the same instances can be registered as
        // click targets after rendering.
        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder ();
        mNativeBannerView = builder.setRenderType ( 0 )
                .setNativeAdLayout ( layout )
                .setTitleView ( mTitleView )
                .setTitle ( mOrtbNative.getTitle () )
                .setDescView ( mDescView )
                .setDesc ( mOrtbNative.getDesc () )
                .setActionView ( mActionView )
                .setCtaText ( mOrtbNative.getCtaText () )
                .setMediaUrl ( mOrtbNative.getMediaUrl () )
                .build ( ctx );

        mNativeBannerView.render ( new NativeBannerView.RenderListener () {
            @Override
            public void onRenderFail ( String message ) {
                log ( "onRenderFail " + message );
                notifyRequestAdFail ( -999 , "onRenderFail" );
            }

            @Override
            public void onRenderSuccess ( NativeBannerView nativeBannerView ) {
                log ( "onRenderSuccess" );
                // Skips click registration and the success report when no native ad is present.
                if (mOrtbNative == null || builder == null) {
                    return;
                }

                cacheNativeBannerView = nativeBannerView;
                List<View> clickViews = new ArrayList<> ();
                clickViews.add ( mTitleView );
                clickViews.add ( mDescView );
                clickViews.add ( mActionView );
                clickViews.add ( builder.getMediaView () );
                mOrtbNative.registerViewForInteraction ( clickViews , cacheNativeBannerView );
                // Success is reported only after the clickable views are registered.
                notifyRequestAdSuccess ();
            }
        } );
    }

    @Override
    public void onBidResult ( BidResult resultBidder ) {
        log ( "onBidResult " );
        this.resultBidder = resultBidder;
        nativeJson = resultBidder.getAdm ();
        // Turns each backslash-quote pair into a plain quote, so {\"title\":\"A\"} becomes
        // {"title":"A"}.
        nativeJson = nativeJson.replace ( "\\\"" , "\"" );
        // The bid price is scaled by the platform's sharePercent through AdsShowManager before it
        // is reported.
        double adRealPrice = AdsShowManager.getInstance ().getAdRealPrice ( resultBidder.getPrice () , adPlatConfig.sharePercent );
        notifyBidPrice ( adRealPrice );
    }

    @Override
    public void onFinishClearCache ( ) {
        log ( "onFinishClearCache " );
        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }
    }

    @Override
    public BidRequest preLoadBid ( ) {
        log ( " prLoadBid" );
        // platType becomes the platform id string and platId becomes the adz tag.
        return new BidRequest ().setPlatId ( adPlatConfig.platType + "" )
                .setAdzTag ( ValueConverter.toStringOrNull ( adPlatConfig.platId ) )
                .setAdzType ( adzConfig.adzType )
                .setzKey ( adzConfig.adzCode )
                .setOpenRtb ( 1 )
                .setMaterialType ( 2 )
                .setIdVal ( adPlatConfig.adIdVals );
    }


    @Override
    public void receiveBidResult ( boolean isWin , double failPrice , String failReason , Map<String, Object> extMaps ) {
        // The base class runs first; win or loss is then reported with the bid's nurl and lurl and
        // the price from getReceiveBidPrice.
        super.receiveBidResult ( isWin , failPrice , failReason , extMaps );
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner ( isWin , resultBidder.getNurl () , resultBidder.getLurl () , AdsShowManager.getInstance ().getReceiveBidPrice ( resultBidder.getPrice () , adPlatConfig.sharePercent ) , failReason );
    }

    @Override
    public boolean startRequestAd ( ) {
        log ( " 广告开始" );
        if (ctx == null || ((Activity) ctx).isFinishing ()) {
            return false;
        }

        // Returns false before any native ad is created when no bid JSON has arrived, so the
        // caller sees the request as not started.
        if (TextUtils.isEmpty ( nativeJson )) {
            return false;
        }

        // Each call creates a new native ad that replaces the previous reference.
        mOrtbNative = new ortb.NativeAd ( nativeJson , ctx );
        mOrtbNative.setInteractionListener ( new ortb.NativeAdInteractionListener () {
            @Override
            public void onClick ( ) {
                log ( "click" );
                notifyClickAd ();
            }

            @Override
            public void onDisplay ( ) {
                log ( "onDisplay" );
                notifyShowAd ();
                receiveBidShow ();
            }

        } );
        mOrtbNative.loadAd ( new ortb.NativeAdLoadListener () {
            @Override
            public void onAdFail ( ) {
                log ( "onAdFail " );
                notifyRequestAdFail ( -999 , "" );
            }

            @Override
            public void onAdLoad ( ) {
                log ( "onAdLoad " );
                renderBannerView ();
            }
        } );
        // true only means the load has begun; success or failure arrives later through the load
        // and render listeners.
        return true;
    }

    @Override
    public void startShowAd ( ) {
        log ( " startShowAd " );
        if (ctx == null || ((Activity) ctx).isFinishing ()) {
            return;
        }

        ((Activity) ctx).runOnUiThread ( new Runnable () {
            @Override
            public void run ( ) {
                if (cacheNativeBannerView != null) {
                    addAdView ( cacheNativeBannerView );
                }
            }
        } );
    }

}
