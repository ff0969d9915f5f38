/*
 * Collects device integrity signals and sends them as one analytics event, at most once every
 * three days. run only schedules the work: after a 30 second delay it submits uploadEvent to a
 * background executor. uploadEvent checks the last-report timestamp in shared preferences, then
 * runs the root, VPN, proxy, PackageInfo creator and package manager checks, tracks the result map
 * and stores the new timestamp. The root checks scan Base64-encoded path lists and the process
 * mount table, and record the first hit in detectedThreatPath. checkRootStatus saves that path, so
 * later runs skip the file scan and report the saved path.
 */
package com.common.tasks;

import app.config.AppHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.tasker.SimpleTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

import analytics.StatisticHelper;

import app.gate.NetworkChecker;
import app.util3.SdkLog;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

public class ThreatMonitorTask extends SimpleTask {
    private static final String TAG = "ThreatMonitorTask";

    // 缓存相关配置
    private static final String SP_BIZ_TAG = "threat_detection";
    private static final String SP_KEY_DETECTED_THREAT_PATH = "detected_threat_path";
    private static final String SP_KEY_LAST_REPORT_TIME = "last_report_time";
    /**
     * 72 hours is 259,200,000 ms, which fits in int arithmetic before it is widened to long;
     * uploadEvent compares the elapsed wall-clock time against it.
     */
    private static final long REPORT_INTERVAL_MILLIS = 72 * 3600 * 1000; // 3天

    // 使用 Base64 编码的路径列表
    private static final String SU_PATHS = "L3N5c3RlbS9iaW4vc3V8L3N5c3RlbS94YmluL3N1fC9zYmluL3N1fC9zYmluL2RhZW1vbnN1fC9zYmluL2Jhbmtfc3BhfC9zYmluL2JhbmswMzAxfC9zYmluL2JhbmtmcmVlfC9zYmluL2ZyZWViYW5rfC9zYmluL2ZyZWVyb290fC9zYmluL3NwYXBhX3N1fC9zYmluX29yaWd8L3N5c3RlbS8uYmFzaC8uc3N1fC9zeXN0ZW0vYXBwL1N1cGVyVXNlci5hcGt8L3N5c3RlbS9iaW4vLjIyMi8uc3V8L3N5c3RlbS9iaW4vLmV4dC8uc3V8L3N5c3RlbS9iaW4vLmdvb2Qtam9iLy5zdXwvc3lzdGVtL2Jpbi8uc3BhcGEvLnN1fC9zeXN0ZW0veGJpbi9zdWdvdGV8L2RhdGEvZGF0YS9iaW4vc3V8L2RhdGEvZGF0YS9pbi9zdXwvZGF0YS9kYXRhL24vYnN0ay9zdXwvZGF0YS9kYXRhL3hiaW4vc3V8L3Jlcy9zdXwvZGF0YS9sb2NhbC9iaW4vc3V8L2RhdGEvbG9jYWwvc3V8L2RhdGEvbG9jYWwveGJpbi9zdXwvc3lzdGVtL3N1fC9kYXRhL3N1fC9zdS9iaW4vc3V8L3N1L2Jpbi9zdXNofC9zeXN0ZW0vYmluL2ZhaWxzYWZlL3N1fC9zeXN0ZW0vc2Jpbi9zdXwvc3lzdGVtL3NkL3hiaW4vc3V8L3N5c3RlbS94YmluL25veHN1fC92ZW5kb3IvYmluL3N1fC9zeXN0ZW0vZXRjLy5pbnN0YWxsZWRfc3VfZGFlbW9ufC9zeXN0ZW0vZXRjLy5oYXNfc3VfZGFlbW9ufC9zeXN0ZW0veGJpbi9zdWdvdGUtbWtzaHwvc3lzdGVtL3hiaW4vc3Vwb2xpY3l8L3N5c3RlbS9ldGMvaW5pdC5kLzk5U3VwZXJTVURhZW1vbnwvc3lzdGVtLy5zdXBlcnN1fC9wcm9kdWN0L2Jpbi9zdXwvYXBleC9jb20uYW5kcm9pZC5ydW50aW1lL2Jpbi9zdXwvYXBleC9jb20uYW5kcm9pZC5hcnQvYmluL3N1fC9zeXN0ZW1fZXh0L2Jpbi9zdXwvc3lzdGVtL3hiaW4vYnN0ay9zdXwvc3lzdGVtL2FwcC9TdXBlclVzZXIvU3VwZXJVc2VyLmFwa3wvc3lzdGVtL3hiaW4vbXVfYmFrfC9vZG0vYmluL3N1fC92ZW5kb3IveGJpbi9zdXwvc3lzdGVtL2Jpbi8uZXh0L3N1fC9zeXN0ZW0vdXNyL3dlLW5lZWQtcm9vdC9zdXwvY2FjaGUvc3V8L2Rldi9zdXwvc3lzdGVtL2Jpbi9jcGhfc3V8L2Rldi9jb20ua291c2hpa2R1dHRhLnN1cGVydXNlci5kYWVtb258L3N5c3RlbS94YmluL2RhZW1vbnN1fC9zYmluLy5taWFuanV8L3NiaW4vbnZzdXwvc3lzdGVtL2Jpbi8uaGlkL3N1fC9zeXN0ZW0vYWRkb24uZC85OS1tYWdpc2suc2g=";
    /**
     * decode turns this into an array by splitting the decoded text on the pipe character;
     * checkMagiskExists scans it before the fixed hidelist path and the mount table.
     */
    private static final String MAGISK_PATHS = "L3NiaW4vbWFnaXNraW5pdHwvY2FjaGUvLmRpc2FibGVfbWFnaXNrfC9kZXYvbWFnaXNrL2ltZ3wvc2Jpbi8ubWFnaXNrfC9jYWNoZS9tYWdpc2subG9nfC9kYXRhL2FkYi9tYWdpc2t8L3N5c3RlbS9ldGMvaW5pdC9tYWdpc2t8L3N5c3RlbS9ldGMvaW5pdC9tYWdpc2sucmM=";

