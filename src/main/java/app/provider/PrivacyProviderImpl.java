package app.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.privacy.PrivacyProvider;

import app.config.AppHelper;
import app.consent.PrivacyHelper;
import app.util3.SdkLog;
import privacy.PrivacyStatusProvider;

/**
 * The privacy confirm page: asks once for agreement to the privacy policy and the terms, where the app shows them,
 * and keeps the answer. Agreeing completes the delegate with 1, declining with 0.
 */
public class PrivacyProviderImpl implements PrivacyProvider {
    private static final String TAG = "COM-PrivacyProvider";
    static final String KEY_AGREED = "privacy_agreed";
    private static final String KEY_PERMISSION_TIME = "permission_frequency_start";

    private AlertDialog confirmPage;
    private Context lastContext;
    private PrivacyDelegate lastDelegate;

    @Override
    public void enterConfirmPage(Context context, PrivacyDelegate delegate) {
        lastContext = context;
        lastDelegate = delegate;
        if (isAgreePrivacy() || !PrivacyHelper.isShowPrivacy(context) || !(context instanceof Activity)) {
            agree(delegate);
            return;
        }
        final Activity activity = (Activity) context;
        confirmPage = new AlertDialog.Builder(activity)
                .setTitle("Privacy policy and terms of service")
                .setMessage("Please read and agree to the privacy policy and the terms of service to play.")
                .setCancelable(false)
                .setPositiveButton("Agree", (d, w) -> agree(delegate))
                .setNegativeButton("Decline", (d, w) -> {
                    SdkLog.debugWithTag(TAG, "privacy declined");
                    if (delegate != null) {
                        delegate.onComplete(0, "disagree");
                    }
                })
                .setNeutralButton("Privacy policy", (d, w) -> {
                    PrivacyHelper.gotoPrivacyPolicyStatic(activity);
                    reopenConfirmPage();
                })
                .show();
    }

    private void agree(PrivacyDelegate delegate) {
        SharedPreferencesUtil.getInstance().setBoolean(AppHelper.getApplication(), KEY_AGREED, true);
        PrivacyStatusProvider.markPrivacyAgreed();
        if (delegate != null) {
            delegate.onComplete(1, "agree");
        }
    }

    @Override
    public void showPrivacy(Context activity, PrivacyDelegate delegate) {
        enterConfirmPage(activity, delegate);
    }

    @Override
    public boolean isAgreePrivacy() {
        return SharedPreferencesUtil.getInstance().getBoolean(AppHelper.getApplication(), KEY_AGREED, false);
    }

    @Override
    public void closeConfirmPage() {
        if (confirmPage != null && confirmPage.isShowing()) {
            confirmPage.dismiss();
        }
        confirmPage = null;
    }

    @Override
    public void reopenConfirmPage() {
        closeConfirmPage();
        if (lastContext != null && !isAgreePrivacy()) {
            enterConfirmPage(lastContext, lastDelegate);
        }
    }

    @Override
    public void onDestroy() {
        closeConfirmPage();
        lastContext = null;
        lastDelegate = null;
    }

    @Override
    public void emptyPermissionFrequencyControl() {
        SharedPreferencesUtil.getInstance().setLong(AppHelper.getApplication(), KEY_PERMISSION_TIME, 0L);
    }

    @Override
    public void resetPermissionFrequencyControlStartTime() {
        SharedPreferencesUtil.getInstance().setLong(AppHelper.getApplication(), KEY_PERMISSION_TIME, System.currentTimeMillis());
    }

    @Override
    public void enablePermissionAlert() {
        emptyPermissionFrequencyControl();
    }
}
