/*
 * Builds a BidMachine banner request from the shared server-parameter setup plus a fixed banner
 * size, and hands it to the request listener.
 */
package com.google.ads.mediation.bidmachine.waterfall.request;

import android.os.Bundle;

import com.google.ads.mediation.bidmachine.common.AdRequestListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.utils.BMError;

import ads.LogUtil;

public class BannerAdRequestBuilderFactory extends AdRequestBuilderFactory<MediationBannerAdConfiguration, BannerRequest> {


    private BannerSize transformToBannerSize(AdSize adSize) {
        // Every input size is currently mapped to 320x50.
        return BannerSize.Size_320x50;
    }


    @Override
    public void create(MediationBannerAdConfiguration adConfiguration, Bundle serverParameters, AdRequestListener<BannerRequest> requestListener) {
        // adConfiguration must carry a non-null AdSize and serverParameters must be non-null,
        // because both are dereferenced here for logging.
        LogUtil.LogDByAdMobDebug("BannerAdRequestBuilderFactory create size: "+adConfiguration.getAdSize().getWidth()+","+adConfiguration.getAdSize().getHeight());
        BannerSize transformedSize = transformToBannerSize(adConfiguration.getAdSize());
        if (transformedSize != null) {
            LogUtil.LogDByAdMobDebug("BannerAdRequestBuilderFactory create "+serverParameters.toString());
            // configure from the base factory applies the server parameters first, and the size is
            // then set on the builder it returns, just before build.
            BannerRequest.Builder builder = configure(new BannerRequest.Builder(), serverParameters);
            builder.setSize(transformedSize);
            requestListener.onSuccess(builder.build());
        } else {
            requestListener.onError(BMError.incorrectContent("Input AdSize not supported"));
        }
    }
}