    // 内存变量：仅用于缓存当前发现的路径
    private String detectedThreatPath = "";

    @Override
    public void run() {
        // The main-looper Handler only supplies the 30 second delay; the checks themselves run as
        // a TaskExecutor task, so the file and proc reads stay off the main thread and run returns
        // at once.
        new Handler(Looper.getMainLooper()).postDelayed(() -> TaskExecutor.submit(new NamedTask(TAG) {
            @Override
            public void execute() {
                uploadEvent();
            }
        }), 30 * 1000L); // 延时30秒执行
    }

    private void uploadEvent() {
        // The default of 0 means a device that has never reported passes the interval check at
        // once, because currentTime - 0 far exceeds 259,200,000.
        long lastReportTime = SharedPreferencesUtil.getInstance().getLongWithTag(SP_BIZ_TAG, SP_KEY_LAST_REPORT_TIME, 0);
        long currentTime = System.currentTimeMillis();

        // 上报间隔逻辑
        if (currentTime - lastReportTime < REPORT_INTERVAL_MILLIS) {
            // Example: last report at T and a run at T + 48 h gives 172,800,000 < 259,200,000, so
            // nothing is checked or sent and the timestamp is left unchanged.
            SdkLog.debugWithTag(TAG, "距离上次上报时间不足3天，跳过本次上报");
            return;
        }

        // 执行检测
        boolean isRoot = checkRootStatus();
        // Runs after checkRootStatus, which has already set detectedThreatPath for the msg entry;
        // none of the remaining checks touch that field.
        boolean isVpnActive = NetworkChecker.getInstance().isLegacyConnected(AppHelper.getApplication());
        boolean isProxy = isProxy(AppHelper.getApplication());
        boolean isHook = checkApkPackageInfoCreator();
        boolean isPmProxy = checkPMProxy();

        // 构建上报数据
        HashMap<String, Object> data = new HashMap<>();
        data.put("root_check", isRoot);
        data.put("is_vpn_active", isVpnActive);
        data.put("is_proxy", isProxy);
        data.put("is_package_info_creator_hooked", isHook);
        data.put("is_pm_proxy", isPmProxy);
        // An empty string when no root or Magisk evidence was found; otherwise the first matching
        // path, the cached path, or /proc/self/mounts.
        data.put("msg", detectedThreatPath);

        // 上报并更新缓存时间
        StatisticHelper.trackEventSync("threat_report", data, 1);
        // The timestamp is written only after trackEventSync returns, so the next three-day window
        // is measured from this send.
        SharedPreferencesUtil.getInstance().setLongWithTag(SP_BIZ_TAG, SP_KEY_LAST_REPORT_TIME, currentTime);

        SdkLog.debugWithTag(TAG, "威胁检测事件已上报，" + data);
    }

