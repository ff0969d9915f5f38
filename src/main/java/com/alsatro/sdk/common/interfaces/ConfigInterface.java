package com.alsatro.sdk.common.interfaces;

/**
 * ConfigInterface
 */
public interface ConfigInterface {
    /**
     * 获取sdk 版本
     *
     * @return sdk版本
     */
    String getSdkVersion();

    /**
     * 获取运行模式码
     *
     * @return 模式码
     */
    int getModeCode();
}
