/*
 * Holds the config server address and path, the query keys AdvantaRequest puts into each config
 * request, the config API version it sends and the two status values its response handler accepts
 * as success: a fresh config or no update.
 */
package com.renralin.advanta.net.config;

public class AdvantaConfigConstant {
    public static final String DOMAIN_NAME = "https://adsapi.example:8602";
    /**
     * Sent as the string "6.0" in the apiVer parameter.
     */
    public static final float REQUEST_CFG_VERSION = 6.0f;
    public static final String ADS_API_SERVER_PATH = "/AdsApiServer/api.do";
    public static final String ENCODE_DATA = "ENCODE_DATA";
    public static final String KEY_ZKEY = "zkey";
    public static final String KEY_ZONE_TYPE = "zoneType";
    public static final String KEY_APPID = "appid";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_ADAPTER_ID = "AdapterID";
    public static final String KEY_API_VER = "apiVer";
    public static final String KEY_LID = "lid";
    public static final String KEY_CFG_VER = "cfgVer";
    public static final String REQUEST_SUCCESS_STATUS = "success";
    public static final String REQUEST_SUCCESS_NOUPDATE_STATUS = "noupdate";
}
