/*
 * Receives Firebase Cloud Messaging callbacks: it passes each incoming message to FirebaseHelper
 * and each new registration token to AppsFlyerFacade.
 */
package com.common.common.firebase;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import analytics.AppsFlyerFacade;
import analytics.FirebaseHelper;

import app.util3.SdkLog;

public class FirebaseMessagingServiceListener extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Any exception from message handling is caught and logged with a fixed text, without the
        // exception itself, so a failing message does not escape this callback.
        try {
            FirebaseHelper.handleRemoteMessage(remoteMessage);
        } catch (Exception e) {
            SdkLog.error("FirebaseMessagingServiceListener", "onMessageReceived error");
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Logs the whole token at debug level before passing it on as the uninstall-tracking
        // token.
        SdkLog.debugWithTag("FirebaseMessagingServiceListener","==token=="+token);
        AppsFlyerFacade.updateUninstallToken(token);
    }


}
