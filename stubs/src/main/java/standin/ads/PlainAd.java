/*
 * Shared by the ad SDK stand-ins in stubs/ (Google Mobile Ads, AppLovin MAX, ...): what a plain stand-in ad looks like
 * and how it is shown. A banner or native ad is one solid block with a word on it; a full-screen ad covers the
 * activity's content with such a block and a "Close" button. Nothing is fetched and nothing pays.
 */
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlainAd {
    /** The content description of a full-screen ad's close button, for a person's screen reader and for tests. */
    public static final String CLOSE = "Close ad";
    /** The content description of the block that a full-screen ad shows. */
    public static final String FULL_SCREEN = "Full-screen ad";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static Activity resumed;

    private PlainAd() {
    }

    /** Runs the task on the main thread, after what is running there now, as an SDK's callbacks come. */
    /** Calls the app's listener; what it throws is logged and kept from the SDK, as an ad SDK does. */
    public static void tell(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            android.util.Log.e("PlainAd", "the app's ad listener threw", e);
        }
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /**
     * Keeps the application's context and follows which activity is in front, for the SDK calls that are given no
     * context of their own. An SDK stand-in calls it as the app initialises that SDK.
     */
    public static synchronized void track(Context context) {
        if (appContext != null || context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        if (appContext instanceof android.app.Application) {
            ((android.app.Application) appContext).registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, android.os.Bundle state) {
                    resumed = activity;
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    resumed = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (resumed == activity) {
                        resumed = null;
                    }
                }
            });
        }
    }

    /** The application's context, once an SDK stand-in has been initialised with one. */
    public static Context appContext() {
        return appContext;
    }

    /** The activity in front, or null. */
    public static Activity currentActivity() {
        return resumed;
    }

    /** A solid block with a word on it: dark text on a light colour, so that it reads. */
    public static TextView block(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setContentDescription(word);
        return view;
    }

    /**
     * Covers the activity's content with a plain ad and a close button. A tap on the ad calls onClick; the close
     * button takes the ad away, then calls onClose. Returns false when there is no activity to show it in.
     */
    public static boolean showFullScreen(Activity activity, String word, Runnable onClick, Runnable onClose) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        FrameLayout cover = new FrameLayout(activity);
        cover.setContentDescription(FULL_SCREEN);
        TextView ad = block(activity, word, Color.rgb(255, 224, 130));
        ad.setOnClickListener(v -> onClick.run());
        cover.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setContentDescription(CLOSE);
        close.setOnClickListener(v -> {
            content.removeView(cover);
            onClose.run();
        });
        cover.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    /** The close button of the full-screen ad that the activity shows, or null. */
    public static View closeButton(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        if (content != null) {
            content.findViewsWithText(found, CLOSE, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
