package app.provider;

import android.app.Activity;
import android.app.AlertDialog;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.privacy.PrivacyRecallProvider;

import app.config.AppHelper;
import app.util3.SdkLog;

/**
 * Withdrawal of the privacy agreement: offered once the user has agreed; confirming it forgets the agreement, so
 * that the confirm page asks again at the next start, and closes the game.
 */
public class PrivacyRecallProviderImpl implements PrivacyRecallProvider {

    @Override
    public boolean showPrivacyRecall() {
        return SharedPreferencesUtil.getInstance().getBoolean(AppHelper.getApplication(), PrivacyProviderImpl.KEY_AGREED, false);
    }

    @Override
    public void openPrivacyRecallAct() {
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing() || !showPrivacyRecall()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Withdraw privacy consent")
                .setMessage("The game stops using your personal data and closes. It asks for your consent again at the next start.")
                .setPositiveButton("Withdraw", (d, w) -> {
                    SdkLog.debugWithTag(TAG, "privacy consent withdrawn");
                    SharedPreferencesUtil.getInstance().setBoolean(AppHelper.getApplication(), PrivacyProviderImpl.KEY_AGREED, false);
                    activity.finishAffinity();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
