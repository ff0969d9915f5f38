package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** J37: online config asks for an update; the dialog shows and the first-scene chain goes on. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateHelperTest {
    @Test
    public void aForcedUpdateShowsItsDialogAndTheChainGoesOn() throws Exception {
        FeaturesTestEnv.server();
        FragmentActivity page = FeaturesTestEnv.page();
        FeaturesTestEnv.onlineConfig("ForceUpgrade", "1");
        List<Integer> told = new ArrayList<>();

        ForceUpdateHelper.checkForceUpdate(page, told::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, told.size());
    }
}
