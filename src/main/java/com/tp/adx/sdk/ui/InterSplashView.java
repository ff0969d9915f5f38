/*
 * Builds and runs a full-screen splash ad from an inflated layout, picking one of three paths: a
 * cached VAST video, a VAST companion image, or HTML markup. createSplashView wires the skip
 * controls, collects views to register as friendly obstructions, and either hands video setup to a
 * main-thread task or starts a five-second countdown. The shared countdown field is decremented by
 * countdownRunnable on the task manager's thread handler, while the text is updated on the main
 * thread. At zero, or when skip is tapped, closeAd runs; its finished flag stops further ticks.
 * closeAd also notifies the manager and finishes any measurement session that startOmidSession
 * opened.
 */
package com.tp.adx.sdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iab.omid.library.tradplus.ScriptInjector;
import com.iab.omid.library.tradplus.adsession.AdEvents;
import com.iab.omid.library.tradplus.adsession.AdSession;
import com.iab.omid.library.tradplus.adsession.CreativeType;
import com.iab.omid.library.tradplus.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.tradplus.adsession.media.MediaEvents;
import com.tp.ads.adx.utils.AdSessionUtil;
import com.tp.ads.adx.utils.OmidJsLoader;
import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.InnerSplashMgr;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.util.BitmapUtil;
import com.tp.adx.sdk.util.ResourceUtils;
import com.tp.vast.VastCompanionAdConfig;
import com.tp.vast.VastVideoConfig;
import app.ads2.CountdownTask;
import app.ads2.InterSplashSessionTask;
import app.ads2.ImageLoadCallback;

import java.util.ArrayList;

