package app.provider;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.common.route.appwidget.AppWidgetProvider;

/**
 * The game's home-screen widget (GameWidgetReceiver): whether one is placed, whether the launcher can add one on
 * request, and what it shows, which the game sets as JSON.
 */
public class AppWidgetProviderImpl implements AppWidgetProvider {

    @Override
    public boolean isShowExternWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        return manager != null && manager.getAppWidgetIds(new ComponentName(context, GameWidgetReceiver.class)).length > 0;
    }

    @Override
    public boolean isSupportQuickAdd(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported();
    }

    @Override
    public void notifyWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager != null) {
            GameWidgetReceiver.update(context, manager, manager.getAppWidgetIds(new ComponentName(context, GameWidgetReceiver.class)));
        }
    }

    @Override
    public void setExternWidgetInfoStatic(Context context, String inputJson) {
        context.getSharedPreferences(GameWidgetReceiver.PREFS, Context.MODE_PRIVATE).edit()
                .putString(GameWidgetReceiver.KEY_INFO, inputJson).apply();
        notifyWidget(context);
    }
}
