/*
 * Builds share text from configured templates and hands it to the system share sheet through
 * CommonConfig. init must run first, because it creates and loads the ShareConfig that every share
 * method reads title, content and link templates from. Each share method fills the %s placeholders
 * in title and content from params in order. It then appends the link value to the content if it
 * is not already there. shareApp, shareFile, shareImage and shareFriendRoom then build a
 * PendingIntent (API 22+ only) and call the matching CommonConfig share method.
 */
package com.common.share;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.Keep;

import com.common.common.CommonConfig;
import com.common.common.UserApp;

import java.lang.ref.WeakReference;

@Keep
public class SystemShareHelper {
    public static final String TAG = "COM-ShareHelper";

    /**
     * Null until init() runs. Every share method dereferences it without a check, so calling one
     * before init throws NullPointerException.
     */
    private ShareConfig mShareConfig = null;

    /**
     * Replaced on every share call and read back straight away for the CommonConfig call.
     */
    private WeakReference<Context> weakReference;

    /**
     * volatile together with the second null check inside the lock, so concurrent first calls end
     * up with one instance.
     */
    private volatile static SystemShareHelper instance;

    private SystemShareHelper() {
    }

    public static SystemShareHelper getInstance() {
        if (instance == null) {
            synchronized (SystemShareHelper.class) {
                if (instance == null)
                    instance = new SystemShareHelper();
            }
        }
        return instance;
    }

    /**
     * 对小于Android5.1版本的设备进行兼容
     */
    private PendingIntent getPendingIntent(Context context) {
        // Stays null below API 22 (LOLLIPOP_MR1), and null is then passed to CommonConfig.
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 5.1以下没有此方法
        } else {
            Intent intent = new Intent("com.common.remover.SHARE_ACTION");
            // Registers a new ShareReceiver for the share action on the given context each time
            // this runs on API 22+.
            context.registerReceiver(new ShareReceiver(), new IntentFilter("com.common.remover.SHARE_ACTION"));
            // From API 31 (S) a PendingIntent must declare its mutability, so FLAG_MUTABLE is
            // added there. FLAG_UPDATE_CURRENT makes repeated calls with request code 0 and an
            // equal intent update the same PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        return pendingIntent;
    }

    /**
     * @param context 为空使用UserApp.curApp(),否则取传入的context
     * @param title   标题key
     * @param content 分享文案key
     * @param link    链接key
     * @param params  分享内容参数值
     */

    public SystemShareHelper shareApp(Context context, String title, String content, String link, String[] params) {
        if (context == null) {
            context = UserApp.curApp();
        }
        weakReference = new WeakReference<>(context);
        // title and content are keys into ShareConfig texts and link is a key into its links. None
        // of them is literal share text.
        String dbShareTitle = mShareConfig.getShareText(title);
        String dbShareContent = mShareConfig.getShareText(content);
        String stDayShareLink = mShareConfig.getShareLink(link);

        // Title and content are filled separately from the same params, both starting at index 0,
        // so each one's first %s takes params[0].
        String replaceTitle = getResultAfterReplace(dbShareTitle, params);
        String replaceContent = getResultAfterReplace(dbShareContent, params);
        // The link is appended once, after a space, only if the filled content does not already
        // contain it. For example, content "Play %s" with params ["Go"] and link "L" gives "Play
        // Go L".
        if (null != replaceContent && !replaceContent.contains(stDayShareLink)) {
            replaceContent = replaceContent + " " + stDayShareLink;
        }
        PendingIntent pendingIntent = getPendingIntent(context);

        // The local variable context still holds the object, so get() returns the same context
        // here.
        CommonConfig.shareAppBySys(weakReference.get(), replaceTitle, replaceContent,
                stDayShareLink, pendingIntent);
        // Returns the singleton so that calls can be chained.
        return instance;
    }

    /**
     * @param context 为空使用UserApp.curApp(),否则取传入的context
     * @param title   标题key
     * @param content 分享文案key
     * @param link    链接key
     * @param image   文件
     * @param params  分享内容参数值
     */
    public SystemShareHelper shareFile(Context context, String title, String content, String link, String image, String[] params) {
        if (context == null) {
            context = UserApp.curApp();
        }
        weakReference = new WeakReference<>(context);
        String dbShareTitle = mShareConfig.getShareText(title);
        String dbShareContent = mShareConfig.getShareText(content);
        String stDayShareLink = mShareConfig.getShareLink(link);

        String replaceTitle = getResultAfterReplace(dbShareTitle, params);
        String replaceContent = getResultAfterReplace(dbShareContent, params);
        if (null != replaceContent && !replaceContent.contains(stDayShareLink)) {
            replaceContent = replaceContent + " " + stDayShareLink;
        }
        PendingIntent pendingIntent = getPendingIntent(context);

        // Same flow as shareApp. image is passed unchanged to shareFileBySys along with the
        // pending intent.
        CommonConfig.shareFileBySys(weakReference.get(), replaceTitle,
                replaceContent, stDayShareLink,image, pendingIntent);
        return instance;
    }

