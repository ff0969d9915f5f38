/*
 * Opens an ad through AdOpener.open, using the Context given at construction, each time the
 * attached view is clicked.
 */
package com.tp.adx.sdk.ui;

import android.content.Context;
import android.view.View;

import app.ads2.AdOpener;

public final class ContextClickListener implements View.OnClickListener {
    public final Context context;

    public ContextClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        AdOpener.open(this.context);
    }
}
