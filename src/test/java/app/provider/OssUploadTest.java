package app.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.route.oss.OSSProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.route.OssBridge;
import standin.server.StandInServer;

/**
 * The SDK's uploads to the cloud store (APM crash logs, game-log archives), through the upload route
 * that the app registers at its start.
 */
@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {
    @Test
    public void aFileGoesToItsBucketUnderTheNameThatItIsGiven() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apm-1.log");
        byte[] content = "crash at level 3".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(log)) { out.write(content); }

        CountDownLatch done = new CountDownLatch(1);
        boolean[] success = {false};
        OssBridge.uploadFile("bugly", "ApmLog", "crash-1.txt", log.getPath(), true, new OSSProvider.OnUploadListener() {
            @Override
            public void onFailed(Exception exception) {
                done.countDown();
            }

            @Override
            public void onSuccess() {
                success[0] = true;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(success[0]);
        assertArrayEquals(content, (byte[]) server.store("oss").get("bugly/ApmLog/crash-1.txt"));
        assertEquals(1, server.store("oss").size());
    }
}
