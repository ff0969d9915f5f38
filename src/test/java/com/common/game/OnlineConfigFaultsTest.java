package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config2.OnlineConfig;
import app.sync.OnlineConfigManager;
import brain.guess.word.quiz.puzzle.StartCommand;
import standin.server.StandInServer;

/**
 * The online config's faults, in a process of their own (the app's clock runs on here, and the config that the
 * process keeps would not fit the next test's fresh clock): the config server answers "same", or cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigFaultsTest {
    /**
     * A sync that the config server answers "same" (the app's params are its current ones) keeps the cached params;
     * a server that cannot be reached is tried again, and at last the game hears that the sync failed, with the
     * params kept.
     */
    @Test
    public void aSameAnswerOrAnUnreachableConfigServerKeepsTheParams() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        server.store("config").put("ShowMoreGame", "1");
        StartCommand.startApp();
        List<String> heard = new CopyOnWriteArrayList<>();
        Cocos2dxActivity.engine = (name, params) -> {
            heard.add(name + " " + params);
            return "";
        };
        GameActHelper.gameFirstSenceLoadEnd();
        for (int i = 0; i < 300 && !(GameActHelper.isOnlineParamReady() && syncEnded()); i++) {
            StartCommand.settle();
        }
        OnlineConfig.resetSync();
        for (int i = 0; i < 300 && !(heard.contains("83 {code=2}") && syncEnded()); i++) {
            StartCommand.settle();
        }
        assertTrue(heard.toString(), heard.contains("83 {code=2}"));
        assertEquals("1", GameActHelper.getOnlineConfigParams("ShowMoreGame"));

        System.setProperty("standin.server", "http://127.0.0.1:1");
        OnlineConfig.resetSync();
        for (int i = 0; i < 1200 && !heard.contains("83 {code=0}"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(heard.toString(), heard.contains("83 {code=0}"));
        assertEquals("1", GameActHelper.getOnlineConfigParams("ShowMoreGame"));
    }

    /** The sync's round has ended: it has scheduled the next (a restart made before is lost: the round unqueues it). */
    private static boolean syncEnded() {
        Handler scheduler = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(
                OnlineConfigManager.getInstance(), "syncer"), "syncTask"), "handler");
        return scheduler.hasMessages(1);
    }
}
