/*
 * Declares the upgrade contract: a no-argument config load and an upgrade dialog that reports
 * through IUpgradeCallBack.
 */
package com.common.route.upgrade;

import provider.BaseProvider;

public interface UpgradeProvider extends BaseProvider {
    void onWelcomeLoadConfig();

    /**
     * 显示升级弹窗
     * @param iUpgradeCallBack 升级回调
     */
    void showUpgradeDialog(IUpgradeCallBack iUpgradeCallBack);
}
