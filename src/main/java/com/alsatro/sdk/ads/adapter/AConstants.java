package com.alsatro.sdk.ads.adapter;

/*
 * SDK常量配置
 */
public class AConstants {

    /*BlueX平台Key*/
    public static final String BLUE_X = "BlueX";

    /*自定义广告位Key*/
    public static final String TU_CODE_ID = "slot_id";
}
