/*
 * Stand-in for AppLovin MAX SDK: ApplovinAdapter (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/** The AppLovin adapter of Google's mediation: the app names it only to hand it extras. */
public final class ApplovinAdapter implements MediationExtrasReceiver {
}
