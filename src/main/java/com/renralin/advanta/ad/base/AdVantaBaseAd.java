/*
 * Base layout for ads that share one loading and selection pipeline. load runs on a task thread.
 * It builds request parameters from the stored config for the pid, and the response either goes to
 * the subclass's onAdLoadSuccess or, on failure, drops that config and notifies the listener.
 * Subclasses register each resource whose image is ready through putRequestSuccessData. That
 * method re-picks loadResource by a weighted random draw among the resources with the lowest
 * priority value. getAdPrice, installApp and getAllRequestCreativeIds read the same public fields
 * the subclasses write.
 */
package com.renralin.advanta.ad.base;

import static com.renralin.advanta.ad.constant.AdVantaConstant.MARKET_EMBEDDED_DOWNLOAD;
import static com.renralin.advanta.ad.constant.AdVantaConstant.MARKET_REDIRECT_ADVANTA_AD_ID;
import static com.renralin.advanta.ad.constant.AdVantaConstant.MARKET_REDIRECT_AD_ID;
import static com.renralin.advanta.ad.constant.AdVantaConstant.MARKET_REDIRECT_PKG;
import static com.renralin.advanta.ad.constant.AdVantaConstant.MARKET_REDIRECT_STYLE;
import static com.renralin.advanta.ad.constant.AdVantaConstant.MARKET_REDIRECT_URL;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renralin.advanta.helper.AdvantaAdsHelper;
import com.renralin.advanta.listener.AdVantaAdListener;
import com.renralin.advanta.listener.AdVantaRequestAdListener;
import com.renralin.advanta.listener.AdVantaRequestImageListener;
import com.renralin.advanta.net.bean.AdvantaConfig;
import com.renralin.advanta.net.bean.Resource;
import com.renralin.advanta.net.config.AdvantaConfigManager;
import com.renralin.advanta.net.request.AdvantaRequest;
import com.renralin.advanta.utils.AdvantaUtil;
import com.renralin.advanta.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentSkipListMap;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

public abstract class AdVantaBaseAd extends RelativeLayout {

    private final String TAG = "AdVantaBaseAd ";
    public Context context;
    public String adzCode = "";
    /**
     * Keyed by resource id, so a resource with the same id replaces the earlier one. The ordering
     * by id also fixes the candidate order used by the weighted draw.
     */
    public ConcurrentSkipListMap<Integer, Resource> requestSuccessData = new ConcurrentSkipListMap<>();
    /**
     * The current weighted pick; it stays null until putRequestSuccessData runs.
     */
    public Resource loadResource = null;
    public AdVantaAdListener adVantaAdListener;

    /**
     * Ids of resources requested in a response whose images are not yet registered.
     * getAllRequestCreativeIds locks on this set while reading it.
     */
    public HashSet<Integer> allRequestCreativeId = new HashSet<>();
    private int adzType = -1;
    /**
     * Set by a subclass when it displays a resource; load resets it to null.
     */
    public Resource showResource = null;

    public void log(String content) {
        LogUtils.logD(TAG + adzCode + content);
    }

    public AdVantaBaseAd(@NonNull Context context, String adzCode, int adzType, @NonNull AdVantaAdListener adVantaAdListener) {
        super(context);
        this.context = context;
        this.adzCode = adzCode;
        this.adVantaAdListener = adVantaAdListener;
        this.adzType = adzType;
    }

    /**
     * Price of the displayed resource if any, otherwise of the pending pick, otherwise 0.
     */
    public double getAdPrice() {
        if (this.showResource != null) {
            return showResource.getPrice();
        } else if (loadResource == null) {
            return 0;
        } else {
            return loadResource.getPrice();
        }
    }

