/*
 * Routes one RewardLoadTask's load and render results. For a preload, load success creates a pool
 * entry, and the later render success marks it rendered, which makes it eligible for cache hits.
 * For a direct load, results go to the caller. The refill preload is scheduled after rendering or
 * after any empty result.
 */
package com.alsatro.sdk.adcache;

import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.ad.CachedAd;

public class RewardLoadCallback implements BXRewardAdListener{
    public final RewardLoadTask task;
    /**
     * Set only when a preloading load succeeds; it stays null for direct loads.
     */
    private CachedAd cachedAd;
    public RewardLoadCallback(RewardLoadTask parent){
        task=parent;
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        task.owner.reportLoadFailure(task.preload, task.listener, msg);
    }

    @Override
    public void onLoadSuccess(BXTemplateAd ad) {
        try {
            if (task.preload) {
                // Kept on this callback so the later render callback can flag this entry; set before
                // adding to the pool.
                cachedAd = new CachedAd(ad, task.config.getCodeId(), task.rewardLoader);
                task.owner.cachedAd = cachedAd;
                task.owner.addCachedAd(cachedAd, RewardAdCache.getCachePool(), "激励视频缓存广告");
            } else {
                // A successful direct load schedules no preload here. The refill waits for
                // onRenderSuccess.
                if (task.listener != null && null != ad) {
                    if (task.owner.metrics != null) task.owner.metrics.onLoadSuccess();
                    task.listener.onLoadSuccess(ad);
                } else {
                    task.owner.reportLoadFailure(false, task.listener, "未请求到有效广告");
                    task.owner.schedulePreload(task.context, task.config, false);
                }
            }
        } catch (Throwable e) {
            task.owner.reportLoadFailure(task.preload, task.listener, "请求完成后,处理出现异常:" + e);
        }
    }

    @Override
    public void onRenderFail(int code, String msg) {
        task.owner.reportRenderFailure(task.preload, task.listener, msg);
    }

    @Override
    public void onRenderSuccess(BXTemplateAd ad) {
        try {
            if (task.preload) {
                // May be null if render arrives without a prior cached load.
                if (cachedAd != null) {
                    cachedAd.setRendered(true);
                }
            } else if (task.listener != null && null != ad) {
                task.listener.onRenderSuccess(ad);
                // Material type 4 sets isVideo to true, which delays the refill preload by the
                // configured seconds when the scheduler exists. Any other type preloads at once.
                boolean isVideo = ad.getMaterialType() == 4;
                task.owner.schedulePreload(task.context, task.config, isVideo);
            } else {
                task.owner.reportRenderFailure(false, task.listener, "广告渲染对象为空");
                task.owner.schedulePreload(task.context, task.config, false);
            }
        } catch (Throwable e) {
            task.owner.reportRenderFailure(task.preload, task.listener, "渲染出现异常:" + e);
        }
    }
}
