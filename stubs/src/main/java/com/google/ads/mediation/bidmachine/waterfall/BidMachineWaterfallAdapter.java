/* Stand-in for BidMachine's AdMob mediation adapter (its common and waterfall API). */
package com.google.ads.mediation.bidmachine.waterfall;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/** BidMachine's AdMob adapter, which AdMob mediation hands the BidMachine extras to. */
public class BidMachineWaterfallAdapter implements MediationExtrasReceiver {
}
