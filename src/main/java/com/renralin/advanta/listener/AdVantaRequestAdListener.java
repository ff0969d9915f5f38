package com.renralin.advanta.listener;

import com.renralin.advanta.net.bean.AdvantaConfig;

/**
 * 网络请求回调
 */
public interface AdVantaRequestAdListener {
    /**
     * 请求成功
     */
    void onAdSuccess(AdvantaConfig bean);
    /**
     * 请求失败
     * @param msg 错误返回信息
     */
    void onAdFailure(String msg);

}
