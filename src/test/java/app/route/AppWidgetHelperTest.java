package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.provider.GameWidgetReceiver;

/** Once the game's widget is on the home screen the game sees it, and the text it sets shows there. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetHelperTest {
    @Test
    public void theWidgetShowsWhatTheGameSets() throws Exception {
        Context app = FeaturesTestEnv.app();
        assertFalse(AppWidgetHelper.isShowExternWidget(app));
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(GameWidgetReceiver.class,
                app.getResources().getIdentifier("game_widget", "layout", app.getPackageName()));

        AppWidgetHelper.setExternWidgetInfo(app, "{\"content\":\"Daily puzzle ready!\"}");

        assertTrue(AppWidgetHelper.isShowExternWidget(app));
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        TextView text = widget.findViewById(app.getResources().getIdentifier("game_widget_text", "id", app.getPackageName()));
        assertEquals("Daily puzzle ready!", text.getText().toString());
    }
}
