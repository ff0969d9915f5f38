package com.alsatro.sdk.display;

import android.app.Activity;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.model.VastDocument;

import java.io.File;

/**
 * 广告展示策略接口
 * 定义展示广告的不同方式（Activity、Dialog）
 */
public interface DisplayStrategy {
    /**
     * 显示图片广告
     */
    void showImageAd(Activity activity, String slotId, AdData.BidResponse.SeatBid.Bid bid, double bidPrice, String adInfo,
                     BXTemplateAd.BaseAdListener baseAdListener);

    /**
     * 显示视频广告
     */
    void showVideoAd(Activity activity, BXAdConfig adConfig, VastDocument.Ad.InLine inline, AdData.BidResponse.SeatBid.Bid bid, String adInfo, File videoFile, long videoPlayDuration, double bidPrice, String adm, BXTemplateAd.BaseAdListener baseAdListener);

}
