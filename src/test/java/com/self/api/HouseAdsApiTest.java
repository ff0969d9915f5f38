package com.self.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.common.game.GameActHelper;
import com.self.api.act.VideoAct;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.AppFileUtils;
import api.DeepLinkHelper;
import app.ad.interstitial.IconView;
import app.ad.interstitial.InterstitialAdView;
import brain.guess.word.quiz.puzzle.StartCommand;
import standin.server.AdaptersEndpoints;
import standin.server.StandInServer;

/**
 * The house ads API's jobs through the engine: with the ad config naming the ads API (platform 528) for the
 * interstitial and the rewarded video, the game's interstitial shows the API's picture ad over the game page and
 * the rewarded video plays in the API's video page, and the game hears that they showed, closed and rewarded;; the
 * icon ads show the API's icons over the game page.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsApiTest {
    private final List<String> callbacks = new ArrayList<>();

    @Test
    public void theEngineShowsTheHouseInterstitialAndVideo() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        AdaptersEndpoints.useNetwork(server, "api");
        // the video's length, which Robolectric's media reader knows only when told
        String video = server.baseUrl() + "/adsapi.service.example/creative/video.mp4";
        ShadowMediaMetadataRetriever.addMetadata(new File(AppFileUtils.getLocatDirPath(),
                DeepLinkHelper.getUrlFileName(video, ".mp4")).getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // the device is online (the icon ads ask first)
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        Activity game = StartCommand.startApp();
        Cocos2dxActivity.engine = (event, params) -> {
            callbacks.add(event + " " + params);
            return "";
        };
        GameActHelper.gameFirstSenceLoadEnd();

        waitFor("the interstitial loads", () -> "1".equals(GameActHelper.callGameBridgeParams(3015, "", "0")));
        GameActHelper.callGameBridgeParams(3009, "", "");
        waitFor("callback 64", () -> callbacks.stream().anyMatch(c -> c.startsWith("64 ") && c.contains("result=1")));
        InterstitialAdView ad = find(game.getWindow().getDecorView(), InterstitialAdView.class);
        assertTrue(ad.isShown());
        closeButton(ad).performClick();
        waitFor("callback 65", () -> callbacks.stream().anyMatch(c -> c.startsWith("65 ")));
        assertEquals(null, find(game.getWindow().getDecorView(), InterstitialAdView.class));

        waitFor("the video loads", () -> "1".equals(GameActHelper.callGameBridgeParams(3025, "", "")));
        GameActHelper.callGameBridgeParams(3030, "7", "");
        StartCommand.settle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoAct.class.getName(), page.getComponent().getClassName());
        VideoAct player = Robolectric.buildActivity(VideoAct.class, page).setup().get();
        VideoView videoView = find(player.getWindow().getDecorView(), VideoView.class);
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
        StartCommand.settle();
        closeButton(player.getWindow().getDecorView()).performClick();
        waitFor("callback 67", () -> callbacks.stream().anyMatch(c -> c.startsWith("67 ") && c.contains("videoFlag=7")));
        assertTrue(player.isFinishing());
        waitFor("the shows and the video's start and end tracked", () -> server.store("adhouse.tracks").keySet()
                .containsAll(List.of("show", "start", "complete")));

        // the icon ads (the app's ICON zone): the game's call answers 0 while the API's icons load, then shows them
        waitFor("the icons show", () -> "1".equals(GameActHelper.callGameBridgeParams(3054, "", "")));
        StartCommand.settle();
        IconView icons = find(game.getWindow().getDecorView(), IconView.class);
        ArrayList<View> titles = new ArrayList<>();
        icons.findViewsWithText(titles, "Game", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(3, titles.size());
    }

    private static View closeButton(View view) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, "Close ad", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.removeIf(button -> !button.isShown());
        return found.get(0);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 300 && !met; i++) {
            StartCommand.settle();
            met = condition.getAsBoolean();
        }
        assertTrue(what, met);
    }
}
