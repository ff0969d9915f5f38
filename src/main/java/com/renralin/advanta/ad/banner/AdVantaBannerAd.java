/*
 * Shows one image banner ad per load, built on the shared state of its base class. onAdLoadSuccess
 * receives the ad response and gets each resource's bitmap from the file cache or, failing that,
 * the network. Each ready resource goes through putRequestSuccessData, which re-picks
 * loadResource, and notifySuccess tells the listener about the load at most once per response.
 * When the view is first attached while shown, show moves loadResource into showResource and draws
 * it as a clickable 320x50 dp image. Without a completed load first, show reports a failure
 * instead.
 */
package com.renralin.advanta.ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renralin.advanta.ad.base.AdVantaBaseAd;
import com.renralin.advanta.listener.AdVantaAdListener;
import com.renralin.advanta.listener.AdVantaRequestImageListener;
import com.renralin.advanta.net.bean.AdvantaConfig;
import com.renralin.advanta.net.bean.Resource;
import com.renralin.advanta.net.request.AdvantaRequest;
import com.renralin.advanta.utils.AdvantaUtil;

import app.util3.AppHelper;

public class AdVantaBannerAd extends AdVantaBaseAd {

    /**
     * Set at the start of every onAdLoadSuccess and cleared by the first notifySuccess, so several
     * images arriving for one response produce a single onAdLoadSuccess callback.
     */
    private volatile boolean isNeedNotifySuccess = false;
    private volatile boolean isShow = false;

    public AdVantaBannerAd(@NonNull Context context, String adzCode, int adzType, @NonNull AdVantaAdListener adVantaAdListener) {
        super(context, adzCode, adzType, adVantaAdListener);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View v) {
                log(" onViewAttachedToWindow isShow " + isShow);
                // isShow makes sure show runs only on the first visible attach. Later detach and
                // re-attach cycles do not consume another resource, unless the show failed or the
                // banner was destroyed.
                if (isShown() && !isShow) {
                    isShow = true;
                    show();
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View v) {
                log(" onViewDetachedFromWindow ");
            }
        });
    }

    /**
     * Removing the id leaves in allRequestCreativeId only creatives whose bitmap never arrived,
     * which show later reports as failed.
     */
    private void notifySuccess(int creativeId) {
        allRequestCreativeId.remove(creativeId);
        if (showResource == null) {
            // These ids belong to the current weighted pick in loadResource, which need not be the
            // creative passed in; empty strings are sent when nothing is picked.
            String resourceId = loadResource == null ? "" : "" + loadResource.getId();
            String advantaAdId = loadResource == null ? "" : "" + loadResource.getAdvantaAdId();
            adVantaAdListener.onAdCreativeId(resourceId, advantaAdId);
        }
        if (isNeedNotifySuccess) {
            isNeedNotifySuccess = false;
            adVantaAdListener.onAdLoadSuccess();
        }
    }

    /**
     * Consumes the current pick: it leaves requestSuccessData and loadResource, so isLoad turns
     * false until putRequestSuccessData picks again.
     */
    private void show() {
        // Kept in a local so the click listener still holds this resource after loadResource is
        // set to null below.
        Resource lastResource = loadResource;
        removeAllViews();
        if (lastResource == null) {
            // Resetting the flag lets a later attach try again once a resource is loaded.
            isShow = false;
            adVantaAdListener.onAdShowFailure(" loadResource null ");
        } else {
            requestSuccessData.remove(lastResource.getId());
            loadResource = null;
            showResource = lastResource;

            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(lastResource.getBitmap());
            imageView.setId(View.generateViewId());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Fixed 320 by 50 dp, converted to pixels, placed at the bottom centre of this layout;
            // FIT_XY stretches the bitmap to that box.
            LayoutParams layoutParams = new LayoutParams(AppHelper.dpToPx(context, 320.0F), AppHelper.dpToPx(context, 50.0F));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(imageView, layoutParams);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    installApp(lastResource);
                }
            });

            adVantaAdListener.onAdCreativeId(lastResource.getId() + "", lastResource.getAdvantaAdId() + "");
            // Sends the comma-separated ids still waiting for a bitmap, for example "7,12", or ""
            // when all arrived.
            adVantaAdListener.onFailAdvantaCreativeId(getAllRequestCreativeIds());
            adVantaAdListener.onAdShow();
        }
    }

    @Override
    public void onAdLoadSuccess(@NonNull AdvantaConfig config) {
        isNeedNotifySuccess = true;
        for (Resource resource : config.getResourceList()) {
            if (resource == null) continue;

            // Added before the bitmap is fetched; notifySuccess removes it once the bitmap is
            // registered.
            allRequestCreativeId.add(resource.getId());
            // The file name taken from the URL is the cache key, so a later response with the same
            // URL skips the download.
            String name = AdvantaUtil.extractFileName(resource.getUrl());
            Bitmap bitmap = AdvantaUtil.getBitmapFromFile(name);
            if (bitmap != null) {
                resource.setBitmap(bitmap);
                putRequestSuccessData(resource);
                notifySuccess(resource.getId());
            } else {
                AdvantaRequest.imageRequest(resource.getUrl(), new AdVantaRequestImageListener() {
                    @Override
                    public void onRequestSuccess(Bitmap bitmap) {
                        AdvantaUtil.saveBitmapToFile(bitmap, name);
                        log(" onRequestSuccess resource " + resource.getUrl());
                        resource.setBitmap(bitmap);
                        putRequestSuccessData(resource);
                        notifySuccess(resource.getId());
                    }

                    // The id stays in allRequestCreativeId and the listener is not called for this
                    // resource.
                    @Override
                    public void onRequestFailure(String errorMessage) {
                        //一般不处理
                        log(" onRequestFailure resource " + resource.getUrl());
                    }
                });
            }
        }
    }

    @Override
    public void destroy() {
        log(" onDestroy ");
        // Only showResource and the show flag are cleared here. loadResource and
        // requestSuccessData keep their contents.
        showResource = null;
        isShow = false;
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
