package app.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.common.activity.FeedbackActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * The game opens the feedback page, and what the player writes reaches the feedback server.
 * Native graphics decode the success dialog's image as a device does (the code's image data is
 * damaged: a device gets no bitmap, where the legacy shadow throws).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FeedBackHelperTest {
    @Test
    public void feedbackWrittenOnThePageReachesTheServer() throws Exception {
        StandInServer server = FeaturesTestEnv.server();
        FragmentActivity page = FeaturesTestEnv.page();
        FeedBackHelper.setGameInfo("level 12");
        FeedBackHelper.showFeedback2(page);

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
        ((EditText) feedback.findViewById(com.common.feedback.R.id.et_content)).setText("The hint button does nothing");
        ((EditText) feedback.findViewById(com.common.feedback.R.id.et_email)).setText("player@example.org");
        feedback.findViewById(com.common.feedback.R.id.tv_commit).performClick();
        String path = "/api.server.example/FeedbackServer/feedback/submit";
        FeaturesTestEnv.waitFor(() -> !server.received(path).isEmpty());

        java.util.Map<String, String> sent = server.received(path).get(0).params();
        assertEquals("The hint button does nothing", sent.get("content"));
        assertEquals("level 12", sent.get("extra"));
    }

    /** Feedback without content, or with an address that is no email, is not sent: the page says why. */
    @Test
    public void feedbackWithoutContentOrWithABadEmailIsNotSent() throws Exception {
        StandInServer server = FeaturesTestEnv.server();
        String path = "/api.server.example/FeedbackServer/feedback/submit";
        int before = server.received(path).size();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(com.common.feedback.R.id.tv_commit).performClick();
        assertEquals("Please describe your feedback.", tip());
        ((EditText) feedback.findViewById(com.common.feedback.R.id.et_content)).setText("The hint button does nothing");
        ((EditText) feedback.findViewById(com.common.feedback.R.id.et_email)).setText("player@");
        feedback.findViewById(com.common.feedback.R.id.tv_commit).performClick();
        assertEquals("Please enter a valid email address.", tip());
        // a sent feedback disables the button until the server answers
        assertEquals(true, feedback.tv_commit.isEnabled());
        Thread.sleep(200);
        assertEquals(before, server.received(path).size());
    }

    /** Feedback that the server refuses stays on the page, and the page says that sending failed. */
    @Test
    public void feedbackWrittenOnThePageStaysWhenTheServerRefusesIt() throws Exception {
        StandInServer server = FeaturesTestEnv.server();
        String path = "/api.server.example/FeedbackServer/feedback/submit";
        int before = server.received(path).size();
        server.route(path, r -> StandInServer.Response.json("{\"code\":\"1001\",\"msg\":\"busy\"}"));
        try {
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            ((EditText) feedback.findViewById(com.common.feedback.R.id.et_content)).setText("The hint button does nothing");
            feedback.findViewById(com.common.feedback.R.id.tv_commit).performClick();
            FeaturesTestEnv.waitFor(() -> feedback.tv_commit.isEnabled() && server.received(path).size() > before);
            assertEquals("The hint button does nothing", feedback.et_content.getText().toString());
            assertEquals("Sending failed. Please try again.", tip());
        } finally {
            standin.server.FeaturesEndpoints.register(server);
        }
    }

    private static String tip() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return ((android.widget.TextView) dialog.findViewById(com.common.feedback.R.id.tv_content)).getText().toString();
    }
}
