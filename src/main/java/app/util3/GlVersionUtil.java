/*
 * Returns the device's OpenGL ES version string from ActivityManager's configuration info and
 * caches it in a static field after the first call. On any exception the cache holds the literal
 * text "null", so the lookup is not tried again.
 */
package app.util3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class GlVersionUtil {
    private static String glesVersion;

    public static String getGlesVersion(Context context) {
        if (glesVersion == null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ConfigurationInfo ci = am.getDeviceConfigurationInfo();
                glesVersion = ci.getGlEsVersion();
                SdkLog.debugWithTag("COM-GraphicUtil", "当前获取到的 opengles 版本为 = " + glesVersion);
            } catch (Exception e) {
                e.printStackTrace();
                glesVersion = "null";
            }
        }
        return glesVersion;
    }
}
