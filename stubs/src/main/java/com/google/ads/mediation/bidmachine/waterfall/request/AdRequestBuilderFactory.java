/* Stand-in for BidMachine's AdMob mediation adapter (its common and waterfall API). */
package com.google.ads.mediation.bidmachine.waterfall.request;

import android.os.Bundle;

import com.google.ads.mediation.bidmachine.common.AdRequestListener;

import io.bidmachine.AdRequest;

/** Builds a BidMachine request from AdMob's ad configuration and the mediation line's server parameters. */
public abstract class AdRequestBuilderFactory<C, R> {
    public abstract void create(C adConfiguration, Bundle serverParameters, AdRequestListener<R> requestListener);

    /** Sets up the builder from the server parameters: the placement id. */
    protected <B extends AdRequest.Builder<B>> B configure(B builder, Bundle serverParameters) {
        String placementId = serverParameters.getString("placement_id");
        if (placementId != null) {
            builder.setPlacementId(placementId);
        }
        return builder;
    }
}
