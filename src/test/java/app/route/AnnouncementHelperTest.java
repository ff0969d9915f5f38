package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** At the game's first scene the announcement server's text announcement shows. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementHelperTest {
    @Test
    public void theServersAnnouncementShowsAtTheFirstScene() throws Exception {
        // shown at every start (frequency 1): Robolectric's clock starts on the day that a never-shown
        // announcement's time (0) falls on, so a once-a-day one would count as shown today
        FeaturesTestEnv.server().store("announcement").put("current", "{\"id\":2,\"announcementType\":1,"
                + "\"announcementFrequencyType\":1,\"clickBehavior\":2,\"announcementTitle\":\"Welcome\","
                + "\"announcementContent\":\"New puzzles every week\"}");
        FragmentActivity page = FeaturesTestEnv.page();
        FeaturesTestEnv.onlineConfig("enable_announcement", "1");

        AnnouncementHelper.onInGameFirstSceneLoadEnd(page);
        FeaturesTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(page.getResources().getIdentifier("announcement_title", "id", page.getPackageName()));
        assertEquals("Welcome", title.getText().toString());
    }
}
