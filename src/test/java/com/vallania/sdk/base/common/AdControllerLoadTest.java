package com.vallania.sdk.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.LoggingInterceptor;
import com.vallania.sdk.callbacks.AdCallback;
import com.vallania.sdk.flow.model.ComponentError;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import standin.server.StandInServer;
import standin.server.VallaniaEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AdControllerLoadTest {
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
    }

    private AdCallback recorder() {
        return new AdCallback() {
            public void onAdLoaded(DravivanIds ids) {
                events.add("loaded " + ids.getUnitId());
            }

            public void onAdLoadFailed(DravivanIds ids, ComponentError error) {
                events.add("failed " + error.getErrorCode());
            }

            public void onAdShown(DravivanIds ids) {
                events.add("shown");
            }

            public void onAdShowFailed(DravivanIds ids, ComponentError error) {
                events.add("show failed " + error.getErrorCode());
            }

            public void onAdClicked(DravivanIds ids) {
                events.add("clicked");
            }

            public void onAdClosed(DravivanIds ids) {
                events.add("closed");
            }
        };
    }

    private void initSdk() throws InterruptedException {
        List<String> init = new ArrayList<>();
        VallaNiaAds.initializeSdk(RuntimeEnvironment.getApplication(), new SdkInitConfiguration.Builder("app-key").build(),
                new SDKInitCallback() {
                    public void onSuccess() {
                        init.add("ok");
                    }

                    public void onError(ComponentError error) {
                        init.add("error " + error);
                    }
                });
        waitFor(() -> !init.isEmpty());
        assertEquals(List.of("ok"), init);
    }

    @SuppressWarnings("unchecked")
    private static void serve(String unitId, JSONObject ad) {
        ((List<JSONObject>) server.store("vallania.ads").computeIfAbsent(unitId, k -> Collections.synchronizedList(new ArrayList<>()))).add(ad);
    }

    @Test
    public void aLoadRequestsTheUnitsAdThroughTheFlowAndReportsItLoaded() throws Exception {
        initSdk();
        serve("1001", new JSONObject().put("adType", "reward").put("expire", 3600).put("price", 1.5)
                .put("crid", "creative-1").put("video_url", server.baseUrl() + "/video.mp4"));
        AdController controller = new AdController(3, "1001");
        controller.adCallback = recorder();

        controller.load(null, null, false);
        waitFor(() -> !events.isEmpty());

        assertEquals(List.of("loaded 1001"), events);
        assertTrue(controller.isReady());
        assertEquals(1, server.received("/" + VallaniaEndpoints.API_HOST + "/ad/load").stream()
                .filter(r -> r.bodyText().contains("\"pid\":1001")).count());
    }

    @Test
    public void anAdWithoutAPriceIsStoredWithAllItsFields() throws Exception {
        initSdk();
        serve("3003", new JSONObject().put("ad_unit_id", "3003").put("adType", "reward").put("expire", 3600)
                .put("crid", "creative-3").put("video_url", server.baseUrl() + "/video.mp4"));
        AdController controller = new AdController(3, "3003");
        controller.adCallback = recorder();

        controller.load(null, null, false);
        waitFor(() -> !events.isEmpty());

        assertEquals(List.of("loaded 3003"), events);
        AdResponse stored;
        try (Cursor row = CampaignDaoHolder.instance.getCampaignDao().dbHelper.getReadableDatabase()
                .rawQuery("SELECT campaign_data FROM zm_campaign WHERE unit_id = ?", new String[]{"3003"})) {
            assertTrue(row.moveToFirst());
            stored = AdResponse.toAdResponse(row.getString(0));
        }
        assertEquals("creative-3", stored.getCrid());
        assertEquals(server.baseUrl() + "/video.mp4", stored.getMediaFile());
    }

    @Test
    public void aUnitWithoutAdsFailsWithNoFill() throws Exception {
        initSdk();
        AdController controller = new AdController(2, "2002");
        controller.adCallback = recorder();

        controller.load(null, null, false);
        waitFor(() -> !events.isEmpty());

        assertEquals(List.of("failed 20105"), events);
        assertTrue(!controller.isReady());
    }

    @Test
    public void aResponseThatPassesTheRetryInterceptorKeepsItsBody() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).build();
        try (Response response = client.newCall(new Request.Builder()
                .url(server.baseUrl() + "/" + VallaniaEndpoints.API_HOST + "/setting/adtype").build()).execute()) {
            assertEquals("{}", response.body().string());
        }
    }
}
