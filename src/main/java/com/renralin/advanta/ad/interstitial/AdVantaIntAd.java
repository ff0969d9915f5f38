/*
 * Loads and shows interstitial ad creatives, either as a static image laid over the caller's
 * activity or as a video played in a separate activity. onAdLoadSuccess walks the returned
 * resources and fetches each one's image or video, reusing a file cached under the name taken from
 * its URL. Each finished fetch is recorded through putRequestSuccessData and notifySuccess, and
 * the first one after a load tells the listener the load succeeded. show then takes the loaded
 * resource, clears it so it is used once, and routes it to showImage or showVideo. For video, the
 * instance registers on the default EventBus and turns the activity's VideoSubscribeEvent messages
 * into listener calls until destroy unregisters it.
 */
package com.renralin.advanta.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renralin.advanta.ad.base.AdVantaBaseAd;
import com.renralin.advanta.ad.videoact.AdVantaVideoAct;
import com.renralin.advanta.ad.videoact.VideoSubscribeEvent;
import com.renralin.advanta.listener.AdVantaAdListener;
import com.renralin.advanta.listener.AdVantaRequestImageListener;
import com.renralin.advanta.listener.AdVantaRequestVideoListener;
import com.renralin.advanta.net.bean.AdvantaConfig;
import com.renralin.advanta.net.bean.CAd;
import com.renralin.advanta.net.bean.Resource;
import com.renralin.advanta.net.request.AdvantaRequest;
import com.renralin.advanta.utils.AdvantaUtil;
import com.safedk.android.utils.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import resource.util.ResourceHelper;

import app.util3.AppHelper;

import org.greenrobot.eventbus.EventBus;

/////////////////////////////////////////////////////////////
// 插屏
/////////////////////////////////////////////////////////////

public class AdVantaIntAd extends AdVantaBaseAd {
    public AdVantaIntAd(@NonNull Context context, String adzCode, int adType, @NonNull AdVantaAdListener adVantaAdListener) {
        super(context, adzCode, adType,adVantaAdListener);
    }

    /**
     * Armed by onAdLoadSuccess and disarmed by the first notifySuccess, so the listener's
     * onAdLoadSuccess fires once per config. For example, three resources with two finished
     * fetches give one onAdLoadSuccess but two notifySuccess runs.
     */
    private volatile boolean isNeedNotifySuccess = false;

    @Override
    public void onAdLoadSuccess(@NonNull AdvantaConfig advantaConfig) {
        // Armed before any fetch starts, because a cached file makes notifySuccess run
        // synchronously inside this loop, and that call must already see the flag.
        isNeedNotifySuccess = true;
        for (Resource resource : advantaConfig.getResourceList()) {
            if (resource == null) {
                continue;
            }
            // Every requested id is recorded here before its fetch, whether or not that fetch
            // later succeeds.
            allRequestCreativeId.add(resource.getId());
            // A resource counts as video only when it has video details with a non-empty URL;
            // otherwise its image URL is used. The flag set here is what show reads to choose the
            // display path.
            if (resource.getvDtl() != null && !TextUtils.isEmpty(resource.getvDtl().getVUrl())) {
                resource.setVideoMaterial(true);
                requestVideoMaterial(resource);
            } else {
                resource.setVideoMaterial(false);
                requestImageMaterial(resource);
            }
        }
    }

    /**
     * Runs once per finished material, sometimes synchronously from onAdLoadSuccess and sometimes
     * from a download callback.
     */
    private void notifySuccess (int id){
        allRequestCreativeId.remove(id);
        // While nothing is on screen, the creative currently held in loadResource is reported, or
        // empty strings when there is none. During a showing this report is skipped.
        if (showResource == null) {
            String creativeId = loadResource == null ? "" : "" + loadResource.getId();
            String advantaAdId = loadResource == null ? "" : "" + loadResource.getAdvantaAdId();
            adVantaAdListener.onAdCreativeId(creativeId,advantaAdId);
        }
        if (isNeedNotifySuccess) {
            isNeedNotifySuccess = false;
            adVantaAdListener.onAdLoadSuccess();
        }
    }

    /**
     * EventBus rejects registering the same subscriber twice, so the check lets repeated video
     * shows reuse one registration.
     */
    private void registeredVideoSubscriber() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread. Every object registered on the default bus receives these
     * events, so this instance reacts from the moment showVideo registers it until destroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoReportEvent(VideoSubscribeEvent event) {

        switch (event) {
            case ON_AD_CLICK: {
                // A click arriving after destroy or after the image overlay closed finds
                // showResource null and is ignored.
                if (showResource != null) {
                    installApp(showResource);
                }
                break;
            }
            case ON_AD_CLOSE:
                adVantaAdListener.onAdClose();
                break;
            case ON_AD_SHOW:
                adVantaAdListener.onFailAdvantaCreativeId(getAllRequestCreativeIds());
                adVantaAdListener.onAdShow();
                break;
            // The failed showing is torn down first and then also reported closed, so the listener
            // gets a close after the failure.
            case ON_AD_SHOW_FAILURE:
                adVantaAdListener.onAdShowFailure("");
                destroy();
                adVantaAdListener.onAdClose();
                break;
            case ON_AD_COMPLETED:
                adVantaAdListener.onAdCompleted();
                break;
        }
    }

