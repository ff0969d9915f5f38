package com.applovin.mediation;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * AppLovin's adapter in the AdMob mediation. The app hands it its extras, such as the union id, through
 * AdmobManager's requests.
 */
public class ApplovinAdapter implements MediationExtrasReceiver {}
