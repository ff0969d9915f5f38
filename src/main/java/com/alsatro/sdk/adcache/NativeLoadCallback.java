/*
 * Routes one NativeFeedAd load result back to the task's owning cache. A preload result goes into
 * the shared pool, tagged with that task's loader. A direct result goes to the caller's listener
 * and is followed by a refill preload. Failures keep the task's preload flag, so preload failures
 * are only logged.
 */
package com.alsatro.sdk.adcache;

import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.ad.CachedAd;

public class NativeLoadCallback implements BXNativeAdListener {

    public final NativeLoadTask task;

    public NativeLoadCallback(NativeLoadTask parent){
        task=parent;
    }

    @Override
    public void onFailed(int code, String msg) {
        task.owner.reportFailure(task.preload, task.listener, msg);
    }

    @Override
    public void onSuccess(BXNativeAd ad) {
        try {
            if (task.preload) {
                // The loader of this task, not owner.loader, which a later task may have replaced.
                task.owner.addCachedAd(new CachedAd(ad, task.config.getCodeId(), task.loader), NativeAdCache.getCachePool(), "自渲染信息流缓存广告");
            } else {
                if (task.listener != null && null != ad) {
                    if (task.owner.metrics != null) task.owner.metrics.onLoadSuccess();
                    task.listener.onSuccess(ad);
                } else {
                    task.owner.reportFailure(false, task.listener, "未请求到有效广告");
                }
                // Runs after both successful delivery and the failure branch, so every direct
                // request, hit or empty, is followed by exactly one preload.
                task.owner.preloadAd(task.context, task.config);
            }
        } catch (Throwable e) {
            task.owner.reportFailure(task.preload, task.listener, "请求完成后,处理出现异常:" + e);
        }
    }
}
