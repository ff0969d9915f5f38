package com.branovan.ads.admob;

import com.google.android.gms.ads.mediation.customevent.CustomEvent;

/**
 * The AdMob interstitial custom event in the AdMob mediation. The app hands it its extras, such as the union id, through
 * AdmobManager's requests.
 */
public class AdmobCustomEventInterstitial implements CustomEvent {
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
