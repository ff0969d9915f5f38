package com.common.route.share;

import provider.BaseProvider;

public interface ShareProvider extends BaseProvider {
    /**
     * @brief 初始化
     */
    void init();

    /**
     * @brief 分享
     *
     * @param type      分享类型
     * @param title     标题
     * @param content   内容
     * @param imgFile   图片或文件路径
     * @param args      参数列表
     */
    void shareApp(int type, String title, String content, String imgFile, String[] args);

    /**
     * @brief 分享
     *
     * @param type      分享类型
     * @param title     标题
     * @param content   内容
     * @param imgFile   图片或文件路径
     * @param args      参数列表
     * @param shareMode 分享方式
     */
    void shareApp(int type, String title, String content, String imgFile, String[] args, int shareMode);
}
