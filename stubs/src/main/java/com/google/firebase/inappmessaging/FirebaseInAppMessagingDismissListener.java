/*
 * Stand-in for Firebase In-App Messaging, com.google.firebase.inappmessaging: the dismiss listener.
 */
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.InAppMessage;

public interface FirebaseInAppMessagingDismissListener {
    void messageDismissed(InAppMessage inAppMessage);
}
