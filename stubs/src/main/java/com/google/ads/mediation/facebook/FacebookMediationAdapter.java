/*
 * Stand-in for Meta Audience Network's AdMob mediation adapter. The app hands it extras through AdRequest; the AdMob stand-in
 * loads its own plain ads and runs no mediation adapters, so nothing else of it is called.
 */
package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class FacebookMediationAdapter implements MediationExtrasReceiver {}
