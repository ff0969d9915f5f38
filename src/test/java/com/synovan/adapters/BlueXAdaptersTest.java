package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.view.TextureView;
import android.webkit.WebView;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.admob.AdmobBase;
import com.alsatro.sdk.ads.adapter.admob.AdmobInteraction;
import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.ads.ui.RewardVideoPlayActivity;
import com.alsatro.sdk.banner.InterstitialImageDialog;
import com.alsatro.sdk.common.config.BXConfig;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.listener.CreativeLoadListener;
import com.alsatro.sdk.model.VastDocument;
import com.alsatro.sdk.vast.VastParser;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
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
 * The BlueX SDK: an interstitial and a rewarded video load from the stand-in ad server through the
 * mediation's BlueX adapters and show in the SDK's pages, and the caller gets the callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueXAdaptersTest {
    static StandInServer server;
    final List<String> names = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
    }

    static Activity onlineActivity() {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static int hits(String store, String event) {
        Object count = server.store(store).get(event);
        return count == null ? 0 : ((AtomicInteger) count).get();
    }

    static AdPlatConfig placement(String codeId) {
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = BlueXInterAdapter.ADPLAT_ID;
        plat.adIdVals = codeId;
        return plat;
    }

    InterstitialListener interstitialEvents() {
        return new InterstitialListener() {
            public void onReceiveAdSuccess(InterstitialAdBase ad) { names.add("loaded"); }
            public void onBidPrice(InterstitialAdBase ad) { names.add("bid"); }
            public void onReceiveAdFailed(InterstitialAdBase ad, String message) { names.add("failed"); }
            public void onClickAd(InterstitialAdBase ad) { names.add("click"); }
            public void onCloseAd(InterstitialAdBase ad) { names.add("close"); }
            public void onShowAd(InterstitialAdBase ad) { names.add("show"); }
        };
    }

    @Test
    public void interstitialLoadsFromTheAdServerAndShowsInItsDialog() throws Exception {
        Activity activity = onlineActivity();
        BlueXInterAdapter adapter = new BlueXInterAdapter(activity, new InterstitialAdConfig(1, "inter"),
                placement("bx_interstitial"), interstitialEvents());
        adapter.handle(0);
        await(() -> names.contains("loaded"));
        assertTrue(adapter.isLoaded());

        int billed = hits("alsatro.events", "billing");
        adapter.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialImageDialog dialog = (InterstitialImageDialog) ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(R.id.bx_ads_reward_img_web);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("BlueX stand-in ad"));
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        await(() -> names.contains("show") && hits("alsatro.events", "billing") == billed + 1);

        dialog.findViewById(R.id.bx_ads_reward_img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "show", "close"), names);
        assertTrue(!adapter.isLoaded());
        assertTrue(hits("alsatro.metrics", "dev_load_success") > 0);
    }

    @Test
    public void placementWithoutBidFailsTheLoad() throws Exception {
        Activity activity = onlineActivity();
        BlueXSdk.getInstance().init(activity, new BXConfig().setGDPRConsent(true));
        int[] failure = new int[1];
        BlueXSdk.getInstance().loadInteractionAd(activity, new BXAdConfig().setCodeId(""), new BXInteractionAdListener() {
            public void onLoadSuccess(BXTemplateAd ad) { }
            public void onLoadFailed(int code, String message) { failure[0] = code; }
            public void onRenderSuccess(BXTemplateAd ad) { }
            public void onRenderFailed(int code, String message) { }
        });
        await(() -> failure[0] != 0);
        assertEquals(-6001, failure[0]);
    }

    @Test
    public void admobInterstitialLoadedWithTheAppContextShowsOnTheActivityGivenToShow() throws Exception {
        Activity activity = onlineActivity();
        BlueXSdk.getInstance().init(activity, new BXConfig().setGDPRConsent(true));
        Bundle parameters = new Bundle();
        parameters.putString(AdmobBase.PARAM_KEY, "bx_interstitial");
        MediationInterstitialAdCallback admob = new MediationInterstitialAdCallback() {
            public void onAdFailedToShow(AdError error) { names.add("show failed"); }
            public void onAdLeftApplication() { }
            public void reportAdImpression() { }
            public void reportAdClicked() { }
            public void onAdOpened() { }
            public void onAdClosed() { }
        };
        AdmobInteraction adapter = new AdmobInteraction();
        adapter.load(new MediationInterstitialAdConfiguration(activity.getApplication(), parameters, null),
                new MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>() {
                    public MediationInterstitialAdCallback onSuccess(MediationInterstitialAd ad) { names.add("loaded"); return admob; }
                    public void onFailure(AdError error) { names.add("failed"); }
                });
        await(() -> names.contains("loaded"));

        adapter.showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InterstitialImageDialog);
        assertEquals(List.of("loaded"), names);
    }

    @Test
    public void rewardedVideoLoadsPlaysInItsPageAndRewards() throws Exception {
        Activity activity = onlineActivity();
        BlueXRewardVideoAdapter adapter = new BlueXRewardVideoAdapter(activity, new RewardVideoAdConfig(4, "VIDEO"),
                placement("bx_rewarded"), new VideoAdEventListener() {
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
        assertTrue(adapter.isLoaded());

        int impressions = hits("alsatro.events", "impression");
        adapter.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoPlayActivity.class.getName(), page.getComponent().getClassName());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        RewardVideoPlayActivity player = Robolectric.buildActivity(RewardVideoPlayActivity.class, page).setup().get();
        TextureView video = player.findViewById(R.id.bx_ads_reward_video_view);
        video.setSurfaceTexture(new SurfaceTexture(0));
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(video.getSurfaceTexture(), 720, 1280);
        await(() -> names.contains("started") && hits("alsatro.events", "impression") == impressions + 1);

        shadowOf(player.mediaPlayer).invokeCompletionListener();
        player.findViewById(R.id.bx_ads_reward_video_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "started", "completed", "rewarded", "close"), names);
        assertTrue(player.isFinishing());
        assertTrue(!adapter.isLoaded());
    }

    @Test
    public void rewardedVideoKeepsItsPlayerWhenTheSurfaceComesBack() throws Exception {
        Activity activity = onlineActivity();
        BlueXRewardVideoAdapter adapter = new BlueXRewardVideoAdapter(activity, new RewardVideoAdConfig(4, "VIDEO"),
                placement("bx_rewarded"), new VideoAdEventListener() {
            public void onVideoAdLoaded(AbstractVideoAd ad) { names.add("loaded"); }
            public void onBidPrice(AbstractVideoAd ad) { }
            public void onVideoAdFailedToLoad(AbstractVideoAd ad, String message) { }
            public void onVideoAdClicked(AbstractVideoAd ad) { }
            public void onVideoStarted(AbstractVideoAd ad) { names.add("started"); }
            public void onVideoCompleted(AbstractVideoAd ad) { }
            public void onVideoRewarded(AbstractVideoAd ad, String item) { }
            public void onVideoAdClosed(AbstractVideoAd ad) { }
        });
        adapter.handle(0);
        await(() -> names.contains("loaded"));
        adapter.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        RewardVideoPlayActivity player = Robolectric.buildActivity(RewardVideoPlayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextureView video = player.findViewById(R.id.bx_ads_reward_video_view);
        video.setSurfaceTexture(new SurfaceTexture(0));
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(video.getSurfaceTexture(), 720, 1280);
        await(() -> names.contains("started"));

        // Back from the background: the view hands over a new surface while the video plays.
        MediaPlayer playing = player.mediaPlayer;
        video.setSurfaceTexture(new SurfaceTexture(1));
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(video.getSurfaceTexture(), 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(playing, player.mediaPlayer);
        assertEquals(List.of("loaded", "started"), names);
    }

    @Test
    public void interstitialDialogClosesWhenTheHostGaveNoMetricsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialImageDialog dialog = new InterstitialImageDialog(activity, "<p>ad</p>",
                AdData.BidResponse.SeatBid.Bid.getDefaultInstance(), 1.0, "rid-no-metrics",
                new BXTemplateAd.InteractionAdListener() {
                    public void onAdShow() { }
                    public void onAdClick() { }
                    public void onAdClose() { names.add("close"); }
                    public void onAdVideoEnd() { }
                    public void onAdVideoStart() { }
                    public void onVideoError() { names.add("error"); }
                });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.bx_ads_reward_img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("close"), names);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void vastWithCompanionFirstKeepsEveryMediaFileOnTheLinear() throws Exception {
        String vast = "<VAST version=\"3.0\"><Ad id=\"1\"><InLine><Creatives>"
                + "<Creative id=\"1\"><CompanionAds><Companion width=\"720\" height=\"1280\">"
                + "<StaticResource creativeType=\"image/png\">http://a/end.png</StaticResource>"
                + "<TrackingEvents><Tracking event=\"creativeView\">http://a/end</Tracking></TrackingEvents>"
                + "</Companion></CompanionAds></Creative>"
                + "<Creative id=\"2\"><Linear><Duration>00:00:15</Duration>"
                + "<TrackingEvents><Tracking event=\"start\">http://a/start</Tracking></TrackingEvents><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\">http://a/v.mp4</MediaFile>"
                + "<MediaFile delivery=\"progressive\" type=\"video/webm\">http://a/v.webm</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        VastDocument.Ad.InLine[] parsed = new VastDocument.Ad.InLine[1];
        VastParser.getInstance().parseVast(vast, new CreativeLoadListener() {
            public void onReady() { }
            public void onVastReady(VastDocument.Ad.InLine inLine) { parsed[0] = inLine; }
            public void onFailed(int code, String msg) { }
        });
        await(() -> parsed[0] != null);
        List<VastDocument.Ad.InLine.Creatives.Creative> creatives = parsed[0].getCreatives().getCreativeList();
        assertEquals(null, creatives.get(0).getLinear());
        VastDocument.Ad.InLine.Creatives.Creative.Linear linear = creatives.get(1).getLinear();
        assertEquals("http://a/v.mp4", linear.getMediaFiles().getMediaFileList().get(0).getVideoUrl());
        assertEquals("http://a/v.webm", linear.getMediaFiles().getMediaFileList().get(1).getVideoUrl());
        assertEquals("start", linear.getTrackingEvents().getTrackingList().get(0).event);
        assertEquals("http://a/end", creatives.get(0).getCompanionAds().getCompanion().getTrackingEvents()
                .getTrackingList().get(0).url);
    }
}