    /**
     * 在load之前没有数据
     */
    public String getAllRequestCreativeIds() {
        // Joins the ids with commas in the set's iteration order; ids 5 and 9 give "5,9" or "9,5",
        // and an empty set gives "".
        StringBuilder stringBuilderBase = new StringBuilder();
        synchronized (allRequestCreativeId) {
            Iterator<Integer> iterator = allRequestCreativeId.iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                if (stringBuilderBase.length() > 0) {
                    stringBuilderBase.append(",");
                }
                stringBuilderBase.append(key);
            }
        }
        return stringBuilderBase.toString();
    }

    /**
     * An action whose att equals MARKET_REDIRECT_STYLE goes to the helper's market redirect with
     * the package, ids, URL and embedded-install flag. Any other case opens the action URL with
     * ACTION_VIEW.
     */
    public void installApp(@NonNull Resource lastResource) {
        log(" installApp resource " + lastResource);
        if (lastResource.getAction() != null &&
                TextUtils.equals(lastResource.getAction().getAtt(), MARKET_REDIRECT_STYLE)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(MARKET_REDIRECT_PKG, lastResource.getAction().getDlpkg());
            hashMap.put(MARKET_REDIRECT_AD_ID, "" + lastResource.getId());
            hashMap.put(MARKET_REDIRECT_ADVANTA_AD_ID, "" + lastResource.getAdvantaAdId());
            hashMap.put(MARKET_REDIRECT_URL, lastResource.getAction().getAtu());
            hashMap.put(MARKET_EMBEDDED_DOWNLOAD, "" + lastResource.getEmbeddedInstall());
            AdvantaAdsHelper.getInstance().goToMarket(context, hashMap);
        } else {
            // A null action, or a URL no activity can handle, throws inside this try and is only
            // logged.
            try {
                Uri uri = Uri.parse(lastResource.getAction().getAtu());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                log(" installApp failure e " + e.getMessage());
            }
        }

        // Reported on every call, whether or not the redirect or URL opened.
        adVantaAdListener.onAdClick();
    }

    /**
     * 广告资源是否已经准备好了, 可以用于显示
     */
    public boolean isLoad() {
        return loadResource != null;
    }

    /**
     * 请求广告
     */
    public void load(String pid) {
        // Cleared before the request so getAdPrice and a subclass's notifySuccess treat the view
        // as not showing.
        showResource = null;
        TaskExecutor.submit(new NamedTask("AdVantaBaseAd -" + adzCode) {
            @Override
            public void execute() {
                // The same stored config is used to build the request map and is passed on to
                // requestAd.
                AdvantaConfig advantaConfig = AdvantaConfigManager.getAdvantaConfig(pid);
                HashMap<String, String> stringStringHashMap = AdvantaRequest.createRequestMap(adzCode, adzType, advantaConfig);

                AdvantaRequest.requestAd(pid, adzType, stringStringHashMap, new AdVantaRequestAdListener() {
                    @Override
                    public void onAdSuccess(AdvantaConfig config) {
                        log(" onAdSuccess pid " + pid);
                        onAdLoadSuccess(config);
                    }

                    @Override
                    public void onAdFailure(String errorMessage) {
                        log(" onAdSuccess pid " + pid + " errorMessage " + errorMessage);
                        // Drops the stored config for this pid before reporting the failure to the
                        // listener.
                        AdvantaConfigManager.removeAdvantaConfig(pid);
                        adVantaAdListener.onAdLoadFailure(errorMessage);
                    }
                }, advantaConfig);
            }
        });
    }

    /**
     * Called from the request callback with the response; implementations fetch images and
     * register ready resources through putRequestSuccessData.
     */
    public abstract void onAdLoadSuccess(@NonNull AdvantaConfig config);

    /**
     * Recomputes the pick over all registered resources on every call. A smaller getPriority value
     * wins, higher values are ignored, and ties share the draw by ratio. Example: id 1 with
     * priority 2 and ratio 4, then id 2 with priority 1 and ratio 1, gives candidates [id 2] and
     * maxTotal 2. randomInt is then 1, and tempTotal 1 selects id 2.
     */
    public void putRequestSuccessData(@NonNull Resource resource) {
        requestSuccessData.put(resource.getId(), resource);
        List<Resource> priorityList = new ArrayList<>();
        int maxPriority = -1;
        // This starts at 1, so it is 1 when every ratio is 0. It stays
        // one above the summed ratios, and the reset below sets it to ratio + 1.
        int maxTotal = 1;
        for (Resource resourceTemp : requestSuccessData.values()) {
            if (priorityList.isEmpty()) {
                priorityList.add(resourceTemp);
                maxPriority = resourceTemp.getPriority();
                maxTotal += resourceTemp.getRatio();
            } else {
                if (resourceTemp.getPriority() == maxPriority) {
                    priorityList.add(resourceTemp);
                    maxTotal += resourceTemp.getRatio();
                } else {
                    if (resourceTemp.getPriority() < maxPriority) {
                        priorityList.clear();
                        priorityList.add(resourceTemp);
                        maxPriority = resourceTemp.getPriority();
                        maxTotal = resourceTemp.getRatio() + 1;
                    }
                }
            }
        }
        Random random = new Random();
        // randomInt runs from 1 up to the sum of the candidates' ratios.
        int randomInt = maxTotal > 1 ? random.nextInt(maxTotal - 1) + 1 : 0;
        int tempTotal = 0;
        for (Resource resourceTemp : priorityList) {
            tempTotal += resourceTemp.getRatio();
            // The comparison is >=, and randomInt is 0 only when every ratio is 0, which picks
            // the first candidate. Example: ratios 2 and 3 give maxTotal 6, randomInt runs 1..5,
            // 1..2 picks the first and 3..5 the second.
            if (tempTotal >= randomInt) {
                loadResource = resourceTemp;
                break;
            }
        }
    }

    /**
     * Downloads the image and saves it under the given file name only; the resource is not
     * registered and failures are just logged.
     */
    public void tryRequestImage(String url, String name) {
        /**
         * 下载图片并缓存到文件
         */
        log(" tryRequestImage url " + url);
        AdvantaRequest.imageRequest(url, new AdVantaRequestImageListener() {
            @Override
            public void onRequestFailure(String errorMessage) {
                log(" tryRequestImage failure url " + url);
            }

            @Override
            public void onRequestSuccess(Bitmap bitmap) {
                log(" tryRequestImage onRequestSuccess url " + url);
                AdvantaUtil.saveBitmapToFile(bitmap, name);
            }
        });
    }

    /**
     * Implementations release whatever the subclass is showing.
     */
    public abstract void destroy();
}
