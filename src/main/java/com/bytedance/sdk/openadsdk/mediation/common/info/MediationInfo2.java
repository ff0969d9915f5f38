package com.bytedance.sdk.openadsdk.mediation.common.info;

import java.util.Map;

/**
 * 广告的请求id、ecpm等数据信息
 */
public interface MediationInfo2 {

    /**
     * 获取请求id
     *
     * @return requestId
     */
    String getRequestId();

    /**
     * 获取ecpm
     *
     * @return ecpm
     */
    float getEcpm();

    /**
     * 广告是否可用
     *
     * @return true 可用
     */
    boolean isAvailable();

    /**
     * 获取额外信息
     *
     * @return 额外信息
     */
    Map<String, Object> getExtras();
}
