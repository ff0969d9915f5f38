/*
 * Load listener that ShowImageTask sets on the conduct view before loading the image; it only
 * keeps a reference to the task that created it.
 */
package com.tp.adx.sdk.ui;

import com.tp.adx.sdk.ui.views.InnerConductView;

public final class InnerActivity$PlayerListener$ShowImageTask$ImageLoadCallback implements InnerConductView.LoadListener {
    public final InnerActivity$PlayerListener$ShowImageTask showImageTask;

    public InnerActivity$PlayerListener$ShowImageTask$ImageLoadCallback(InnerActivity$PlayerListener$ShowImageTask showImageTask) {
        this.showImageTask = showImageTask;
    }
}
