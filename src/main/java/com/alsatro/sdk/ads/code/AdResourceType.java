package com.alsatro.sdk.ads.code;

/**
 * 广告素材类型
 **/
public interface AdResourceType {
    /**
     * 0 means the type is unset; compare getMaterialType() results with these values.
     */
    int NONE = 0; //未定义
    int IMAGE = 2; //图片
    int VIDEO = 4; //视频
}
