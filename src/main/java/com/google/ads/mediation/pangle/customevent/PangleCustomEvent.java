package com.google.ads.mediation.pangle.customevent;

import com.google.android.gms.ads.mediation.customevent.CustomEvent;

/**
 * Pangle's custom event in the AdMob mediation. The app hands it its extras, such as the union id, through
 * AdmobManager's requests.
 */
public class PangleCustomEvent implements CustomEvent {
    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
