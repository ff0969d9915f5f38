package com.vallania.sdk.flow.components.helper;

import android.view.View;

/**
 * TouchClickListener: holds the listener used by TouchClickDetector and forwards clicks
 * through the anti-quick-click check.
 */
public final class TouchClickListener implements View.OnClickListener {
    /**
     * Read by TouchClickDetector, which passes it straight to the quick-click check instead of
     * calling onClick here.
     */
    public final View.OnClickListener listener;

    public TouchClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        QuickClickHelper.blockQuickClick(v, listener);
    }
}
