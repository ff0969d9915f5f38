package app.provider;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.annotation.Nullable;

import com.common.route.eligibleage.EligibleAgeProvider;
import com.common.route.eligibleage.OnEligibleDismissListener;

import app.config.ConstantsLookup;

/**
 * The age rating notice: the app's minimum age (constant "UnderAgeLimitLevel", 0 when it has none) in the
 * "shilingtishi" text.
 */
public class EligibleAgeProviderImpl implements EligibleAgeProvider {
    private AlertDialog alert;

    @Override
    public void showEligibleAgeAlert(Activity activity, @Nullable OnEligibleDismissListener listener) {
        dismissEligibleAgeAlert();
        String tip = activity.getString(activity.getResources().getIdentifier("shilingtishi", "string", activity.getPackageName()))
                .replace("_age_", String.valueOf(getUnderAgeLimitLevelStatic()));
        alert = new AlertDialog.Builder(activity)
                .setTitle("Age rating")
                .setMessage(tip)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> {
                    if (listener != null) {
                        listener.onEligibleDismiss();
                    }
                })
                .show();
    }

    @Override
    public void showEligibleAgeAlert(Activity activity) {
        showEligibleAgeAlert(activity, null);
    }

    @Override
    public void dismissEligibleAgeAlert() {
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
        alert = null;
    }

    @Override
    public int getUnderAgeLimitLevelStatic() {
        return ConstantsLookup.getAdsInt("UnderAgeLimitLevel", 0);
    }
}
