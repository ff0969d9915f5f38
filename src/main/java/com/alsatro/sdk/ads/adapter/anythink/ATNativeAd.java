/*
 * Presents a BlueX ad to AnyThink as a CustomNativeAd in one of two modes. In template mode a
 * BXTemplateAd supplies its view through getAdMediaView. In self-rendered mode a BXNativeAd's
 * material fills the title, description, image, icon, action text, source and interaction type. In
 * the second mode the constructor copies the image URL and source type, and prepare registers the
 * view so that BlueX clicks and impressions reach notifyAdClicked and notifyAdImpression. Each
 * getter falls back to the superclass when no material is held, and destroy releases whichever
 * BlueX object is present.
 */
package com.alsatro.sdk.ads.adapter.anythink;

import android.text.TextUtils;
import android.view.View;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXFeedMaterial;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.util.AdsLogger;

import java.util.ArrayList;
import java.util.List;

public class ATNativeAd extends CustomNativeAd implements BXNativeAd.NativeAdListener {

    public BXTemplateAd ad;
    public BXNativeAd nativeAd;
    /**
     * Null in template mode or when getNativeResponse returns null; every getter checks it and
     * falls back to the superclass.
     */
    public BXFeedMaterial feedMaterial;
    /**
     * Returned as is by isNativeExpress; the caller sets it separately from the choice of
     * constructor.
     */
    public boolean isTemplateAd;

    public ATNativeAd(BXTemplateAd ad, boolean isTemplateAd) {
        this.ad = ad;
        this.isTemplateAd = isTemplateAd;
    }

    /**
     * Any exception, including one from a null nativeAd, is logged, and the object keeps whatever
     * fields were set before the exception.
     */
    public ATNativeAd(BXNativeAd nativeAd, boolean isTemplateAd) {
        try {
            this.nativeAd = nativeAd;
            this.isTemplateAd = isTemplateAd;
            this.feedMaterial = nativeAd.getNativeResponse();
            if (feedMaterial != null) {
                String url = feedMaterial.getImgUrl();
                // An empty URL leaves the image list unset, so no empty entry is added.
                if (!TextUtils.isEmpty(url)) {
                    List<String> imgList = new ArrayList<>();
                    imgList.add(url);
                    setImageUrlList(imgList);
                }
                // Map the BlueX material type onto AnyThink's ad source type
                switch (feedMaterial.getMaterialType()) {
                    case 2:
                        this.mAdSourceType = "2";
                        break;
                    case 4:
                        this.mAdSourceType = "1";
                        break;
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError("TopOn-AnyThink-信息流ATNativeAd对象创建异常: ", e);
        }
    }

    @Override
    public boolean isNativeExpress() {
        AdsLogger.info("TopOn-AnyThink->信息流广告是否模版渲染,isTemplateAd = " + isTemplateAd);
        return this.isTemplateAd;
    }

    /**
     * These methods let this object receive BlueX events directly; prepare registers its own
     * anonymous listener that forwards clicks and impressions the same way.
     */
    @Override
    public void onAdClick() {
        notifyAdClicked();
    }

    @Override
    public void onAdShow() {
        notifyAdImpression();
    }

    @Override
    public void destroy() {
        // Both references are set to null after destroying, so a second destroy call releases
        // nothing more.
        super.destroy();
        if (this.nativeAd != null) {
            nativeAd.destroy();
            this.nativeAd = null;
        }
        if (ad != null) {
            ad.destroy();
            this.ad = null;
        }
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        super.prepare(view, nativePrepareInfo);
        // Only self-rendered ads register interaction; template ads and a null view skip this
        // step.
        if (nativeAd != null && view != null) {
            // Stays null when AnyThink passes no prepare info, and a null click list is then
            // passed to registerNativeAdInteraction.
            List<View> clickViewList = null;
            if (nativePrepareInfo != null) {
                clickViewList = nativePrepareInfo.getClickViewList();
            }
            nativeAd.registerNativeAdInteraction(view.getContext(), view, clickViewList, new BXNativeAd.NativeAdListener() {
                @Override
                public void onAdClick() {
                    AdsLogger.info("TopOn-AnyThink->自渲染信息被点击");
                    notifyAdClicked();
                }

                @Override
                public void onAdShow() {
                    AdsLogger.info("TopOn-AnyThink->自渲染信息流曝光");
                    notifyAdImpression();
                }
            });
        }
    }

    @Override
    public String getIconImageUrl() {
        if (feedMaterial != null) {
            // The icon comes from the material's ad logo URL.
            return feedMaterial.getAdLogoUrl();
        }
        return super.getIconImageUrl();
    }


    @Override
    public String getCallToActionText() {
        if (feedMaterial != null) {
            return feedMaterial.getAdWords();
        }
        return super.getCallToActionText();
    }

    @Override
    public int getNativeAdInteractionType() {
        // BlueX action types 1 and 2 swap (1 gives 2, 2 gives 1) and 3 stays 3; any other type, or
        // no material, uses the superclass value.
        if (feedMaterial != null) {
            // Map the BlueX action type onto AnyThink's interaction type values
            switch (feedMaterial.getAdActionType()) {
                case 1:
                    return 2;
                case 2:
                    return 1;
                case 3:
                    return 3;
            }
        }
        return super.getNativeAdInteractionType();
    }

    @Override
    public String getAdFrom() {
        if (feedMaterial != null) {
            return feedMaterial.getAdSource();
        }
        return super.getAdFrom();
    }


    @Override
    public View getAdMediaView(Object... objects) {
        // Only template mode supplies a media view; self-rendered ads use the superclass result.
        if (ad != null) {
            return ad.getTemplateView();
        }
        return super.getAdMediaView(objects);
    }

    @Override
    public String getDescriptionText() {
        if (feedMaterial != null) {
            return feedMaterial.getDesc();
        }
        return super.getDescriptionText();
    }

    @Override
    public String getTitle() {
        if (feedMaterial != null) {
            return feedMaterial.getTitle();
        }
        return super.getTitle();
    }

    @Override
    public String getMainImageUrl() {
        if (feedMaterial != null) {
            return feedMaterial.getImgUrl();
        }
        return super.getMainImageUrl();
    }
}
