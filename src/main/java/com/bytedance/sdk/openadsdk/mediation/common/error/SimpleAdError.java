/*
 * Exposes only the two-argument constructor, so both code/message pairs always receive the same
 * values.
 */
package com.bytedance.sdk.openadsdk.mediation.common.error;

import com.bytedance.sdk.openadsdk.mediation.common.AdError2;

/**
 * 只包含错误码和错误信息的广告错误
 */
public class SimpleAdError extends AdError2 {

    public SimpleAdError(int code, String message) {
        super(code, message);
    }
}
