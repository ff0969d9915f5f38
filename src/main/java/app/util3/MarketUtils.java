package app.util3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.route.FeedBackHelper;

import com.common.common.R;

/**
 * 商店管理类
 */
public class MarketUtils {
    /**
     * 处理前往商店评价结果值，此方法应在应用Activity的onActivityResult方法中调用。
     *
     * @param: requestCode:调用此方法处理结果的Activity的onActivityResult的接收的第一个参数值
     * @param: resultCode:调用此方法处理结果的Activity的onActivityResult的接收的第二个参数值
     */
    public static boolean onMarketActivityResult(int requestCode, int resultCode, Intent data) {
        // 119 must match the request code used in gotoMarketForResult; any other code returns
        // false so the caller can handle it.
        if (119 == requestCode) {
            // 只要启动就认为当天是评论过的
            final String isComment = app.config.AppHelper.getStoredString("COMMENT", "");
            // Only the first result stores a date; later results keep the original COMMENT value,
            // though the call still returns true.
            if (isComment == null || "".equals(isComment)) {
                app.config.AppHelper.putString("COMMENT", ValueConverter.currentDateString());
            }
            return true;
        }
        return false;
    }
    public static void openFeedbackPage(Context context) {
        FeedBackHelper.showFeedback2(context);
    }
    /**
     * 访问市场
     *
     * @param context
     * @param appPackage
     *            将要打开商店的包名(软件或游戏的包名)
     * @param marketPackage
     *            指定的商店包名
     * @return 是否跳转成功
     */

    public static boolean gotoMarket(Context context, String appPackage, String marketPackage) {
        return gotoMarketWithPackage(context, appPackage, marketPackage, false);
    }

    /**
     * A live Activity gets a modal dialog on its UI thread. A finishing Activity or a non-Activity
     * context gets a toast instead, since a dialog needs a window that is still showing.
     */
    private static void showMarketNotFound(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(() ->
                        showNoMarketDialog(context));
                return;
            }
        }
        ToastHelper.getInstance().showOnUiThread(context, context.getString(R.string.no_market_hint), true);
    }

    private static void showNoMarketDialog(Context context) {
        app.config.AppHelper.saveKeyValue(context, context.getString(R.string.hint), context.getString(R.string.no_market_hint));
        new AlertDialog.Builder(context).setTitle(R.string.hint).setMessage(R.string.no_market_hint).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * 跳转指定商店评论
     *
     * @param context
     *            上下文
     * @return true跳转成功 false跳转失败
     */
    public static boolean gotoMarketForComment(Context context) {
        // Uses the app's own package name and an empty market package, with commentMode true.
        return gotoMarketWithPackage(context, app.config.AppHelper.getPackageName(context), "", true);
    }

    /**
     * 打开商店站点
     *
     * @param context
     *            上下文
     * @param packageName
     *            要标注的包名
     * @param marketPackage
     *            商店包名
     * @param commentMode
     *            是否为评论跳转
     * @return true跳转成功 false跳转失败
     */
    public static boolean gotoMarketWithPackage(Context context, String packageName, String marketPackage, boolean commentMode) {
        SdkLog.debugWithTag("UserFeedbackUtils", "gotoMarket-> packageName:" + packageName + ",marketPackageName:" + marketPackage + ",isComment:" + commentMode);

        // When the channel name contains the marker string, returns false without starting
        // anything, so builds on that channel never leave the app for a store.
        final String channel = ChannelUtil.getInstance().getChannel();
        if (channel != null && channel.contains("chuanyin")) {
            SdkLog.debugWithTag("UserFeedbackUtils", "传音官方要求，需要移除所有会引导用户跳转到三方应用");
            return false;
        }
        app.config.AppHelper.setAppNetworkEnabled(false);
        String mHttpurl = "market://details?id=" + packageName;
        // 指定跳转应用市场
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 跳转应用市场
        intent.setData(Uri.parse(mHttpurl));
        // 指定的应用市场
        intent.setPackage(app.config.AppConstants.adMarketPackages[7]);

        boolean ret = false;
        app.config.AppHelper.logInfo("即将跳转市场：Google play");
        try {
            // startActivity throws when nothing resolves the pinned Intent; that path returns
            // false and shows the not-found message.
            context.startActivity(intent);
            ret = true;
            app.config.AppHelper.logInfo("好评1启动");
        } catch (Exception e) {
            ret = false;
            app.config.AppHelper.logInfo("跳转失败：Google play 不存在");
            showMarketNotFound(context);
        }

        return ret;
    }

    /**
     * A null Activity is replaced by AppHelper.getTopActivity; if that is also null, nothing is
     * started and false is returned.
     */
    public static boolean gotoMarketForResult(Activity context) {
        if (context == null) {
            context = app.config.AppHelper.getTopActivity();
            if (context == null) {
                return false;
            }
        }
        // The listing opened is always the app's own, taken from the application rather than from
        // the passed Activity.
        String packageName = app.config.AppHelper.getApplication().getPackageName();
        boolean ret = false;
        ret = true;
        // 跳转到 应用市场详情页
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(
                "market://details?id=" + packageName));
        // 指定的应用市场
        intent.setPackage(app.config.AppConstants.adMarketPackages[7]);
        try {
            // Request code 119 is what onMarketActivityResult looks for, so the Activity must
            // forward its onActivityResult there for the COMMENT date to be stored.
            context.startActivityForResult(intent, 119);
            ret = true;
            SdkLog.debug("好评1启动");
        } catch (Exception e) {
            ret = false;
            app.config.AppHelper.logInfo("跳转失败：Google play 不存在");
            // On this path the fallback is always a toast on the application context, never a
            // dialog.
            ToastHelper.getInstance().showOnUiThread(app.config.AppHelper.getApplication(), app.config.AppHelper.getApplication().getString(R.string.no_market_hint), true);
        }
        return ret;
    }
}
