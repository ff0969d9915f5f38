package com.alsatro.sdk.ads.code;

/**
 * 广告关闭的类型
 */
public interface BXAdCloseType {
    /**
     * Passed as closeType to BXSplashAdListener.onAdClose, to tell a skip from a timeout.
     */
    int CLICK_SKIP = 1; //用户点击跳过
    int COUNT_DOWN_OVER = 2; //倒计时结束
}
