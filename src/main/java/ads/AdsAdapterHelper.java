/*
 * Process-wide helper for ad adapters. It builds a close-button image that appears after a delay,
 * forwards positive ad revenue to the game tracker, runs background tasks on a shared executor and
 * caches consent results. getInstance creates its one instance lazily, and that instance holds the
 * executor and a GdprResult. The first call to either consent method reads both values from
 * GdprHelper and stores them. Later calls to either method return the stored values without asking
 * again.
 */
package ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;

import com.common.common.CommonConfig;
import app.consent.GdprHelper;
import ad.dau.AdEventReporter;
import threadpool.TaskExecutor;
import app.util3.ValueConverter;
import app.game.AdEventTracker;

public class AdsAdapterHelper {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile AdsAdapterHelper instance;
    private ExecutorService service;
    /**
     * Null until the first consent query; once set, it is never refreshed.
     */
    private GdprResult gdprResult;

    public AdsAdapterHelper() {
        service = TaskExecutor.createExecutor();
    }

    public static AdsAdapterHelper getInstance() {
        if (instance == null) {
            synchronized (AdsAdapterHelper.class) {
                if (instance == null) {
                    instance = new AdsAdapterHelper();
                }
            }
        }
        return instance;
    }

    public ImageView getGoogleBt(Context context, boolean diffDelay) {
        // Online param "inter_bt" is a delay in seconds; a missing or non-numeric value becomes 0.
        int delayTime = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("inter_bt"), 0);
        // With diffDelay the delay is at least 3 seconds. "1" gives 3000 ms with diffDelay and
        // 1000 ms without, and "20" gives 20000 ms, which is capped to 15000.
        if (delayTime <= 3 && diffDelay) {
            delayTime = 3;
        }
        delayTime *= 1000;
        if (delayTime > 15000) {
            delayTime = 15000;
        }
        final int delayDestroyTime = delayTime;
        final ImageView imageView = new ImageView(context);
        // Starts hidden and is made visible on the main thread once the computed delay has passed;
        // the caller attaches it to a layout and handles clicks.
        imageView.setVisibility(View.GONE);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Looks up the drawable by name in the app's own package, so each host app supplies its
        // own "ic_ad_close".
        int r_img = context.getResources().getIdentifier("ic_ad_close", "drawable", applicationInfo.packageName);
        Drawable icon = context.getResources().getDrawable(r_img);
        imageView.setImageDrawable(icon);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.VISIBLE);
            }
        }, delayDestroyTime);
        return imageView;
    }

    public void reportAdsRevenueToGame(String unitId, double valuePrice) {
        // Zero or negative revenue is not forwarded.
        if (valuePrice <= 0) {
            return;
        }
        AdEventTracker.onAdValue(unitId, valuePrice, AdEventReporter.getInstance().getGameParam());
    }

    public ExecutorService getService() {
        return service;
    }

    public void startAsyncTask(Runnable runnable) {
        // Creates the executor again if the field is null, so the task is never submitted to a
        // null reference.
        if (service == null) {
            service = TaskExecutor.createExecutor();
        }
        service.execute(runnable);
    }

    public boolean isLocationEea(Context context) {
        if (gdprResult != null) {
            return gdprResult.isLocationEea();
        }
        // Both values are read together, so one lookup fills the cache for both consent methods.
        boolean locationEea = GdprHelper.isLocationInEeaOrUnknown();
        boolean isAllowPersonalAds = GdprHelper.isAllowPersonalAds(context);
        gdprResult = new GdprResult();
        gdprResult.setLocationEea(locationEea);
        gdprResult.setAllowPersonalAds(isAllowPersonalAds);
        return gdprResult.isLocationEea();
    }

    public boolean isAllowPersonalAds(Context context) {
        if (gdprResult != null) {
            return gdprResult.isAllowPersonalAds();
        }
        boolean locationEea = GdprHelper.isLocationInEeaOrUnknown();
        boolean isAllowPersonalAds = GdprHelper.isAllowPersonalAds(context);
        gdprResult = new GdprResult();
        gdprResult.setLocationEea(locationEea);
        gdprResult.setAllowPersonalAds(isAllowPersonalAds);
        return gdprResult.isAllowPersonalAds();
    }

    /**
     * Plain holder of the two consent flags that the outer instance caches.
     */
    public class GdprResult {
        private boolean isLocationEea;
        private boolean isAllowPersonalAds;

        public boolean isLocationEea() {
            return isLocationEea;
        }

        public boolean isAllowPersonalAds() {
            return isAllowPersonalAds;
        }

        public void setLocationEea(boolean locationEea) {
            isLocationEea = locationEea;
        }

        public void setAllowPersonalAds(boolean allowPersonalAds) {
            isAllowPersonalAds = allowPersonalAds;
        }
    }
}
