/*
 * Static helpers for a few identity strings. The union id and its cache are read and written
 * through SharedPreferencesUtil under keys decoded by XorCodec when the class loads. For these
 * union id reads and writes, any exception is logged with SdkLog and the call falls back quietly.
 * An app key, a company name and the APPSFLY_ID preference are loaded lazily into static fields.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

import app.config.ConstantsLookup;
import app.crypto.XorCodec;

import com.common.common.utils.SharedPreferencesUtil;

public class UnionIdUtils {
    private final static String unionIdCacheKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    private final static String unionIdKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    private final static String storageKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    private final static String cacheKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    private final static String companyKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    private final static String umengKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    private final static String appKeyName = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    private static UnionIdUtils instance;
    private static String cachedUmengAppKey;
    private static String cachedAppsFlyerId;
    private static String cachedCompanyName;

    private UnionIdUtils() {

    }

    /**
     * The context is ignored; the value comes from the lazily created instance and its static
     * cache.
     */
    public static String getUmengAppKey(Context context) {
        return getInstance().readUmengAppKey();
    }

    /**
     * On any exception the error is logged and the variable's initial value is returned, so a
     * caller cannot tell a failure from a missing id.
     */
    public static String getUnionId(Context context) {
        String unionId = "";
        try {
            unionId = SharedPreferencesUtil.getInstance().getString(context, unionIdKey, "");
        } catch (Exception e) {
            SdkLog.error("COM-UnionIdUtils", e.getMessage());
        }
        return unionId;
    }

    public static void saveUnionId(Context context, String unionId) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, unionIdKey, unionId);
        } catch (Exception e) {
            SdkLog.error("COM-UnionIdUtils", e.getMessage());
        }
    }

    /**
     * Only a non-empty result is cached: while the preference is unset, every call reads it again.
     */
    public static String getAppsFlyerId(Context context) {
        if (TextUtils.isEmpty(cachedAppsFlyerId)) {
            cachedAppsFlyerId = SharedPreferencesUtil.getInstance().getString(context, "APPSFLY_ID", "");
        }
        return cachedAppsFlyerId;
    }

    public static void saveUnionIdCache(Context context, String unionIdCache) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, unionIdCacheKey, unionIdCache);
        } catch (Exception e) {
            SdkLog.error("COM-UnionIdUtils", e.getMessage());
        }
    }

    /**
     * Reads COMPANY_NAME from ConstantsLookup and caches the output of CryptoUtils.encryptDesEde
     * with a decoded key, not the plain name; an empty result is recomputed on the next call.
     */
    public static String getCompanyName() {
        if (TextUtils.isEmpty(cachedCompanyName)) {
            String decompanyName = ConstantsLookup.getAdsString("COMPANY_NAME", "");
            cachedCompanyName = CryptoUtils.encryptDesEde(XorCodec.xorDecode(new byte[]{}, new byte[]{}), decompanyName);
        }
        return cachedCompanyName;
    }

    public static UnionIdUtils getInstance() {
        if (instance == null) {
            instance = new UnionIdUtils();
        }
        return instance;
    }

    public static String getUnionIdCache(Context context) {
        String unionId = "";
        try {
            unionId = SharedPreferencesUtil.getInstance().getString(context, unionIdCacheKey, "");
        } catch (Exception e) {
            SdkLog.error("COM-UnionIdUtils", e.getMessage());
        }
        return unionId;
    }

    /**
     * Follows the same caching rule as getAppsFlyerId: the ConstantsLookup value is kept only once
     * it is non-empty.
     */
    public String readUmengAppKey() {
        if (TextUtils.isEmpty(cachedUmengAppKey)) {
            cachedUmengAppKey = ConstantsLookup.getAdsString("UMENG_APPKEY", "");
        }
        return cachedUmengAppKey;
    }
}
