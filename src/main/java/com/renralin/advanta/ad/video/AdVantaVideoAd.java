/*
 * Loads and shows video ad creatives. onAdLoadSuccess fetches the video of each resource that
 * carries a video URL and prefetches its card and icon images; the first finished video tells the
 * listener the load succeeded. show consumes the loaded resource and passes its playback settings
 * and asset file names to the video activity as intent extras. It also registers on the default
 * EventBus so the activity's VideoSubscribeEvent messages become listener callbacks until destroy
 * unregisters it.
 */
package com.renralin.advanta.ad.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renralin.advanta.ad.base.AdVantaBaseAd;
import com.renralin.advanta.ad.videoact.AdVantaVideoAct;
import com.renralin.advanta.ad.videoact.VideoSubscribeEvent;
import com.renralin.advanta.listener.AdVantaAdListener;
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

import org.greenrobot.eventbus.EventBus;

/////////////////////////////////////////////////////////////
// 视频
/////////////////////////////////////////////////////////////

public class AdVantaVideoAd extends AdVantaBaseAd {
    /**
     * Armed by onAdLoadSuccess and disarmed by the first notifySuccess, so the listener's
     * onAdLoadSuccess fires once per config however many videos finish.
     */
    private volatile boolean isNeedNotifySuccess = false;

    public AdVantaVideoAd(@NonNull Context context,String adzCode,int adType, @NonNull AdVantaAdListener adVantaAdListener) {
        super(context, adzCode, adType, adVantaAdListener);
    }

    @Override
    public void onAdLoadSuccess(@NonNull AdvantaConfig advantaConfig) {
        // Set before the loop because a video already on disk makes notifySuccess run
        // synchronously within it.
        isNeedNotifySuccess = true;
        for (Resource resource : advantaConfig.getResourceList()) {
            if (resource == null) {
                continue;
            }
            allRequestCreativeId.add(resource.getId());
            // Resources without a video URL get no fetch at all, but their ids are still recorded
            // above.
            if (resource.getvDtl() != null && !TextUtils.isEmpty(resource.getvDtl().getVUrl())) {
                requestVideoMaterial(resource);
            }
        }
    }

