/*
 * Recall-dialog contract with a boolean check and an open call; @Keep keeps the interface from
 * being removed or renamed by code shrinking.
 */
package com.common.route.privacy;

import androidx.annotation.Keep;

import provider.BaseProvider;

@Keep
public interface PrivacyRecallProvider extends BaseProvider {
    String TAG = "COM-PrivacyRecallManager";

    //是否弹出积分挽留弹窗
    boolean showPrivacyRecall();
    //打开挽留弹窗
    void openPrivacyRecallAct();
}
