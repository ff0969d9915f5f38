/*
 * Reads the version code and version name from PackageManager, caches them in static fields, and
 * derives a formatted version string from the name. getFormattedVersion relies on getVersionName
 * and caches its own result once that result is non-empty.
 */
package Oies;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtil {
    private static int versionCode = 0;
    private static String versionName = "";
    private static String formattedVersion = "";

    /**
     * A cached 0 means the code has not been read yet, so an app whose real code is 0 is queried
     * on every call. A failed lookup caches -1 and returns it from then on.
     */
    public static int getVersionCode(Context context) {
        if (versionCode != 0) {
            return versionCode;
        }
        int version = -1;
        final PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.logException(e);
        }
        versionCode = version;
        return version;
    }

    public static String getFormattedVersion(Context context) {
        String versionName = getVersionName(context);
        if (versionName == null) versionName = "";
        if (TextUtils.isEmpty(formattedVersion)) {
            // The first pattern accepts exactly two dots and pads the second and third parts to
            // two digits. For example, 1.2.3 becomes 1. + 02 + 03 = 1.0203, and 1.12.30 becomes
            // 1.1230; parts longer than two digits stay as they are.
            String regex = "^([0-9]+\\.)([0-9]+)\\.([0-9]+)$";
            String regex2 = "^[0-9]+\\.[0-9]+(\\.[0-9]+){2,}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(versionName);
            if (matcher.find()) {
                String group1 = matcher.group(1);
                String group2 = matcher.group(2);
                String group3 = matcher.group(3);
                if (group2.length() == 1) group2 = "0" + group2;
                if (group3.length() == 1) group3 = "0" + group3;
                formattedVersion = group1 + group2 + group3;
            } else {
                // Names with three or more dots raise a toast and an error log, then are used
                // unchanged. Any other unmatched name, such as 1.2, is also used unchanged.
                pattern = Pattern.compile(regex2);
                matcher = pattern.matcher(versionName);
                if (matcher.find()) {
                    String hint = "版本号最多只能有两个点，请检查一下清单文件版本号是否正确！！！";
                    Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
                    Log.e("CMVersionInst", hint);
                }
                formattedVersion = versionName;
            }
        }
        return formattedVersion;
    }

    public static String getVersionName(Context context) {
        // A null or empty stored name triggers a fresh lookup, so a missing name is queried again
        // on every call.
        if (TextUtils.isEmpty(versionName)) {
            final PackageManager pm = context.getPackageManager();
            String versionName = "";
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                ErrorLogger.logException(e);
            }
            VersionUtil.versionName = versionName;
        }
        return versionName;
    }
}
