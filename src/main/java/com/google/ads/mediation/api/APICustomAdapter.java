package com.google.ads.mediation.api;

import com.google.android.gms.ads.mediation.customevent.CustomEvent;

/**
 * The house API ads' custom event in the AdMob mediation. The app hands it its extras, such as the union id, through
 * AdmobManager's requests.
 */
public class APICustomAdapter implements CustomEvent {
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
