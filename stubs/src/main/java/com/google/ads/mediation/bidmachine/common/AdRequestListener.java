/* Stand-in for BidMachine's AdMob mediation adapter (its common and waterfall API). */
package com.google.ads.mediation.bidmachine.common;

import io.bidmachine.utils.BMError;

public interface AdRequestListener<R> {
    void onSuccess(R request);

    void onError(BMError error);
}
