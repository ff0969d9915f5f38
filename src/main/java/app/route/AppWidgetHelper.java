/*
 * Wraps an AppWidgetProvider for home-screen widget queries and updates, fetching it lazily
 * through getProvider and caching it in a static field shared by all four methods. The two queries
 * answer false and the two updates do nothing while no provider is available.
 */
package app.route;

import android.content.Context;

import com.common.route.appwidget.AppWidgetProvider;

import service.ServiceLocator;

public class AppWidgetHelper {
    /**
     * Cached provider; stays null until a lookup returns one.
     */
    private static AppWidgetProvider provider;

    private static AppWidgetProvider getProvider() {
        // A null result is not kept as final, so each call retries the lookup until a provider is
        // found; once set, it is never refreshed.
        if (provider == null) {
            provider = ServiceLocator.getInstance().getService(AppWidgetProvider.class);
        }
        return provider;
    }

    /**
     * 判断当前设备是否支持快捷添加小组件
     *
     * @param context 上下文
     */
    public static boolean isSupportQuickAdd(Context context) {
        AppWidgetProvider provider = getProvider();
        if (provider != null) {
            return provider.isSupportQuickAdd(context);
        } else {
            return false;
        }
    }

    /**
     * 设置小组件信息
     *
     * @param context 上下文
     * @param strings 需要更新的小组件信息
     */
    public static void setExternWidgetInfo(Context context, String strings) {
        AppWidgetProvider provider = getProvider();
        if (provider != null) {
            provider.setExternWidgetInfoStatic(context, strings);
        }
    }

    /**
     * 通知小组件更新
     *
     * @param context 上下文
     */
    public static void notifyWidget(Context context) {
        AppWidgetProvider provider = getProvider();
        if (provider != null) {
            provider.notifyWidget(context);
        }
    }

    /**
     * 判断是否显示外部小组件
     *
     * @param context 上下文
     * @return true 表示显示
     * false 表示不显示
     */
    public static boolean isShowExternWidget(Context context) {
        AppWidgetProvider provider = getProvider();
        if (provider != null) {
            return provider.isShowExternWidget(context);
        } else {
            return false;
        }
    }
}
