package com.common.third.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.route.FeaturesTestEnv;

/** Rating the app opens the in-app review card. */
@RunWith(RobolectricTestRunner.class)
public class InAppReviewTest {
    @Test
    public void theReviewCardShows() throws Exception {
        FeaturesTestEnv.page();
        InAppReview.reviewToGooglePlay();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog card = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(card.isShowing());
    }
}
