/*
 * Full-screen host for an ad that reports its lifecycle to other code by broadcast. onCreate reads
 * a broadcastIdentifier from the launching intent, registers the activity under it in
 * AdActivityRegistry and announces creation. Each later lifecycle callback then sends a matching
 * action through BaseBroadcastReceiver.send together with the shared extras map. An
 * AdActivityLifecycleReceiver built with the same id turns these actions back into listener calls.
 * The attached component decides back-key handling, and onResume hides the system bars again on
 * every resume.
 */
package com.vallania.sdk.flow.components;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.BaseBroadcastReceiver;
import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.util.concurrent.ConcurrentHashMap;

public class AdActivity extends Activity {
	
    /**
     * Stays -1 when the intent carries no id, and broadcastEvent sends nothing for any value of
     * zero or below.
     */
    public long broadcastId = -1;
    /**
     * Passed with every broadcast, so once a Configuration is stored here, later events are sent
     * with it too.
     */
    public final ConcurrentHashMap extras = new ConcurrentHashMap();
    /**
     * When non-null, onKeyDown hands the back key to it.
     */
    public BaseViewComponent component;
    public FrameLayout contentLayout;

    public AdActivity() {
    }

    public final void broadcastEvent(String event) {
        try {
            if (broadcastId <= 0) {
                return;
            }
			final Context context = this;
			final long id = broadcastId;
            BaseBroadcastReceiver.send(context, id, event, extras);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdActivity", 
				LogMessageBuilder.buildMessage("[AdActivity] broadcast to execute  failed :", e));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        try {
			extras.put("ad_activity_configuration", newConfig);
            broadcastEvent("com.dravivan.action.adactivity.configurationChanged");
        } catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdActivity", 
                LogMessageBuilder.buildMessage("[AdActivity] onConfigurationChanged to execute  failed :", e));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdActivity] onCreate");
            if (savedInstanceState != null) {
                // Recreated from a saved state: close it.
                this.finish();
            }
            // requestWindowFeature must run before setContentView, which is why the window is set
            // up before the layout is attached.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );

            // Empty FrameLayout root, kept in contentLayout so views can be added to it later.
            contentLayout = new FrameLayout(this);
            setContentView(contentLayout);
			try {
				// A missing extra yields -1, and any throw while reading it also falls back to -1.
				broadcastId = getIntent().getLongExtra("broadcastIdentifier", -1);
			} catch (Throwable throwable) {
				broadcastId = -1;
			}
            final long id = broadcastId;
		    // Keyed by the broadcast id; onDestroy removes the same key.
		    AdActivityRegistry.activities.put(id, this);
            broadcastEvent("com.dravivan.action.adactivity.created");
        } catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdActivity", 
                LogMessageBuilder.buildMessage("[AdActivity] onCreate to execute  failed :", e));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // The destroyed event is broadcast before the registry entry is removed.
            broadcastEvent("com.dravivan.action.adactivity.destroyed");
			final long id = broadcastId;
		    AdActivityRegistry.activities.remove(id);
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdActivity", 
                LogMessageBuilder.buildMessage("[AdActivity] onDestroy to execute  failed :", e));
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (component != null) {
                    // The component handles back itself: it closes the ad once its close button
                    // shows, and before that ignores the key. Either way the key goes no further.
                    return component.isBlocking();
                }
            }catch (Exception e){
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdActivity", 
                    LogMessageBuilder.buildMessage("[AdActivity] onKeyDown to execute  failed :", e));
            }
        }
        // Other keys, a null component or an exception from isBlocking fall through to the default
        // handling.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pause, start and stop need no try block because broadcastEvent catches its own failures.
        broadcastEvent("com.dravivan.action.adactivity.paused");
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
           // Android 11 and later use WindowInsetsController, and older versions fall back to the
           // system UI visibility flags.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (getWindow() != null) {
                    getWindow().setDecorFitsSystemWindows(false);
                    WindowInsetsController controller = getWindow().getInsetsController();
                    if (controller != null) {
                        controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                        // Swiping shows the bars only for a moment, and they then hide again by
                        // themselves.
                        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                }
            } else if (getWindow() != null) {
					// The layout flags let content draw under the hidden bars, and
					// IMMERSIVE_STICKY hides them again after a swipe.
					getWindow().getDecorView().setSystemUiVisibility(
						 View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
					);
					
			}
        }catch (Exception e){
        }
        // Sent even when hiding the bars fails, because that exception is swallowed above.
        broadcastEvent("com.dravivan.action.adactivity.resumed");
    }

    @Override
    public final void onStart() {
        super.onStart();
        broadcastEvent("com.dravivan.action.adactivity.started");
    }

    @Override
    public final void onStop() {
        super.onStop();
        broadcastEvent("com.dravivan.action.adactivity.stopped");
    }
}
