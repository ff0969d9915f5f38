package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewRootImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.util2.SqliteUtil;
import app.util3.NotchScreenHelper;
import com.common.common.UserApp;
import brain.guess.word.quiz.puzzle.StartCommand;
import standin.server.StandInServer;

/**
 * The start part's jobs, each through the engine's calls to GameActHelper once the app is up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private static StandInServer server;
    private Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
    }

    @Before
    public void startApp() throws Exception {
        server.store("config").put("ShowMoreGame", "1");
        server.store("clock").put("unixTimeStamp", "1700000000000");
        game = StartCommand.startApp();
        GameActHelper.gameFirstSenceLoadEnd();
        for (int i = 0; i < 300 && !GameActHelper.isOnlineParamReady(); i++) {
            StartCommand.settle();
        }
    }

    @Test
    public void onlineConfigAndServerTimeComeFromTheConfigServer() {
        assertEquals("1", GameActHelper.getOnlineConfigParams("ShowMoreGame"));
        assertEquals("", GameActHelper.getOnlineConfigParams("NotSet"));
        long serverTime = GameActHelper.getServerTimeStatic();
        assertTrue(String.valueOf(serverTime), serverTime >= 1700000000000L && serverTime < 1700000600000L);
        // the server's time in its zone, by the offset that the config answer gives
        long zoned = GameActHelper.getServerTimeByServerTimeZoneStatic() - java.util.TimeZone.getDefault().getOffset(1700000000000L);
        assertTrue(String.valueOf(zoned), zoned >= 1700000000000L && zoned < 1700000600000L);
    }

    @Test
    public void domainsAndCdnComeFromTheDomainConfig() {
        assertEquals("https://game-api.gameserver.example", GameActHelper.getGameBizDomainStatic("brain_guess", ""));
        assertEquals("https://rank.gameserver.example", GameActHelper.getGameBizDomainStatic("brain_guess", "rank"));
        assertEquals("", GameActHelper.getGameBizDomainStatic("other_game", "rank"));
        assertEquals("https://cdn.gameserver.example", GameActHelper.getGameCDNDomainStatic("res"));
        // an unknown CDN falls back to the first one
        assertEquals("https://cdn.gameserver.example", GameActHelper.getGameCDNDomainStatic("none"));
        assertEquals("default", GameActHelper.getGameNetGroup());
    }

    @Test
    public void theGameKeepsKeyValuesAndReadsItsSqliteStore() throws Exception {
        GameActHelper.setGameUserDefalutStringValue(game, "level", "12");
        GameActHelper.setGameUserDefalutIntValue(game, "coins", 340);
        assertEquals("12", GameActHelper.getGameUserDefalutStringValue(game, "level", ""));
        assertEquals(340, GameActHelper.getGameUserDefalutIntValue(game, "coins", 0));
        assertEquals(1, GameActHelper.getGameMusicSwitch());

        // the engine's local storage: jsb.sqlite, table data
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(game.getDatabasePath("jsb.sqlite"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS data(key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("INSERT INTO data(key, value) VALUES (?, ?), (?, ?)", new Object[]{"best", "99", "name", "ann"});
        db.close();
        // the reader keeps its database open for the process; the tests' apps share one process
        ReflectionHelpers.setStaticField(SqliteUtil.class, "database", null);
        assertEquals("99", GameActHelper.querySqliteDataByKey("best"));
        JSONObject found = new JSONObject(GameActHelper.querySqliteDataByKeys(new String[]{"best", "name", "none"}));
        assertEquals(2, found.length());
        assertEquals("ann", found.getString("name"));
        assertEquals(null, GameActHelper.querySqliteDataByKey(""));
    }

    @Test
    public void deviceLocaleNetworkAndAppInfo() {
        assertEquals("2.201", GameActHelper.getVersionName());
        assertEquals(2201, GameActHelper.getVersionCode());
        assertEquals("en-US", GameActHelper.getLocaleLanguageString());
        assertEquals(true, GameActHelper.isNetworkConnectStatic());
        assertEquals(1, GameActHelper.getNetworkingStateStatic());
        // a fresh install runs its install version: no old user
        assertEquals(false, GameActHelper.showMoreGameOnlyOldUser());
    }

    @Test
    public void aLongToastWithoutAPageShowsOnTheApp() {
        UserApp.showToastLong("long tip");
        assertEquals("long tip", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipboardAndExitReachTheSystemAndTheGamePage() throws Exception {
        GameActHelper.copyMsgToClipboard("copied text");
        StartCommand.settle();
        assertEquals("copied text", GameActHelper.getClipboardMsg(game));
        GameActHelper.showExitDialog();
        StartCommand.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> exit = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(exit, "Exit", View.FIND_VIEWS_WITH_TEXT);
        // the message and the button both hold the word; the button comes last
        exit.get(exit.size() - 1).performClick();
        StartCommand.settle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void anAsyncCopyFreesItsPoolThread() throws Exception {
        app.util3.AppHelper.copyTextAsync("async text");
        boolean held = true;
        for (int i = 0; i < 50 && held; i++) {
            Thread.sleep(100);
            held = !"async text".equals(GameActHelper.getClipboardMsg(game))
                    || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("cmwm-CopyMsgThread"));
        }
        assertTrue("the copy's worker still runs its message loop", !held);
    }

    @Test
    public void aLibraryThatIsNotThereLoadsAsFalse() {
        assertEquals(false, GameActHelper.gameLoadLibrary("nosuchlib"));
    }

    @Test
    public void aNotchOnAPortraitPageIsMeasuredTopToBottom() throws Exception {
        // a 120 px wide, 80 px deep cutout at the top of the portrait screen, as a device reports it
        ViewRootImpl root = game.getWindow().getDecorView().getViewRootImpl();
        root.getInsetsController().getState().setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 220, 80), null, null));
        ReflectionHelpers.callInstanceMethod(root, "getWindowInsets", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        NotchScreenHelper.getInstance(game).requestNotchSize(game, null);
        StartCommand.settle();
        assertEquals(80, NotchScreenHelper.getInstance(game).getSavedNotchHeight());
    }

    @Test
    public void soundEffectsPlayFromTheGamesFiles() throws Exception {
        File sound = new File(RuntimeEnvironment.getApplication().getFilesDir(), "click.wav");
        try (FileOutputStream out = new FileOutputStream(sound)) { out.write(new byte[64]); }
        GameActHelper.preloadEffect(sound.getPath());
        int stream = GameActHelper.playEffect(sound.getPath(), false);
        StartCommand.settle();
        SoundPool pool = ReflectionHelpers.getField(GameActHelper.sC2dSound, "soundPool");
        assertTrue(shadowOf(pool).wasPathPlayed(sound.getPath()));
        assertTrue(stream != 0);
        GameActHelper.stopEffect(stream);
    }

    @Test
    public void soundEffectsStaySilentWhileAudioFocusIsLost() throws Exception {
        File sound = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tap.wav");
        try (FileOutputStream out = new FileOutputStream(sound)) { out.write(new byte[64]); }
        GameActHelper.preloadEffect(sound.getPath());
        GameActHelper.setAudioFocus(false);
        try {
            GameActHelper.playEffect(sound.getPath(), false);
            StartCommand.settle();
            SoundPool pool = ReflectionHelpers.getField(GameActHelper.sC2dSound, "soundPool");
            ShadowSoundPool.Playback played = shadowOf(pool).getPathPlaybacks(sound.getPath()).get(0);
            assertEquals(0f, played.leftVolume + played.rightVolume, 0f);
        } finally {
            GameActHelper.setAudioFocus(true);
        }
    }
}
