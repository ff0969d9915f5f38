package com.common.route.rate;

import android.content.Context;

import provider.BaseProvider;

public interface RateProvider extends BaseProvider {

    /**
     * @brief 显示弹窗对话框
     *
     * @param context   上下文
     */
    void showRateDialog(Context context);

    /**
     * @brief 关闭弹窗对话框
     */
    void dismissRateDialog();
}
