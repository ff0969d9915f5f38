package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game shares through the system's share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    @Test
    public void theShareSheetGetsTheGamesText() throws Exception {
        FragmentActivity page = FeaturesTestEnv.page();
        ShareHelper.shareApp(0, "Brain Guess", "I solved %s puzzles", "", new String[]{"42"});
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(page).getNextStartedActivity();
        if (chooser == null) {
            chooser = shadowOf(page.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I solved 42 puzzles"));
    }

    /** Type 1 links the room that the last argument names: its JSON goes into the link as one Base64 run. */
    @Test
    public void aRoomLinkCarriesItsEncodedRoomOnOneLine() throws Exception {
        FragmentActivity page = FeaturesTestEnv.page();
        ShareHelper.shareApp(1, "Brain Guess", "Join my room", "", new String[]{"room{\"id\":7}"});
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(page).getNextStartedActivity();
        if (chooser == null) {
            chooser = shadowOf(page.getApplication()).getNextStartedActivity();
        }
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("room" + java.util.Base64.getEncoder().encodeToString("{\"id\":7}".getBytes())));
    }
}
