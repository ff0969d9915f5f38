/*
 * Wraps a loaded BlueX native ad as a TradPlus TPBaseAd so TradPlus can render it itself. The feed
 * material read in the constructor fills the fields of a TPNativeAdView. registerClickView binds
 * the given views to the ad; when the ad reports a show, the win is confirmed at its bid price,
 * and show and click events are forwarded to TradPlus's show listener.
 */
package com.alsatro.sdk.ads.adapter.tradplus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alsatro.sdk.ads.interfaces.nativead.BXFeedMaterial;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.log.ErrorLogger;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPBaseAd;

import java.util.ArrayList;
import java.util.List;

public class TPNativeAd extends TPBaseAd {
    public BXNativeAd nativeAd;
    public Context context;
    /**
     * Read once at construction; it stays null when no native ad was given, and getTPNativeView
     * then returns an empty view.
     */
    public BXFeedMaterial feedMaterial;

    public TPNativeAd(Context context, BXNativeAd nativeAd) {
        this.context = context;
        this.nativeAd = nativeAd;
        if (nativeAd != null) {
            this.feedMaterial = nativeAd.getNativeResponse();
        }
    }

    @Override
    public void clean() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public int getNativeAdType() {
        // Together with the null render view and null media views, this leaves TradPlus to build
        // the layout from getTPNativeView.
        return 0;
    }

    @Override
    public View getRenderView() {
        return null;
    }

    @Override
    public TPNativeAdView getTPNativeView() {
        TPNativeAdView tpNativeAdView = new TPNativeAdView();
        if (feedMaterial != null) {
            tpNativeAdView.setTitle(feedMaterial.getTitle());
            tpNativeAdView.setSubTitle(feedMaterial.getDesc());
            tpNativeAdView.setCallToAction(feedMaterial.getAdWords());
            tpNativeAdView.setMainImageUrl(feedMaterial.getImgUrl());
            // The icon slot is filled from the ad logo URL of the material.
            tpNativeAdView.setIconImageUrl(feedMaterial.getAdLogoUrl());
            tpNativeAdView.setAdSource(feedMaterial.getAdSource());
        }
        return tpNativeAdView;
    }

    @Override
    public List<View> getMediaViews() {
        return null;
    }

    @Override
    public Object getNetworkObj() {
        // The raw feed material is exposed as the network object, so it is null when the ad had
        // none.
        return this.feedMaterial;
    }

    @Override
    public void registerClickView(ViewGroup container, ArrayList<View> clickViewList) {
        try {
            // Throws if clean already cleared nativeAd; the catch below only logs it, so no show
            // or click events follow.
            nativeAd.registerNativeAdInteraction(context, container, clickViewList, new BXNativeAd.NativeAdListener() {
                @Override
                public void onAdShow() {
                    if (nativeAd != null) {
                        // The win is reported here, at the ad's own bid price, each time the ad
                        // signals a show.
                        nativeAd.biddingSuccess(nativeAd.getBidPrice());
                    }
                    if (mShowListener != null) {
                        mShowListener.onAdShown();
                    }
                }

                @Override
                public void onAdClick() {
                    if (mShowListener != null) {
                        mShowListener.onAdClicked();
                    }
                }
            });
        } catch (Throwable e) {
            ErrorLogger.logError("TradPlus信息流->注册广告交互事件异常 : ", e);
        }
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        return null;
    }
}
