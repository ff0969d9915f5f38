package app.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import org.json.JSONObject;

/**
 * The home-screen widget: shows the "content" of the info that the game set, or the app's name, and opens the
 * game with a widget_open link, which the game reads as its open source.
 */
public class GameWidgetReceiver extends android.appwidget.AppWidgetProvider {
    static final String PREFS = "game_widget";
    static final String KEY_INFO = "extern_widget_info";

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        update(context, manager, appWidgetIds);
    }

    static void update(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        String text = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        try {
            String info = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_INFO, "");
            text = new JSONObject(info).optString("content", text);
        } catch (Exception ignored) {
            // no info set yet, or not JSON: the app's name
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            open = new Intent().setPackage(context.getPackageName());
        }
        open.setData(Uri.parse("widget_open://" + context.getPackageName() + "/widget"));
        PendingIntent click = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int layout = context.getResources().getIdentifier("game_widget", "layout", context.getPackageName());
        int textId = context.getResources().getIdentifier("game_widget_text", "id", context.getPackageName());
        for (int id : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), layout);
            views.setTextViewText(textId, text);
            views.setOnClickPendingIntent(textId, click);
            manager.updateAppWidget(id, views);
        }
    }
}
