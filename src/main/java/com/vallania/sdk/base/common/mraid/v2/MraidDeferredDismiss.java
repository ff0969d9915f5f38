/*
 * Runnable that undoes a custom-close setup. It pushes the current closed flag to the controller
 * and tears down the secondary web view when the flag is set. It then restores orientation and
 * updates the layout for state 2 with the default bridge.
 */
package com.vallania.sdk.base.common.mraid.v2;

/**
 * 重置自定义关闭状态并恢复默认布局
 */
public final class MraidDeferredDismiss implements Runnable {

    public final MraidBridgeHandler controller;

    /**
     * @param controller  MRAID容器控制器
     */
    public MraidDeferredDismiss(MraidBridgeHandler controller) {
        this.controller = controller;
    }

    /**
     * 同步自定义关闭按钮状态；若已启用则清理视图并重置该状态，
     * 然后恢复方向并按默认桥接更新布局
     */
    @Override
    public final void run() {
        controller.controller.setUseCustomClose(controller.settings.closedFlag);
        // Clearing the flag here means a later run passes false to the controller and skips the
        // teardown.
        if(controller.settings.closedFlag) {
            controller.webViews.destroySecondaryWebView();
            controller.expandedBridge = null;
            controller.settings.closedFlag = false;
        }
        controller.orientation.restoreOrientation();
        // 状态 2
        controller.updateLayoutForState(controller.defaultBridge, 2, true);
    }
}
