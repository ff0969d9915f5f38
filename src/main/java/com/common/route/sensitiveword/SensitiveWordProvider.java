package com.common.route.sensitiveword;

import provider.BaseProvider;

import app.util3.ResultCallback;

public interface SensitiveWordProvider extends BaseProvider {
    /**
     * 第三方校验信息合法性
     * @param channelId 渠道号
     * @param channelUid 渠道id
     * @param cType 第三方渠道登录传入的类型
     * @param callback  成功or失败回调
     */
    void checkThirdSensitiveInfo(int channelId, String channelUid, String cType,
            ResultCallback<String> callback);
    /**
     * @brief 初始化方法
     */
    void init();

}
