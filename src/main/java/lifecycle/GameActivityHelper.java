/*
 * Bridges an Android Activity to a BaseActivityDelegate that is loaded by reflection from the
 * class "<package>.GameAct", and forwards lifecycle, input and result callbacks to it. attach
 * replaces the shared instance for a new Activity. create builds the pending delegate if needed
 * and runs its onCreate at once, then posts start, resume and focus steps to the main looper; only
 * the focus step publishes it as the active delegate. Until then, most forwarding methods call the
 * supplied provider themselves. The delegate changes the Activity's content through a listener
 * that reaches setContentView.
 */
package lifecycle;

import activityview.ActivityController;
import activityview.ActivityProvider;
import activityview.ValueProvider;
import activityview.ViewActionListener;

import app.base.BaseActivityDelegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public class GameActivityHelper {
    /**
     * Shared instance: attach always replaces it, while getInstance creates one only when none
     * exists.
     */
    private static GameActivityHelper instance;
    /**
     * Set to true by the constructor. A non-null surface listener or a host view that is a Context
     * clears it, and nothing here sets it back to true.
     */
    private boolean standalone = false;
    private Activity activity;
    /**
     * Active delegate read by the forwarding methods; it stays null until registerFocusHandler has
     * run on the main thread.
     */
    private BaseActivityDelegate delegate;
    /**
     * Delegate built by initDelegate; it receives onCreate, onStart, onResume and a focus call
     * before it is copied into delegate.
     */
    private BaseActivityDelegate pendingDelegate;
    private ActivityController hostView;
    private ActivityProvider surfaceListener;
    private Bundle savedState;

    private GameActivityHelper() {
        standalone = true;
    }

    /**
     * Tells the previous instance's pending delegate that it is detached before that instance is
     * replaced. The new instance has no delegate, so create must run again for this Activity.
     */
    public static void attach(Activity activity) {
        if (instance != null &&
        instance.pendingDelegate != null) {
            instance.pendingDelegate.onDetachedFromActivity();
        }

        instance = new GameActivityHelper();
        instance.activity = activity;
    }

    private Activity getActivityOrNull() {
        if (activity != null) return activity;
        return null;
    }

    /**
     * Receives the state value from the delegate's onStateChange and uses it as a layout resource
     * id. Does nothing while no Activity is set.
     */
    private void setLayoutRes(int layoutResID) {
        Activity activity = getActivityOrNull();
        if (activity != null) {
            activity.setContentView(layoutResID);
        }
    }

    /**
     * Static entry points that let the anonymous listener in initDelegate reach the private
     * content setters of the given helper.
     */
    public static void setContentViewFor(GameActivityHelper helper, View view) {
        helper.setContentView(view);
    }
    public static void setLayoutResFor(GameActivityHelper helper, int layoutResID) {
        helper.setLayoutRes(layoutResID);
    }

    private void setContentView(View view) {
        Activity act = getActivityOrNull();
        if (act != null) {
            act.setContentView(view);
        }
    }

    /**
     * No-op providers passed to the delegate's startup callbacks; each one returns null and has no
     * side effect.
     */
    private static Object emptyStart() {
        return null;
    }

    private static Object emptyCreate() {
        return null;
    }

    private static Object emptyFocus() {
        return null;
    }

    private static Object emptyResume() {
        return null;
    }

    private void registerStartHandler() {
        pendingDelegate.onStart(GameActivityHelper::emptyStart);
    }

    /**
     * Runs last of the three posted steps, so the delegate has already had onStart and onResume
     * when it gets focus and is published as delegate.
     */
    private void registerFocusHandler() {
        pendingDelegate.onWindowFocusChanged(true, GameActivityHelper::emptyFocus);
        delegate = pendingDelegate;
    }

    private void registerResumeHandler() {
        pendingDelegate.onResume(GameActivityHelper::emptyResume);
    }


    public static GameActivityHelper getInstance() {
        if (instance == null) {
            instance = new GameActivityHelper();
        }
        return instance;
    }

    /**
     * Without attach, activity is null, so initDelegate's getApplication call throws
     * NullPointerException. onCreate runs synchronously. The main-looper handler queues the three
     * steps first in, first out, so they run later in posting order: start, resume, focus. A
     * second create call reruns the whole sequence on the same pending delegate.
     */
    public void create() {
        if (pendingDelegate == null) {
            initDelegate(activity.getApplication());
        }

        pendingDelegate.onCreate(savedState, GameActivityHelper::emptyCreate);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this::registerStartHandler);
        handler.post(this::registerResumeHandler);
        handler.post(this::registerFocusHandler);
    }

    /**
     * Pattern shared by the forwarding methods below. With an active delegate, the provider is
     * handed over together with the event. Otherwise provider.get() is called here, so the
     * caller-supplied action still runs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data, provider);
        } else {
            provider.get();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus, ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onWindowFocusChanged(hasFocus, provider);
        } else {
            provider.get();
        }
    }

    public void onNewIntent(Intent intent, ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onNewIntent(intent, provider);
        } else {
            provider.get();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults, provider);
        } else {
            provider.get();
        }
    }

    public void onPause(ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onPause(provider);
        } else {
            provider.get();
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onRestoreInstanceState(savedInstanceState, provider);
        } else {
            provider.get();
        }
    }

    public void onSaveInstanceState(Bundle outState, ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onSaveInstanceState(outState, provider);
        } else {
            provider.get();
        }
    }

    public void onRestart(ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onRestart(provider);
        } else {
            provider.get();
        }
    }

    public void onTrimMemory(int level, ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onTrimMemory(level, provider);
        } else {
            provider.get();
        }
    }

    public void onBackPressed(ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onBackPressed(provider);
        } else {
            provider.get();
        }
    }

    public void onLowMemory(ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onLowMemory(provider);
        } else {
            provider.get();
        }
    }

    /**
     * Boolean events return the delegate's answer, or the provider's value while no delegate is
     * active.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, ValueProvider<Boolean> provider) {

        return (delegate != null) ? delegate.onKeyDown(keyCode, event, provider) : provider.get();
    }

    public boolean onGenericMotionEvent(MotionEvent ev, ValueProvider<Boolean> provider) {

        return (delegate != null) ? delegate.onGenericMotionEvent(ev, provider) : provider.get();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event, ValueProvider<Boolean> provider) {

        return (delegate != null) ?
                delegate.onKeyUp(keyCode, event, provider) : provider.get();
    }

    /**
     * Unlike the other forwarders, this one calls nothing when no delegate is active.
     */
    public void onPointerCaptureChanged(boolean hasCapture, ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onPointerCaptureChanged(hasCapture, provider);
        }
    }

    public void onResume(ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onResume(provider);
        } else {
            provider.get();
        }
    }

    public void onStop(ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onStop(provider);
        } else {
            provider.get();
        }
    }

    public void onDestroy(ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onDestroy(provider);
        } else {
            provider.get();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event, ValueProvider<Boolean> provider) {

        return (delegate != null) ?
                delegate.dispatchKeyEvent(event, provider) : provider.get();
    }

    public boolean onTouchEvent(MotionEvent event, ValueProvider<Boolean> provider) {

        return (delegate != null) ?
                delegate.onTouchEvent(event, provider) : provider.get();
    }

    public boolean dispatchTouchEvent(MotionEvent ev, ValueProvider<Boolean> provider) {

        return (delegate != null) ?
                delegate.dispatchTouchEvent(ev, provider) : provider.get();
    }

    /**
     * True for a helper built by the constructor, until a non-null surface listener or a Context
     * host view is set.
     */
    public boolean isStandalone() {
        return standalone;
    }

    public ActivityProvider getSurfaceListener() {
        return surfaceListener;
    }

    /**
     * The page that the welcome tasks work on (the start page, hosted by the welcome activity); where one is set,
     * the tasks work on it instead of a host view, so standalone mode ends.
     */
    public void setSurfaceListener(ActivityProvider surfaceListener) {
        if (surfaceListener != null) {
            standalone = false;
        }
        this.surfaceListener = surfaceListener;
    }

    public ActivityController getHostView() {
        return hostView;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Loads the class by name and calls its no-argument constructor. A missing class, an
     * inaccessible or absent constructor, an abstract type, or a type that is not a
     * BaseActivityDelegate prints the stack trace and returns null.
     */
    public BaseActivityDelegate createDelegate(String className) {
        try {
            Class clazz = Class.forName(className);
            BaseActivityDelegate model = (BaseActivityDelegate) clazz.newInstance();
            return model;
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the class name from the application's package name plus ".GameAct"; for example,
     * package com.example.game gives com.example.game.GameAct. A null result raises a
     * RuntimeException, so startup stops rather than run without a delegate.
     */
    public void initDelegate(Application application) {
        String activityClassName = application.getPackageName() + ".GameAct";
        pendingDelegate = createDelegate(activityClassName);

        if (pendingDelegate == null) {
            throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
        }

        // The delegate reports back through this listener: a state value becomes the Activity's
        // layout resource, and a view becomes its content view. onAction is ignored.
        pendingDelegate.setNotifyState(new ViewActionListener() {
            @Override
            public void onStateChange(int state) {
                setLayoutResFor(GameActivityHelper.this, state);
            }

            @Override
            public void onViewClick(View view) {
                setContentViewFor(GameActivityHelper.this, view);
            }

            @Override
            public void onAction() {

            }
        });
    }

    public void onStart(ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onStart(provider);
        } else {
            provider.get();
        }
    }

    public void onConfigurationChanged(@NonNull Configuration newConfig, ValueProvider<Object> provider) {
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig, provider);
        } else {
            provider.get();
        }
    }

    /**
     * Only a host view that is also a Context ends standalone mode; any other value, including
     * null, is still stored.
     */
    public void setHostView(ActivityController hostView) {
        if (hostView instanceof Context) {
            standalone = false;
        }
        this.hostView = hostView;
    }
}
