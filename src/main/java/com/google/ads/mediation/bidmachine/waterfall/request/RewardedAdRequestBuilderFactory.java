/*
 * Builds a BidMachine rewarded request from the server parameters alone, ignoring the ad
 * configuration, and passes it to the listener.
 */
package com.google.ads.mediation.bidmachine.waterfall.request;

import android.os.Bundle;

import com.google.ads.mediation.bidmachine.common.AdRequestListener;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import io.bidmachine.rewarded.RewardedRequest;

import ads.LogUtil;

public class RewardedAdRequestBuilderFactory extends AdRequestBuilderFactory<MediationRewardedAdConfiguration, RewardedRequest> {

    @Override
    public void create(MediationRewardedAdConfiguration adConfiguration,
                       Bundle serverParameters,
                       AdRequestListener<RewardedRequest> requestListener) {
        LogUtil.LogDByAdMobDebug("RewardedAdRequestBuilderFactory create "+serverParameters.toString());
        // Every call ends in onSuccess, and a null serverParameters would throw at the log line
        // above before any request is built.
        RewardedRequest.Builder builder = configure(new RewardedRequest.Builder(), serverParameters);
        requestListener.onSuccess(builder.build());
    }
}
