package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.common.game.GameActHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import brain.guess.word.quiz.puzzle.StartCommand;

/**
 * A newer version in the online config (UpgradeVersion), which the app reads as it starts, offers the optional
 * update; online config asks for a forced update, whose dialog shows, and the first-scene chain goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateHelperTest {
    @Test
    public void theUpdatesShowTheirDialogsAndTheChainGoesOn() throws Exception {
        FeaturesTestEnv.server().store("config").put("UpgradeVersion", "2300");
        FeaturesTestEnv.onlineConfig("ForceUpgrade", "1");
        StartCommand.startApp();
        assertTrue(GameActHelper.checkShowUpdateEntranceStatic());
        GameActHelper.showUpdateDalogStatic();
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update available", shadowOf(optional).getTitle().toString());
        optional.dismiss();

        FragmentActivity page = FeaturesTestEnv.page();
        List<Integer> told = new ArrayList<>();

        ForceUpdateHelper.checkForceUpdate(page, told::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, told.size());
    }
}
