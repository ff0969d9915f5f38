package com.mbrg.adapter.custom.banneradapter;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Mintegral's custom banner adapter in the AdMob mediation. The app hands it its extras, such as the union id, through
 * AdmobManager's requests.
 */
public class MBridgeCustomAdapterBanner implements MediationExtrasReceiver {}
