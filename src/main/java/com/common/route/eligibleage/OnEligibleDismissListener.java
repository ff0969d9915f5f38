package com.common.route.eligibleage;

/**
 * Told when the eligible-age alert is dismissed.
 */
public interface OnEligibleDismissListener {
    void onEligibleDismiss();
}
