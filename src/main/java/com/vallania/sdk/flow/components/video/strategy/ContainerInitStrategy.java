package com.vallania.sdk.flow.components.video.strategy;

import com.vallania.sdk.flow.components.video.FullscreenVideoView;

/**
 * 视频容器初始化策略接口（弹窗/横幅）
 */
public interface ContainerInitStrategy {

    /**
     * 是否支持该容器类型
     * @param container 目标容器
     * @return true 表示由当前策略处理
     */
    boolean supports(FullscreenVideoView container);

    /**
     * 分派到对应的容器初始化方法
     * @param container 待初始化的视频容器
     */
    void initContainer(FullscreenVideoView container);
}
