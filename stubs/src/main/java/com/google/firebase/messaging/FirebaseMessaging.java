/*
 * Stand-in for Firebase Cloud Messaging, com.google.firebase.messaging: FirebaseMessaging, which holds whether the
 * app registers for pushes by itself at start.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private volatile boolean autoInitEnabled;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

}
