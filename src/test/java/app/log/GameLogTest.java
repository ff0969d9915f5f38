package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.config.AppHelper;
import app.route.GameLogBridge;

/** J31: the logs that the game names go into the feedback's log archive once the feedback is sent. */
@RunWith(RobolectricTestRunner.class)
public class GameLogTest {
    @Test
    public void theGamesLogsAreZippedUnderTheFeedbacksId() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.log");
        try (FileWriter out = new FileWriter(log)) {
            out.write("level 3 started\n");
        }
        GameActHelper.gameLogPathStatic(log.getPath(), "gameplay");
        GameActHelper.gameLogPathStatic(new File(log.getParent(), "missing.log").getPath(), "none");

        GameLogBridge.sendFeedback("feedback-1");

        File archive = new File(AppHelper.getApplication().getCacheDir(), "gameLog/feedback-1.zip");
        try (ZipFile zip = new ZipFile(archive)) {
            assertEquals(1, zip.size());
            ZipEntry entry = zip.getEntry("game.log");
            assertEquals("gameplay", entry.getComment());
            assertTrue(new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8).contains("level 3"));
        }
    }
}
