/*
 * Stand-in for Firebase In-App Messaging, com.google.firebase.inappmessaging: the impression listener.
 */
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.InAppMessage;

public interface FirebaseInAppMessagingImpressionListener {
    void impressionDetected(InAppMessage inAppMessage);
}
