package com.alsatro.sdk.vast;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alsatro.sdk.adloader.BaseAd;
import com.alsatro.sdk.ads.ui.WebViewActivity;
import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.listener.ClickTracker;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.metrics2.MetricsUtils;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.SafeClickListener;
import com.safedk.android.utils.Logger;

/**
 * 处理广告点击的几种方式 app(deeplink/intent) GooglePlay(play_google) WebView(url)
 */
public class AdClickHandler {

    /**
     * 跳转广告H5页面 只设置点击监听器的重载方法
     *
     * @param context Context对象
     * @param url     广告点击的URL地址
     * @param tracker 广告点击事件监听器
     */
    public static void openWebView(Context context, String url, ClickTracker tracker) {
        // 调用重载方法并传入null回调
        openWebView(context, url, tracker, null);
    }

    /**
     * 跳转广告H5页面 带监听器的重载方法
     *
     * @param context  Context对象
     * @param url      广告点击的URL地址
     * @param tracker  广告点击事件监听器
     * @param callback 广告事件回调监听器
     */
    public static void openWebView(Context context, String url, ClickTracker tracker, AdEventCallback callback) {
        // Every failure path reports through callback.onClickFail with tag "webview": -2 for an empty
        // url, -1 for a null context, -3 when the launch fails on the main thread, and -4 for
        // anything thrown before posting.
        try {
            // TextUtils.isEmpty is true for null as well as "", so both end here before any
            // Runnable is built.
            if (TextUtils.isEmpty(url)) {
                AdsLogger.error("无法跳转WebView展示广告,url地址为空");
                if (callback != null) {
                    callback.onClickFail("webview", -2, "URL为空");
                }
                return;
            }
            // The url is checked before the context, so a call with both missing reports -2, not
            // -1.
            if (context == null) {
                AdsLogger.error("无法跳转WebView页面,Context为null");
                if (callback != null) {
                    callback.onClickFail("webview", -1, "Context为空");
                }
                return;
            }

            // 构造 Runnable
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The task runs after openWebView has already returned, so the outer catch
                    // never sees what is thrown here; this inner catch is what turns launch
                    // failures into code -3.
                    try {
                        // 通知点击监听器
                        if (tracker != null) {
                            tracker.onStop();
                        }

                        // 启动 WebView Activity
                        Intent intent = new Intent(context, WebViewActivity.class);
                        // The url travels in an extra keyed "web_url"; whatever reads this intent
                        // has to use the same key.
                        intent.putExtra("web_url", url);
                        // NEW_TASK is required because the context may be an application or
                        // service context rather than an Activity, and starting an Activity from
                        // those throws without it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        safedkStartActivity(context, intent);

                        // 回调成功
                        if (callback != null) {
                            // onClickSuccess fires only after startActivity returned without throwing.
                            callback.onClickSuccess(url);
                        }
                    } catch (Throwable t) {
                        ErrorLogger.logError("启动WebView异常: ", t);
                        if (callback != null) {
                            callback.onClickFail("webview", -3, "启动WebView异常: " + t.getMessage());
                        }
                    }
                }
            };

