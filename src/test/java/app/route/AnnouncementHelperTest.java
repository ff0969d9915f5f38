package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import announcement.AnnouncementImageLoader;
import announcement.ResultCallback;
import standin.server.StandInServer;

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

    /** An image announcement shown once, whose image failed to download, is not counted as shown: it shows later. */
    @Test
    public void anImageAnnouncementWhoseImageFailedShowsLater() throws Exception {
        StandInServer server = FeaturesTestEnv.server();
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        server.route("/images", r -> new StandInServer.Response(200, "image/png", png));
        String announcement = "{\"id\":3,\"announcementType\":2,\"announcementFrequencyType\":2,\"clickBehavior\":2,"
                + "\"announcementImgDTO\":{\"verticalScreenPicture\":\"%1$s\",\"horizontalScreenPicture\":\"%1$s\"}}";
        server.store("announcement").put("current", String.format(announcement, server.baseUrl() + "/missing/notice.png"));
        FragmentActivity page = FeaturesTestEnv.page();
        FeaturesTestEnv.onlineConfig("enable_announcement", "1");
        AnnouncementHelper.onInGameFirstSceneLoadEnd(page);
        FeaturesTestEnv.waitFor(() -> !server.received("/missing/notice.png").isEmpty());

        server.store("announcement").put("current", String.format(announcement, server.baseUrl() + "/images/notice.png"));
        AnnouncementHelper.onInGameFirstSceneLoadEnd(page);
        FeaturesTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An announcement that the app cannot read (an id that is no number) is reported to the caller as a server error. */
    @Test
    public void anUnreadableAnnouncementIsReportedAsFailed() throws Exception {
        FeaturesTestEnv.server().store("announcement").put("current", "{\"id\":\"first\",\"announcementType\":1}");
        AtomicReference<String> failed = new AtomicReference<>();
        AnnouncementImageLoader.fetchAnnouncementInfo(FeaturesTestEnv.page(), new ResultCallback<AnnouncementGetInfoResponse>() {
            @Override
            public void onSuccess(AnnouncementGetInfoResponse response) {
            }

            @Override
            public void onFailed(String code, String message) {
                failed.set(code);
            }
        });
        FeaturesTestEnv.waitFor(() -> failed.get() != null);
        assertEquals("-101", failed.get());
    }
}
