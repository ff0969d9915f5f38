/*
 * Runs when redirect resolution takes too long. It logs the URL the shared RedirectResolveTask had
 * reached, sets that task's timedOut flag, and then calls its onCancelled, in that order.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.base.common.logging.VallaniaLog;

public final class ResolveTimeoutRunnable implements Runnable {
    public final RedirectResolveTask resolver;

    public ResolveTimeoutRunnable(RedirectResolveTask resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                "Redirect Timeout, current url = " + resolver.currentUrl);

        this.resolver.timedOut = true;
        this.resolver.onCancelled();
    }
}
