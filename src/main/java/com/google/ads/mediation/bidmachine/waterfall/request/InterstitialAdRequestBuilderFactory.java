/*
 * Builds a BidMachine interstitial request from the server parameters alone, taking nothing from
 * the ad configuration, and passes it to the listener.
 */
package com.google.ads.mediation.bidmachine.waterfall.request;

import android.os.Bundle;

import com.google.ads.mediation.bidmachine.common.AdRequestListener;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import io.bidmachine.interstitial.InterstitialRequest;

import ads.LogUtil;

public class InterstitialAdRequestBuilderFactory extends AdRequestBuilderFactory<MediationInterstitialAdConfiguration, InterstitialRequest> {

    @Override
    public void create(MediationInterstitialAdConfiguration adConfiguration,
                       Bundle serverParameters,
                       AdRequestListener<InterstitialRequest> requestListener) {
        LogUtil.LogDByAdMobDebug("InterstitialAdRequestBuilderFactory create "+serverParameters.toString());
        // Every call ends in onSuccess, and serverParameters must be non-null because it is logged
        // on the line above.
        InterstitialRequest.Builder builder = configure(new InterstitialRequest.Builder(), serverParameters);
        requestListener.onSuccess(builder.build());
    }

}
