package com.bytedance.sdk.openadsdk.mediation.common.error;

import com.bytedance.sdk.openadsdk.mediation.common.AdError2;

/**
 * 使用默认错误码和错误信息的广告错误
 */
public class GenericAdError extends AdError2 {

}
