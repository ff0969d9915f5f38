package com.mbrg.adapter.custom.rewardbetaadapter;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Mintegral's custom rewarded-video adapter in the AdMob mediation. The app hands it its extras, such as the union id, through
 * AdmobManager's requests.
 */
public class AdmobNewRewardVideoAdapter implements MediationExtrasReceiver {}
