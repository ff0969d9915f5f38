package com.mbrg.adapter.custom.interstitialvideoanativedapter;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Mintegral's custom interstitial-video and native adapter in the AdMob mediation. The app hands it its extras, such as the union id, through
 * AdmobManager's requests.
 */
public class MBridgeCustomAdapterInterstitialVideoNative implements MediationExtrasReceiver {}
