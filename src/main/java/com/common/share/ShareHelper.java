/*
 * Builds share text, sends it through the system share UI, and reports which target the user
 * picks. shareByType logs a "share" event, then on the current Activity's UI thread routes type 0,
 * 1, 2 or 4 to the app, encoded-tail, image or file method. Each of those fills %s placeholders in
 * title and content from args, ensures the link appears in the content, and passes a PendingIntent
 * from buildSharePendingIntent to CommonConfig. That PendingIntent's broadcast is caught by a
 * ShareComponentBroadcastReceiver held in static fields and replaced on every share.
 */
package com.common.share;

import app.config.AppHelper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.common.common.CommonConfig;
import com.common.common.UserApp;

import app.game.AdEventTracker;

import game.bridge.GameAppBridge;

import java.util.HashMap;

import app.util3.SdkLog;

/**
 * @brief 分享帮助类
 *
 * 根据不同的分享方式处理传入的分享参数：标题、内容、图片，链接在内部处理得到
 */
public class ShareHelper {

    /**
     * Receiver registered by the most recent share, and the Context it was registered on, kept so
     * the next share can unregister it from that same Context.
     */
    private static ShareComponentBroadcastReceiver shareReceiver;
    private static Context shareReceiverContext;

    /**
     * Returns null below API 22; otherwise registers a new receiver for the app-private action and
     * returns a broadcast PendingIntent for that action, limited to this package.
     */
    private PendingIntent buildSharePendingIntent(Context context) {
        PendingIntent pi = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return pi;
        }
        Intent i = new Intent("com.common.remover.SHARE_ACTION");
        // Restricting the Intent to this package keeps the broadcast inside the app, matching the
        // receiver registered below.
        i.setPackage(context.getPackageName());
        if (shareReceiver != null) {
            try {
                // Runs only when an earlier share left a receiver; unregistering it from its own
                // Context keeps receivers from piling up across shares.
                shareReceiverContext.unregisterReceiver(shareReceiver);
            } catch (IllegalArgumentException e) {
                // already unregistered itself
            }
        }
        shareReceiver = new ShareComponentBroadcastReceiver();
        shareReceiverContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A new receiver is registered on every share, replacing the previous one; each one
            // unregisters itself on its first broadcast.
            context.registerReceiver(shareReceiver, new IntentFilter("com.common.remover.SHARE_ACTION"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the overload without an export flag is used, since
            // RECEIVER_NOT_EXPORTED is only available from that level.
            context.registerReceiver(shareReceiver, new IntentFilter("com.common.remover.SHARE_ACTION"));
        }
        // From API 31 a PendingIntent must state whether it is mutable; it is mutable here
        // because the system needs to add extras when it fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
            // share, updated in place rather than created anew.
            pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pi;
    }

    /**
     * Fills each %s in turn from args, beginning at index 0.
     */
    private String formatText(String content, String[] args) {
        return formatArgsFrom(content, args, 0);
    }

    /**
     * Formats the text up to and including the first %s with args[start], then recurses on the
     * remainder with start + 1, so placeholders beyond the available args stay literal. Example:
     * "Play %s at %s" with args {"Game"} gives "Play Game" plus the untouched " at %s". args is
     * read only when %s is present, so it may be null for text without placeholders.
     */
    private String formatArgsFrom(String content, String[] args, int start) {
        String newContent = content;
        if (newContent.contains("%s") && args.length > start) {
            int pos = newContent.indexOf("%s");
            String preText = newContent.substring(0, pos + "%s".length());
            String appendText = newContent.substring(pos + "%s".length());
            preText = String.format(preText, args[start]);
            appendText = formatArgsFrom(appendText, args, start + 1);
            newContent = preText + appendText;
        }
        return newContent;
    }

    /**
     * 喊朋友分享，调用系统界面分享，以图文方式分享
     * @param context 上下文
     * @param title 标题，参数替换，通过%s逐次替换url、appname
     * @param content 内容，参数替换，通过%s逐次替换url、appname
     * @param url 落地时该url生效
     * @param localPath 本地图片路径，使用该图片进行分享
     */
    public void shareImageBySystem(Context context,String title, String content, String url, String localPath, String[] args) {
        // A null context falls back to UserApp.curApp(), which then is also the Context the share
        // receiver is registered on.
        Context usingContext = context == null ? UserApp.curApp() : context;
        // Empty or null titles pass through unformatted.
        title = TextUtils.isEmpty(title) ? title : formatText(title, args);
        // With no content the link alone becomes the text; otherwise the formatted text gets the
        // url appended after a space unless it already contains it, e.g. "Try %s" with args
        // {"MyGame"} and url "u" gives "Try MyGame u".
        if (TextUtils.isEmpty(content)) {
            content = url;
        } else {
            content = formatText(content, args);
            if (content != null && !content.contains(url)) {
                content = content + " " + url;
            }
        }
        // The image path and url go to CommonConfig with the built text and the target-reporting
        // PendingIntent, which is null below API 22.
        CommonConfig.shareImageBySys(usingContext, title, content, url, localPath, buildSharePendingIntent(usingContext));
    }

