/*
 * Runs an activity whose lifecycle, input and memory callbacks all go through the
 * GameActivityHelper singleton. Each call receives a ValueProvider that wraps the matching super
 * call. Window focus is handled differently: before startup finishes, focus events are dropped.
 * The first focus gain starts a chain of two main-looper posts with a TaskHelper step between
 * them, and the chain ends by calling GameActivityHelper.create() and setting unityReady.
 * Resources keep a font scale of 1.0. On API 33 and later, receiver registration passes an
 * explicit export flag.
 */
package com.common.common.act.v2;

import activityview.ValueProvider;

import lifecycle.GameActivityHelper;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import app.route.TaskHelper;

public class BaseAgentAct extends AppCompatActivity {
    /**
     * Ensures the startup chain is posted only once, even if focus is gained several times before
     * readiness. Nothing resets it, so an instance can't start a second chain.
     */
    private boolean startupPosted = false;
    public Object mUnityPlayer;
    /**
     * Written only by markUnityReady on the main looper. Once true, it stays true, and focus
     * events then go to the helper.
     */
    private boolean unityReady = false;
    /**
     * Second step of the startup chain, run from a main-looper post. It hands dispatchUnityReady
     * to TaskHelper.executeResumeBefore, which controls when that step runs.
     */
    private void scheduleUnityCheck() {
        TaskHelper.executeResumeBefore(this::dispatchUnityReady);
    }

    /**
     * Final step: create() returns before the flag flips, so the helper receives focus events only
     * after its create call has finished.
     */
    private void markUnityReady() {
        GameActivityHelper.getInstance().create();
        this.unityReady = true;
    }

    /**
     * First step, called from onWindowFocusChanged. Posting delays the rest of startup until the
     * current focus callback has returned.
     */
    private void postUnityStartup() {
        new Handler(Looper.getMainLooper()).post(this::scheduleUnityCheck);
    }

    /**
     * Third step. Whatever thread TaskHelper uses, the final step is posted back to the main
     * looper, so unityReady is always written there.
     */
    private void dispatchUnityReady() {
        new Handler(Looper.getMainLooper()).post(this::markUnityReady);
    }

