/*
 * Stand-in for Firebase core, com.google.firebase: FirebaseApp. The default app is made from the app's string
 * resource google_app_id, the way the Firebase build plugin's resources give it; without that resource there is no
 * default app.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final FirebaseOptions options;

    private FirebaseApp(FirebaseOptions options) {
        this.options = options;
    }

    /** The default app, made once; null when the app's resources give no google_app_id. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            int id = app.getResources().getIdentifier("google_app_id", "string", app.getPackageName());
            if (id == 0) {
                return null;
            }
            defaultApp = new FirebaseApp(new FirebaseOptions(app.getString(id)));
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