    /**
     * @param context 为空使用UserApp.curApp(),否则取传入的context
     * @param title   标题key
     * @param content 分享文案key
     * @param link    链接key
     * @param image   图片
     * @param params  分享内容参数值
     */
    public SystemShareHelper shareImage(Context context, String title, String content, String link, String image, String[] params) {
        if (context == null) {
            context = UserApp.curApp();
        }
        weakReference = new WeakReference<>(context);
        String dbShareTitle = mShareConfig.getShareText(title);
        String dbShareContent = mShareConfig.getShareText(content);
        String stDayShareLink = mShareConfig.getShareLink(link);

        String replaceTitle = getResultAfterReplace(dbShareTitle, params);
        String replaceContent = getResultAfterReplace(dbShareContent, params);
        if (null != replaceContent && !replaceContent.contains(stDayShareLink)) {
            replaceContent = replaceContent + " " + stDayShareLink;
        }
        PendingIntent pendingIntent = getPendingIntent(context);

        // Same flow as shareApp, but image goes to shareImageBySys.
        CommonConfig.shareImageBySys(weakReference.get(), replaceTitle,
                replaceContent, stDayShareLink,image, pendingIntent);
        return instance;
    }

    /**
     * @param context 为空使用UserApp.curApp(),否则取传入的context
     * @param title   标题key
     * @param content 分享文案key
     * @param shareType  source标签
     * @param params  分享内容参数值，最后一项为房间信息
     */
    public SystemShareHelper shareFriendRoom(Context context, String title, String content, String shareType, String[] params) {
        if (context == null) {
            context = UserApp.curApp();
        }
        weakReference = new WeakReference<>(context);
        // Room shares read their templates and link prefix from the room-specific ShareConfig
        // getters.
        String dbShareTitle = mShareConfig.getRoomShareText(title);
        String dbShareContent = mShareConfig.getRoomShareText(content);
        String shareTypeValue = mShareConfig.getRoomShareLink(shareType);

        // The last param must be a source prefix followed by a part starting at the first "{". For
        // example, "abc{\"id\":1}" splits into source "abc" and roomInfo "{\"id\":1}". With no
        // "{", indexOf returns -1 and substring throws StringIndexOutOfBoundsException. An empty
        // params array throws ArrayIndexOutOfBoundsException.
        String roomInfo = params[params.length - 1];
        int startIndex = roomInfo.indexOf("{");
        String source = roomInfo.substring(0, startIndex);
        roomInfo = roomInfo.substring(startIndex);
        // getBytes() uses the platform default charset. The output stays on one line.
        shareTypeValue = shareTypeValue + source + new String(Base64.encode(roomInfo.getBytes(), Base64.NO_WRAP));

        // params still includes the room entry, so a template with enough %s placeholders would
        // also receive that raw last value.
        String replaceTitle = getResultAfterReplace(dbShareTitle, params);
        String replaceContent = getResultAfterReplace(dbShareContent, params);
        if (null != replaceContent && !replaceContent.contains(shareTypeValue)) {
            replaceContent = replaceContent + " " + shareTypeValue;
        }
        PendingIntent pendingIntent = getPendingIntent(context);

        // The combined prefix, source and Base64 value is sent as the link through shareAppBySys.
        CommonConfig.shareAppBySys(weakReference.get(), replaceTitle, replaceContent,
                shareTypeValue, pendingIntent);
        return instance;
    }

    /**
     * @param context 为空使用UserApp.curApp(),否则取传入的context
     * @param title   标题key
     * @param content 分享文案key
     * @param shareType  source标签
     * @param url   路径
     * @param params  分享内容参数值
     */
    public SystemShareHelper shareWechatApplet(Context context, String title, String content, String shareType, String url, String[] params) {
        if (context == null) {
            context = UserApp.curApp();
        }
        weakReference = new WeakReference<>(context);
        String dbShareTitle = mShareConfig.getRoomShareText(title);
        String dbShareContent = mShareConfig.getRoomShareText(content);
        String shareTypeValue = mShareConfig.getRoomShareLink(shareType);

        // Filling and appending follow the same rules as shareApp, using the room link value.
        String replaceTitle = getResultAfterReplace(dbShareTitle, params);
        String replaceContent = getResultAfterReplace(dbShareContent, params);
        if (null != replaceContent && !replaceContent.contains(shareTypeValue)) {
            replaceContent = replaceContent + " " + shareTypeValue;
        }

        return instance;
    }

    /**
     * Creates the ShareConfig through ConfigServiceBuilder with the client from
     * ConfigClientProvider, then loads it, but only when none exists yet. Later calls just return
     * the singleton.
     */
    public SystemShareHelper init() {
        if (mShareConfig == null) {
            mShareConfig = new ConfigServiceBuilder(ConfigClientProvider.getClient()).create(ShareConfig.class);
            mShareConfig.load();
        }
        return instance;
    }

    /**
     * Replaces %s left to right. It cuts the string just after the first "%s", formats that prefix
     * with values[index], and recurses on the rest with index+1. It stops, leaving the remaining
     * text as is, once no %s is left or values run out. For example, "%s vs %s!" with ["A","B"]
     * becomes "A" + " vs B!" = "A vs B!", while ["A"] gives "A vs %s!". The prefix goes through
     * String.format, so any other format specifier in it is interpreted too.
     */
    private String getResultAfterReplace(String str, String[] values, int index) {
        String result = str;
        if (result.contains("%s")) {
            if (values.length > index) {
                int position = result.indexOf("%s") + 2;
                String formatStr = result.substring(0, position);
                String suffixStr = result.substring(position);
                result = String.format(formatStr, values[index]) + getResultAfterReplace(suffixStr, values, ++index);
            }
        }
        return result;
    }

    private String getResultAfterReplace(String str, String[] values) {
        // str must not be null, because contains is called on it straight away.
        return getResultAfterReplace(str, values, 0);
    }
}
