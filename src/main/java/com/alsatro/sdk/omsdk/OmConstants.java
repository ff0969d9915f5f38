package com.alsatro.sdk.omsdk;

/**
 * OmSdkConstants
 */
public class OmConstants {
    /**
     * 合作商名称
     */
    public static final String PARTNER_NAME = "domobcn";
    /**
     * 错误回复
     */
    public static final String ERROR_RESPONSE = "{ \"errorCode\":-6000, \"errorMsg\":\"OM-SDK domob upload failed\" }";
    /**
     * 超时时间，ms
     */
    public static final int TIMEOUT_MS = 2000;
}
