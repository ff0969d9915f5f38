/*
 * Finds the app's running AdActivity by reading the framework's ActivityThread through reflection,
 * and finishes it. The one static method gets the current ActivityThread, reads its mActivities
 * map, and reads the activity field of each record in that map. It finishes the first AdActivity
 * it meets that is not already finishing, then stops. Any reflection or cast failure is caught and
 * logged, so callers never see an exception.
 */
package com.vallania.sdk.flow.components.helper;

import android.app.Activity;
import android.util.ArrayMap;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.components.AdActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ActivityFinishHelper {

    public static void finishAdActivity() {
        try {
            Class<?> activityThreadClz = Class.forName("android.app.ActivityThread");
            // currentActivityThread is a static method, which is why invoke below passes null as
            // the receiver.
            Method currentActivityThreadMethod = activityThreadClz.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke(null);

            Field mActivitiesField = activityThreadClz.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(activityThread);

            // A null field value or any type other than ArrayMap ends the method without logging
            // or finishing anything.
            if (!(mActivities instanceof ArrayMap)) {
                return;
            }

            ArrayMap<?, ?> activities = (ArrayMap<?, ?>) mActivities;
            for (Object activityRecord : activities.values()) {
                // The field is looked up on each record's runtime class, so a record class without
                // an activity field throws and lands in the catch below.
                Field activityField = activityRecord.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                if (activity == null) {
                    continue;
                }
                // The name test runs before the type test, so a class whose name contains
                // AdActivity but is not an AdActivity subtype is skipped and the loop goes on.
                if (activity.getClass().getName().contains("AdActivity")) {
                    if (activity instanceof AdActivity) {
                        // An AdActivity that is already finishing is left alone, but it still ends
                        // the search.
                        if (!activity.isFinishing()) {
                            activity.finish();
                            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ActivityFinishHelper] Close activity by reflection");
                        }
                        // Only the first AdActivity found is handled
                        return;
                    }
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [ActivityFinishHelper] finishAdActivity Failed: ", e));
        }
    }
}
