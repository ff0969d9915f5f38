/*
 * Builds the start-up settings for a fullscreen, non-banner video container from an ad response.
 * The response's orientation code picks a layout resource and an `ActivityInfo` screen
 * orientation. Its reward type gives the reward flag. A CTA config is built only when the JSON
 * body carries an icon URL. The values go through `FullscreenContainerInitConfig.Builder`, and the
 * result is passed to `FullscreenVideoContainer.initContainer`; any extraction failure passes null
 * instead.
 */
package com.vallania.sdk.flow.components.video.strategy;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.vallania.sdk.R;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.FullscreenContainerInitConfig;
import com.vallania.sdk.flow.components.video.FullscreenVideoContainer;
import com.vallania.sdk.flow.components.video.FullscreenVideoView;

import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * 全屏视频容器初始化策略（AdFlow 兼容）
 */
public final class FullscreenVideoStrategy implements ContainerInitStrategy {

    
    /**
     * May be null; supports then returns false and initContainer throws.
     */
    public final AdResponse adResponse;

    public FullscreenVideoStrategy(AdResponse adResponse) {
        this.adResponse = adResponse;
    }

    @Override
    public boolean supports(FullscreenVideoView container) {
        // All three must hold, so a FullscreenVideoContainer paired with a banner video response
        // is left to another strategy.
        return container instanceof FullscreenVideoContainer && 
               adResponse != null && 
               !adResponse.isBannerVideoAdType();
    }

    @SneakyThrows
    @Override
    public void initContainer(FullscreenVideoView container) {
        // 参数校验：容器类型必须匹配
        if (!(container instanceof FullscreenVideoContainer)) {
            throw new IllegalArgumentException("Container must be FullScreenVideoContainer");
        }
        
        // 检查 adResponse 是否为 null
        if (adResponse == null) {
            throw new Exception("adResponse is null, cannot initialize container");
        }
        
        FullscreenVideoContainer videoContainer = (FullscreenVideoContainer) container;

        FullscreenContainerInitConfig config = null;
        // Wraps all extraction, so any exception leaves config null and skips the builder
        // entirely.
        try {
            int activityLayoutId = 0;
            int screenOrientation = 0;
            boolean isReward = false;
            FullscreenContainerInitConfig.CtaConfig ctaConfig = null;
            
            // adResponse 非空，进行数据提取
            // 1. 预估算 orientation（从 adResponse.getOrt() 快速获取，无需异步请求）
            int orientation = adResponse.getOrt();
            // Code 1 selects the vertical layout with portrait, and 2 selects the landscape layout
            // with landscape. Any other value, e.g. 0 or 3, falls back to the same pair as 1.
            switch (orientation) {
                case 1:
                    activityLayoutId = R.layout.activity_zm_video_vertical;
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 2:
                    activityLayoutId = R.layout.activity_zm_video_land_scape;
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                default:
                    activityLayoutId = R.layout.activity_zm_video_vertical;
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }

            // 2. 提取 isReward
            isReward = adResponse.isRewardAdType();
            
            // 3. 提取 CTA 配置数据（从 adResponse 中提取，映射到 FullscreenContainerInitConfig.CtaConfig）
            JSONObject jsonBody = adResponse.getJsonBody();
            if (jsonBody != null) {
                // optString returns "" for a missing key, which the emptiness check below treats
                // the same as no icon.
                String iconUrl = jsonBody.optString("icon_url");
                // 检查 iconUrl 是否为 null 或空字符串
                if (!TextUtils.isEmpty(iconUrl)) {
                    String fullscreenTitle = jsonBody.optString("title");
                    String fullscreenDescription = jsonBody.optString("description");
                    String fullscreenCtaText = jsonBody.optString("cta_text");
                    String backgroundImgUrl = jsonBody.optString("image_url");
                    
                    ctaConfig = new FullscreenContainerInitConfig.CtaConfig(
                        fullscreenTitle, fullscreenDescription, fullscreenCtaText, iconUrl, backgroundImgUrl
                    );
                }
            }
            
            // 4. 构建 FullscreenContainerInitConfig 对象（使用 Builder 模式）
            FullscreenContainerInitConfig.Builder configBuilder = new FullscreenContainerInitConfig.Builder();
            configBuilder.setActivityLayoutId(activityLayoutId);
            configBuilder.setScreenOrientation(screenOrientation);
            configBuilder.setIsReward(isReward);
            configBuilder.setCtaConfig(ctaConfig);
            config = configBuilder.build();
        } catch (Exception e) {
            // 数据提取失败，config 为 null，由容器的 initContainer() 抛出异常
        }
        
        // ========== 调用 FullscreenVideoContainer 的 initContainer(FullscreenContainerInitConfig) 方法 ==========
        videoContainer.initContainer(config);
    }
}
