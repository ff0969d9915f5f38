/*
 * Keeps the device's advertising id: initGaid first loads the id cached in shared preferences,
 * then asks Play services for the current one. cacheGaid stores and adopts a fetched id only when
 * it differs from the cached one, flushing the statistics cache after a change. getGAID hides the
 * value until PrivacyHelper reports privacy as ready.
 */
package app.provider;

import app.config.AppHelper;

import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.gaid.GaidProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.consent.PrivacyHelper;
import app.util3.SdkLog;
import analytics.NDStatisticHelper;

import java.io.IOException;

public class GaidProviderImpl implements GaidProvider {
    private String TAG = "GaidProviderImp";
    /**
     * Holds the cached id after initGaid and is replaced only when a newly fetched id differs from
     * the cached one.
     */
    private String gaid;
    @Override
    public String getGAID() {
        // Returns null while privacy is not ready, even if an id is already loaded.
        if (PrivacyHelper.isPrivacyReady())
            return gaid;
        else
            return null;
    }

    /**
     * The preference key is the key with "IDS_INFO_FETCHED_" in front, so "gaid" reads
     * "IDS_INFO_FETCHED_gaid"; an empty or null key returns null.
     */
    public static String getCachedGaid(String key) {
        if (!TextUtils.isEmpty(key)) {
            String IDS_INFO_FETCHED_KEY = "IDS_INFO_FETCHED_" + key;
            return SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(), IDS_INFO_FETCHED_KEY, null);
        }
        return null;
    }

    public void cacheGaid(String key, String gaId) {
        if (gaId != null && !TextUtils.isEmpty(key)) {
            String IDS_INFO_FETCHED_KEY = "IDS_INFO_FETCHED_" + key;
            String cachedGaid = SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(), IDS_INFO_FETCHED_KEY, null);
            // Writes only when nothing is cached or the cached id differs; an equal id causes no
            // write, no flush and no change to the field.
            if (!(!TextUtils.isEmpty(cachedGaid) && cachedGaid.equals(gaId))) {
                SdkLog.debug("满足" + key + "存储条件");
                gaid = gaId;
                SharedPreferencesUtil.getInstance().setString(AppHelper.getApplication(), IDS_INFO_FETCHED_KEY, gaId);
                NDStatisticHelper.flushCache();
            }
        }
    }

    @Override
    public void initGaid() {
        gaid = getCachedGaid("gaid");
        try {
            // This call blocks, and Play services rejects it on the main thread, so initGaid has
            // to run off the main thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppHelper.getApplication());
            cacheGaid("gaid", adInfo.getId());
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            // On these failures the field keeps whatever was cached, possibly null; other
            // exception types are not caught here.
            e.printStackTrace();
            AppHelper.logDebug(TAG, "获取GAID异常");
        }
    }
}
