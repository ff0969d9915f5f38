/*
 * Helpers for request IDs (LRIDs) and for sorting click URLs into rough categories. generateLrid's
 * output, in both its normal and fallback forms, passes isValidLrid. Failures are caught and
 * logged, and a fallback value is returned.
 */
package com.alsatro.sdk.metrics2;

import android.net.Uri;
import android.text.TextUtils;

import com.alsatro.sdk.metrics3.ExceptionLogger;

import java.util.UUID;

public class MetricsUtils {
    public static final String TAG = "MetricsUtils";

    /**
     * 生成唯一的 LRID
     *
     * @return 生成的 LRID 字符串
     */
    public static String generateLrid() {
        try {
            // A random UUID string is 36 lowercase hex characters and dashes; removing the four
            // dashes leaves 32 hex characters.
            return UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            MetricsLogger.logError(TAG + " 生成LRID失败: " + e.getMessage());
            // The fallback is epoch milliseconds, an underscore and a number from 0 to 9999, e.g.
            // "1700000000000_421", which the \d+_\d+ rule accepts.
            return String.valueOf(System.currentTimeMillis() + "_" + (int) (Math.random() * 10000));
        }
    }

    /**
     * 验证 LRID 格式是否正确
     *
     * @param lrid LRID 字符串
     * @return 是否有效
     */
    public static boolean isValidLrid(String lrid) {
        if (lrid == null || lrid.isEmpty()) {
            return false;
        }

        try {
            // 简单的验证规则
            return (lrid.startsWith("lrid_") && lrid.length() > 5)
                    || lrid.matches("[0-9a-f]{32}")
                    || lrid.matches("\\d+_\\d+");
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 验证LRID格式异常: "));
            return false;
        }
    }

    /**
     * 对点击地址进行类型判断，分类为 google_play、webview、deeplink、intent 等
     * @param url 点击地址
     * @return 分类结果
     */
    public static String classifyClickType(String url) {

        if (TextUtils.isEmpty(url)) {
            return "unknown";
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri.getHost()!=null&&uri.getHost().equals("play.google.com")) {
                return "google_play";
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                return "webview";
            } else if (url.startsWith("intent://")) {
                return "intent";
            } else {
                return "deeplink";
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 判断点击类型时发生异常: "));
            return "unknown";
        }
    }
}
