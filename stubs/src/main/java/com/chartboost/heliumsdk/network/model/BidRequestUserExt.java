/* Stand-in for the Chartboost Mediation (Helium) SDK: the types that the tree's slice of that SDK names. */
package com.chartboost.heliumsdk.network.model;

import com.chartboost.heliumsdk.domain.Keywords;

/** The user's extension of a bid request: consent, how many impressions came before, keywords. */
public class BidRequestUserExt {
    public final Boolean consent;
    public final int impressionDepth;
    public final Keywords keywords;

    public BidRequestUserExt(Boolean consent, int impressionDepth, Keywords keywords) {
        this.consent = consent;
        this.impressionDepth = impressionDepth;
        this.keywords = keywords;
    }
}
