package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.route.FeaturesTestEnv;

/** Consent through the UMP flow that the start's GDPR task runs. */
@RunWith(RobolectricTestRunner.class)
public class GdprHelperTest {
    private final List<String> results = new ArrayList<>();

    /** The device's IP is in the given country (the IP lookup's answer, by which consent locates it). */
    private Activity startIn(String isoCode) throws Exception {
        FeaturesTestEnv.server().store("location").put("isoCode", isoCode);
        Activity page = FeaturesTestEnv.page();
        GdprHelper.showGdprInLauncher(page, (type, code, msg) -> results.add(msg));
        FeaturesTestEnv.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null || !results.isEmpty());
        return page;
    }

    @Test
    public void inTheEeaTheFormAsksAndTheAnswerIsKept() throws Exception {
        Activity page = startIn("DE");
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onConsentFormDismissed]", results.toString());
        assertEquals("1111111111", PreferenceManager.getDefaultSharedPreferences(page)
                .getString("IABTCF_PurposeConsents", null));
        assertTrue(GdprHelper.isLocationInEeaOrUnknown());
        assertTrue(GdprHelper.isAllowPersonalAds(page));
    }

    @Test
    public void inTheEeaARefusalAllowsNoPersonalAds() throws Exception {
        Activity page = startIn("FR");
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onConsentFormDismissed]", results.toString());
        assertFalse(GdprHelper.isAllowPersonalAds(page));
    }

    @Test
    public void outsideTheEeaNoFormShowsAndTheFlowGoesOn() throws Exception {
        Activity page = startIn("US");

        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("[onConsentFormDismissed]", results.toString());
        assertFalse(GdprHelper.isLocationInEeaOrUnknown());
    }
}
