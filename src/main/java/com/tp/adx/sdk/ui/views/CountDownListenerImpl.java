/*
 * Wraps an ActionButton so the countdown view can reach its callbacks and skip controls.
 */
package com.tp.adx.sdk.ui.views;

public final class CountDownListenerImpl implements CountDownAnimiView.CountDownListener {
    public final ActionButton holder;

    public CountDownListenerImpl(ActionButton holder) {
        this.holder = holder;
    }
}
