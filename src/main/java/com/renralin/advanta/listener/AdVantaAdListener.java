package com.renralin.advanta.listener;

/**
 * 广告相关回调
 */
public interface AdVantaAdListener {
    /**
     * 广告加载成功
     */
    void onAdLoadSuccess();
    /**
     * 广告加载失败
     */
    void onAdLoadFailure(String msg);

    /**
     * 广告展示
     */
    void onAdShow();

    /**
     * 广告展失败
     * 1、网络波动导致下载数据失败,影响整个广告流程,导致广告没法正常展示
     * 2、图片解析失败(极少出现)
     */
    void onAdShowFailure(String msg);

    /**
     * 广告点击 本次调用点击上报接口
     */
    void onAdClick();
    /**
     * 广告-全屏关闭
     */
    void onAdClose();
    /**
     * 视频广告完整播放
     * 插屏视频展示结束回调，用户可考虑在此进行关闭“开屏页/全屏页”的操作，让用户尽早开始使用APP
     */
    void onAdCompleted();

    /**
     * 点击后，创意id返回
     */
    void onAdCreativeId(String materialId, String admaxId);

    /**
     * 点击后，创意id返回失败
     */
    void onFailAdvantaCreativeId(String errorMsg);

}
