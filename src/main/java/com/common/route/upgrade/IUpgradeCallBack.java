package com.common.route.upgrade;

/**
 * Told when the update check is over; the value says whether a dialog was shown.
 */
public interface IUpgradeCallBack {
    void showDialogCallback(int i);
}
