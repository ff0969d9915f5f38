/*
 * Shows the eligible-age alert through an EligibleAgeProvider and reports the user's under-age
 * limit level, looking the provider up on each call.
 */
package app.route;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.common.route.eligibleage.EligibleAgeProvider;
import com.common.route.eligibleage.OnEligibleDismissListener;

import service.ServiceLocator;

/**
 * 用户年龄是否符合规定
 */
public class EligibleAgeHelper {

    /**
     * 显示年龄框
     *
     * @param activity 上下文
     */
    public static void showEligibleAgeAlert(Activity activity) {
        // Same as the listener variant with no listener, so nothing is notified when the alert
        // closes.
        showEligibleAgeAlertWithListener(activity, null);
    }

    public static void showEligibleAgeAlertWithListener(Activity activity, @Nullable OnEligibleDismissListener listener) {
        EligibleAgeProvider eligibleAge = ServiceLocator.getInstance().getService(EligibleAgeProvider.class);
        if (eligibleAge != null) {
            eligibleAge.showEligibleAgeAlert(activity, listener);
        } else {
            // No provider means no alert, so the dismiss listener is called at once to let the
            // caller continue its flow.
            if (listener != null) {
                listener.onEligibleDismiss();
            }
        }
    }

    /**
     * 用户年龄限制等级
     *
     * @return 年龄限制等级，模块不存在时为0
     */
    public static int getUnderAgeLimitLevel() {
        EligibleAgeProvider eligibleAge = ServiceLocator.getInstance().getService(EligibleAgeProvider.class);
        if (eligibleAge != null) {
            return eligibleAge.getUnderAgeLimitLevelStatic();
        } else {
            // 模块不存在
            return 0;
        }
    }
}
