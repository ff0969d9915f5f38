package com.mbrg.adapter.custom.interstitialadapter;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Mintegral's custom interstitial adapter in the AdMob mediation. The app hands it its extras, such as the union id, through
 * AdmobManager's requests.
 */
public class MBridgeCustomAdapterInterstitial implements MediationExtrasReceiver {}
