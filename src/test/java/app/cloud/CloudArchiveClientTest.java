package app.cloud;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.route.FeaturesTestEnv;
import standin.server.StandInServer;

/** The game's cloud save goes to the cloud archive server, and is asked for and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class CloudArchiveClientTest {
    @Test
    public void aSaveIsSentAskedForAndDeleted() throws Exception {
        StandInServer server = FeaturesTestEnv.server();
        FeaturesTestEnv.app();
        List<String> results = new ArrayList<>();
        CloudArchiveClient.uploadCloudArchive("slot1", "{\"level\":12}", (code, msg, key) -> results.add(code + " " + msg));
        FeaturesTestEnv.waitFor(() -> results.size() == 1);
        CloudArchiveClient.getCloudArchive("slot1", (code, msg, key, data) -> results.add(code + " " + msg));
        FeaturesTestEnv.waitFor(() -> results.size() == 2);
        CloudArchiveClient.deleteCloudArchive("slot1", (code, msg, key) -> results.add(code + " " + msg));
        FeaturesTestEnv.waitFor(() -> results.size() == 3);

        assertEquals("1 upload cloud archive success", results.get(0));
        assertEquals("1 delete cloud archive success", results.get(2));
        assertEquals(1, server.received("/service.savehost.example/CloudArchiveServ/device/reportData").size());
        assertEquals(1, server.received("/service.savehost.example/CloudArchiveServ/device/getData").size());
    }
}
