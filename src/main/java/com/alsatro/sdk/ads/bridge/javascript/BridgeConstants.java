/*
 * Holds the fixed strings and numbers that the JavaScript bridge uses: the JSON keys read from web
 * payloads, the result codes, and the human-readable messages returned in each response envelope.
 */
package com.alsatro.sdk.ads.bridge.javascript;

/**
 * JSBridge 通信常量定义类
 * 包括 SDK 名称、参数 key、错误码及错误消息。
 */
public final class BridgeConstants {

    // SDK 标识名称
    public static final String sdkName = "BlueXSDK";

    /**
     * 桥接参数 key 常量
     */
    public static class BridgeKeys {
        /**
         * When responseId is empty, notifyAdShowSuccess falls back to adId as the callback key.
         */
        public static final String responseIdKey = "responseId"; // 回调唯一标识
        public static final String adIdKey = "adId"; // 广告ID
        public static final String eventTypeKey = "eventType"; // 上报事件类型
        public static final String eventDataKey = "eventData"; // 上报事件数据
        public static final String extraDataKey = "extraData"; // 上报额外数据
    }

    /**
     * 桥接错误码常量
     */
    public static class BridgeCodes {
        /**
         * Zero marks success and every failure code is negative. Each code has a message of
         * matching name in BridgeMessages, and the bridge sends the two together as code and
         * message.
         */
        public static final int successCode = 0; // 成功
        public static final int invalidParamCode = -1; // 参数无效
        public static final int adNotFoundCode = -2; // 广告不存在
        public static final int callbackNotRegisteredCode = -3; // 回调未注册
        public static final int securityCheckFailedCode = -4; // 安全校验失败
        public static final int rateLimitedCode = -5; // 频率过高
        public static final int systemErrorCode = -6; // 系统异常
    }

    /**
     * 桥接错误消息常量，对应各类错误码
     */
    public static class BridgeMessages {
        public static final String successMessage = "操作成功";
        public static final String invalidParamMessage = "参数错误";
        public static final String adNotFoundMessage = "广告ID不存在";
        public static final String callbackNotRegisteredMessage = "回调未注册";
        public static final String securityCheckFailedMessage = "安全校验失败";
        public static final String rateLimitedMessage = "调用频率过高";
        public static final String systemErrorMessage = "系统异常";
    }
}
