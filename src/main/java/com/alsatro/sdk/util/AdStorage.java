/*
 * Manages the SDK's files under the app's external files directory at /bluex/ads: a config file,
 * an error-log file and a video cache folder. saveConfigAsync writes config bytes to the config
 * file on the SDK executor, and loadLocalConfig reads them back, parses them as a
 * ConfigurationResponse and hands the inner configuration to the component initializer.
 * createDownloadFile names each video download with its creation time as the second dash-separated
 * field, and deleteExpiredVideos reads that field back to remove files older than the cache age
 * limit.
 */
package com.alsatro.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alsatro.sdk.config.CacheConstants;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.Config;
import com.alsatro.sdk.common.proto.Configuration;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.config.AppState;
import com.alsatro.sdk.config.ConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * @description: 广告存储工具类
 */
public class AdStorage {

    // 配置文件 外部文件目录/bluex/ads/config/bx_ad_config.txt
    public static File getConfigFile(Context context) {
        // Each directory getter creates a missing directory with mkdirs before returning, so
        // callers can use the returned file directly.
        File rootDir = context.getExternalFilesDir("/bluex/ads");
        File configDir = new File(rootDir, "config"); // bluex/ads/config
        if (!configDir.exists()) configDir.mkdirs();
        return new File(configDir, "bx_ad_config.txt"); // 配置文件
    }

    // 清理过期的视频缓存
    public static void clearVideoCache(Context context) {
        AdsLogger.debug("开始删除本地缓存文件");
        // Works on the same directory that createDownloadFile writes into, so files created there,
        // including .download temporaries, are checked for expiry.
        deleteExpiredVideos(getVideoDir(context).getPath());
    }

    // 错误信息 外部文件目录/bluex/ads/log/bx_error_log.txt
    public static File getLogFile(Context context) {
        File rootDir = context.getExternalFilesDir("/bluex/ads");
        File logDir = new File(rootDir, "log"); // bluex/ads/log
        if (!logDir.exists()) logDir.mkdirs();
        return new File(logDir, "bx_error_log.txt"); // 错误信息文件
    }

    // 加载本地配置文件
    public static void loadLocalConfig(Context context) {
        try {
            File file = getConfigFile(context);
            if (file == null || !file.exists()) {
                AdsLogger.error("本地配置文件不存在");
                return;
            }
            // Parse or apply errors in this block are logged by the inner catch. Only failures from
            // opening the file reach the outer catch.
            try (FileInputStream fis = new FileInputStream(file)) {
                Configuration.ConfigurationResponse parseFrom = Configuration.ConfigurationResponse.parseFrom(fis);
                Config.Configuration localConfig = parseFrom.getConfiguration();
                // The parsed configuration is written to the log only in debug mode.
                if (ConfigManager.getInstance().isDebugMode())
                    AdsLogger.info("本地配置文件内容 : " + localConfig);
                if (localConfig != null) {
                    AppState.ComponentInitializer.getInstance().apply(localConfig, false);
                }
            } catch (Throwable e) {
                ErrorLogger.logError("解析本地配置异常 : ", e);
            }
        } catch (Throwable ignored) {
            ErrorLogger.logError("读取本地配置异常 : ", ignored);
        }
    }

