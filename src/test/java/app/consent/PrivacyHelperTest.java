package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.webview.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.route.FeaturesTestEnv;
import app.route.PrivacyRecallBridge;

/** The privacy policy and terms open in the SDK's web page; an agreement can be withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyHelperTest {
    @Test
    public void thePrivacyPolicyOpensInTheSdksWebPage() throws Exception {
        FragmentActivity page = FeaturesTestEnv.page();
        FeaturesTestEnv.onlineConfig("PrivacyPolicyUrl", "https://docs.example/privacy.html");

        PrivacyHelper.gotoPrivacyPolicyStatic(page);

        Intent opened = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://docs.example/privacy.html", opened.getStringExtra(BaseWebViewActivity.URL_KEY));
    }

    /** The page fails to load, and again on the first retry; the second retry loads it, and no error view stays. */
    @Test
    public void aPageLoadedOnTheSecondRetryShowsNoErrorView() throws Exception {
        FeaturesTestEnv.page();
        String url = "https://docs.example/privacy.html";
        BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class,
                new Intent(FeaturesTestEnv.app(), BaseWebViewActivity.class).putExtra(BaseWebViewActivity.URL_KEY, url)).setup().get();
        String retry = web.getString(com.common.common.R.string.try_again);

        web.onError();
        shownText(web.getWindow().getDecorView(), retry).performClick();
        web.onError();
        shownText(web.getWindow().getDecorView(), retry).performClick();
        web.onPageFinished(url);

        assertNull(shownText(web.getWindow().getDecorView(), retry));
    }

    private static View shownText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anAgreementCanBeWithdrawnAndIsThenForgotten() throws Exception {
        FragmentActivity page = FeaturesTestEnv.page();
        PrivacyHelper.initPrivacy(page, (state, msg) -> { });
        assertTrue(PrivacyRecallBridge.showPrivacyRecall());

        PrivacyRecallBridge.openPrivacyRecall();
        AlertDialog recall = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        recall.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PrivacyRecallBridge.showPrivacyRecall());
        assertTrue(page.isFinishing());
    }
}
