package com.dravivan.sdk.mediation.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.vallania.sdk.R;
import com.vallania.sdk.base.common.mraid.v2.JsWebView;
import com.vallania.sdk.base.common.mraid.v2.MraidBridge;
import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.video.exo.PlaybackException;
import com.vallania.sdk.video.player.VideoPlayerImpl;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import standin.server.VallaniaEndpoints;

/**
 * The vallania SDK: AdMob's custom event (this folder) loads an interstitial and a rewarded video from
 * the SDK's server, the SDK shows them on its page (the MRAID ad in a web view, the video on the video page),
 * and AdMob hears every callback. The test plays AdMob's part, the device's (the game's page, the pages that the
 * SDK starts, makes the video's surface available) and the web engine's (it runs what the SDK's MRAID script does
 * when the page loads).
 */
@RunWith(RobolectricTestRunner.class)
public class VallaniaAdmobCustomEventTest {
    private static StandInServer server;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("vallania.sdk.host", server.baseUrl() + "/" + VallaniaEndpoints.API_HOST);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets time pass on the main thread, 100 ms at a time. */
    private static void play(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @SuppressWarnings("unchecked")
    private static void serve(String unitId, JSONObject ad) {
        ((List<JSONObject>) server.store("vallania.ads").computeIfAbsent(unitId, k -> Collections.synchronizedList(new ArrayList<>()))).add(ad);
    }

    private static Bundle parameter(String unitId) {
        Bundle bundle = new Bundle();
        bundle.putString(AdmobUtils.ServerParameterKeys.PARAMETER, "app-key," + unitId);
        return bundle;
    }

    private void initialize(Activity game) throws InterruptedException {
        new AdmobAdapter().initialize(game, new InitializationCompleteCallback() {
            public void onInitializationSucceeded() {
                events.add("initialized");
            }

            public void onInitializationFailed(String error) {
                events.add("init failed " + error);
            }
        }, List.of(new MediationConfiguration(parameter("any"))));
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("initialized"), events);
        events.clear();
    }

    private <A, C> MediationAdLoadCallback<A, C> loadCallback(C adCallback) {
        return new MediationAdLoadCallback<A, C>() {
            public C onSuccess(A ad) {
                events.add("loaded");
                return adCallback;
            }

            public void onFailure(AdError error) {
                events.add("load failed " + error.getMessage());
            }
        };
    }