    /**
     * While nothing is showing, the creative held in loadResource is reported, or empty strings
     * when there is none.
     */
    private void notifySuccess (int id){
        allRequestCreativeId.remove(id);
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
     * EventBus rejects a second registration of the same subscriber, so repeated shows reuse one
     * registration.
     */
    private void registeredVideoSubscriber() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    

    /**
     * Delivered on the main thread to every object registered on the default bus, from show's
     * registration until destroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoReportEvent(VideoSubscribeEvent event) {

        switch (event) {
            case ON_AD_CLICK: {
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
            // always gets a close.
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
        // Only the showing state and the bus registration are cleared; a loaded resource waiting
        // in loadResource is kept.
        showResource = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void show(Activity activity) {
        // A lookup result of -1 counts as a missing close drawable. Checking it first leaves
        // loadResource untouched for a later attempt.
        if (ResourceHelper.getIdByName("drawable","ic_ad_close") == -1) {
            adVantaAdListener.onAdShowFailure(" ic_ad_close null ");
            return;
        }
        if (loadResource == null) {
            adVantaAdListener.onAdShowFailure(" loadResource null ");
        } else {
            // 显示广告
            requestSuccessData.remove(Integer.valueOf(loadResource.getId()));
            // Moving the resource to a local and nulling loadResource makes each loaded video show
            // once. Setting showResource lets clicks relayed from the activity reach installApp.
            Resource resource = loadResource;
            loadResource = null;
            showResource = resource;

            log(" showResource " + showResource.getvDtl());
            Bundle bundle = new Bundle();
            // The extras carry playback settings plus icon and card file names, the same names
            // used when prefetching them. The card name is set only when the card list is
            // non-empty.
            bundle.putString("videoPath", resource.getVideoPath());
            bundle.putInt("videoDura", resource.getvDtl().getVDura());
            bundle.putInt("keep", resource.getvDtl().getKeep());
            bundle.putString("title", resource.getTitle());
            bundle.putString("subtitle", resource.getText());
            bundle.putInt("closeBtnShowDelay", resource.getCloseBtnShowDelay());
            bundle.putInt("noFullscreenClick", resource.getNoFullscreenClick());
            bundle.putInt("autoRedirect", resource.getAutoRedirect());
            bundle.putString("iconName", AdvantaUtil.extractFileName(resource.getIconurl()));
            if (resource.getCAd() != null && !resource.getCAd().isEmpty()) {
                bundle.putString("cardName", AdvantaUtil.extractFileName(((CAd) resource.getCAd().get(0)).getCAdRes()));
            }
            bundle.putString("adzCode", adzCode);
            Intent intent = new Intent(activity, AdVantaVideoAct.class);
            intent.putExtras(bundle);
            // Registration comes before the launch so that events the activity posts reach this
            // instance.
            registeredVideoSubscriber();
            launchActivity(activity, intent);
            // Ids reach the listener before onAdShow, so they are known when the show callback
            // arrives.
            adVantaAdListener.onAdCreativeId("" + resource.getId(), "" + resource.getAdvantaAdId());
            adVantaAdListener.onFailAdvantaCreativeId(getAllRequestCreativeIds());
            adVantaAdListener.onAdShow();
        }
    }

    private void requestVideoMaterial(@NonNull final Resource resource) {

        // 下载视频资源
        final String videoUrl = resource.getvDtl().getVUrl();
        // A URL already in the shared in-progress collection is skipped, together with the card
        // and icon prefetch below, and this call does not mark the resource loaded.
        if (AdvantaRequest.requestIngVideoMaterial.contains(videoUrl)) {
            log(" requestVideoMaterial requesting videoUrl " + videoUrl);
            return;
        } else {
            final String name = AdvantaUtil.extractFileName(videoUrl);
            log(" requestVideoMaterial videoUrl " + videoUrl );
            log(" requestVideoMaterial name isVideoFilePath " + AdvantaUtil.isVideoFilePath(name)) ;
            // A video already on disk under the URL's file name counts as loaded immediately.
            // Otherwise it is downloaded under that name, and a failure is only logged.
            if (AdvantaUtil.isVideoFilePath(name)){
                resource.setVideoPath(AdvantaUtil.getVideoPath(name));
                putRequestSuccessData(resource);
                notifySuccess(resource.getId());
            } else {
                AdvantaRequest.videoRequest(videoUrl, new AdVantaRequestVideoListener() {
                    @Override
                    public void onRequestSuccess(String path) {
                        log(" requestVideoMaterial onRequestSuccess path " + path);
                        // The path is rebuilt from the file name instead of being taken from the
                        // callback argument.
                        resource.setVideoPath(AdvantaUtil.getVideoPath(name));
                        putRequestSuccessData(resource);
                        notifySuccess(resource.getId());
                    }

                    @Override
                    public void onRequestFailure(String path) {
                        log(" requestVideoMaterial onRequestFailure path " + path);
                    }
                }, name);
            }
        }

        // 下载icon & card
        String cAdRes = "";
        // Only the first card's image is prefetched, and only when its URL and file name are
        // non-empty and no cached bitmap exists. Loading does not wait for it.
        if (resource.getCAd() != null && !resource.getCAd().isEmpty()) {
            cAdRes = ((CAd) resource.getCAd().get(0)).getCAdRes();
        }
        String cardName = AdvantaUtil.extractFileName(cAdRes);
        if (!TextUtils.isEmpty(cAdRes) && !TextUtils.isEmpty(cardName)) {
            if (AdvantaUtil.getBitmapFromFile(cardName) == null) {
                tryRequestImage(cAdRes, cardName);
            }
        }
        // The icon is fetched whenever no cached bitmap exists under its name.
        String iconName = AdvantaUtil.extractFileName(resource.getIconurl());
        if (AdvantaUtil.getBitmapFromFile(iconName) == null) {
            tryRequestImage(resource.getIconurl(), iconName);
        }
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
