/*
 * Stand-in for Firebase core, com.google.firebase: FirebaseOptions, the settings that a FirebaseApp is made with.
 */
package com.google.firebase;

public final class FirebaseOptions {
    private final String applicationId;

    FirebaseOptions(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
