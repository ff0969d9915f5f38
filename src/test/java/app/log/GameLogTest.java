package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.common.activity.FeedbackActivity;
import com.common.game.GameActHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.config.AppHelper;
import app.route.FeaturesTestEnv;
import standin.server.StandInServer;

/** The logs that the game names go into the log archive of the next feedback that the player sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLogTest {
    @Test
    public void theGamesLogsAreZippedUnderTheFeedbacksId() throws Exception {
        StandInServer server = FeaturesTestEnv.server();
        assertTrue(GameActHelper.isSupportCollectGameLog());
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.log");
        try (FileWriter out = new FileWriter(log)) {
            out.write("level 3 started\n");
        }
        GameActHelper.gameLogPathStatic(log.getPath(), "gameplay");
        GameActHelper.gameLogPathStatic(new File(log.getParent(), "missing.log").getPath(), "none");

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(com.common.feedback.R.id.et_content)).setText("The game froze on level 3");
        ((EditText) feedback.findViewById(com.common.feedback.R.id.et_email)).setText("player@example.org");
        feedback.findViewById(com.common.feedback.R.id.tv_commit).performClick();
        String path = "/api.server.example/FeedbackServer/feedback/submit";
        FeaturesTestEnv.waitFor(() -> !server.received(path).isEmpty());
        File archive = new File(AppHelper.getApplication().getCacheDir(), server.received(path).get(0).params().get("logfile"));
        FeaturesTestEnv.waitFor(archive::exists);

        try (ZipFile zip = new ZipFile(archive)) {
            assertEquals(1, zip.size());
            ZipEntry entry = zip.getEntry("game.log");
            assertEquals("gameplay", entry.getComment());
            assertTrue(new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8).contains("level 3"));
        }
    }
}
