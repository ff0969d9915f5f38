package com.alsatro.sdk.common.config;

import com.alsatro.sdk.config.ConfigManager;

/**
 * BXConfig 用户隐私合规相关配置，支持链式调用
 */
public class BXConfig {
    /**
     * Set "Is CCPA"
     * <p>
     * 该值是否受CCPA约束 CCPA:加州消费者隐私法
     *
     * @param isCCPA Is or not ccpa.
     */
    public BXConfig setCCPAConsent(boolean isCCPA) {
        // Each setter writes straight into the shared ConfigManager singleton and returns this, so
        // calls can be chained.
        ConfigManager.getInstance().setCCPAConsent(isCCPA);
        return this;
    }

    /**
     * Set "Is GDPR"
     * <p>
     * 该值是否受GDPR约束
     * <p>
     * GDPR
     * 通用数据保护条例
     *
     * @param isGDPR Is or not GDPR.
     */
    public BXConfig setGDPRConsent(boolean isGDPR) {
        ConfigManager.getInstance().setGDPRConsent(isGDPR);
        return this;
    }

    /**
     * 该值是否受COPPA约束 coppa 儿童在线隐私保护法
     *
     * @param isCoppa Set whether the current user is an adult
     */
    public BXConfig setIsAdult(boolean isCoppa) {
        // The flag is forwarded unchanged to ConfigManager.setIsAdult, whatever the parameter name
        // suggests.
        ConfigManager.getInstance().setIsAdult(isCoppa);
        return this;
    }

    /**
     * Customized GAID Obtain Switch
     * <p>
     * 是否收集gaid
     *
     * @param enable 是否允许获取gaid
     */
    public BXConfig isCanGetGAID(boolean enable) {
        // Only records the switch. Whether the GAID is actually read depends on ConfigManager.
        ConfigManager.getInstance().setCanGetGAID(enable);
        return this;
    }
}
