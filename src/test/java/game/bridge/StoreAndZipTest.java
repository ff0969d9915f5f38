package game.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.route.FeaturesTestEnv;

/** The engine's commands for another game's page in the store and for a zip of resources, unpacked into a folder of its name. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndZipTest {
    @Test
    public void moreGamesOpensTheOtherGamesStorePage() throws Exception {
        FragmentActivity page = FeaturesTestEnv.page();
        GameDeviceBridge.gotoAppStore("com.example.wordgame", "");

        Intent store = shadowOf(page.getApplication()).getNextStartedActivity();
        if (store == null) {
            store = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.wordgame", store.getDataString());
    }

    @Test
    public void aResourceZipIsUnpackedWhereTheGameAsks() throws Exception {
        FragmentActivity page = FeaturesTestEnv.page();
        File zip = new File(page.getCacheDir(), "res_v2.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("words/en.txt"));
            out.write("apple\nbrain\n".getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(page.getFilesDir(), "res");
        target.mkdirs();

        GameAppBridge.unZipPathToPathSimple(zip.getPath(), target.getPath(), "");
        File unpacked = new File(target, "res_v2/words/en.txt");
        FeaturesTestEnv.waitFor(unpacked::exists);

        assertEquals("apple\nbrain\n", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
    }
}
