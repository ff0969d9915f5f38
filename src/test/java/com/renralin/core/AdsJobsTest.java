package com.renralin.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.common.game.GameActHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The ad jobs as the game asks for them, one test class a job (the SDK keeps its engine for the process): the app
 * comes up to its game page with the stand-in server, and the game calls the bridge's codes; the ads come from the
 * ad network stand-ins that the ad config names (AppLovin MAX, Google Mobile Ads, Yandex).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsJobsTest {
    protected final List<String> callbacks = new ArrayList<>();
    protected ActivityController<? extends Activity> page;
    protected Activity game;

    @Before
    public void startApp() throws Exception {
        System.setProperty("standin.server", StandInServer.start(0).baseUrl());
        Cocos2dxActivity.engine = (name, params) -> {
            callbacks.add(name + " " + params);
            return "";
        };
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().windowFocusChanged(true);
            game = page.get();
            next = null;
            for (int wait = 0; next == null && wait < 25; wait++) {
                settle();
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        GameActHelper.gameFirstSenceLoadEnd();
        settle();
    }

    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String bridge(int code, String arg) throws InterruptedException {
        String result = GameActHelper.callGameBridgeParams(code, arg, "");
        settle();
        return result;
    }

    protected String last() {
        return callbacks.isEmpty() ? "" : callbacks.get(callbacks.size() - 1);
    }

    /** The shown views on the game page that carry the text or the description. */
    protected List<View> shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.removeIf(view -> !view.isShown());
        return found;
    }

    protected void closeAd() throws InterruptedException {
        shown("Close ad").get(0).performClick();
        settle();
    }

    /** Waits, as the app runs on and its clock moves on a second at a time, until the condition holds. */
    protected static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            settle();
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