    /**
     * Every input override follows this pattern: the helper's boolean becomes the result, and the
     * default super handling runs only if the helper calls get() on the provider.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return GameActivityHelper.getInstance().dispatchKeyEvent(keyEvent, new ValueProvider<Boolean>() {
            @Override
            public Boolean get() {
                return BaseAgentAct.super.dispatchKeyEvent(keyEvent);
            }
        });
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return GameActivityHelper.getInstance().dispatchTouchEvent(motionEvent, new ValueProvider<Boolean>() {
            @Override
            public Boolean get() {
                return BaseAgentAct.super.dispatchTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Same font handling as the other base activity. Forcing scale 1.0 keeps the system text-size
     * setting from changing sizes that are measured in sp.
     */
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources = createConfigurationContext(configuration).getResources();
            displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
        }
        return resources;
    }

    /**
     * In the void overrides the provider returns null only because the super methods return
     * nothing. Whether the framework's own handling runs depends entirely on the helper calling
     * get().
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        GameActivityHelper.getInstance().onActivityResult(requestCode, resultCode, intent, new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onActivityResult(requestCode, resultCode, intent);
                return null;
            }
        });
    }

    public void onBackPressed() {
        GameActivityHelper.getInstance().onBackPressed(new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onBackPressed();
                return null;
            }
        });
    }

    public void onConfigurationChanged(@NonNull final Configuration configuration) {
        GameActivityHelper.getInstance().onConfigurationChanged(configuration, new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onConfigurationChanged(configuration);
                return null;
            }
        });
    }

    /**
     * requestWindowFeature(1) asks for Window.FEATURE_NO_TITLE, which has to be requested before
     * any content is set, so it comes before super.onCreate. attach is called before
     * super.onCreate and so precedes every later callback that uses getInstance().
     */
    public void onCreate(Bundle bundle) {
        requestWindowFeature(1);
        GameActivityHelper.attach(this);
        super.onCreate(bundle);
    }

    /**
     * For onStart, onResume, onPause, onStop and onDestroy, the Activity framework requires the
     * super call. If the helper never calls get(), it throws SuperNotCalledException.
     */
    public void onDestroy() {
        GameActivityHelper.getInstance().onDestroy(new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onDestroy();
                return null;
            }
        });
    }

    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        return GameActivityHelper.getInstance().onGenericMotionEvent(motionEvent, new ValueProvider<Boolean>() {
            @Override
            public Boolean get() {
                return BaseAgentAct.super.onGenericMotionEvent(motionEvent);
            }
        });
    }

    public boolean onKeyDown(final int i, final KeyEvent keyEvent) {
        return GameActivityHelper.getInstance().onKeyDown(i, keyEvent, new ValueProvider<Boolean>() {
            @Override
            public Boolean get() {
                return BaseAgentAct.super.onKeyDown(i, keyEvent);
            }
        });
    }

    public boolean onKeyUp(final int i, final KeyEvent keyEvent) {
        return GameActivityHelper.getInstance().onKeyUp(i, keyEvent, new ValueProvider<Boolean>() {
            @Override
            public Boolean get() {
                return BaseAgentAct.super.onKeyUp(i, keyEvent);
            }
        });
    }

    public void onLowMemory() {
        GameActivityHelper.getInstance().onLowMemory(new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onLowMemory();
                return null;
            }
        });
    }

    public void onNewIntent(final Intent intent) {
        GameActivityHelper.getInstance().onNewIntent(intent, new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onNewIntent(intent);
                return null;
            }
        });
    }

    public void onPause() {
        GameActivityHelper.getInstance().onPause(new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onPause();
                return null;
            }
        });
    }

    /**
     * The super call runs first and unconditionally here, and the provider does nothing. This
     * differs from the other overrides, so the helper can't suppress it.
     */
    public void onPointerCaptureChanged(final boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
        GameActivityHelper.getInstance().onPointerCaptureChanged(hasCapture, new ValueProvider<Object>() {
            @Override
            public Object get() {
                return null;
            }
        });
    }

    /**
     * Restricted to API 23, the level where runtime permission results arrive here. The helper
     * sees the request code, permissions and grant results before any super handling.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(final int i, @NonNull final String[] strArr, @NonNull final int[] iArr) {
        GameActivityHelper.getInstance().onRequestPermissionsResult(i, strArr, iArr, new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onRequestPermissionsResult(i, strArr, iArr);
                return null;
            }
        });
    }

    public void onRestart() {
        GameActivityHelper.getInstance().onRestart(new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onRestart();
                return null;
            }
        });
    }

    public void onRestoreInstanceState(@NonNull final Bundle bundle) {
        GameActivityHelper.getInstance().onRestoreInstanceState(bundle, new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onRestoreInstanceState(bundle);
                return null;
            }
        });
    }

    public void onResume() {
        GameActivityHelper.getInstance().onResume(new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onResume();
                return null;
            }
        });
    }

    public void onSaveInstanceState(@NonNull final Bundle bundle) {
        GameActivityHelper.getInstance().onSaveInstanceState(bundle, new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onSaveInstanceState(bundle);
                return null;
            }
        });
    }

    public void onStart() {
        GameActivityHelper.getInstance().onStart(new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onStart();
                return null;
            }
        });
    }

    public void onStop() {
        GameActivityHelper.getInstance().onStop(new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onStop();
                return null;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return GameActivityHelper.getInstance().onTouchEvent(motionEvent, new ValueProvider<Boolean>() {
            @Override
            public Boolean get() {
                return BaseAgentAct.super.onTouchEvent(motionEvent);
            }
        });
    }

    public void onTrimMemory(final int i) {
        GameActivityHelper.getInstance().onTrimMemory(i, new ValueProvider<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onTrimMemory(i);
                return null;
            }
        });
    }

    /**
     * Until markUnityReady has run, focus events skip GameActivityHelper and super entirely. The
     * first focus gain posts the startup chain once per activity instance.
     */
    public void onWindowFocusChanged(final boolean hasFocus) {
        if (this.unityReady) {
            GameActivityHelper.getInstance().onWindowFocusChanged(hasFocus, new ValueProvider<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onWindowFocusChanged(hasFocus);
                    return null;
                }
            });
        } else if (hasFocus && !startupPosted) {
            startupPosted = true;
            postUnityStartup();
        }
    }

    /**
     * From API 33 the overload that takes a flags argument is used, with 2 being
     * Context.RECEIVER_EXPORTED. Older levels use the overload without flags.
     */
    @Nullable
    public Intent registerReceiver(@Nullable BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return super.registerReceiver(broadcastReceiver, intentFilter, 2);
        }
        return super.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Same version split for the overload with a permission and a handler. Both are passed through
     * unchanged, and on API 33 and later the flag value is 2.
     */
    @Nullable
    public Intent registerReceiver(@Nullable BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, @Nullable String str, @Nullable Handler handler) {
        if (Build.VERSION.SDK_INT >= 33) {
            return super.registerReceiver(broadcastReceiver, intentFilter, str, handler, 2);
        }
        return super.registerReceiver(broadcastReceiver, intentFilter, str, handler);
    }
}
