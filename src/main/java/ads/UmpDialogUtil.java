/*
 * Shows a one-time custom consent dialog when the online parameter GDPRCustom is "2" and the user
 * has not yet agreed. showCustomizeDialog picks the current activity. showUmpDialog then builds a
 * non-cancelable alert whose body comes from getSpannableString and whose button text comes from
 * getNextText, and tapping the button stores the agreement flag in shared preferences. The body is
 * built from seven string resources looked up by name, with the terms and privacy phrases set in
 * bold and made tappable through ConsentLinkSpan. Show and click events are sent to the statistics
 * helper, and the singleton keeps the online parameter for the life of the process.
 */
package ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.common.CommonConfig;
import com.common.common.utils.SharedPreferencesUtil;

import analytics.StatisticHelper;
import app.consent.PrivacyHelper;
import lifecycle.GameActivityHelper;
import resource.util.ResourceHelper;

import java.util.HashMap;

public class UmpDialogUtil {
    private final String TAG = "UmpDialogUtil ";
    /**
     * Together with GDPRCustom, caches the online parameter on the first getGDPRCustom call so
     * later calls skip the config lookup.
     */
    private volatile boolean hasGetGDPRCustom = false;
    private String GDPRCustom = "";
    /**
     * Preference key for the stored agreement; isUserConsent and showCustomizeDialog read it, and
     * the dialog button writes true to it.
     */
    public String HAS_AGREE_CUSTOMIZE_UMP = "HAS_AGREE_CUSTOMIZE_UMP";
    /**
     * Set on the first button tap; the click handler acts only while it is false, so the agreement
     * is saved and the CLICK event sent at most once per instance.
     */
    private volatile boolean hasDismissDialog = false;

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    private static volatile UmpDialogUtil instance;

    private UmpDialogUtil() {
    }

    /**
     * Double-checked locking on a volatile field, so at most one instance is created even when
     * threads race on the first call.
     */
    public static UmpDialogUtil getInstance() {
        if (instance == null) {
            synchronized (UmpDialogUtil.class) {
                if (instance == null) {
                    instance = new UmpDialogUtil();
                }
            }
        }
        return instance;
    }

    public String getGDPRCustom() {
        if (!hasGetGDPRCustom) {
            hasGetGDPRCustom = true;
            GDPRCustom = CommonConfig.getOnlineConfigParams("GDPRCustom");
        }
        return GDPRCustom;
    }

    /**
     * Reads true when the flag was never written, whereas showCustomizeDialog reads the same key
     * with a default of false.
     */
    public boolean isUserConsent() {
        return SharedPreferencesUtil.getInstance().getBoolean(HAS_AGREE_CUSTOMIZE_UMP, true);
    }

    /**
     * ump显示自定义弹框
     */
    public void showCustomizeDialog() {
        String gdprCustom = getGDPRCustom();
        boolean hasAgreeCustomizeUmp = SharedPreferencesUtil.getInstance().getBoolean(HAS_AGREE_CUSTOMIZE_UMP, false);
        if (TextUtils.equals("2", gdprCustom) && !hasAgreeCustomizeUmp) {
            // In standalone mode the activity comes from the host view, otherwise from the surface
            // listener.
            showUmpDialog(GameActivityHelper.getInstance().isStandalone() ? GameActivityHelper.getInstance().getHostView().getAct() : GameActivityHelper.getInstance().getSurfaceListener().getAct());
        }
        log(" showCustomizeDialog gdprCustom " + gdprCustom + " hasAgreeCustomizeUmp " + hasAgreeCustomizeUmp);
    }

