package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.route.other.GoogleAssetDownloadCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game fetches a Play asset pack and reads its files from the path it is given. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAssetBridgeTest {
    @Test
    public void aPackIsFetchedAndItsFilesAreAtItsPath() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("levels/world2.json"));
            out.write("{\"levels\":40}".getBytes(StandardCharsets.UTF_8));
        }
        FeaturesTestEnv.server().store("assetpacks").put(FeaturesTestEnv.app().getPackageName() + "/world2", zip.toByteArray());
        List<String> told = new ArrayList<>();
        GoogleAssetBridge.downloadAsset("world2", new GoogleAssetDownloadCallBack() {
            public void downloadSuccessCallBack(String moduleName, String assetPack) {
                told.add("done " + assetPack);
            }

            public void downloadFailCallBack(String moduleName, int errorCode) {
                told.add("failed " + errorCode);
            }

            public void downloadScheduleCallBack(String moduleName, long downloadedBytes, long totalBytes) {
            }
        });
        FeaturesTestEnv.waitFor(() -> told.size() == 1);

        String path = GoogleAssetBridge.getAssetPath("world2");
        assertEquals("done " + path, told.get(0));
        assertEquals("{\"levels\":40}", new String(Files.readAllBytes(new File(path, "levels/world2.json").toPath()), StandardCharsets.UTF_8));
        assertTrue(GoogleAssetBridge.getAssetTotalSize("world2") > 0);
    }
}