    /**
     * Returns true from the cache, from the su path list or from the Magisk checks, in that order,
     * and saves the path found by a file scan. Nothing here clears that key, so once it is set
     * every later run reports root without touching the filesystem.
     */
    private boolean checkRootStatus() {
        // 1. 先检查缓存
        String cachedPath = SharedPreferencesUtil.getInstance().getStringWithTag(SP_BIZ_TAG, SP_KEY_DETECTED_THREAT_PATH, "");

        if (!cachedPath.isEmpty()) {
            SdkLog.debugWithTag(TAG, "缓存中存在威胁路径，直接判定为Root: " + cachedPath);
            // Copying the cached value into the field makes the reported msg the path found on an
            // earlier run.
            detectedThreatPath = cachedPath;
            return true;
        }

        // 2. 执行SU文件检测
        if (checkSuFilesExist()) {
            // 检测到后立即存入缓存
            if (!detectedThreatPath.isEmpty()) {
                // Saving here is what lets step 1 return early on later runs.
                SharedPreferencesUtil.getInstance().setStringWithTag(SP_BIZ_TAG, SP_KEY_DETECTED_THREAT_PATH, detectedThreatPath);

                SdkLog.debugWithTag(TAG, "Root威胁路径已缓存: " + detectedThreatPath);
                return true;
            }
        }

        // 3. 执行Magisk检测
        if (checkMagiskExists()) {
            // 检测到后立即存入缓存
            if (!detectedThreatPath.isEmpty()) {
                SharedPreferencesUtil.getInstance().setStringWithTag(SP_BIZ_TAG, SP_KEY_DETECTED_THREAT_PATH, detectedThreatPath);

                SdkLog.debugWithTag(TAG, "Magisk威胁路径已缓存: " + detectedThreatPath);
            }
            return true;
        }

        return false;
    }

    private boolean checkFilesExist(String[] paths, String type) {
        for (String path : paths) {
            // Stops at the first existing path, so detectedThreatPath holds only the earliest hit
            // in list order.
            if (checkSingleFile(path, type)) return true;
        }
        return false;
    }

    private boolean checkSuFilesExist() {
        SdkLog.debugWithTag(TAG, "开始Root检测...");
        boolean result = checkFilesExist(decode(SU_PATHS), "Root文件");
        if (!result) SdkLog.debugWithTag(TAG, "未检测到Root文件");
        return result;
    }

    private boolean checkMagiskExists() {
        SdkLog.debugWithTag(TAG, "开始Magisk检测...");

        if (checkFilesExist(decode(MAGISK_PATHS), "Magisk文件")) return true;

        if (checkSingleFile("/sbin/.core/img/.core/hidelist", "Magisk隐藏列表")) return true;

        // Checked last, so the mount table is read only when no Magisk file path exists.
        if (checkProcMounts()) return true;

        SdkLog.debugWithTag(TAG, "未检测到Magisk");
        return false;
    }

