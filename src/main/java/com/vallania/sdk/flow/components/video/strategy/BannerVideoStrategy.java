/*
 * Builds the start-up settings for a banner video container and hands them to it. `initContainer`
 * works in three steps. It reads a clickable flag from the ad settings of the `AdModel` stored in
 * the flow context. It reads the title, description and CTA text from the response's JSON body,
 * and the icons from its video response. It then builds a `BannerContainerInitConfig` and calls
 * `VideoBannerContainer.initContainer`. If the flag lookup fails, the defaults are kept. If
 * building the config fails, the container is still initialised, with a null config.
 */
package com.vallania.sdk.flow.components.video.strategy;

import android.text.TextUtils;

import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.setting.AdSettingsResolver;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Icon;
import com.vallania.sdk.flow.components.BannerContainerInitConfig;
import com.vallania.sdk.flow.components.video.FullscreenVideoView;
import com.vallania.sdk.flow.components.video.VideoBannerContainer;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.mobileads.adflow.AdModel;

import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * Banner视频容器初始化策略（AdFlow 兼容）
 */
public final class BannerVideoStrategy implements ContainerInitStrategy {

    
    /**
     * Source of the CTA text and the icons; it may be null at construction, in which case
     * initContainer throws before touching the container.
     */
    public final AdResponse adResponse;
    
    /**
     * Looked up under "default_ad_model" to find the AdModel whose flow key and format select the
     * clickable-area setting.
     */
    public final AdContext flowContext;

    public BannerVideoStrategy(AdResponse adResponse, AdContext flowContext) {
        this.adResponse = adResponse;
        this.flowContext = flowContext;
    }

    @Override
    public boolean supports(FullscreenVideoView container) {
        // Matches on container type only; a null adResponse is not rejected here and surfaces
        // later as the exception in initContainer.
        return container instanceof VideoBannerContainer;
    }

    @SneakyThrows
    @Override
    public void initContainer(FullscreenVideoView container) {
        // 参数校验：容器类型必须匹配
        if (!(container instanceof VideoBannerContainer)) {
            throw new IllegalArgumentException("Container must be BannerVideoContainer");
        }
        
        // 检查 adResponse 是否为 null
        if (adResponse == null) {
            throw new Exception("adResponse is null, cannot initialize container");
        }
        
        VideoBannerContainer videoContainer = (VideoBannerContainer) container;

        // Stays true when the context holds no model or anything in the lookup throws. Otherwise
        // clickableArea 1 gives true and any other value, e.g. 0, gives false.
        boolean canClick = true;
        try {
            // A stored object of another type throws ClassCastException, which the empty catch
            // absorbs, leaving canClick true.
            AdModel model = (AdModel) flowContext.get("default_ad_model");
            if (model != null) {
                String sceneName = model.getFlowKey();
                AdFormat adTypeEnum = AdFormat.fromValue(model.formatType);
                if (AdSettingsResolver.instance.getSetting(adTypeEnum, sceneName).clickableArea == 1) {
                    canClick = true;
                }else {
                    canClick = false;
                }
            }
        } catch (Exception e) {
        }

        // ========== 提取策略相关配置数据，构建 BannerContainerInitConfig 对象 ==========
        BannerContainerInitConfig config = null;
        try {
            // 1. 提取 CtaConfig（从 adResponse 中提取数据，映射到 BannerContainerInitConfig.CtaConfig）
            BannerContainerInitConfig.CtaConfig ctaConfig = null;
            JSONObject jsonBody = adResponse.getJsonBody();
            if (jsonBody != null) {
                // optString yields an empty string for a missing key, so absent fields become ""
                // rather than null.
                String bannerTitle = jsonBody.optString("title");
                String bannerDescription = jsonBody.optString("description");
                String bannerCtaText = jsonBody.optString("cta_text");
                // Banner 不需要 iconUrl
                
                // 检查是否有有效数据
                if (!TextUtils.isEmpty(bannerTitle) || !TextUtils.isEmpty(bannerDescription) || !TextUtils.isEmpty(bannerCtaText)) {
                    ctaConfig = new BannerContainerInitConfig.CtaConfig(
                        bannerTitle, bannerDescription, bannerCtaText
                    );
                }
            }
            
            // 2. 提取 Icon 数组（从 videoResponse 中提取数据）
            Icon[] icons = null;
            com.vallania.sdk.base.network.bean.VideoResponse videoResponse = this.adResponse.getVideoResponse();
            // icons stays null when the response has no video part or the video part has no icon
            // array.
            if (videoResponse != null && videoResponse.getIcon() != null) {
                icons = videoResponse.getIcon();
            }
            
            // 3. 构建 BannerContainerInitConfig 对象（使用 Builder 模式）
            BannerContainerInitConfig.Builder configBuilder = new BannerContainerInitConfig.Builder();
            configBuilder.setCanClick(canClick);
            configBuilder.setCtaConfig(ctaConfig);
            configBuilder.setIcons(icons);
            // If any earlier step in this try throws, config remains null. The container call sits
            // outside the try, so it runs either way.
            config = configBuilder.build();
        } catch (Exception e) {
            // 数据提取失败，config 为 null，仍然调用 initContainer()，让容器使用默认配置
        }
        
        // ========== 调用 VideoBannerContainer 的 initContainer() 方法 ==========
        videoContainer.initContainer(config);
    }
}