    // 视频存放目录
    public static File getVideoDir(Context context) {
        File AdDir = context.getExternalFilesDir("/bluex/ads");
        File dir = new File(AdDir, "video");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static String getVideoExtension(String url) {
        // 提取扩展名，扩展名（不含点号）不超过4个字符，否则默认为.mp4
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // 确保点号存在、在斜杠之后，且扩展名长度合理
        String extension = "";
        // The test dotIndex + 6 > length accepts at most four characters after the last dot: for
        // "a/v.webm" the dot is at 3 and 9 > 8, giving ".webm"; for "a/v.mpeg4" 9 > 9 fails and
        // ".mp4" is used. A dot that appears only before the last slash, as in "a.b/v", also falls
        // back to ".mp4".
        if (dotIndex != -1 && dotIndex > slashIndex && (dotIndex + 2 + 4) > url.length()) {
            extension = url.substring(dotIndex);
        } else {
            extension = ".mp4";
        }
        return extension;
    }

    // 创建下载文件 md5-time.mp4.download
    public static File createDownloadFile(Context context, String url) {
        File videoDir = getVideoDir(context);
        // 文件时间戳
        String timestamp = System.currentTimeMillis() + "";
        String md5 = Md5Utils.md5(url);
        // An empty MD5 is replaced by the timestamp, so the name keeps the form prefix-T; with
        // timestamp T and extension .mp4 the file becomes "<md5>-T.mp4.download".
        // deleteExpiredVideos reads T back from the second dash-separated field.
        String fileName = (TextUtils.isEmpty(md5) ? timestamp : md5) + "-" + timestamp;
        String extension = getVideoExtension(url);
        fileName = fileName + extension + ".download"; // 同级下载临时文件
        return new File(videoDir, fileName);
    }

    // 清除过期的视频缓存文件
    public static void deleteExpiredVideos(String videoDir) {
        try {
            if (TextUtils.isEmpty(videoDir)) return;
            // 构建目录树
            File dirFile = new File(videoDir);
            if (!dirFile.exists() || !dirFile.isDirectory()) return; // 目录不存在或不是目录
            // 遍历目录中的所有文件
            File[] files = dirFile.listFiles();
            if (files == null || files.length <= 0) return;
            for (File file : files) {
                if (file != null && file.exists()) {
                    // 获取文件名
                    String fileName = file.getName();
                    if (TextUtils.isEmpty(fileName)) continue;
                    try {
                        AdsLogger.debug("本地视频缓存文件 : " + fileName);
                        // 提取时间戳部分（规则：md5-时间戳.mp4/...）
                        String[] parts = fileName.split("-"); // [md5, 时间戳.mp4/...]
                        // Names without a dash are skipped and kept.
                        if (parts == null || parts.length <= 1) continue;
                        String timePart = parts[1] + ""; // 时间戳.mp4/...
                        if (TextUtils.isEmpty(timePart)) continue;
                        if (timePart.indexOf('.') >= 0) timePart = timePart.substring(0, timePart.indexOf('.'));
                        if (TextUtils.isEmpty(timePart)) continue;
                        // 解析时间戳并计算有效期
                        long timestamp = Long.parseLong(timePart);
                        long expiryTime = timestamp + CacheConstants.CACHE_MAX_AGE_MILLIS;
                        long currentTime = System.currentTimeMillis();
                        AdsLogger.debug("本地视频文件名的时间戳 : " + timePart + ",有效期至 : " + AppInfoUtils.formatExpiry(expiryTime));
                        if (expiryTime < currentTime) {
                            // 文件已过期
                            boolean isSuccess = file.delete();
                            AdsLogger.debug(fileName + " 本地视频删除结果 : " + isSuccess);
                        }
                    } catch (Throwable e) {
                        AdsLogger.error("删除 " + fileName + "本地视频文件异常 : " + e);
                    }
                }
            }
        } catch (Throwable ignored) {
            ErrorLogger.logError("删除本地视频库出现异常 : ", ignored);
        }
    }

    // 异步写入配置文件 外部文件目录/bluex/ads/config/bx_ad_config.txt
    public static void saveConfigAsync(Context context, byte[] configBytes) {
        // Returns at once while the write runs on the SDK executor. The write replaces the whole
        // file, and loadLocalConfig can only parse it if the bytes are a serialized
        // ConfigurationResponse. Write failures go to the inner catch, and failures while locating
        // the file go to the outer one.
        PlatformSdk.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = getConfigFile(context);
                    try (FileOutputStream fos = new FileOutputStream(file, false)) {
                        fos.write(configBytes);
                        fos.flush();
                        AdsLogger.info("AdConfig 对象已成功写入本地");
                    } catch (Throwable e) {
                        AdsLogger.error("AdConfig对象写入异常: " + e);
                    }
                } catch (Throwable e) {
                    ErrorLogger.logError("AdConfig 对象写入本地异常 : ", e);
                }
            }
        });
    }

    /**
     * 获取广告根目录  外部文件目录/bluex/ads
     */
    public static File getAdRootDir(Context context) {
        // Unlike the other getters, this one adds no subdirectory and does not call mkdirs.
        return context.getExternalFilesDir("/bluex/ads");
    }

}
