/*
 * Stand-in helper shared by the ad network SDK stand-ins in stubs/ (it is no part of any SDK): it runs their
 * callbacks on the main thread and puts up the plain ad that they load and show, either a full-screen page (a
 * dialog with the network's name, an ad line that can be clicked and a close button) or a banner view. Nothing
 * reaches a network or pays.
 */
package standin.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PlainAd {
    /** What a full-screen plain ad reports. */
    public interface Events {
        void onShown();

        void onClicked();

        /** The page was closed; for a rewarded ad the video ran to its end. */
        void onClosed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Dialog showing;
    private static Application watched;
    private static Activity resumed;

    private PlainAd() {
    }

    /** Runs the callback on the main thread, after the caller's own code has returned. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    public static Activity activityOf(Context context) {
        return context instanceof Activity ? (Activity) context : null;
    }

    /** From now on keeps track of the app's page in front, for SDK calls that show ads without one. */
    public static void watch(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (watched == application) {
            return;
        }
        watched = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                resumed = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (resumed == activity) {
                    resumed = null;
                }
            }
        });
    }

    /** The app's page in front, once watch was called; else null. */
    public static Activity currentActivity() {
        return resumed;
    }

    /** The full-screen ad that is up now, or null. */
    public static Dialog showing() {
        return showing;
    }

    /**
     * Puts up a full-screen plain ad over the activity. Returns false, and shows nothing, when there is no live
     * activity to show it on.
     */
    public static boolean showFullScreen(Activity activity, String network, Events events) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.rgb(32, 40, 64));
        TextView ad = label(activity, network + " ad");
        ad.setOnClickListener(v -> events.onClicked());
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        page.addView(ad);
        page.addView(close);
        dialog.setContentView(page);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> {
            if (showing == dialog) {
                showing = null;
            }
            events.onClosed();
        });
        dialog.show();
        showing = dialog;
        events.onShown();
        return true;
    }

    /** A plain banner: a bar with the network's name; a click on it runs onClick. */
    public static TextView banner(Context context, String network, Runnable onClick) {
        TextView view = label(context, network + " banner ad");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (onClick != null) {
            view.setOnClickListener(v -> onClick.run());
        }
        return view;
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(32, 40, 64));
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        view.setVisibility(View.VISIBLE);
        return view;
    }
}
