package app.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import com.common.game.GameActHelper;

import brain.guess.word.quiz.puzzle.StartCommand;

/** Real-name certification against the real-name server, and the age gate as the app starts; the answers are kept. */
@RunWith(RobolectricTestRunner.class)
public class CertificationBridgeTest {
    private final List<String> results = new ArrayList<>();

    private static void collect(View view, List<EditText> into) {
        if (view instanceof EditText) {
            into.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private void certify(String name, String idNumber) throws Exception {
        CertificationBridge.startCheckForResult(AppHelperPage.page, true, (certified, limited) -> results.add(certified + "/" + limited));
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(form.getWindow().getDecorView(), fields);
        fields.get(0).setText(name);
        fields.get(1).setText(idNumber);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FeaturesTestEnv.waitFor(() -> !results.isEmpty());
    }

    @Test
    public void anAdultsIdIsCertifiedAndKept() throws Exception {
        FeaturesTestEnv.server();
        AppHelperPage.page = FeaturesTestEnv.page();
        certify("Zhang San", "11010519491231002X");
        CertificationBridge.startCheckForResult(AppHelperPage.page, false, (certified, limited) -> results.add(certified + "/" + limited));

        assertEquals("[true/false, true/false]", results.toString());
    }

    @Test
    public void anIdWithAWrongCheckDigitIsRefused() throws Exception {
        FeaturesTestEnv.server();
        AppHelperPage.page = FeaturesTestEnv.page();
        certify("Zhang San", "110105194912310021");

        assertEquals("[false/false]", results.toString());
    }

    @Test
    public void theEnginesCallShowsTheFormOnThePage() {
        FeaturesTestEnv.page();
        GameActHelper.callGameBridgeParam(2013, "");
        List<EditText> fields = new ArrayList<>();
        collect(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), fields);
        assertEquals(2, fields.size());
    }

    @Test
    public void theEnginesUnderAgeIconShowsOnlyOnAChineseDevice() {
        assertEquals("0", GameActHelper.callGameBridgeParam(2020, ""));
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("1", GameActHelper.callGameBridgeParam(2020, ""));
    }

    @Test
    public void theAgeGateAsksOnTheGamePageAndKeepsTheAnswer() throws Exception {
        FeaturesTestEnv.server();
        FeaturesTestEnv.onlineConfig("age_control", "2");
        StartCommand.startApp();
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("How old are you?", shadowOf(gate).getTitle().toString());

        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FeaturesTestEnv.waitFor(() -> "1".equals(AgeHelper.getAgeValue()));
    }

    private static final class AppHelperPage {
        static android.app.Activity page;
    }
}