    @Override
    public void destroy() {
        // Only the showing state and the bus registration are cleared; a resource already loaded
        // into loadResource is kept.
        showResource = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void show(Activity activity) {
        // The overlay needs the ic_ad_close drawable, and a lookup result of -1 is treated as
        // missing. Checking it first leaves loadResource untouched for a later attempt.
        if (ResourceHelper.getIdByName("drawable","ic_ad_close") == -1) {
            adVantaAdListener.onAdShowFailure(" ic_ad_close null ");
            return;
        }
        if (loadResource == null) {
            adVantaAdListener.onAdShowFailure(" loadResource null ");
            return;
        }
        // Boxing the id picks the remove(Object) overload, so the id value itself is removed
        // rather than an element at that position.
        requestSuccessData.remove(Integer.valueOf(loadResource.getId()));
        log(" show isVideoMaterial " + loadResource.isVideoMaterial());
        // Moving the resource to a local and nulling loadResource makes each loaded creative show
        // once. A second show without a new load fails with the loadResource message.
        Resource resource = loadResource;
        loadResource = null;
        if (resource.isVideoMaterial()) {
            showVideo(resource, activity);
        } else {
            showImage(resource, activity);
        }
        // Creative ids and the pending request ids reach the listener before onAdShow, so they are
        // known when the show callback arrives.
        adVantaAdListener.onAdCreativeId("" + resource.getId(), "" + resource.getAdvantaAdId());
        adVantaAdListener.onFailAdvantaCreativeId(getAllRequestCreativeIds());
        adVantaAdListener.onAdShow();
    }

    private void requestImageMaterial(@NonNull final Resource resource) {
        // The cache file name comes from the URL, so resources sharing an image URL share one
        // file.
        final String name = AdvantaUtil.extractFileName(resource.getUrl());
        Bitmap bitmap = AdvantaUtil.getBitmapFromFile(name);
        // A cached bitmap makes the resource count as loaded at once, with no network request.
        if (bitmap != null) {
            resource.setBitmap(bitmap);
            putRequestSuccessData(resource);
            notifySuccess(resource.getId());
            return;
        }

        // A downloaded bitmap is saved under the same name so the next load hits the cache. A
        // failure is only logged, so a resource whose image never arrives never reaches
        // notifySuccess.
        AdvantaRequest.imageRequest(resource.getUrl(), new AdVantaRequestImageListener() {
            @Override
            public void onRequestSuccess(Bitmap bitmap) {
                // 保存图片
                AdvantaUtil.saveBitmapToFile(bitmap, name);
                log(" onRequestSuccess resource " + resource.getUrl());
                resource.setBitmap(bitmap);
                putRequestSuccessData(resource);
                notifySuccess(resource.getId());
            }

            @Override
            public void onRequestFailure(String message) {
                log(" onRequestFailure resource " + resource.getUrl());
            }
        });
    }

    private void requestVideoMaterial(@NonNull final Resource resource) {

        // 下载视频资源
        final String videoUrl = resource.getvDtl().getVUrl();
        // AdvantaRequest.requestIngVideoMaterial is a shared static collection of video URLs being
        // downloaded. A URL already in it is skipped entirely, including the card and icon
        // prefetch below, and this call does not mark the resource loaded.
        if (AdvantaRequest.requestIngVideoMaterial.contains(videoUrl)) {
            log(" requestVideoMaterial requesting videoUrl " + videoUrl);
            return;
        } else {
            final String name = AdvantaUtil.extractFileName(videoUrl);
            // A video already on disk under the URL's file name is used directly and counts as
            // loaded synchronously.
            if (AdvantaUtil.isVideoFilePath(name)){
                resource.setVideoPath(AdvantaUtil.getVideoPath(name));
                putRequestSuccessData(resource);
                notifySuccess(resource.getId());
            } else {
                AdvantaRequest.videoRequest(videoUrl, new AdVantaRequestVideoListener() {
                    @Override
                    public void onRequestSuccess(String path) {
                        log(" onRequestSuccess path " + path);
                        // The stored path is rebuilt from the file name instead of being taken
                        // from the callback argument.
                        resource.setVideoPath(AdvantaUtil.getVideoPath(name));
                        putRequestSuccessData(resource);
                        notifySuccess(resource.getId());
                    }

                    @Override
                    public void onRequestFailure(String path) {
                        log(" onRequestFailure path " + path);
                    }
                }, name);
            }
        }

        // 下载icon & card
        String cAdRes = "";
        // Only the first card entry's image is prefetched, and only when both its URL and the
        // derived file name are non-empty and no cached bitmap exists. These downloads are not
        // awaited; loading succeeds on the video alone.
        if (resource.getCAd() != null && !resource.getCAd().isEmpty()) {
            cAdRes = ((CAd) resource.getCAd().get(0)).getCAdRes();
        }
        String cardName = AdvantaUtil.extractFileName(cAdRes);
        if (!TextUtils.isEmpty(cAdRes) && !TextUtils.isEmpty(cardName)) {
            if (AdvantaUtil.getBitmapFromFile(cardName) == null) {
                tryRequestImage(cAdRes, cardName);
            }
        }
        // The icon is fetched whenever no cached bitmap exists under its name, without the
        // emptiness checks applied to the card.
        String iconName = AdvantaUtil.extractFileName(resource.getIconurl());
        if (AdvantaUtil.getBitmapFromFile(iconName) == null) {
            tryRequestImage(resource.getIconurl(), iconName);
        }
    }

    private void showImage(@NonNull final Resource resource, Activity activity) {
        // Marks the resource as showing; the close button clears it again.
        showResource = resource;
        final RelativeLayout rootView = new RelativeLayout(activity);
        // The full-screen root consumes every touch, so taps outside the ad square never reach the
        // activity underneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        RelativeLayout imageView = new RelativeLayout(activity);
        // The ad square's side is 65% of the shorter screen side. For a 1080x1920 screen that is
        // min(702, 1248) = 702 px.
        int minSize = Math.min((int) (AppHelper.getScreenWidth(activity) * 0.65F), (int) (AppHelper.getScreenHeight(activity) * 0.65F));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(minSize, minSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(imageView, layoutParams);

        ImageView resImageView = new ImageView(activity);
        resImageView.setImageBitmap(resource.getBitmap());
        resImageView.setId(View.generateViewId());
        // FIT_XY stretches any image to fill the square, whatever its aspect ratio.
        resImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        resImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApp(resource);
            }
        });
        RelativeLayout.LayoutParams resImageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.addView(resImageView, resImageViewLayoutParams);

