/*
 * Wraps a BlueX feed ad as a TopOn custom native ad, in one of two modes chosen by the
 * constructor. A template ad supplies its finished view as the media view. A self-rendered native
 * ad supplies material that fills TopOn's text and image getters. For self-rendered ads, prepare
 * registers click and impression tracking on the given view and turns the BlueX callbacks into
 * TopOn notifications. Each getter falls back to the superclass when no material was read, and
 * destroy releases whichever ad is held.
 */
package com.alsatro.sdk.ads.adapter.topon;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXFeedMaterial;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd.NativeAdListener;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.util.AdsLogger;
import com.thinkup.nativead.api.TUNativePrepareInfo;
import com.thinkup.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * TopOn信息流适配器类
 */
public class TopOnNativeAd extends CustomNativeAd implements BXNativeAd.NativeAdListener{

    public BXNativeAd nativeAd;
    public BXTemplateAd templateAd;
    /**
     * Read once in the native-ad constructor; it stays null for template ads or when reading
     * fails, which sends every getter to its superclass default.
     */
    public BXFeedMaterial  feedMaterial;
    /**
     * Returned by isNativeExpress, which is how TopOn learns whether the ad is template-rendered
     * or self-rendered.
     */
    public boolean isTemplate;

    public TopOnNativeAd(BXTemplateAd templateAd,boolean isTemplate) {
        this.templateAd = templateAd;
        this.isTemplate = isTemplate;
    }

    public TopOnNativeAd(BXNativeAd nativeAd,boolean isTemplateAd){
        try{
            this.nativeAd = nativeAd;
            this.isTemplate = isTemplateAd;
            // 获取广告物料
            feedMaterial = nativeAd.getNativeResponse();
            if(feedMaterial != null){
                // 匹配封面图
                String imageStr = feedMaterial.getImgUrl();
                if(!TextUtils.isEmpty(imageStr)){
                    List<String> imageList = new ArrayList<>();
                    imageList.add(imageStr);
                    setImageUrlList(imageList);
                }
                // 匹配广告类型
                int type = feedMaterial.getMaterialType();
                // Only material types 2 and 4 set mAdSourceType, to "2" and "1" respectively; any
                // other type leaves the inherited value unchanged.
                switch (type){
                    case 2:
                        mAdSourceType = "2";
                        break;
                    case 4:
                        mAdSourceType = "1";
                        break;
                }
            }
        }catch (Throwable e){
            ErrorLogger.logError("TopOn-信息流NativeAd对象创建异常: ",e);
        }
    }

    @Override
    public void prepare(View view, TUNativePrepareInfo tuNativePrepareInfo) {
        super.prepare(view, tuNativePrepareInfo);
        // Template ads hold no nativeAd, so for them prepare only runs super.prepare and logs an
        // error.
        if(nativeAd != null && view != null){
            // 获取交互view
            List<View> clickViewList = null;
            // Without prepare info the click list stays null and is passed to
            // registerNativeAdInteraction as null.
            if(tuNativePrepareInfo != null){
                clickViewList = tuNativePrepareInfo.getClickViewList();
            }
            nativeAd.registerNativeAdInteraction(view.getContext(),view,clickViewList,new NativeAdListener(){
                @Override
                public void onAdShow() {
                    AdsLogger.info("TopOn自渲染信息流曝光");
                    notifyAdImpression();
                }

                @Override
                public void onAdClick() {
                    AdsLogger.info("TopOn自渲染信息被点击");
                    notifyAdClicked();
                }
            });
        }else{
            Log.e("BX_SDK_ADS","TopOn自渲染prepare()绑定失败,Ad对象是否为空: "+(nativeAd == null));
        }
    }

    @Override
    public View getAdMediaView(Object... objects) {
        // A template ad supplies its whole rendered view; self-rendered ads use the superclass
        // media view.
        if (templateAd != null) {
            return templateAd.getTemplateView();
        }
        return super.getAdMediaView(objects);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
            // Each field is nulled after destroy, so a repeated destroy call, or a later prepare
            // or getAdMediaView, does not reach an ad that is already destroyed.
            nativeAd = null;
        }
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public String getAdFrom() {
        if(feedMaterial != null){
            return feedMaterial.getAdSource();
        }
        return super.getAdFrom();
    }

    @Override
    public String getCallToActionText() {
        if(feedMaterial != null){
            return feedMaterial.getAdWords();
        }
        return super.getCallToActionText();
    }

    @Override
    public String getDescriptionText() {
        if(feedMaterial != null){
            return feedMaterial.getDesc();
        }
        return super.getDescriptionText();
    }

    @Override
    public String getIconImageUrl() {
        if(feedMaterial != null){
            return feedMaterial.getAdLogoUrl();
        }
        return super.getIconImageUrl();
    }

    @Override
    public String getMainImageUrl() {
        if(feedMaterial != null){
            return feedMaterial.getImgUrl();
        }
        return super.getMainImageUrl();
    }

    /**
     * 将广告点击后的动作类型映射为TopOn的交互类型
     */
    @Override
    public int getNativeAdInteractionType() {
        if(feedMaterial != null){
            int actionType = feedMaterial.getAdActionType();
            // Maps action type 1 to 2 and 2 to 1, keeps 3 as 3, and leaves any other value to the
            // superclass.
            switch (actionType) {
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
    public String getTitle() {
        if(feedMaterial != null){
            return feedMaterial.getTitle();
        }
        return super.getTitle();
    }

    public boolean isNativeExpress() {
        AdsLogger.info("TopOn信息流广告是否模版渲染,isTemplateAd = "+isTemplate);
        return isTemplate;
    }

    @Override
    public void onAdShow() {
        // Applies when this object itself is registered as the BlueX listener; prepare registers
        // its own anonymous listener, which forwards the same two events.
        notifyAdImpression();
    }

    @Override
    public void onAdClick() {
        notifyAdClicked();
    }
}
