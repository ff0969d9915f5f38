/*
 * Firebase messaging service that logs each new registration token after the base handling, and
 * passes each received message to FirebaseEventLogger.reportMessage once the base class has
 * handled it.
 */
package com.google.common.firebase;

import androidx.annotation.NonNull;

import com.common.common.statistic.FirebaseEventLogger;
import com.common.common.utils.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingServiceListener extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessagingServiceListener";

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onNewToken(String str) {
        super.onNewToken(str);
        LogUtil.log(TAG, "==token==" + str);
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Any Exception from reporting is caught and replaced by a fixed error log, so it does not
        // leave onMessageReceived.
        try {
            FirebaseEventLogger.reportMessage(remoteMessage);
        } catch (Exception unused) {
            LogUtil.logError(TAG, "onMessageReceived error");
        }
    }
}
