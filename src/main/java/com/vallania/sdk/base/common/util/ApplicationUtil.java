package com.vallania.sdk.base.common.util;

import android.app.Application;
import android.content.Context;

/**
 * The application's context when the SDK was given none: the process's current Application.
 */
public final class ApplicationUtil {
    private static final ApplicationUtil INSTANCE = new ApplicationUtil();

    public static ApplicationUtil getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application == null ? null : application.getApplicationContext();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
