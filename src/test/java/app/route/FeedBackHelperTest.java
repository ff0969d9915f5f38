package app.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.common.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * J35: the game opens the feedback page, and what the player writes reaches the feedback server.
 * Native graphics decode the success dialog's image as a device does (the code's image data is
 * damaged: a device gets no bitmap, where the legacy shadow throws).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
}
