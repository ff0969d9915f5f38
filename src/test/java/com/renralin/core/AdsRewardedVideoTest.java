package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;
import com.synovan.adapters.UnityRewardVideoAdapter;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ad.listeners.VideoAdEventListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;

/**
 * The rewarded video rewards the game's flag once the player closes it; the second (custom) one loads too. A
 * network whose SDK cannot start fails the video's request without waiting for its timeout.
 */
public class AdsRewardedVideoTest extends AdsJobsTest {
    @Test
    public void theVideoRewardsWhenClosed() throws Exception {
        assertEquals("1", bridge(3025, ""));
        bridge(3030, "7");
        assertFalse(callbacks.toString().contains("67 "));
        closeAd();
        assertTrue(callbacks.toString(), last().startsWith("67 ") && last().contains("videoFlag=7"));
        waitFor("the custom video loads", () -> "1".equals(GameActHelper.callGameBridgeParams(3026, "", "")));
    }

    @Test
    public void aNetworkWhoseSdkCannotStartFailsTheVideoAtOnce() throws Exception {
        AdPlatConfig unity = new AdPlatConfig();
        unity.platId = UnityRewardVideoAdapter.ADPLAT_ID;
        unity.adIdVals = ",unity-video"; // no game id, so the Unity SDK fails to start
        List<String> failures = new ArrayList<>();
        VideoAdEventListener listener = (VideoAdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VideoAdEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onVideoAdFailedToLoad")) {
                        failures.add((String) args[1]);
                    }
                    return null;
                });
        UnityRewardVideoAdapter video = new UnityRewardVideoAdapter(game, new RewardVideoAdConfig(4, "VIDEO"), unity, listener);
        video.setReqOutTime(60_000); // far off, so that only the failure to start can end the request soon
        video.startloadVideo();
        waitFor("the failure", () -> !failures.isEmpty());
        assertEquals(List.of("no game id"), failures);
    }
}