    private boolean checkSingleFile(String path, String type) {
        try {
            File file = new File(path);
            // An exception from the File check is logged and treated as absent, so the scan goes
            // on to the next path.
            if (file.exists()) {
                detectedThreatPath = path; // 记录路径供后续缓存使用
                SdkLog.debugWithTag(TAG, "检测到" + type + ": " + path);
                return true;
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "检查" + type + "路径时发生异常: " + path + ", 错误: " + e.getMessage());
        }
        return false;
    }

    private boolean checkProcMounts() {
        return checkProcFile("/proc/self/mounts", ".magisk");
    }

    private boolean checkProcFile(String filePath, String keyword) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(keyword)) {
                    // The recorded path is the proc file itself, not the matching mount line, so
                    // msg shows /proc/self/mounts.
                    detectedThreatPath = filePath;
                    return true;
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "读取" + filePath + "时发生异常: " + e.getMessage());
        } finally {
            // Runs on every exit, including the early return on a match.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    SdkLog.error(TAG, "关闭" + filePath + "读取器时发生异常: " + e.getMessage());
                }
            }
        }
        return false;
    }

    private boolean isProxy(Context context) {
        String proxyHost;
        int proxyPort;

        // On API 14 and later the JVM proxy system properties are read, and a missing port becomes
        // -1. Example: a host with port 8080 gives true, a host with no port gives false, and no
        // host gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyHost = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt(port != null ? port : "-1");
        } else {
            proxyHost = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }

        return !TextUtils.isEmpty(proxyHost) && proxyPort != -1;
    }

    private boolean checkApkPackageInfoCreator() {
        try {
            // CREATOR is a public static field, so get(null) reads it without an instance.
            Field creatorField = PackageInfo.class.getField("CREATOR");
            creatorField.setAccessible(true);
            Object creator = creatorField.get(null);
            if (creator == null) {
                SdkLog.debugWithTag(TAG, "PackageInfo.CREATOR is null, skipping check.");
                return false;
            }

            ClassLoader creatorLoader = creator.getClass().getClassLoader();
            ClassLoader systemLoader = ClassLoader.getSystemClassLoader();

            if (creatorLoader == null || systemLoader == null) {
                SdkLog.debugWithTag(TAG, "ClassLoader is null, skipping check.");
                return false;
            }

            // Returns true when the class names of the creator's class loader and the system class
            // loader are equal; any throwable during the lookup gives false.
            if (systemLoader.getClass().getName().equals(creatorLoader.getClass().getName())) {
                SdkLog.debugWithTag(TAG, "Apk签名验证失败！Apk签名方法被替换!");
                return true;
            }
        } catch (Throwable e) {
            // 捕获所有异常
            SdkLog.debugWithException(TAG, "checkApkPackageInfoCreator error: " + e.getMessage(), e);
        }
        return false;
    }

    private boolean checkPMProxy() {
        try {
            PackageManager packageManager = AppHelper.getApplication().getPackageManager();
            // getDeclaredField searches only the concrete PackageManager class, not its
            // superclasses; a missing field, an access failure or a null mPM ends in the catch and
            // gives false.
            Field mPMField = packageManager.getClass().getDeclaredField("mPM");
            mPMField.setAccessible(true);
            Object mPMObject = mPMField.get(packageManager);
            String mPMClassName = mPMObject.getClass().getName();
            // Any non-empty class name other than the binder proxy name counts as a proxied
            // package manager.
            return !mPMClassName.isEmpty() && !"android.content.pm.IPackageManager$Stub$Proxy".equals(mPMClassName);
        } catch (Exception e) {
            SdkLog.debugWithTag(TAG, "checkPMProxy error: " + e.getMessage());
            return false;
        }
    }

    private String[] decode(String base64) {
        // Uses Base64.DEFAULT and the platform default charset. The pipe is escaped because split
        // takes a regular expression, and input with no pipe gives a one-element array.
        String decoded = new String(Base64.decode(base64, Base64.DEFAULT));
        return decoded.split("\\|");
    }
}
