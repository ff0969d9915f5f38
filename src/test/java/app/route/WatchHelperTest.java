package app.route;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.watch.Watch;

/** The game connects to the player's watch, sends it a message and a file, and hears what the watch sends. */
@RunWith(RobolectricTestRunner.class)
public class WatchHelperTest {
    @Test
    public void theWatchConnectsAndTalks() throws Exception {
        File face = new File(FeaturesTestEnv.app().getFilesDir(), "face.png");
        byte[] data = new byte[10_000];
        Arrays.fill(data, (byte) 7);
        Files.write(face.toPath(), data);
        List<String> heard = new CopyOnWriteArrayList<>();
        WatchHelper watch = WatchHelper.getInstance();

        watch.initWatchConnect(battery -> heard.add("battery " + battery));
        watch.receiveMessageFromWatch(new ReceiveDataFromWatchCallBack() {
            public void onConnect(int state) {
                heard.add("state " + state);
            }

            public void onMessage(String message) {
                heard.add("message " + message);
            }

            public void onFile(String filePath) {
                heard.add("file " + filePath);
            }
        });
        watch.sendMessageToWatch("level 12 cleared", result -> heard.add("sent " + result));
        watch.sendFileToWatch(face.getPath(), result -> heard.add("file sent " + result));
        Watch.paired().fromWatch("start level 13");
        FeaturesTestEnv.waitFor(() -> heard.contains("file sent 1"));

        assertEquals(Arrays.asList("battery 80", "state 1", "sent 1", "message start level 13", "file sent 1"), heard);
        assertEquals(Arrays.asList("level 12 cleared"), Watch.paired().messages);
        assertArrayEquals(data, Watch.paired().files.get("face.png"));
        assertEquals(100, watch.querySendFileToWatchProgress(face.getPath()));
    }
}
