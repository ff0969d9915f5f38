/*
 * Registers a one-shot lifecycle callback that reacts to activity resumes by simple class name,
 * compared case-insensitively. While the alreadyStartGameAct flag is set, each resume of StartAct
 * calls initSuccess on the SdkActivity held by GameActivityHelper. The first resume of GameAct
 * unregisters the callback, clears the stored reference and clears the flag. All of this state
 * lives in static fields, so it is shared across the process; the framework delivers the lifecycle
 * callbacks on the main thread.
 */
package app.compat;

import lifecycle.GameActivityHelper;

import activity.SdkActivity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.UserApp;

import app.util3.SdkLog;

public class GameActivityWatcher {
    private static String fixName = "BackgroundStartActFix";
    private static String gameActName = "GameAct";
    private static String startActName = "StartAct";
    private static boolean alreadyStartGameAct = false;
    private static EmptyActivityCallbacks callback = null;

    /**
     * The flag is set before the callback is registered, so the first StartAct resume already
     * triggers the reopen. The callback field holds only the latest callback, and only that one is
     * unregistered when GameAct resumes.
     */
    public static void register() {
        alreadyStartGameAct = true;
        callback = new EmptyActivityCallbacks() {
            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(@NonNull Activity activity) {
                String name = activity.getClass().getSimpleName();
                SdkLog.debugWithTag(GameActivityWatcher.getFixName(), "onActivityResumed : " + name + ", alreadyStartGameAct : " + GameActivityWatcher.isAlreadyStartGameAct());
                // getSimpleName drops the package, so a class named StartAct or GameAct matches
                // whatever its package or letter case.
                if (name.equalsIgnoreCase(GameActivityWatcher.getStartActName())) {
                    if (GameActivityWatcher.isAlreadyStartGameAct()) {
                        GameActivityWatcher.reopenGameAct();
                        return;
                    }
                    // If setAlreadyStartGameAct(false) was called while the callback is still
                    // registered, StartAct resumes are ignored.
                    return;
                }
                if (name.equalsIgnoreCase(GameActivityWatcher.getGameActName())) {
                    // Unregistering from inside the callback ends the watch, so later StartAct
                    // resumes no longer reopen anything.
                    UserApp.curApp().unregisterActivityLifecycleCallbacks(GameActivityWatcher.getCallback());
                    GameActivityWatcher.setCallback(null);
                    GameActivityWatcher.setAlreadyStartGameAct(false);
                }
            }
        };
        UserApp.curApp().registerActivityLifecycleCallbacks(getCallback());
    }

    /**
     * Returns its argument unchanged; setAlreadyStartGameAct does the same.
     */
    public static EmptyActivityCallbacks setCallback(EmptyActivityCallbacks emptyActivityCallbacks) {
        callback = emptyActivityCallbacks;
        return emptyActivityCallbacks;
    }

    public static void reopenGameAct() {
        openGameActAgain();
    }

    private static void openGameActAgain() {
        // A null listener casts without error and is skipped below; a non-null listener that is
        // not an SdkActivity makes the cast throw ClassCastException inside the lifecycle
        // callback.
        SdkActivity lifecycleListener = (SdkActivity) GameActivityHelper.getInstance().getSurfaceListener();
        SdkLog.debugWithTag(fixName, "Open GameAct Again");
        if (lifecycleListener != null) {
            lifecycleListener.initSuccess();
        }
    }

    public static String getFixName() {
        return fixName;
    }

    public static boolean isAlreadyStartGameAct() {
        return alreadyStartGameAct;
    }

    public static boolean setAlreadyStartGameAct(boolean alreadyStarted) {
        alreadyStartGameAct = alreadyStarted;
        return alreadyStarted;
    }

    public static String getGameActName() {
        return gameActName;
    }

    public static String getStartActName() {
        return startActName;
    }

    public static EmptyActivityCallbacks getCallback() {
        return callback;
    }

    /**
     * Gives every ActivityLifecycleCallbacks method except onActivityResumed an empty body, so
     * subclasses only have to supply the resume hook.
     */
    public static abstract class EmptyActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityDestroyed(@NonNull Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStopped(@NonNull Activity activity) {
        }
    }
}
