package app.ad.interstitial;

import android.content.Context;

import com.self.api.base.BaseView;

import api.AdvDelegate;

/**
 * The ads API's banner: the ad's picture (or text, or page) at the banner's size, its close button if the slot
 * wants one.
 */
public class BannerAdView extends BaseView {
    private static final String ADAPTERTYPE = "banner";

    public BannerAdView(Context ctx, int apiId, String positionType, String publishId, AdvDelegate adsRequestDelegate) {
        super(ctx, ADAPTERTYPE, apiId, positionType, publishId, adsRequestDelegate);
    }

    public void showClose(boolean isClose) {
        showCloseButton = isClose;
    }
}
