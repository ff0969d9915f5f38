package com.vallania.sdk.flow.config;

/**
 * 广告流程管理器持有者
 * 提供单例实例
 */
public abstract class AdFlowManagerHolder {

    /**
     * 广告流程文件管理器单例
     */
    public static final AdFlowFileManager manager = new AdFlowFileManager();
}
