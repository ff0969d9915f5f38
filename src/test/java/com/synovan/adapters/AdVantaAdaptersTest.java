package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.renralin.advanta.ad.videoact.AdVantaVideoAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.listeners.InterstitialListener;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import standin.server.StandInServer;

/**
 * The AdVanta house ads: an interstitial and a rewarded video load from the stand-in ads API through the
 * mediation's AdVanta adapters and show in their pages, and the caller gets the callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AdVantaAdaptersTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static <T extends View> T find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void interstitialLoadsItsImageAndShowsOverThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> names = new ArrayList<>();
        AdPlatConfig placement = new AdPlatConfig();
        placement.platId = AdVantaInterstitialAdapter.ADPLAT_ID;
        placement.adIdVals = "advanta_interstitial";
        AdVantaInterstitialAdapter adapter = new AdVantaInterstitialAdapter(activity, new InterstitialAdConfig(1, "INTERSTITAL"),
                placement, new InterstitialListener() {
            public void onReceiveAdSuccess(InterstitialAdBase ad) { names.add("loaded"); }
            public void onBidPrice(InterstitialAdBase ad) { names.add("bid"); }
            public void onReceiveAdFailed(InterstitialAdBase ad, String message) { names.add("failed"); }
            public void onClickAd(InterstitialAdBase ad) { names.add("click"); }
            public void onCloseAd(InterstitialAdBase ad) { names.add("close"); }
            public void onShowAd(InterstitialAdBase ad) { names.add("show"); }
        });
        adapter.handle(0);
        await(() -> names.contains("loaded"));

        adapter.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "show"), names);
        List<ImageView> images = new ArrayList<>();
        find(activity.getWindow().getDecorView(), ImageView.class, images);
        assertTrue(images.stream().anyMatch(image -> image.getDrawable() != null));
        View close = images.get(0).getParent() instanceof ViewGroup
                ? ((ViewGroup) images.get(0).getParent()).getChildAt(1) : null;
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "show", "close"), names);
    }

    @Test
    public void interstitialWhoseConfigRequestCannotConnectFailsWithThatError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failures = new ArrayList<>();
        AdPlatConfig placement = new AdPlatConfig();
        placement.platId = AdVantaInterstitialAdapter.ADPLAT_ID;
        placement.adIdVals = "advanta_interstitial";
        AdVantaInterstitialAdapter adapter = new AdVantaInterstitialAdapter(activity, new InterstitialAdConfig(1, "INTERSTITAL"),
                placement, new InterstitialListener() {
            public void onReceiveAdSuccess(InterstitialAdBase ad) { }
            public void onBidPrice(InterstitialAdBase ad) { }
            public void onReceiveAdFailed(InterstitialAdBase ad, String message) { failures.add(message); }
            public void onClickAd(InterstitialAdBase ad) { }
            public void onCloseAd(InterstitialAdBase ad) { }
            public void onShowAd(InterstitialAdBase ad) { }
        });
        System.setProperty("standin.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            adapter.handle(0);
            await(() -> !failures.isEmpty());
        } finally {
            System.setProperty("standin.server", server.baseUrl());
        }
        // the request's own error, not the adapter's timeout
        assertTrue(failures.toString(), failures.get(0).contains("NoConnectionError"));
    }

    @Test
    public void rewardedVideoDownloadsAndPlaysInItsPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> names = new ArrayList<>();
        AdPlatConfig placement = new AdPlatConfig();
        placement.platId = AdVantaVideoAdapter.ADPLAT_ID;
        placement.adIdVals = "advanta_video";
        AdVantaVideoAdapter adapter = new AdVantaVideoAdapter(activity, new RewardVideoAdConfig(4, "VIDEO"), placement,
                new VideoAdEventListener() {
            public void onVideoAdLoaded(AbstractVideoAd ad) { names.add("loaded"); }
            public void onBidPrice(AbstractVideoAd ad) { names.add("bid"); }
            public void onVideoAdFailedToLoad(AbstractVideoAd ad, String message) { names.add("failed"); }
            public void onVideoAdClicked(AbstractVideoAd ad) { names.add("click"); }
            public void onVideoStarted(AbstractVideoAd ad) { names.add("started"); }
            public void onVideoCompleted(AbstractVideoAd ad) { names.add("completed"); }
            public void onVideoRewarded(AbstractVideoAd ad, String item) { names.add("rewarded"); }
            public void onVideoAdClosed(AbstractVideoAd ad) { names.add("close"); }
        });
        adapter.handle(0);
        await(() -> names.contains("loaded"));

        adapter.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdVantaVideoAct.class.getName(), page.getComponent().getClassName());
        assertEquals(List.of("loaded", "started"), names);
        AdVantaVideoAct player = Robolectric.buildActivity(AdVantaVideoAct.class, page).setup().get();
        VideoView video = find(player.getWindow().getDecorView(), VideoView.class, new ArrayList<>());
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        await(() -> names.contains("rewarded"));

        ViewGroup page2 = player.findViewById(player.getResources().getIdentifier("act_main", "id", player.getPackageName()));
        page2.getChildAt(page2.getChildCount() - 1).performClick();
        await(() -> names.contains("close"));
        assertEquals(List.of("loaded", "started", "completed", "rewarded", "close"), names);
        assertTrue(player.isFinishing());
    }

    @Test
    public void rewardedVideoStaysPausedBehindItsRewardHintWhenTheAppComesBack() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), AdVantaVideoAct.class)
                .putExtra("videoPath", "house.mp4").putExtra("videoDura", 5).putExtra("keep", 2).putExtra("adzCode", "VIDEO");
        ActivityController<AdVantaVideoAct> controller = Robolectric.buildActivity(AdVantaVideoAct.class, page).setup();
        VideoView video = find(controller.get().getWindow().getDecorView(), VideoView.class, new ArrayList<>());
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        video.seekTo(1500); // it has played 1.5 s
        controller.pause().resume(); // the app went to the background once, and the video goes on
        assertTrue(video.isPlaying());
        await(() -> find(controller.get().getWindow().getDecorView(), Button.class, new ArrayList<>()) != null);
        find(controller.get().getWindow().getDecorView(), Button.class, new ArrayList<>()).performClick();
        assertFalse(video.isPlaying()); // the hint that skipping loses the reward pauses the video

        controller.pause().resume();
        assertFalse(video.isPlaying());
    }
}
