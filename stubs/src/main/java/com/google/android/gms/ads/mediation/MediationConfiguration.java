/*
 * Stand-in for Google Mobile Ads SDK: MediationConfiguration (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationConfiguration {
    private final Bundle serverParameters;

    public MediationConfiguration(Bundle serverParameters) {
        this.serverParameters = serverParameters == null ? new Bundle() : serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
