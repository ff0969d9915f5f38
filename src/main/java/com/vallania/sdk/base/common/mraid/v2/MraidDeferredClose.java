/*
 * Runnable that releases the expanded view through the handler's controller and then pushes a
 * layout update for state 2 with the stored bridge.
 */
package com.vallania.sdk.base.common.mraid.v2;

/**
 * 释放展开视图后更新布局状态
 */
public final class MraidDeferredClose implements Runnable {

    public final MraidBridgeHandler controller;
    public final MraidBridge command;

    /**
     * @param controller    mraid控制器
     * @param closeCommand  用于更新布局的 mraid 桥接
     */
    public MraidDeferredClose(MraidBridgeHandler controller, MraidBridge closeCommand) {
        this.controller = controller;
        this.command = closeCommand;
    }

    @Override
    public final void run() {
        // The release comes first, so the state-2 layout update runs only after the expanded view
        // is gone.
        controller.controller.releaseExpandedView();
        // 状态 2
        controller.updateLayoutForState(command, 2, true);
    }
}
