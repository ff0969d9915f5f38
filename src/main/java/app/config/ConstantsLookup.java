/*
 * Reads optional settings by name from public static fields of two classes, using reflection and
 * locating each class by its fully qualified name at run time. Each class is loaded on first use
 * and cached in a static field. If loading fails, the cache stays null and the next call tries
 * again. Every lookup falls back to a caller-supplied value on failure, so callers get a result
 * rather than an exception.
 */
package app.config;

import java.lang.reflect.Field;

import app.util3.SdkLog;
import app.util3.ToastHelper;

public class ConstantsLookup {
    /**
     * Changing a class name matters only before the first successful load, since the cached Class
     * is reused afterwards.
     */
    public static String adsConstantsClassName = "com.renralin.core.AdsConstant";
    public static Class<?> adsConstantsClass = null;
    public static String payConstantsClassName = "com.pay.PayConstant";
    public static Class<?> payConstantsClass = null;

    public static boolean getAdsBoolean(String filedName, boolean existValue) {
        try {
            if (adsConstantsClass == null) {
                adsConstantsClass = Class.forName(adsConstantsClassName);
            }
            Field field = adsConstantsClass.getField(filedName);
            // A field holding null fails the unboxing and a non-Boolean field fails the cast; both
            // land in the catch and yield existValue.
            return ((Boolean) field.get(adsConstantsClass)).booleanValue();
        } catch (Exception e) {
            SdkLog.logError("AdsConstant不存在" + filedName + "变量");
            return existValue;
        }
    }

    public static int getAdsInt(String filedName, int existValue) {
        try {
            if (adsConstantsClass == null) {
                adsConstantsClass = Class.forName(adsConstantsClassName);
            }
            Field field = adsConstantsClass.getField(filedName);
            return ((Integer) field.get(adsConstantsClass)).intValue();
        } catch (Exception e) {
            // Unlike the boolean and string lookups, a missing int field is logged at debug level
            // rather than as an error.
            SdkLog.debugWithTag(ConstantsLookup.class.getName(), "AdsConstant不存在" + filedName + "变量");
            return existValue;
        }
    }

    public static String getAdsString(String filedName, String existValue) {
        try {
            if (adsConstantsClass == null) {
                adsConstantsClass = Class.forName(adsConstantsClassName);
            }
            Field field = adsConstantsClass.getField(filedName);
            // A field whose value is null returns null here, not existValue.
            return (String) field.get(adsConstantsClass);
        } catch (Exception e) {
            SdkLog.logError("AdsConstant不存在" + filedName + "变量");
            return existValue;
        }
    }

    public static String getPayString(String Channel, String appid, String key) {
        try {
            if (payConstantsClass == null) {
                payConstantsClass = Class.forName(payConstantsClassName);
            }
            Field field = payConstantsClass.getField(Channel);
            return (String) field.get(payConstantsClass);
        } catch (Exception e) {
            // On failure the caller's key itself is returned, and the warning is shown as a toast
            // as well as logged.
            String msg = "警告，PayConstant不存在" + key + "变量，此包不能发布！！！";
            ToastHelper.getInstance().showShortWithAppContext(msg);
            SdkLog.logError(msg);
            return key;
        }
    }
}