        RelativeLayout closeView = new RelativeLayout(activity);
        closeView.setId(View.generateViewId());
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log(" closeView onClick 1 ");

                // Children are dropped, the root is detached from the parent addContentView gave
                // it, the listener hears the close, and the showing state is cleared.
                rootView.removeAllViews();
                if (rootView.getParent() != null) {
                    log(" closeView onClick 2 ");
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                adVantaAdListener.onAdClose();
                showResource = null;
            }
        });
        closeView.setBackground(AdvantaUtil.getDrawableRes(activity,"ic_ad_close"));
        RelativeLayout.LayoutParams closeViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Width and height are set as raw pixels, 48 each, overriding WRAP_CONTENT, so the
        // button's physical size varies with screen density.
        int size = 48;
        closeViewLayoutParams.width = size;
        closeViewLayoutParams.height = size;
        imageView.addView(closeView, closeViewLayoutParams);
        // The -1 values mean MATCH_PARENT, so the overlay covers the whole content area above the
        // activity's existing views.
        activity.addContentView(rootView, new ViewGroup.LayoutParams(-1, -1));
    }

    private void showVideo(@NonNull final Resource resource, Activity activity) {
        // Recorded so that clicks relayed by the video activity can reach installApp for this
        // resource.
        showResource = resource;
        Bundle bundle = new Bundle();
        // The extras carry playback settings and asset file names. Icon and card go as names, the
        // same names used when prefetching them.
        bundle.putString("videoPath", resource.getVideoPath());
        bundle.putInt("videoDura", resource.getvDtl().getVDura());
        bundle.putInt("keep", resource.getvDtl().getKeep());
        bundle.putString("title", resource.getTitle());
        bundle.putString("subtitle", resource.getText());
        bundle.putInt("closeBtnShowDelay",resource.getCloseBtnShowDelay());
        bundle.putInt("noFullscreenClick",resource.getNoFullscreenClick());
        bundle.putInt("autoRedirect",resource.getAutoRedirect());
        bundle.putString("iconName", AdvantaUtil.extractFileName(resource.getIconurl()));
        // The card name extra is set only when the card list is non-empty.
        if (resource.getCAd() != null && !resource.getCAd().isEmpty()) {
            bundle.putString("cardName", AdvantaUtil.extractFileName(((CAd) resource.getCAd().get(0)).getCAdRes()));
        }
        bundle.putString("adzCode",adzCode);
        Intent intent = new Intent(activity, AdVantaVideoAct.class);
        intent.putExtras(bundle);
        // Registration comes before the launch so that events the new activity posts reach this
        // instance.
        registeredVideoSubscriber();
        launchActivity(activity, intent);
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void launchActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
