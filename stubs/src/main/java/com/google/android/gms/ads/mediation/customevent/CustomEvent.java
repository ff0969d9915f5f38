/*
 * Stand-in for Google Mobile Ads SDK: CustomEvent (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public interface CustomEvent extends MediationExtrasReceiver {
    void onDestroy();

    void onPause();

    void onResume();
}
