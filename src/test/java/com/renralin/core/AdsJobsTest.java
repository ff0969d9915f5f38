package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ad.config.storage.AdzConfigFileManager;
import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.Adzs;
import standin.server.StandInServer;

/**
 * The ad jobs as the game asks for them: the bridge's codes on the game page, with the stand-in server; the ads come
 * from the AppLovin MAX and Google Mobile Ads stand-ins, as the ad config names them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    private final List<String> callbacks = new ArrayList<>();
    private ActivityController<? extends Activity> page;
    private Activity game;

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

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String bridge(int code, String arg) throws InterruptedException {
        String result = GameActHelper.callGameBridgeParams(code, arg, "");
        settle();
        return result;
    }

    private String last() {
        return callbacks.isEmpty() ? "" : callbacks.get(callbacks.size() - 1);
    }

    /** The shown views on the game page that carry the text or the description. */
    private List<View> shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.removeIf(view -> !view.isShown());
        return found;
    }

    private void closeAd() throws InterruptedException {
        shown("Close ad").get(0).performClick();
        settle();
    }

    /**
     * The jobs one after the other on one app: the SDK keeps its welcome flow for the process, so a second app in
     * the same test run does not get to its game page.
     */
    @Test
    public void theGameShowsItsAdsAndHearsWhatTheyDid() throws Exception {
        // J8: the ad config server's newer config has replaced the app's own
        AdzConfig config = AdzConfigFileManager.getInstance().readLocalAdzJson(game);
        assertEquals("2", config.getCfgVer());
        List<String> units = new ArrayList<>();
        for (Adzs zone : config.getAdzs()) {
            units.add(zone.getZkey() + " " + zone.getJhId());
        }
        assertTrue(units.toString(), units.contains("INTERSTITAL max-inter-2002"));

        // J1: the banner shows on the game page, and hides
        bridge(3001, "1");
        assertEquals(1, shown("Ad").size());
        bridge(3005, "");
        assertTrue(shown("Ad").isEmpty());

        // J2: the interstitial shows; the game hears that it showed, then that it closed
        bridge(3010, "auto");
        assertTrue(callbacks.toString(), last().startsWith("64 ") && last().contains("result=1"));
        closeAd();
        assertEquals("65 {}", last());
        assertTrue(shown("Close ad").isEmpty());

        // J3: the rewarded video rewards the game's flag once the player closes it
        assertEquals("1", bridge(3025, ""));
        bridge(3030, "7");
        assertFalse(callbacks.toString().contains("67 "));
        closeAd();
        assertTrue(callbacks.toString(), last().startsWith("67 ") && last().contains("videoFlag=7"));

        // J4: back from the background, the app-open ad shows over the game page
        assertTrue(shown("Close ad").isEmpty());
        page.pause().resume();
        settle();
        closeAd();
        assertTrue(shown("Close ad").isEmpty());

        // J6: there is no offer wall; its page closes at once
        assertEquals("0", bridge(3019, ""));
        bridge(3021, "shop");
        assertTrue(callbacks.toString(), last().startsWith("97 "));

        // J7: with the ads removed, neither the banner nor the interstitial shows
        bridge(3075, "");
        assertEquals("1", bridge(3078, ""));
        bridge(3001, "1");
        assertTrue(shown("Ad").isEmpty());
        bridge(3010, "auto");
        assertTrue(callbacks.toString(), last().startsWith("64 ") && last().contains("result=0"));
    }
}
