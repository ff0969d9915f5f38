package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.common.game.GameActHelper;
import com.common.newstatistic.StatisticsAgent;
import com.jh.controllers.DauVideoController;
import com.renralin.core.AdsManager;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.services.banners.BannerView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import ad.dau.DauAdzManager;
import ad.listeners.AdCallback;
import ad.nativegame.ClickTracker;
import ad.listeners.VideoAdEventListener;
import ads.admob.AdManager;
import ads.mediation.AbstractVideoAd;
import ads.mediation.BaseAdAdapter;
import ads.mediation.IronSourceAdRegistry;
import ads.mediation.LevelPlayAdCache;
import ads.mediation.LineInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.ads.config.RewardVideoAdConfig;
import brain.guess.word.quiz.puzzle.StartCommand;
import standin.ads.PlainAd;
import standin.server.AdaptersEndpoints;
import standin.server.StandInServer;

/**
 * The engine's controllers build each network's adapter by name from the ad config, and through it the network's
 * stand-in. The ad config server names AdMob, MAX, Unity Ads, Vungle and InMobi in turn; the game shows the
 * interstitial and the rewarded video of each, the app reports to its event server that the network's platform showed
 * them, and the game gets its callbacks and its reward.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    private static final String[] NETWORKS = {"admob", "max", "unity", "vungle", "inmobi"};
    private static StandInServer server;
    private final List<String> callbacks = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
    }

    @Test
    public void eachNetworkServesTheInterstitialAndTheRewardedVideo() throws Exception {
        AdaptersEndpoints.useNetwork(server, NETWORKS[0]);
        // no spacing between the ads, so that one network's follow the other's at once
        server.store("config").put("chapin_time_v2", "0");
        server.store("config").put("video_inter_space_time", "0");
        Activity game = StartCommand.startApp();
        Cocos2dxActivity.engine = (event, params) -> {
            callbacks.add(event + " " + params);
            return "";
        };
        GameActHelper.gameFirstSenceLoadEnd();
        for (int i = 0; i < NETWORKS.length; i++) {
            String platform = AdaptersEndpoints.NETWORKS.get(NETWORKS[i])[0];
            waitFor(NETWORKS[i] + " loads", () -> "1".equals(bridge(3015, "", "0")));

            bridge(3009, "", "");
            waitFor("callback 64", () -> callbacks.stream().anyMatch(c -> c.startsWith("64 ") && c.contains("result=1")));
            assertShown(game, "INTERSTITAL", platform);
            if (i + 1 < NETWORKS.length) {
                // the next network comes with a newer ad config; the adapters change as each ad closes. The video's
                // change as well at any request of its own, so the config changes only once this network's video has
                // loaded and the last video's show has made its request
                waitFor(NETWORKS[i] + " video loads, the request made",
                        () -> "1".equals(bridge(3025, "", "")) && !videoRequestPending());
                String next = AdaptersEndpoints.NETWORKS.get(NETWORKS[i + 1])[0];
                AdaptersEndpoints.useNetwork(server, NETWORKS[i + 1]);
                AdsManager.getInstance().requestConfig();
                waitFor("the config naming " + NETWORKS[i + 1], () -> String.valueOf(DauAdzManager.getInstance()
                        .getIntersConfig(1, 0).adPlatDistribConfigs.get(0).platId).equals(next));
            }
            close(game, "65");

            waitFor(NETWORKS[i] + " video loads", () -> "1".equals(bridge(3025, "", "")));
            bridge(3030, "7", "");
            assertShown(game, "VIDEO", platform);
            close(game, "67");
            assertTrue(callbacks.toString(), callbacks.stream().anyMatch(c -> c.startsWith("67 ") && c.contains("videoFlag=7")));
        }
    }

    @Test
    public void anAmazonIdWithoutItsSlotLeavesTheAdmobVideoToLoad() throws Exception {
        RewardVideoAdConfig zone = new RewardVideoAdConfig(4, "VIDEO");
        zone.amazonIds = "aps-app"; // Amazon's app key alone, no slot
        AdPlatConfig admob = new AdPlatConfig();
        admob.platId = AdmobRewardedVideoAdapter2.ADPLAT_ID;
        admob.adIdVals = "ca-app-pub-0000000000000000/1000000013";
        new AdmobRewardedVideoAdapter2(Robolectric.buildActivity(Activity.class).setup().get(), zone, admob,
                (VideoAdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{VideoAdEventListener.class},
                        (proxy, method, args) -> {
                            callbacks.add(method.getName());
                            return null;
                        })).handle(0);
        waitFor("the video loads", () -> callbacks.contains("onVideoAdLoaded"));
    }

    @Test
    public void aNetworkWhoseSdkTheConfigForbidsFailsItsRequestBeforeTheTimeout() throws Exception {
        // the ad config forbids starting Pangle's SDK (platform 5); its rewarded video is asked to load all the same
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPlatConfig placement = new AdPlatConfig();
        placement.platId = TTAdVideoAdapter.ADPLAT_ID;
        placement.adIdVals = "pangle_app,pangle_rewarded";
        List<String> names = new ArrayList<>();
        TTAdVideoAdapter adapter = new TTAdVideoAdapter(activity, new RewardVideoAdConfig(4, "VIDEO"), placement,
                new VideoAdEventListener() {
            public void onVideoAdLoaded(AbstractVideoAd ad) { names.add("loaded"); }
            public void onBidPrice(AbstractVideoAd ad) { }
            public void onVideoAdFailedToLoad(AbstractVideoAd ad, String message) { names.add("failed"); }
            public void onVideoAdClicked(AbstractVideoAd ad) { }
            public void onVideoStarted(AbstractVideoAd ad) { }
            public void onVideoCompleted(AbstractVideoAd ad) { }
            public void onVideoRewarded(AbstractVideoAd ad, String item) { }
            public void onVideoAdClosed(AbstractVideoAd ad) { }
        });
        DauAdzManager.getInstance().setProhibitedAdzPlat(Set.of(5));
        try {
            adapter.handle(0);
            // 1 s, half of the request's 2 s timeout
            for (int i = 0; i < 100 && names.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(30);
            }
            assertEquals(List.of("failed"), names);
        } finally {
            DauAdzManager.getInstance().setProhibitedAdzPlat(Set.of());
        }
    }

    @Test
    public void aLevelPlayCacheWhoseLoadFailsLeavesTheNewerCacheOfItsKey() {
        // two requests of one unit and zone time out in turn, each leaving its loading ad under the same key
        String key = "ls_unit_INTERSTITAL";
        LevelPlayAdCache older = new LevelPlayAdCache(key, new LevelPlayInterstitialAd("ls_unit", null));
        IronSourceAdRegistry.putIronSourceAds(key, older);
        LevelPlayAdCache newer = new LevelPlayAdCache(key, new LevelPlayInterstitialAd("ls_unit", null));
        IronSourceAdRegistry.putIronSourceAds(key, newer);
        older.levelPlayInterstitialAdListener.onAdLoadFailed(new LevelPlayAdError("ls_unit", 509, "no fill"));
        assertSame(newer, IronSourceAdRegistry.getIronSourceAds(key));
    }

    @Test
    public void aLineBannerFinishedBeforeItsLoadEndsReportsNoSuccess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineInitManager.getInstance().initSDK(activity, "line_app", null);
        AdPlatConfig placement = new AdPlatConfig();
        placement.platId = LineBannerAdapter.ADPLAT_ID;
        placement.adIdVals = "line_app,line_banner";
        LineBannerAdapter adapter = new LineBannerAdapter(new ClickTracker(activity), activity,
                new BannerAdConfig(0, "BANNER"), placement, (AdCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AdCallback.class}, (proxy, method, args) -> callbacks.add(method.getName())));
        adapter.setReaAdListener((BaseAdAdapter.AdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{BaseAdAdapter.AdEventListener.class}, (proxy, method, args) -> callbacks.add(method.getName())));
        adapter.handle(0);
        adapter.finish(); // the banner's request fails over before the SDK's load ends
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), callbacks);
    }

    @Test
    public void aUnityBannerTapThatLeavesTheAppIsOneClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPlatConfig placement = new AdPlatConfig();
        placement.platId = UnityBannerAdapter.ADPLAT_ID;
        placement.adIdVals = "1000642,unity-banner";
        UnityBannerAdapter adapter = new UnityBannerAdapter(new ClickTracker(activity), activity,
                new BannerAdConfig(0, "BANNER"), placement, (AdCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AdCallback.class}, (proxy, method, args) -> callbacks.add(method.getName())));
        Field field = UnityBannerAdapter.class.getDeclaredField("mUnityBannerListener");
        field.setAccessible(true);
        BannerView.IListener listener = (BannerView.IListener) field.get(adapter);
        // the SDK tells of a tap that opens another app as a click, then as leaving the app
        listener.onBannerClick(null);
        listener.onBannerLeftApplication(null);
        assertEquals(List.of("onClickAd"), callbacks);
    }

    /** The request that the rewarded video makes a while after it shows (to load the next) is still to come. */
    private static boolean videoRequestPending() {
        DauVideoController video = ((AdManager) AdManager.getInstance()).mVideoController;
        return video.mHandler.hasCallbacks(video.RequestAdRunnable);
    }

    private static String bridge(int code, String param1, String param2) {
        return GameActHelper.callGameBridgeParams(code, param1, param2);
    }

    /** The ad covers the game page, and the app reports to its event server that the network's platform showed it. */
    private void assertShown(Activity game, String scene, String platform) throws Exception {
        waitFor(scene + " on screen", () -> PlainAd.closeButton(game) != null);
        waitFor(scene + " shown from " + platform, () -> {
            StatisticsAgent.getInstance().flush();
            for (Object batch : server.store("stats.events").values()) {
                JSONArray events = ((JSONObject) batch).optJSONArray("data");
                for (int i = 0; events != null && i < events.length(); i++) {
                    JSONObject event = events.optJSONObject(i);
                    JSONObject ad = event.optJSONObject("properties");
                    if ("ads_up_event".equals(event.optString("_event")) && ad.optInt("upType") == 3
                            && scene.equals(ad.optString("scene")) && platform.equals(ad.optString("platformId"))) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** The player closes the ad, and the game hears of it. */
    private void close(Activity game, String callback) throws Exception {
        View close = PlainAd.closeButton(game);
        assertNotNull(close);
        callbacks.clear();
        close.performClick();
        waitFor("callback " + callback, () -> callbacks.stream().anyMatch(c -> c.startsWith(callback + " ")));
        assertEquals(null, PlainAd.closeButton(game));
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            StartCommand.settle();
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
