/*
 * Runnable that applies an MRAID resize on the host activity's window. On the first run it
 * attaches the handler's web view into a resize container on the decor view; later runs only
 * reposition it with the stored coordinates, size and offsets. After a successful attach or update
 * it reports layout state 4 through the stored bridge. It then refreshes the controller's layout
 * with the closed flag and the bridge's state. A null web view or any exception during the view
 * work ends the run early, so neither layout update is made.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.app.Activity;
import android.view.ViewGroup;

import com.vallania.sdk.base.common.logging.VallaniaLog;

/**
 * 重新调整广告视图大小
 */
public final class ResizeAction implements Runnable {
    public final MraidBridgeHandler controller;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int offsetX;
    public final int offsetY;
    public final Activity activity;
    public final MraidBridge command;

    /**
     * 构造，保存调整大小所需参数
     *
     * @param controller     mraid控制器
     * @param activity       所在activity
     * @param resizeCommand  mraid桥接
     */
    public ResizeAction(
            MraidBridgeHandler controller,
            int x,
            int y,
            int width,
            int height,
            int offsetX,
            int offsetY,
            Activity activity,
            MraidBridge resizeCommand) {
        this.controller = controller;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.activity = activity;
        this.command = resizeCommand;
    }

    @Override
    public final void run() {
        // 读取但未使用
        int screenValue = controller.screen.screenValue;
        try {
            // The window lookup and the ViewGroup cast sit inside the try, so a failure there is
            // logged and returns instead of propagating.
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            JsWebView webView = controller.controller.webViews.webView;
            if (webView == null) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "executeResizeUI webView is null ");
                return;
            }
            // 首次调整时挂到 decorView 上，之后只更新
            if (controller.controller.resizeContainer == null) {
                controller.controller.attachResizeView(decorView, webView, x, y, width, height, offsetX, offsetY);
            } else {
                controller.controller.updateResizeView(webView, x, y, width, height, offsetX, offsetY);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "MraidLayoutManager: executeResizeUI error: " + e.getMessage());
            return;
        }
        // 状态 4
        controller.updateLayoutForState(command, 4, true);
        // 更新布局，并设置关闭按钮显示状态
        controller.controller.updateLayout(controller.host.getContext(), controller.settings.closedFlag, command.getState());
    }
}
