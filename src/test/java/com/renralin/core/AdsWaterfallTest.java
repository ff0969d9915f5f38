package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.common.game.GameActHelper;
import com.common.newstatistic.StatisticsAgent;
import com.synovan.adapters.MintegralInterstitialVideo;
import com.synovan.adapters.UnityInterstitial;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import ad.dau.DauAdzManager;
import ad.listeners.InterstitialListener;
import ad.listeners.VideoAdEventListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import brain.guess.word.quiz.puzzle.StartCommand;
import standin.ads.PlainAd;
import standin.server.AdaptersEndpoints;
import standin.server.StandInServer;

/**
 * The interstitial's waterfall when a network fails to load: Unity Ads, first, is given no placement (its SDK
 * fails the load), and MAX, next, serves the ad; with Unity Ads alone, nothing loads and the game hears that the
 * interstitial did not show.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsWaterfallTest {
    private final List<String> callbacks = new CopyOnWriteArrayList<>();

    @Test
    public void aNetworkThatFailsGivesWayToTheNextAndTheGameHearsWhenAllFail() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        AdaptersEndpoints.useNetwork(server, "max");
        Map<String, Object> store = server.store("ads.config");
        JSONObject config = new JSONObject((String) store.get("json"));
        JSONObject failing = new JSONObject().put("platformId", 642).put("idVals", "1000642,,no-placement")
                .put("priority", 1).put("percent", 100).put("groupId", 1);
        for (int i = 0; i < config.getJSONArray("adzs").length(); i++) {
            JSONObject zone = config.getJSONArray("adzs").getJSONObject(i);
            if ("INTERSTITAL".equals(zone.getString("zkey"))) {
                zone.getJSONArray("idsInfo").getJSONObject(0).put("priority", 2).put("groupId", 2);
                JSONArray sources = new JSONArray().put(failing).put(zone.getJSONArray("idsInfo").get(0));
                zone.put("idsInfo", sources);
            }
        }
        store.put("json", config.toString());
        // no spacing between the ads, so that the second may be asked for at once
        server.store("config").put("chapin_time_v2", "0");
        Activity game = StartCommand.startApp();
        Cocos2dxActivity.engine = (event, params) -> {
            callbacks.add(event + " " + params);
            return "";
        };
        GameActHelper.gameFirstSenceLoadEnd();
        waitFor("the interstitial loads", () -> "1".equals(GameActHelper.callGameBridgeParams(3015, "", "0")));
        GameActHelper.callGameBridgeParams(3009, "", "");
        waitFor("callback 64", () -> callbacks.stream().anyMatch(c -> c.startsWith("64 ")));
        assertEquals("64 {result=1", callbacks.get(callbacks.size() - 1).substring(0, 12));
        waitFor("Unity asked, MAX shown", () -> reported(server, 1, 642) && reported(server, 3, 760));

        // the next config names only the network that fails; it serves from the next load, as the ad closes
        for (int i = 0; i < config.getJSONArray("adzs").length(); i++) {
            JSONObject zone = config.getJSONArray("adzs").getJSONObject(i);
            if ("INTERSTITAL".equals(zone.getString("zkey"))) {
                zone.put("idsInfo", new JSONArray().put(failing));
            }
        }
        store.put("json", config.put("cfgVer", String.valueOf(config.getInt("cfgVer") + 1)).toString());
        AdsManager.getInstance().requestConfig();
        waitFor("the config naming only Unity", () -> DauAdzManager.getInstance().getIntersConfig(1, 0)
                .adPlatDistribConfigs.size() == 1);
        PlainAd.closeButton(game).performClick();
        for (int i = 0; i < 10; i++) {
            StartCommand.settle();
        }
        assertEquals("0", GameActHelper.callGameBridgeParams(3015, "", "0"));
        callbacks.clear();
        GameActHelper.callGameBridgeParams(3009, "", "");
        waitFor("callback 64", () -> callbacks.stream().anyMatch(c -> c.startsWith("64 ")));
        assertEquals("64 {result=0", callbacks.get(0).substring(0, 12));
    }

    @Test
    public void aNetworkWhoseRequestCannotStartTellsTheWaterfallItFailed() throws Exception {
        AdPlatConfig unity = new AdPlatConfig();
        unity.platId = UnityInterstitial.ADPLAT_ID;
        unity.adIdVals = "1000642"; // no placement, so the request cannot start
        InterstitialListener listener = (InterstitialListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{InterstitialListener.class}, (proxy, method, args) -> {
                    callbacks.add(method.getName());
                    return null;
                });
        new UnityInterstitial(Robolectric.buildActivity(Activity.class).setup().get(),
                new InterstitialAdConfig(1, "INTERSTITAL"), unity, listener).startLoadInter();
        waitFor("the failure", () -> !callbacks.isEmpty());
        assertEquals(List.of("onReceiveAdFailed"), callbacks);
    }

    @Test
    public void aNetworkWhoseSdkFailsToStartTellsTheWaterfallBeforeItsTimeOut() throws Exception {
        AdPlatConfig mintegral = new AdPlatConfig();
        mintegral.platId = MintegralInterstitialVideo.ADPLAT_ID;
        mintegral.adIdVals = ",app-key,unit"; // no app id, so the SDK fails to start
        VideoAdEventListener listener = (VideoAdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VideoAdEventListener.class}, (proxy, method, args) -> {
                    callbacks.add(method.getName() + " " + args[args.length - 1]);
                    return null;
                });
        new MintegralInterstitialVideo(Robolectric.buildActivity(Activity.class).setup().get(),
                new RewardVideoAdConfig(4, "VIDEO"), mintegral, listener).startloadVideo();
        waitFor("the failure", () -> !callbacks.isEmpty());
        assertEquals(List.of("onVideoAdFailedToLoad init fail"), callbacks);
    }

    /** Whether the app reported to its event server an interstitial's event of this type from this platform. */
    private static boolean reported(StandInServer server, int upType, int platform) {
        StatisticsAgent.getInstance().flush();
        for (Object batch : server.store("stats.events").values()) {
            JSONArray events = ((JSONObject) batch).optJSONArray("data");
            for (int i = 0; events != null && i < events.length(); i++) {
                JSONObject ad = events.optJSONObject(i).optJSONObject("properties");
                if ("ads_up_event".equals(events.optJSONObject(i).optString("_event")) && "INTERSTITAL".equals(ad.optString("scene"))
                        && ad.optInt("upType") == upType && ad.optInt("platformId") == platform) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            StartCommand.settle();
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