public final class InterSplashView {
    /**
     * Set by closeAd; a queued countdown tick that sees it returns without decrementing or
     * reposting.
     */
    public boolean finished;
    /**
     * Seconds left before auto-close; the image branch resets it to 5 before the first tick.
     */
    public int countdown = 5;
    public ImageView skipButton;
    public TextView skipTextView;
    public LinearLayout webContainer;
    public TextView countdownText;
    public ImageView blurImage;
    public Bitmap blurredBitmap;
    public TPInnerMediaView mediaView;
    /**
     * Views passed to the measurement session as friendly obstructions; startOmidSession skips
     * mediaView and any null entries.
     */
    public final ArrayList<View> friendlyViews = new ArrayList<>();
    public AdWebView htmlView;
    public SplashCallback splashCallback;
    public ImageView mainImage = null;
    public ImageView muteButton;
    public String videoResourceUrl = "";
    public MediaEvents mediaEvents;
    public AdEvents adEvents;
    public AdSession adSession;
    /**
     * Guards closeAd so removeAllFriendlyObstructions and finish run at most once per session.
     */
    public boolean sessionClosed = false;
    /**
     * Keeps impressionOccurred to a single call per instance, even if startOmidSession runs again.
     */
    public boolean impressionSent;
    public boolean mediaStarted = false;
    /**
     * Each tick runs on the thread handler and decrements once, then moves to the main thread to
     * show the value and decide. Starting from 5, ticks one second apart show 4s, 3s, 2s, 1s and
     * then 0s, and the 0s tick calls closeAd, so the ad closes about five seconds after the first
     * post.
     */
    public final Runnable countdownRunnable = new Runnable() {
        @Override
        public final void run() {
            if (finished) return;
            countdown--;
            InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    countdownText.setText(countdown + "s");
                    if (countdown > 0) {
                        InnerTaskManager.getInstance().runOnMainThread(new CountdownTask(InterSplashView.this));
                        // Reposts itself for the next second only while time remains, so the chain
                        // ends at zero or when finished is set.
                        InnerTaskManager.getInstance().getThreadHandler().postDelayed(countdownRunnable, 1000L);
                    } else {
                        closeAd();
                    }
                }
            });
        }
    };


    /**
     * Returns the inflated root, or null if inflation gives nothing. splashCallback must be a
     * SplashMgrListener, because closeAd casts it to reach the manager.
     */
    public final ViewGroup createSplashView(Context context,
                                      VastVideoConfig vastVideoConfig,
                                      TPPayloadInfo.SeatBid.Bid bid,
                                      boolean isHtml,
                                      InnerSplashMgr.SplashMgrListener splashCallback) {
        this.splashCallback = splashCallback;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //从布局资源中获取该布局View
        ViewGroup mSkipView = (ViewGroup) layoutInflater.inflate(ResourceUtils.getLayoutIdByName(context, "tp_inner_layout_interstitial_splash"), null);
        if (mSkipView == null) {
            return null;
        }
        // A view that already has a parent cannot be added to another container without an
        // IllegalStateException, so it is detached before being returned to the caller.
        if (mSkipView.getParent() != null) {
            ((ViewGroup)mSkipView.getParent()).removeView(mSkipView);
        }
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        // Ids are resolved by name at runtime, so the layout must define every id name used below.
        skipButton = mSkipView.findViewById(res.getIdentifier("tp_inner_skip", "id", packageName));
        // The skip image and the skip text run the same skip-and-close sequence.
        skipButton.setOnClickListener(new SkipClickListener(this));
        skipTextView = mSkipView.findViewById(res.getIdentifier("tp_inner_skip_tv", "id", packageName));
        skipTextView.setOnClickListener(new SkipTextClickListener(this));



        webContainer = mSkipView.findViewById(res.getIdentifier("tp_layout_intersittial_webview", "id", packageName));
        countdownText = mSkipView.findViewById(res.getIdentifier("tp_tv_countdown", "id", packageName));
        blurImage = mSkipView.findViewById(res.getIdentifier("tp_img_blur", "id", packageName));
        mediaView = mSkipView.findViewById(res.getIdentifier("tp_inner_mediaview", "id", packageName));
        // mediaView is collected here but left out of the obstruction list in startOmidSession.
        friendlyViews.add(mediaView);
        mainImage = mSkipView.findViewById(res.getIdentifier("tp_innernative_main_image", "id", packageName));
        friendlyViews.add(mainImage);
        muteButton = mSkipView.findViewById(res.getIdentifier("tp_img_mute", "id", packageName));
        muteButton.setTag("tp_inner_mute_tag");
        friendlyViews.add(muteButton);

        mSkipView.findViewById(res.getIdentifier("tp_layout_ad", "id", packageName)).setOnClickListener(new ContextClickListener(context));

        if (vastVideoConfig != null) {
            // Only the first companion's resource is kept; in the branch with no cached media
            // file, it is loaded as the main image.
            if (vastVideoConfig.getVastCompanionAdConfigs().iterator().hasNext()) {
                videoResourceUrl = ((VastCompanionAdConfig) vastVideoConfig.getVastCompanionAdConfigs().iterator().next()).getVastResource().getResource();
            }
            String diskMediaFileUrl = vastVideoConfig.getDiskMediaFileUrl();
            // A cached media file selects the video path and hides the static image.
            if (!TextUtils.isEmpty(diskMediaFileUrl)) {
                mainImage.setVisibility(View.GONE);
                try {
                    Bitmap bitmap = null;
                    if (!TextUtils.isEmpty(diskMediaFileUrl)) {
                        // The first video frame is blurred into the backdrop; release runs in
                        // finally, so the retriever is freed even if setDataSource throws.
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            mmr.setDataSource(diskMediaFileUrl);
                            bitmap = mmr.getFrameAtTime();
                        } finally {
                            mmr.release();
                        }
                    }
                    if (bitmap != null) {
                        blurredBitmap = BitmapUtil.blurBitmap(context, bitmap);
                    }
                    if (blurredBitmap != null) {
                        blurImage.setImageBitmap(blurredBitmap);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // This branch starts no countdown here; setup is deferred to a main-thread task
                // with the config and root view.
                InnerTaskManager.getInstance().runOnMainThread(new InterSplashSessionTask(this, vastVideoConfig, mSkipView));
            } else {
                // Without a video, the media view is taken out of the layout, and the ad runs as a
                // timed image.
                mSkipView.removeView(mediaView);
                //开始倒计时,加载图片
                countdown = 5;
                mainImage.setVisibility(View.VISIBLE);
                InnerTaskManager.getInstance().runOnMainThread(new CountdownTask(this));
                InnerTaskManager.getInstance().getThreadHandler().postDelayed(countdownRunnable, 1000L);
                String url = videoResourceUrl;
                // The image loads asynchronously, while the countdown already started.
                if (!TextUtils.isEmpty(url) && mainImage != null) {
                    InnerImageLoader.getInstance().loadImage(url, new ImageLoadCallback(this, context));
                }
            }
            Log.i("InnerInterSplash", "create video: ");
        } else {
            Log.i("InnerInterSplash", "create pic: ");
            if (isHtml) {
                try {
                    // A plain substring check for mraid.js chooses the MRAID-capable web view;
                    // both views are built with the global context, not the passed one.
                    if (bid.getAdm().contains("mraid.js")) {
                        htmlView = new MraidWebView(GlobalInner.getInstance().getContext());
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;
                        webContainer.addView(htmlView, layoutParams);
                        htmlView.setLoadListener(new SplashWebCallback(this));
                    } else {
                        htmlView = new HtmlAdWebView(GlobalInner.getInstance().getContext());
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;
                        webContainer.addView(htmlView, layoutParams);
                        htmlView.setLoadListener(new SplashWebCallback(this));
                    }
                    // Starts from the raw markup, so if loading or injecting the measurement
                    // script throws, the ad still loads without it.
                    String response = bid.getAdm();
                    try {
                        String omidJs = OmidJsLoader.getOmidJs(GlobalInner.getInstance().getContext());
                        response = ScriptInjector.injectScriptContentIntoHtml(omidJs, bid.getAdm());
                    } catch (Exception e) {

                    }

                    htmlView.loadHtmlResponse(response);
                    // The countdown starts as soon as loading is requested, not when the page
                    // reports it has loaded.
                    InnerTaskManager.getInstance().runOnMainThread(new CountdownTask(this));
                    //开始倒计时
                    InnerTaskManager.getInstance().getThreadHandler().postDelayed(countdownRunnable, 1000L);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return mSkipView;
    }
    public interface SplashCallback {
    }

    /**
     * Support Omid
     */
    public static void startOmidSession(InterSplashView view) {
        try {
            view.adSession = AdSessionUtil.getJsAdSession(GlobalInner.getInstance().getContext(), view.htmlView, "", CreativeType.HTML_DISPLAY);
            if (view.adSession != null) {
                view.adSession.registerAdView(view.htmlView);
                if (view.adSession != null && view.friendlyViews != null) {
                    for (View friendlyObstruction : view.friendlyViews) {
                        if (friendlyObstruction != null) {
                            if (friendlyObstruction == view.mediaView) {
                                continue;
                            }
                            view.adSession.addFriendlyObstruction(friendlyObstruction, FriendlyObstructionPurpose.OTHER, null);
                        }
                    }
                }
                view.adSession.start();
                view.adEvents = AdEvents.createAdEvents(view.adSession);
                if (view.adEvents != null) {
                    view.adEvents.loaded();
                    if (!view.impressionSent) {
                        view.impressionSent = true;
                        view.adEvents.impressionOccurred();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Can run from both a skip tap and the countdown reaching zero; setting finished first stops
     * any tick already queued.
     */
    public final void closeAd() {
        finished = true;
        if (splashCallback != null) {
            // The manager is notified through its event message and its ad listener; either is
            // skipped if null.
            if (((InnerSplashMgr.SplashMgrListener) splashCallback).manager.eventMessage != null) {
                ((InnerSplashMgr.SplashMgrListener) splashCallback).manager.eventMessage.sendCloseAd(0f, 0f);
            }
            if (((InnerSplashMgr.SplashMgrListener) splashCallback).manager.adListener != null) {
                ((InnerSplashMgr.SplashMgrListener) splashCallback).manager.adListener.onAdClosed();
            }
        }
        if (adSession != null) {
            if (!sessionClosed) {
                try {
                    adSession.removeAllFriendlyObstructions();
                    adSession.finish();
                    sessionClosed = true;
                } catch (Exception e) {

                } finally {
                    // Clearing adSession in finally means later calls skip this block even when
                    // finish threw and sessionClosed stayed false.
                    adSession = null;
                }
            }

        }
    }
}