            // 在主线程执行
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(task);
            } else {
                // Posting to the main-thread Handler always defers the task to a later loop pass.
                // runOnUiThread, by contrast, runs it at once when the caller is already on the UI
                // thread.
                PlatformSdk.MainThreadHolder.getHandler().post(task);
            }

        } catch (Throwable e) {
            // This only catches failures that happen before the task is handed over, such as
            // getHandler throwing; it is reported as -4.
            ErrorLogger.logError("打开H5页面异常 : ", e);
            if (callback != null) {
                callback.onClickFail("webview", -4, "打开H5页面异常: " + e.getMessage());
            }
        }
    }


    /**
     * 处理广告点击事件 带监听器的重载方法，点击类型为1，responseId为空
     * 本方法是全局处理点击事件方法，包括几种类型点击事件的方法，工作中统一使用该方法处理不同点击事件通用逻辑。
     *
     * @param context  Context对象
     * @param url      广告点击的URL地址
     * @param tracker  广告点击事件监听器
     * @param callback 广告事件回调监听器
     */
    public static void handleAdClick(Context context, String url, ClickTracker tracker, AdEventCallback callback) {
        // Defaults clickType to 1 and responseId to "". AutoJumpInterceptor never intercepts
        // clickType 1, so this overload always goes on to routing.
        handleAdClick(context, url, tracker, callback, 1, "");
    }

    /**
     * 处理广告点击事件 带监听器的重载方法
     * 本方法是全局处理点击事件方法，包括几种类型点击事件的方法，工作中统一使用该方法处理不同点击事件通用逻辑。
     *
     * @param context    Context对象
     * @param url        广告点击的URL地址
     * @param tracker    广告点击事件监听器
     * @param callback   广告事件回调监听器
     * @param clickType  点击类型
     * @param responseId 广告响应ID
     */
    public static void handleAdClick(Context context, String url, ClickTracker tracker, AdEventCallback callback,int  clickType,String responseId) {
        try {
            // An empty url is tagged "unknown" with code -3 here, unlike openWebView's -2, because
            // no path has been chosen yet.
            if (TextUtils.isEmpty(url)) {
                AdsLogger.error("处理广告点击事件,url为空");
                if (callback != null) {
                    callback.onClickFail("unknown", -3, "URL为空");
                }
                return;
            }

            AdsLogger.info("广告点击触发的响应url : " + url);


            // 使用AutoJumpInterceptor检查是否应该拦截自动跳转
            if (AutoJumpInterceptor.getInstance().shouldIntercept(clickType, responseId,url)) {
                return;
            }

            Uri parsedUri = Uri.parse(url);
            if ("play.google.com".equals(parsedUri.getHost())) {
                openGooglePlay(context, url, tracker, callback);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                openWebView(context, url, tracker, callback);
            } else if (url.startsWith("intent://")) {
                // 尝试使用Intent启动应用
                try {
                    // URI_INTENT_SCHEME reads the action, package, component, extras and flags
                    // from the "#Intent;...;end" part of the url, so everything below edits what
                    // the url itself asked for.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // 只允许以浏览方式打开外部应用，不指定具体组件，不携带URI授权标志
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    // A selector would be resolved in place of the intent itself, so it is cleared
                    // along with the component to make resolution go only by data and categories.
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    // resolveActivity runs after the edits above, so the match reflects the
                    // BROWSABLE category and the cleared component. When nothing matches, the
                    // failure is -1 and the tracker is left running.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        if (tracker != null) {
                            tracker.onStop();
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        safedkStartActivity(context, intent);
                        if (callback != null) {
                            callback.onClickSuccess(url);
                        }
                    } else {
                        AdsLogger.error("Intent方式启动应用失败,应用不存在");
                        if (callback != null) {
                            callback.onClickFail("intent", -1, "应用不存在");
                        }
                    }
                } catch (Throwable e) {
                    // URISyntaxException from parseUri and any launch failure both land here as
                    // "intent" -2.
                    AdsLogger.error("Intent方式启动应用异常 : " + e);
                    if (callback != null) {
                        callback.onClickFail("intent", -2, "Intent解析异常: " + e.getMessage());
                    }
                }
            } else {
                openDeeplink(context, url, tracker, callback);
            }

        } catch (Throwable e) {
            ErrorLogger.logError("全局处理点击事件方法出现异常 : ", e);
            if (callback != null) {
                // The failure is tagged with whatever MetricsUtils.classifyClickType derives from
                // the url, so the -4 is attributed to the path the url would have taken.
                String actionType = MetricsUtils.classifyClickType(url);
                callback.onClickFail(actionType, -4, "点击处理异常: " + e.getMessage());
            }
        }
    }

    /**
     * 跳转GP商店 不需要设置监听器的重载方法， 调用此方法，tracker和callback默认为null
     *
     * @param context Context对象
     * @param url     应用市场地址
     */
    public static void openGooglePlay(Context context, String url) {
        openGooglePlay(context, url, null, null);
    }

    /**
     * 跳转GP商店 带监听器的重载方法
     *
     * @param context  Context对象
     * @param url      应用市场地址
     * @param tracker  广告点击事件监听器
     * @param callback 广告事件回调监听器
     */
    public static void openGooglePlay(Context context, String url, ClickTracker tracker, AdEventCallback callback) {
        try {
            // A null context or url throws here or on the next line. The catch below reports that
            // as -2, not -1.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                if (tracker != null) {
                    tracker.onStop();
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedkStartActivity(context, intent);
                if (callback != null) {
                    callback.onClickSuccess(url);
                }
            } else {
                // -1 means no activity resolved the ACTION_VIEW intent. This differs from -2,
                // where resolution or the launch threw.
                AdsLogger.error("打开GooglePlay失败,该APP手机未安装");
                if (callback != null) {
                    callback.onClickFail("google_play", -1, "Google Play未安装");
                }
            }
        } catch (Throwable e) {
            AdsLogger.error("手机没有安装GooglePlay,打开GooglePlay失败");
            if (callback != null) {
                callback.onClickFail("google_play", -2, "打开GooglePlay异常: " + e.getMessage());
            }
        }
    }

    /**
     * 跳转第三方App deeplink 不需要设置监听器的重载方法
     *
     * @param context     Context对象
     * @param deeplinkUrl deeplink地址
     */
    public static void openDeeplinkSimple(Context context, String deeplinkUrl) {
        // 调用重载方法并传入null监听器
        openDeeplink(context, deeplinkUrl, null, null);
    }

    /**
     * 跳转第三方App deeplink 带监听器的重载方法
     *
     * @param context     Context对象
     * @param deeplinkUrl deeplink地址
     * @param tracker     广告点击事件监听器
     * @param callback    广告事件回调监听器
     */
    public static void openDeeplink(Context context, String deeplinkUrl, ClickTracker tracker, AdEventCallback callback) {
        try {
            // A null deeplinkUrl makes Uri.parse throw, which the last catch reports as "deeplink"
            // -3.
            Uri uri = Uri.parse(deeplinkUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // 检查是否有应用能处理此 Intent
            if (intent.resolveActivity(context.getPackageManager()) != null) {

                // 淘宝、天猫链接使用单独的启动标志
                if (uri.getHost() != null && (uri.getHost().endsWith("taobao.com") || uri.getHost().endsWith("tmall.com"))) {
                    // setFlags replaces all existing flags. CLEAR_TASK, which only takes effect
                    // together with NEW_TASK, clears any existing task of the target before its
                    // activity starts.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                safedkStartActivity(context, intent);

                // 跳转成功回调
                if (callback != null) {
                    // onClickSuccess fires before the foreground check, so it reports a launch and not
                    // proof that the user left the app.
                    callback.onClickSuccess(deeplinkUrl);
                }

                // 检查跳转后当前应用的前后台状态
                boolean isAppInBackground = PlatformUtils.isAppInBackground(context);

                // Unlike the other paths, onStop comes after the launch. It depends on the
                // foreground state sampled right after startActivity returns.
                if (!isAppInBackground && tracker != null) {
                    tracker.onStop();
                }

                AdsLogger.error("Deeplink打开应用, 当前App是否还在前台 : " + isAppInBackground);
            } else {
                AdsLogger.error("使用DeepLink打开应用失败,应用未安装（resolveActivity为空）");
                if (callback != null) {
                    callback.onClickFail("deeplink", -1, "应用未安装（resolveActivity为空）");
                }
            }
        } catch (ActivityNotFoundException e) {
            // startActivity can still throw ActivityNotFoundException even though resolveActivity
            // found a match; that case is -2, and anything else is -3.
            AdsLogger.error("使用DeepLink打开应用失败,App未安装: " + e);
            if (callback != null) {
                callback.onClickFail("deeplink", -2, "应用未安装: " + e.getMessage());
            }
        } catch (Throwable e) {
            ErrorLogger.logError("使用DeepLink打开应用异常: ", e);
            if (callback != null) {
                callback.onClickFail("deeplink", -3, "DeepLink异常: " + e.getMessage());
            }
        }
    }


    /**
     * 获取广告的blockJump配置
     *
     * @param bid 广告响应对象
     * @return blockJump配置值（默认0）
     */
    public static int getBlockJump(AdData.BidResponse.SeatBid.Bid bid) {
        try {
            if (bid != null) {
                // Protobuf getters return a default instance rather than null when a field is
                // unset. An absent ext therefore gives getBlockJump() of 0, the same result as a
                // null bid or an exception.
                AdData.BidResponse.SeatBid.Bid.BidExt ext = bid.getExt();
                if (ext != null) {
                    int blockJump = ext.getBlockJump();
                    return blockJump;
                }
            }
        } catch (Exception e) {
            AdsLogger.error("AdEventUtils: 获取blockJump配置异常: " + e.getMessage());
        }
        return 0;
    }


    /**
     * 处理Logo点击事件的通用方法 不需要设置监听器 默认无监听器
     *
     * @param context      上下文
     * @param logoView     Logo视图
     * @param logTag       日志标签，用于区分不同广告类型
     */
    public static void bindLogoClick(Context context, View logoView, String logTag) {
        // Binds with no tracker, so a logo click only opens the page and stops nothing.
        bindLogoClickWithListener(context,logoView,logTag,null);
    }


    /**
     * 处理Logo点击事件的通用方法 带监听器回调
     *
     * @param context      上下文
     * @param logoView     Logo视图
     * @param logTag       日志标签，用于区分不同广告类型
     * @param clickTracker 点击监听器
     */
    public static void bindLogoClickWithListener(Context context, View logoView, String logTag, ClickTracker clickTracker) {
        try {
            // All three checks run once, at bind time; an empty officialUrl leaves the view's
            // listener untouched.
            if (context == null || logoView == null || TextUtils.isEmpty(BaseAd.officialUrl)) {
                AdsLogger.error(logTag + "logo点击事件设置失败,对象为空");
                return;
            }
            // 绑定点击监听器，点击后打开官网页面
            logoView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    AdsLogger.debug(logTag + "logo触发点击事件");
                    // officialUrl is read again at click time. If it has become empty by then,
                    // openWebView logs and returns, and with a null callback no failure is
                    // reported.
                    openWebView(context, BaseAd.officialUrl, clickTracker, null);
                }
            });
            // 扩大Logo点击区域
            PlatformUtils.expandTouchArea(logoView);
        } catch (Throwable e) {
            AdsLogger.error(logTag + "logo点击异常: " + e);
        }
    }

    // 记录日志后启动Activity，intent为null时不启动
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // The log line above is written even for a null intent. The context is not checked, so a
        // null context throws NullPointerException, which every caller in this class catches.
        context.startActivity(intent);
    }

}
