/*
 * Declares the push-message contract: a boolean check on an Intent, and receiving messages either
 * from an Intent or from an untyped remote message object.
 */
package com.common.route.statistic.huawei;

import android.content.Intent;

import provider.BaseProvider;

public interface HWCMProvider extends BaseProvider {
    String TAG = "COM-HWCMProvider";

    boolean isValidHWCMIntent(Intent intent);

    void receiveMessageFromIntent(final Intent data);

    /**
     * 从远程消息中接收消息
     * @param remoteMessage 传入的消息
     */
    void receiveMessageFromRemoteMessage(final Object remoteMessage);
}
