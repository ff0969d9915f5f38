/*
 * Fails the banner when the settings timeout elapses. BannerView.loadBaseUrl posts it, and it
 * reports through the same routes as other load errors.
 */
package com.vallania.sdk.base.common.banner;

import com.vallania.sdk.flow.model.ComponentError;

public final class LoadTimeoutTask implements Runnable {
    public final BannerView view;

    public LoadTimeoutTask(BannerView v) {
        this.view = v;
    }

    @Override
    public void run() {
        // compareAndSet lets only the first run proceed. The notify methods then skip if the view
        // has already finished.
        if (!view.timeoutFired.compareAndSet(false, true)) {
            return;
        }
        ComponentError error = new ComponentError(40002);
        if (view.canReportError()) {
            view.notifyErrorOnce(error);
        }else {
            view.notifyError(error);
        }
    }
}