    /**
     * 自定义用户同意弹框
     */
    private void showUmpDialog(Activity act) {
        // A missing or finishing activity cannot host a dialog, so nothing is shown and no event
        // is sent.
        if (act == null || act.isFinishing()) {
            log(" showUmpDialog activity null " + act);
            return;
        }
        SpannableString spannableString = getSpannableString(act);
        if (spannableString == null) {
            log(" showUmpDialog failure spannableString null ");
            return;
        }
        TextView textView = new TextView(act);
        textView.setPadding(50, 50, 50, 50);
        textView.setTextSize(16f);
        textView.setText(spannableString);
        // LinkMovementMethod is what routes taps on ClickableSpan ranges to their onClick; the
        // transparent highlight hides the pressed-link background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(act, android.R.color.transparent));
        LinearLayout layout = new LinearLayout(act);
        layout.setGravity(Gravity.CENTER);
        layout.addView(textView);
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setView(layout);
        builder.setPositiveButton(getNextText(act), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                log(" onClick hasDismissDialog " + hasDismissDialog);
                if (!hasDismissDialog) {
                    hasDismissDialog = true;
                    uploadEvent("UMP_POP", "CLICK");
                    SharedPreferencesUtil.getInstance().setBoolean(HAS_AGREE_CUSTOMIZE_UMP, true);
                    dialogInterface.dismiss();
                }
            }
        });
        // With back-cancel and outside-touch dismissal both off, the positive button is the only
        // way to close the dialog.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        uploadEvent("UMP_POP", "SHOW");
    }

    /**
     * The first argument is stored as status and the second as name, so the calls here send status
     * UMP_POP with name SHOW or CLICK.
     */
    private void uploadEvent(String status, String name) {
        log(" uploadTestEvent-> value:" + name + " status " + status);
        HashMap<String, Object> param = new HashMap<>(2);
        param.put("status", status);
        param.put("name", name);
        StatisticHelper.trackEventSync("custom_gdpr", param, 1);

    }

    /**
     * Returns null when the activity is gone, when any of the seven resources is missing (id -1),
     * or when a piece is empty; showUmpDialog then skips the dialog.
     */
    private SpannableString getSpannableString(Activity act) {
        if (act == null || act.isFinishing()) return null;
        int productId = ResourceHelper.getIdByName("string", "product_ump");
        int introductionPartOneId = ResourceHelper.getIdByName("string", "introduction_part_one_ump");
        int introductionPartTwoId = ResourceHelper.getIdByName("string", "introduction_part_two_ump");
        int termsServiceId = ResourceHelper.getIdByName("string", "terms_service_ump");
        int introductionPartThereId = ResourceHelper.getIdByName("string", "introduction_part_there_ump");
        int privacyPolicyId = ResourceHelper.getIdByName("string", "privacy_policy_ump");
        int introductionPartFourId = ResourceHelper.getIdByName("string", "introduction_part_four_ump");

        if (productId == -1 || introductionPartOneId == -1 || introductionPartTwoId == -1 || termsServiceId == -1
                || introductionPartThereId == -1 || privacyPolicyId == -1 || introductionPartFourId == -1) {
            log(" productId " + productId);
            log(" introductionPartOneId " + introductionPartOneId);
            log(" introductionPartTwoId " + introductionPartTwoId);
            log(" termsServiceId " + termsServiceId);
            log(" introductionPartThereId " + introductionPartThereId);
            log(" privacyPolicyId " + privacyPolicyId);
            log(" introductionPartFourId " + introductionPartFourId);
            return null;
        }
        // The app label is preferred, and the product_ump string is used only when the label is
        // empty.
        String product = app.util3.AppHelper.getAppLabel(act);
        if (TextUtils.isEmpty(product)) {
            product = act.getResources().getString(productId);
        }
        String splice1 = act.getResources().getString(introductionPartOneId) + " " + product + act.getResources().getString(introductionPartTwoId) + " ";
        String termsOfService = act.getResources().getString(termsServiceId);
        String splice2 = " " + act.getResources().getString(introductionPartThereId) + " ";
        String privacyPolicy = act.getResources().getString(privacyPolicyId);
        String splice3 = ".\n" + act.getResources().getString(introductionPartFourId);

        // The splices always contain their added space or period, so in practice only an empty
        // product, terms or privacy text fails here.
        if (TextUtils.isEmpty(product) || TextUtils.isEmpty(splice1) || TextUtils.isEmpty(termsOfService)
                || TextUtils.isEmpty(splice2) || TextUtils.isEmpty(privacyPolicy) || TextUtils.isEmpty(splice3)) {
            log(" product " + product);
            log(" splice1 " + splice1);
            log(" termsOfService " + termsOfService);
            log(" splice2 " + splice2);
            log(" privacyPolicy " + privacyPolicy);
            log(" splice3 " + splice3);
            return null;
        }

        String text = splice1 + termsOfService + splice2 + privacyPolicy + splice3;
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        spannableString.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The offsets follow the concatenation order. For example, a 30-character splice1, "Terms"
        // and a 5-character splice2 give terms at 30–35 and a 14-character policy at 40–54, with
        // end offsets exclusive.
        int termsStart = splice1.length();
        int termsEnd = termsStart + termsOfService.length();
        int policyStart = termsEnd + splice2.length();
        int policyEnd = policyStart + privacyPolicy.length();
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ConsentLinkSpan(ConsentLinkSpan.TYPE_TERMS_OF_SERVICE), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ConsentLinkSpan(ConsentLinkSpan.TYPE_PRIVACY_POLICY), policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Any missing activity, resource or text falls back to the literal NEXT.
     */
    private String getNextText(Activity act) {
        if (act == null || act.isFinishing()) return "NEXT";
        int id = ResourceHelper.getIdByName("string", "next_ump");
        if (id == -1) return "NEXT";
        String nextText = act.getResources().getString(id);
        if (TextUtils.isEmpty(nextText)) return "NEXT";
        return nextText;
    }

    /**
     * Link span that routes a tap by type: Terms of Service opens the terms page, Privacy Policy
     * opens the policy page.
     */
    private static class ConsentLinkSpan extends ClickableSpan {
        /**
         * Holds TYPE_TERMS_OF_SERVICE or TYPE_PRIVACY_POLICY; any other value makes onClick do
         * nothing.
         */
        private final int clickType;
        public static final int TYPE_TERMS_OF_SERVICE = 0;
        public static final int TYPE_PRIVACY_POLICY = 1;

        public ConsentLinkSpan(int clickType) {
            this.clickType = clickType;
        }

        @Override
        public void onClick(View widget) {
            if (clickType == TYPE_TERMS_OF_SERVICE) {
                // The cast holds because the TextView hosting the span is created with the
                // activity as its context.
                PrivacyHelper.gotoTermsServiceStatic((Activity) widget.getContext());
            } else if (clickType == TYPE_PRIVACY_POLICY) {
                PrivacyHelper.gotoPrivacyPolicyStatic((Activity) widget.getContext());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Overrides the default link color so the links stay black like the body text, with
            // fake bold and an underline on top of the StyleSpan.
            ds.setColor(Color.BLACK);
            ds.setFakeBoldText(true);
            ds.setUnderlineText(true);
        }
    }
}
