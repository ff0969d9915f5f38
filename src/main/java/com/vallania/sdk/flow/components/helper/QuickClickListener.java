package com.vallania.sdk.flow.components.helper;

import android.view.View;

/**
 * QuickClickListener: forwards clicks to the wrapped listener through the anti-quick-click check.
 */
public final class QuickClickListener implements View.OnClickListener {
    /**
     * Wrapped callback; it runs only when the shared quick-click interval allows it.
     */
    public final View.OnClickListener listener;

    public QuickClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        QuickClickHelper.blockQuickClick(v, listener);
    }
}
