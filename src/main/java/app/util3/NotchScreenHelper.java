/*
 * Finds the height of a display cutout and reports it through a NotchSizeCallback.
 * requestNotchSize is the entry point: it answers from the in-memory notchHeight when that is
 * positive, reads the platform DisplayCutout through reflection on API 28 and later, tries
 * vendor-specific probes in a fixed order on API 26 and 27, and otherwise reports the current
 * value. The single instance shares notchHeight and hasNotch across calls. On the API 26–27 path,
 * and on API 28+ when a cutout is found, the height and a left:top:right:bottom string are saved
 * through SharedPreferencesUtil and can be read back later without probing.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import app.util4.DebugLog;

import com.common.common.utils.SharedPreferencesUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class NotchScreenHelper {
    private static volatile NotchScreenHelper instance;
    /**
     * Cutout height in pixels; stays 0 until a probe succeeds, and only a positive value
     * short-circuits later requests.
     */
    private int notchHeight = 0;
    public boolean hasNotch = false;

    private NotchScreenHelper(final Context context) {
    }

    public static int getNotchHeight(final NotchScreenHelper helper) {
        return helper.notchHeight;
    }

    private void saveNotchHeight(int notchHeight) {
        SdkLog.debugWithTag("COM-NotchInScreen", notchHeight + "");
        SharedPreferencesUtil.getInstance().setInt("app_notch_height", notchHeight);
    }

    public static int setNotchHeight(final NotchScreenHelper helper, final int height) {
        helper.notchHeight = height;
        return height;
    }

    /**
     * Calls hasNotchInScreen on a vendor class through reflection and converts the result with
     * ValueConverter, defaulting to false; if the class or method cannot be found or the call
     * throws, the answer stays false.
     */
    private boolean hasNotchHuawei(final Context context) {
        boolean hw_boolean = false;
        SdkLog.debugWithTag("COM-NotchInScreen", "hasNotchInScreenHuawei");
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> clazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Object invoke = clazz.getMethod("hasNotchInScreen").invoke(clazz);
            hw_boolean = ValueConverter.toBooleanOrDefault(invoke, false);
        } catch (Exception e) {
            DebugLog.debug("COM-NotchInScreen", "huawei hasNotchInScreen Exception");
        } finally {
            DebugLog.debug("COM-NotchInScreen", "huawei hasNotchInScreen:" + hw_boolean);
        }
        return hw_boolean;
    }

    private void writeNotchInfo(String notchInfo) {
        SdkLog.debugWithTag("COM-NotchInScreen", "" + notchInfo);
        SharedPreferencesUtil.getInstance().setString("app_notch_info", notchInfo);
    }

    /**
     * Precondition: context must be an Activity, because it is cast before anything is posted; any
     * other Context throws ClassCastException to the caller and the callback is never invoked. The
     * probe is posted to the decor view so it runs later on the UI thread.
     */
    @TargetApi(28)
    private void detectNotchAndroidP(final Context context, final NotchSizeCallback notchSizeCallback) {
        SdkLog.debugWithTag("COM-NotchInScreen", "开始调用Google函数获取异形屏参数");
        Activity activityResult = (Activity) context;
        final View decorView = activityResult.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // This is null when the view is not attached; the resulting NullPointerException
                // is caught below and the callback still receives the current height.
                final WindowInsets windowInset = decorView.getRootWindowInsets();
                try {
                    Class<?> windowInsetsClazz = windowInset.getClass();
                    Method method = windowInsetsClazz.getMethod("getDisplayCutout");
                    Object displayCutout = method.invoke(windowInset);
                    // A null cutout, or a null or empty list of bounding rectangles, means no
                    // notch: hasNotch and notchHeight keep their earlier values.
                    if (displayCutout == null) {
                        return;
                    }
                    Class<?> dCutoutClazz = Class.forName("android.view.DisplayCutout");
                    Method boundingRectsMethod = dCutoutClazz.getMethod("getBoundingRects");
                    @SuppressWarnings("unchecked")
                    List<Rect> rectBoundList = (List<Rect>) boundingRectsMethod.invoke(displayCutout);
                    if (rectBoundList == null || rectBoundList.size() == 0) {
                        return;
                    }
                    hasNotch = true;
                    SdkLog.debugWithTag("COM-NotchInScreen", rectBoundList.size() + "");
                    // Only the first rectangle sets the height: its vertical extent in portrait,
                    // its horizontal extent otherwise. For example, {400, 0, 680, 80} gives 80 in
                    // portrait, and a landscape rect {0, 400, 80, 680} also gives 80.
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        SdkLog.debugWithTag("COM-NotchInScreen", "竖屏状态，下高度-上高度");
                        notchHeight = rectBoundList.get(0).bottom - rectBoundList.get(0).top;
                    } else {
                        SdkLog.debugWithTag("COM-NotchInScreen", "");
                        notchHeight = rectBoundList.get(0).right - rectBoundList.get(0).left;
                    }
                    // Persists the height, then stores the first rectangle as
                    // left:top:right:bottom, e.g. "400:0:680:80"; the other rectangles are only
                    // logged.
                    NotchScreenHelper.applyNotchHeight(NotchScreenHelper.this,NotchScreenHelper.getNotchHeight(NotchScreenHelper.this));
                    storeNotchInfo(NotchScreenHelper.this, rectBoundList.get(0).left + ":" + rectBoundList.get(0).top + ":" + rectBoundList.get(0).right + ":" + rectBoundList.get(0).bottom);
                    for (Rect rect : rectBoundList) {

                        SdkLog.debugWithTag("COM-NotchInScreen", String.format(Locale.ENGLISH, "rect:{%d, %d, %d, %d}", rect.left, rect.top, rect.right, rect.bottom));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The callback is always notified, also when no cutout was found
                    if (notchSizeCallback != null) {
                        notchSizeCallback.onComplete(notchHeight);
                    }
                }

            }
        });
    }

    /**
     * Uses a fixed height of 27 dp converted to pixels by AppHelper.dpToPx; the screen width is
     * computed, but only index 1 of the array is kept.
     */
    private void fetchNotchSizeVivo(Context context) {
        SdkLog.debugWithTag("COM-NotchInScreen", "getNotchSizeVivo");
        int screenHeight = AppHelper.dpToPx(context, 27.0F);
        int screenWidth = AppHelper.getScreenWidth(context);
        int[] ret = new int[]{screenWidth, screenHeight, 0, 0};
        notchHeight = ret[1];
    }

    private void getNotchSizeOppo(final Context context) {
        SdkLog.debugWithTag("COM-NotchInScreen", "getNotchSizeOppo");
        int[] ret = new int[]{};
        notchHeight = ret[1];

    }

    public static void applyNotchHeight(NotchScreenHelper helper, int notchHeight) {
        helper.saveNotchHeight(notchHeight);
    }

    /**
     * Takes the system status_bar_height dimension as the cutout height; if that resource id is
     * not found, the height becomes 0.
     */
    private void fetchNotchSizeXiaomi(Context context) {
        SdkLog.debugWithTag("COM-NotchInScreen", "getNotchSizeXiaomi");
        int resourceId = 0;
         resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int notchHeight =  0;
        if(resourceId>0){
            notchHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        int[] ret =  new int[]{0, notchHeight, 0, 0};
        this.notchHeight = ret[1];
    }

    /**
     * Calls FtFeature.isFeatureSupport with a fixed int argument through reflection and parses the
     * result's string form with Boolean.parseBoolean, so only a case-insensitive "true" counts; a
     * null result or any exception gives false.
     */
    private boolean hasNotchVivo(Context context) {
        boolean isNotch = false;
        SdkLog.debugWithTag("COM-NotchInScreen", "hasNotchInScreenVivo");
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> clazz = classLoader.loadClass("android.util.FtFeature");
            Method invokeMethod = clazz.getMethod("isFeatureSupport",int.class);
            Object object =  invokeMethod.invoke(clazz,0x00000020);
            isNotch = Boolean.parseBoolean(ValueConverter.toStringOrNull(object));
        } catch (Exception e) {
            DebugLog.debug("COM-NotchInScreen", "vivo hasNotchInScreen Exception");
        } finally {
            DebugLog.debug("COM-NotchInScreen", "vivo hasNotchInScreen:" + isNotch);
        }
        return isNotch;
    }

    /**
     * Expects getNotchSize to return an int array with the height at index 1; if the call fails,
     * the cast fails or the array is too short, the exception is caught and notchHeight keeps its
     * previous value.
     */
    private void fetchNotchSizeHuawei(Context context) {
        SdkLog.debugWithTag("COM-NotchInScreen", "getNotchSizeHuawei");
        int[] ret = new int[]{};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> clazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Object invokeObject =  clazz.getMethod("getNotchSize").invoke(clazz);
            ret = (int[]) invokeObject;
            notchHeight = ret[1];
        } catch (Exception e) {
            SdkLog.debugWithTag("COM-NotchInScreen", "huawei getNotchSize Exception");
        }
    }

    public static NotchScreenHelper getInstance(Context context) {
        synchronized (NotchScreenHelper.class) {
            if (instance == null) {
                synchronized (NotchScreenHelper.class) {
                    if (instance == null) {
                        instance = new NotchScreenHelper(context);
                    }
                }
            }
            return instance;
        }
    }

    public static void storeNotchInfo(NotchScreenHelper helper, String notchInfo) {
        helper.writeNotchInfo(notchInfo);
    }

    @SuppressLint("NewApi")
    private boolean hasNotchOppo(Context context) {
        SdkLog.debugWithTag("COM-NotchInScreen", "hasNotchInScreenOppo");
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private boolean hasNotchXiaomi(Context context){
        SdkLog.debugWithTag("COM-NotchInScreen", "hasNotchInScreenXiaomi");
        return SystemPropertyReader.getInt("", 0) == 1;
    }


    @SuppressLint("NewApi")
    public void requestNotchSize(final Context context, final NotchSizeCallback notchSizeCallback) {
        // A positive height answers synchronously without probing; 0 does not count as a result,
        // so a device without a notch is probed again on every call.
        if (notchHeight > 0) {
            if (notchSizeCallback != null) {
                notchSizeCallback.onComplete(notchHeight);
            }
            return;
        }

        // On API 28 and later the callback fires later, from the posted probe on the UI thread; on
        // lower levels it fires before this method returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SdkLog.debugWithTag("COM-NotchInScreen", "NotchInScreen---大于28");
            detectNotchAndroidP(context, notchSizeCallback);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The vendor probes run in this order, and the first one that reports a notch wins;
            // the later probes are skipped.
            if (hasNotchHuawei(context)) {
                SdkLog.debugWithTag("COM-NotchInScreen", "");
                fetchNotchSizeHuawei(context);
                hasNotch = true;
            }else if(hasNotchOppo(context)){
                SdkLog.debugWithTag("COM-NotchInScreen", "NotchInScreen---oppo");
                getNotchSizeOppo(context);
                hasNotch = true;
            }else if(hasNotchVivo(context)){
                SdkLog.debugWithTag("COM-NotchInScreen", "NotchInScreen---vivo");
                fetchNotchSizeVivo(context);
                hasNotch = true;
            }else if(hasNotchXiaomi(context)){
                SdkLog.debugWithTag("COM-NotchInScreen", "");
                fetchNotchSizeXiaomi(context);
                hasNotch = true;
            }
            // Runs whether or not any probe matched: the height (possibly 0) is saved, and the
            // info is always "0:0:0:0" because these paths yield no rectangle.
            saveNotchHeight(notchHeight);
            writeNotchInfo("0:0:0:0");
            SdkLog.debugWithTag("COM-NotchInScreen", String.format(Locale.ENGLISH, "rect:{%d, %d, %d, %d}", 0, 0, 0, 0));
                if (notchSizeCallback != null) {
                    notchSizeCallback.onComplete(notchHeight);
                }
        }else{
            // Below API 26 nothing is probed or stored; the callback gets the current height,
            // normally 0.
            if (notchSizeCallback != null) {
                notchSizeCallback.onComplete(notchHeight);
            }
        }


    }

    public int getSavedNotchHeight() {
        return SharedPreferencesUtil.getInstance().getInt("app_notch_height", 0);
    }
    public String getSavedNotchInfo() {
        return SharedPreferencesUtil.getInstance().getString("app_notch_info", "");
    }
}
