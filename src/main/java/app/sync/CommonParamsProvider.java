/*
 * Builds the map of device, install, channel and user attributes sent with each online-config sync
 * request, and keeps that map in memory for reuse. The first call gathers every field inside one
 * try block and stores the result. Later calls skip that work: they only refresh the cache code
 * and merge the user-defined properties again onto the same map instance. clearCache drops the
 * stored map, so the next buildParams call gathers every field again.
 */
package app.sync;

import app.config.AppHelper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import analytics.NDStatisticHelper;
import uatt.AttrProvider;
import app.consent.PrivacyHelper;
import app.util3.ChannelUtil;
import app.util3.LaunchDayTracker;
import app.util3.UnionIdUtils;

public class CommonParamsProvider {
    /**
     * The stored map is handed straight back to callers and changed on later calls, so any change
     * made by a caller or by this class is seen by both until clearCache.
     */
    private Map<String, Object> cachedParams = null;

    /**
     * A user counts as new while the tracker reports fewer than two launch days: 0 or 1 gives
     * true, 2 or more gives false.
     */
    private boolean isNewUser() {
        int days = LaunchDayTracker.getInstance().getLaunchDays(AppHelper.getApplication());
        return days < 2;
    }

    public Map<String, Object> buildParams(Context context, String hash) {
        Context appContext = context;
        String aid;
        Map<String, Object> params = cachedParams;
        // Cached path: it adds the new hash and the current user properties to the existing map. A
        // null hash leaves any earlier cache_code in place, and keys no longer in the user
        // properties are not removed.
        if (params != null) {
            if (hash != null) {
                params.put("cache_code", hash);
            }
            Map<String, Object> currentProperties = NDStatisticHelper.getUserDefinedProperties();
            if (currentProperties != null) {
                params.putAll(currentProperties);
            }
            return params;
        }
        try {
            String token = AppHelper.getUnionId();
            String versionName = AppHelper.getVersionName(context);
            String channel = AppHelper.getChannel();
            // aid defaults to the union id; SDK-type apps replace it with the key returned by
            // UnionIdUtils.
            aid = token;
            if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
                aid = UnionIdUtils.getUmengAppKey(AppHelper.getApplication());
            }
            // The install time is formatted in the fixed Asia/Shanghai zone, not the device zone,
            // so an install time of epoch 0 becomes "1970-01-01 08:00:00" (UTC+8).
            TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String manufacturer;
            formatter.setTimeZone(timeZone);
            String dateString = formatter.format(new Date(AppHelper.getFirstInstallTime()));
            // Any nonzero debug flag marks the request as a test; is_test is only added when true
            // and is never sent as false.
            boolean isTest = CommonConfig.getAppDebugStatic() != 0;
            params = new HashMap<>();
            params.put("_pkg", AppHelper.getPackageName(appContext));
            manufacturer = Build.MANUFACTURER;
            // Build fields can be null, so "UNKNOWN" is sent in their place and the key is always
            // present.
            params.put("_manufacturer", manufacturer == null ? "UNKNOWN" : manufacturer);
            String brand = Build.BRAND;
            params.put("_brand", brand == null ? "UNKNOWN" : brand);
            params.put("zone", AppHelper.getTimeZoneName(appContext));
            params.put("_ad_id", CommonConfig.getAdzConfigAppId());
            String model = Build.MODEL;
            params.put("_dev_model", model == null ? "UNKNOWN" : model);
            params.put("_inst_time", dateString);
            params.put("_inst_ver", CommonConfig.getInstallVersion(appContext));
            params.put("_ori_chnl", AppHelper.getChannelIdText());
            params.put("_os_version", Build.VERSION.SDK_INT);
            params.put("_chnl_flag", ChannelUtil.getInstance().getPrimaryChannelCache());
            params.put("_chnl2_flag", ChannelUtil.getInstance().getChannel2());
            params.put("_chnl_country", ChannelUtil.getInstance().getLocalRegionCache());
            params.put("_chnl_azb", ChannelUtil.getInstance().getEffectiveChannelIdText());
            params.put("_chnl_ab", ChannelUtil.getInstance().getChannelIdText());
            params.put("aid", aid);
            // The device id is sent only when the privacy helper reports compliance; otherwise the
            // key is still sent, with an empty string.
            params.put("_dev_id", PrivacyHelper.isPrivacyCompliant() ? AppHelper.getOrCreateDeviceId(false) : "");
            params.put("_chnl", channel);
            params.put("lang", LocaleUtils.getInstance().getLocaleTag(context));
            params.put("_app_version", versionName);
            params.put("is_new", isNewUser());
            // The _region key carries the value from DevicesUtils.getSerialNumber.
            params.put("_region", DevicesUtils.getSerialNumber(appContext));
            params.put("client_callback", true);
            if (hash != null) {
                params.put("cache_code", hash);
            }
            if (isTest) {
                params.put("is_test", true);
            }
            if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
                params.put("proxy", "1");
            }
            if (!TextUtils.isEmpty(UnionIdUtils.getCompanyName())) {
                params.put("_company_name", UnionIdUtils.getCompanyName());
            }
            params.put("api_ver", 1.2D);
            // User properties are merged after the fixed fields, so a property sharing a key with
            // a built-in field overwrites it; the uatt values are merged after that and override
            // both.
            Map<String, Object> userProperties = NDStatisticHelper.getUserDefinedProperties();
            if (userProperties == null) {
                ParamsUtils.log("注意，用户设置的用户属性获取不到");
            } else {
                ParamsUtils.log("用户设置的用户属性为 = " + userProperties.toString());
                Set<String> userPropertiesSet = userProperties.keySet();
                for (Iterator<String> iterator = userPropertiesSet.iterator(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    params.put(key, userProperties.get(key));
                }
            }
            // parseJsonToMap returns an empty map for empty or unparsable input, so in practice
            // only the emptiness check decides between merging and logging.
            Map<String, Object> uattToMap = ParamsUtils.parseJsonToMap(AttrProvider.getUattConfig());
            if (uattToMap != null && !uattToMap.isEmpty()) {
                params.putAll(uattToMap);
            } else {
                ParamsUtils.log("注意，uatt属性获取不到");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cachedParams = params;

        return params;
    }

    /**
     * After this, the next buildParams call recomputes every field instead of reusing the stored
     * map.
     */
    public void clearCache() {
        cachedParams = null;
    }
}