    /** The page that the SDK started, as the device starts it. */
    private static ActivityController<AdActivity> startedPage(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the SDK started no page", intent);
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AdActivity> page = Robolectric.buildActivity(AdActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void admobsCustomEventLoadsAndShowsTheSdksInterstitialAndRewardedVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        initialize(game);

        // the interstitial: an MRAID ad whose page the SDK gives its MRAID script
        String html = "<html><head>{MRAID_JS}</head><body><a href=\"https://advertiser.example/\">Play</a></body></html>";
        serve("3001", new JSONObject().put("adType", "interstitial-banner").put("mraid", 1).put("countdown", 0)
                .put("crid", "mraid-1").put("price", 1.0)
                .put("template_url", Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        InterstitialAdLoader interstitial = new InterstitialAdLoader(new MediationInterstitialAdConfiguration(app, parameter("3001"), null),
                loadCallback(new MediationInterstitialAdCallback() {
                    public void onAdFailedToShow(AdError error) {
                        events.add("show failed " + error.getMessage());
                    }

                    public void onAdLeftApplication() {
                    }

                    public void reportAdImpression() {
                        events.add("impression");
                    }

                    public void reportAdClicked() {
                        events.add("clicked");
                    }

                    public void onAdOpened() {
                        events.add("opened");
                    }

                    public void onAdClosed() {
                        events.add("closed");
                    }
                }), "union-inter");
        interstitial.loadAd();
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("loaded"), events);

        interstitial.showAd(game);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<AdActivity> page = startedPage(app);
        JsWebView web = find(page.get().contentLayout, JsWebView.class);
        assertNotNull("no MRAID web view on the page", web);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue("the page has no MRAID script", shadowOf(web).getLastLoadDataWithBaseURL().data.contains("window.mraid"));
        // the web engine: the page finishes, its MRAID script starts the ad, the user taps the ad's link
        web.getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        MraidBridge bridge = (MraidBridge) shadowOf(web).getJavascriptInterface("MASTMRAIDWebView");
        bridge.nativeInvoke("bridge://supportMraid?mraid=1");
        bridge.nativeInvoke("mraid://initialize");
        bridge.nativeInvoke("bridge://impression");
        shadowOf(Looper.getMainLooper()).idle();
        bridge.nativeInvoke("mraid://open?url=https%3A%2F%2Fadvertiser.example%2F");
        shadowOf(Looper.getMainLooper()).idle();
        View close = page.get().findViewById(R.id.ad_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "opened", "impression", "clicked", "closed"), events);
        events.clear();

        // the rewarded video: a 3 s video that rewards at its end
        serve("3002", new JSONObject().put("adType", "reward").put("imp_standard", 1).put("countdown", 3).put("reward_time", 3).put("video_duration", 3)
                .put("crid", "video-1").put("price", 1.0).put("video_url", VallaniaEndpoints.videoUrl(server, 3)));
        RewardedAdLoader rewarded = new RewardedAdLoader(new MediationRewardedAdConfiguration(app, parameter("3002"), null),
                loadCallback(new MediationRewardedAdCallback() {
                    public void onAdFailedToShow(AdError error) {
                        events.add("show failed " + error.getMessage());
                    }

                    public void onUserEarnedReward() {
                        events.add("rewarded");
                    }

                    public void onUserEarnedReward(RewardItem rewardItem) {
                        events.add("rewarded");
                    }

                    public void onVideoStart() {
                        events.add("video start");
                    }

                    public void onVideoComplete() {
                        events.add("video complete");
                    }

                    public void reportAdImpression() {
                        events.add("impression");
                    }

                    public void reportAdClicked() {
                        events.add("clicked");
                    }

                    public void onAdOpened() {
                        events.add("opened");
                    }

                    public void onAdClosed() {
                        events.add("closed");
                    }
                }), "union-video");
        rewarded.loadAd();
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("loaded"), events);

        rewarded.showAd(game);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<AdActivity> videoPage = startedPage(app);
        // the device: the player's surface becomes available once the video is downloaded and ready
        waitFor(() -> {
            TextureView surface = find(videoPage.get().contentLayout, TextureView.class);
            return surface != null && surface.getSurfaceTextureListener() != null;
        });
        TextureView surface = find(videoPage.get().contentLayout, TextureView.class);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1280, 720);
        shadowOf(Looper.getMainLooper()).idle();
        View videoClose = videoPage.get().findViewById(R.id.ad_close);
        assertEquals(View.GONE, videoClose.getVisibility());
        play(3500);
        assertEquals(View.VISIBLE, videoClose.getVisibility());
        videoClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(videoPage.get().isFinishing());
        videoPage.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "opened", "impression", "video start", "rewarded", "video complete", "closed"), events);
        events.clear();

        // the interstitial again, whose web render process dies before its 30 s countdown ends: the user can leave at once
        serve("3001", new JSONObject().put("adType", "interstitial-banner").put("mraid", 1).put("countdown", 30)
                .put("crid", "mraid-2").put("price", 1.0)
                .put("template_url", Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        interstitial.loadAd();
        waitFor(() -> !events.isEmpty());
        interstitial.showAd(game);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<AdActivity> again = startedPage(app);
        JsWebView dying = find(again.get().contentLayout, JsWebView.class);
        waitFor(() -> shadowOf(dying).getLastLoadDataWithBaseURL() != null);
        View againClose = again.get().findViewById(R.id.ad_close);
        assertEquals(View.GONE, againClose.getVisibility());
        dying.getWebViewClient().onRenderProcessGone(dying, new RenderProcessGoneDetail() {
            public boolean didCrash() {
                return true;
            }

            public int rendererPriorityAtExit() {
                return 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, againClose.getVisibility());
        againClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        again.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDecoderErrorAfterTheFirstFrameReachesThePlayersErrorListener() throws Exception {
        VideoPlayerImpl player = new VideoPlayerImpl(RuntimeEnvironment.getApplication());
        List<Integer> errors = new ArrayList<>();
        player.setOnErrorListener((p, type, code, cause) -> errors.add(type));
        VideoPlayerImpl.ExoPlayerListener listener = player.new ExoPlayerListener();
        listener.onRenderedFirstFrame();
        // the device's decoder fails while the video plays
        Constructor<MediaCodec.CodecException> codecError = MediaCodec.CodecException.class.getDeclaredConstructor(int.class, int.class, String.class);
        codecError.setAccessible(true);
        listener.onPlayerError(new PlaybackException("decoder failed", codecError.newInstance(-1, 0, "decoder failed"), 4003, 1));
        assertEquals(List.of(1), errors);
    }
}
