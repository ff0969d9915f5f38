/*
 * Stand-in for Google Mobile Ads SDK: OnAdInspectorClosedListener (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
