package com.common.route.statistic.firebase;

import android.os.Bundle;

import provider.BaseProvider;

public interface FCMProvider extends BaseProvider {
    String TAG = "COM-FCMProvider";

    /**
     * 是否有效的FCM数据
     * @param data 传入的Bundle
     * @return 作为FCM数据，是否需要处理
     */
    boolean isValidFCMBundle(final Bundle data);

    /**
     * 从FCM的推送数据bundle中接收消息
     *
     * @param data 传入的Bundle
     */
    void receiveMessageFromBundle(final Bundle data);

    /**
     * 从FCM的远程消息中接收消息
     *
     * @param remoteMessage 传入的消息
     */
    void receiveMessageFromRemoteMessage(final Object remoteMessage);

    /**
     * 初始化FCM
     */
    void fcmInit();
}
