/*
 * Opens a URL requested by the ad. Internal links go to an in-app browser dialog when the config
 * allows it, and every other URL is reported to the host as a click. The dialog is kept on the
 * controller and reused for later URLs.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.app.Activity;

import com.vallania.sdk.base.common.mraid.InternalBrowserDialog;
import com.vallania.sdk.base.common.mraid.v2.event.ClickEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidErrorEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidStateEvent;
import com.vallania.sdk.flow.model.ComponentError;

public final class OpenUrlAction implements Runnable {
    public final MraidBridgeHandler handler;
    public final boolean external;
    public final String url;

    public OpenUrlAction(MraidBridgeHandler handler, boolean external, String url) {
        this.handler = handler;
        this.external = external;
        this.url = url;
    }

    @Override
    public void run() {
        // The internal browser is used only for non-external URLs when shouldClose is set; for
        // example, external=true always falls through to the click event.
        if (!external && handler.config.shouldClose) {
            MraidController controller = handler.controller;
            Activity activity = controller.adView.getActivity();
            if (activity == null) {
                ComponentError error = new ComponentError(40003, "openInternalBrowser current activity is null");
                controller.adView.dispatchCommand(new MraidErrorEvent(error));
            } else {
                InternalBrowserDialog dialog = controller.browserDialog;
                if (dialog == null) {
                    controller.browserDialog = new InternalBrowserDialog(activity, this.url, new MraidEventListener(controller));
                } else {
                    // Reuses the existing dialog and loads this action's URL in it.
                    dialog.webView.stopLoading();
                    dialog.webView.clearHistory();
                    dialog.webView.loadUrl(this.url);
                }
                if (!controller.browserDialog.isShowing()) {
                    controller.browserDialog.show();
                }
                // Sent whenever the browser path succeeds, whether the dialog was just created or
                // reused.
                controller.adView.dispatchCommand(new MraidStateEvent(1));
            }
            return;
        }
        handler.host.dispatchCommand(new ClickEvent(this.url));
    }
}