    /**
     * 喊朋友分享，调用系统界面分享，内置应用图标
     * @param context 上下文
     * @param title 标题，参数替换，通过%s逐次替换url、appname
     * @param content 内容，参数替换，通过%s逐次替换url、appname
     * @param url 落地时该url生效
     * @param args 参数列表
     */
    public void shareAppBySystem(Context context, String title, String content, String url, String[] args) {
        if (context == null) {
            context = UserApp.curApp();
        }
        title = TextUtils.isEmpty(title) ? title : formatText(title, args);
        // Same text rules as shareImageBySystem: the url becomes the content when content is
        // empty, else it is appended once.
        if (TextUtils.isEmpty(content)) {
            content = url;
        } else {
            content = formatText(content, args);
            if (content != null && !content.contains(url)) {
                content = content + " " + url;
            }
        }
        // An empty string fills the url slot here, so the link reaches the share only through the
        // content text.
        CommonConfig.shareAppBySys(context, title, content, "", buildSharePendingIntent(context));
    }

    /**
     * 在分享链接后追加最后一个参数的编码内容
     * @param context
     * @param title 标题，参数替换，通过%s逐次替换url、appname
     * @param content 内容，参数替换，通过%s逐次替换url、appname
     * @param url 落地时该url生效
     * @param args 参数列表
     */
    public void shareAppWithEncodedTail(Context context,String title, String content, String url, String[] args)
    {
        if (context == null) {
            context = UserApp.curApp();
        }
        //args最后一个参数中从"{"开始的部分需要base64编码
        String lastArg = args[args.length-1];
        int pos = lastArg.indexOf("{");
        // Example: a last arg of "id=7{...}" splits into head "id=7", kept as plain text, and tail
        // "{...}", which gets encoded.
        String head = lastArg.substring(0, pos);
        String tail = lastArg.substring(pos);

        //base64字符串
        String base64String=new String(Base64.encode(tail.getBytes(), Base64.NO_WRAP));
        // The link is url, then the plain head, then the Base64 of the tail; NO_WRAP keeps line
        // breaks out of the URL, and getBytes uses the platform charset, UTF-8 on Android.
        String cacheUrl = url+head+base64String;

        // Title and content are formatted with the original args, so a %s filled by the last arg
        // receives its raw, unencoded text.
        title = TextUtils.isEmpty(title) ? title : formatText(title, args);
        // The encoded link takes the role url has in the other share methods: it replaces empty
        // content or is appended once.
        if (TextUtils.isEmpty(content)) {
            content = cacheUrl;
        } else {
            content = formatText(content, args);
            if (content != null && !content.contains(cacheUrl)) {
                content = content + " " + cacheUrl;
            }
        }
        // Unlike shareAppBySystem, the encoded link is passed in the url slot as well as in the
        // content.
        CommonConfig.shareAppBySys(context, title, content, cacheUrl, buildSharePendingIntent(context));
    }

    /**
     * Logging and the share event happen before any check on the Activity, so they fire even when
     * no share sheet is shown.
     */
    public void shareByType(final int type, final String title, final String content, final String imgFile, String[] args) {
        SdkLog.debugWithTag("COM-ShareHelper", "shareApp---type:" + type + ",title:" + title + ",content:" + content + ",imgFile:" + imgFile);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", "system");
        map.put("share_type", "" + type);
        CommonConfig.onNewEvent("share", map);
        // Null args become an empty array so the logging loop and formatters can index it; type 1
        // still needs at least one arg.
        final String[] safeArgs = args == null ? new String[0] : args;
        for (int i = 0; i < safeArgs.length; i++) {
            SdkLog.debugWithTag("COM-ShareHelper", "args[" + i + "]:" + safeArgs[i]);
        }
        // The share runs only when the app context is a non-null Activity that is not finishing;
        // runOnUiThread posts the work to the main thread, or runs it at once if already there.
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Types 0, 1, 2 and 4 map to app, encoded-tail, image and file sharing, all
                    // using the market share link; any other value, such as 3, shares nothing.
                    if (type == 0) {
                        shareAppBySystem((Activity)activity, title, content, GameAppBridge.getMarketShareUrl(), safeArgs);
                    } else if (type == 1) {
                        shareAppWithEncodedTail((Activity)activity, title, content, GameAppBridge.getMarketShareUrl(), safeArgs);
                    } else if (type == 2) {
                        shareImageBySystem((Activity)activity, title, content, GameAppBridge.getMarketShareUrl(), imgFile, safeArgs);
                    } else if (type == 4) {
                        shareFileBySystem((Activity)activity, title, content, GameAppBridge.getMarketShareUrl(), imgFile, safeArgs);
                    }
                }
            });
        }
        // Reached on every call whatever the type or Activity state, so it does not confirm that a
        // share actually happened.
        AdEventTracker.onAfterShareApp(0);
    }

    /**
     * 分享文件
     * @param context 上下文
     * @param title 标题，参数替换，通过%s逐次替换url、appname
     * @param content 内容，参数替换，通过%s逐次替换url、appname
     * @param url 落地时该url生效
     * @param file 分享文件
     * @param args 参数列表
     */
    public void shareFileBySystem(Context context, String title, String content, String url, String file, String[] args) {
        // Uses the same context fallback and text rules as shareImageBySystem, then hands the file
        // path to shareFileBySys.
        Context currentContext = context == null ? UserApp.curApp() : context;
        title = TextUtils.isEmpty(title) ? title : formatText(title, args);
        if (TextUtils.isEmpty(content)) {
            content = url;
        } else {
            content = formatText(content, args);
            if (content != null && !content.contains(url)) {
                content = content + " " + url;
            }
        }
        CommonConfig.shareFileBySys(currentContext, title, content, url, file, buildSharePendingIntent(currentContext));
    }

}
