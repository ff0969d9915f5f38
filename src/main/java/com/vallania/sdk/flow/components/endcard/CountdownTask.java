/*
 * Counts down once per second on the presenter's main handler and then marks the presenter's close
 * button as shown, showing it on the container if one is attached. Each run re-posts itself with a
 * 1000 ms delay until the count goes below zero, so one instance drives the whole countdown. The
 * count is kept in remainingSeconds, which the presenter can read.
 */
package com.vallania.sdk.flow.components.endcard;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.components.BaseFullscreenContainer;

/**
 * EndCard 倒计时任务
 * 倒计时结束后显示关闭按钮
 */
public final class CountdownTask implements Runnable {

    public final EndCardPresenter presenter;
    public int remainingSeconds;

    public CountdownTask(EndCardPresenter presenter, int duration) {
        this.presenter = presenter;
        this.remainingSeconds = duration;
    }

    @Override
    public final void run() {
        try {
            // The decrement comes before the check, so a duration of 3 runs as 2, 1 and 0, each
            // re-posted, and the fourth run sees -1 and shows the button.
            remainingSeconds--;
            if (remainingSeconds < 0) {
                // 倒计时结束，显示关闭按钮
                EndCardPresenter p = this.presenter;
                // The flag is set even when no container is attached.
                p.closeButtonShown = true;
                if (p.container != null) {
                    ((BaseFullscreenContainer) p.container).showCloseButton();
                }
                return;
            }
            // Only this branch re-posts, so any exception stops the countdown and the close button
            // is never shown by this task.
            this.presenter.mainHandler.postDelayed(this, 1000L);

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [EndCardPresenter] startCountdown Failed: ", e));
        }
    }
}
