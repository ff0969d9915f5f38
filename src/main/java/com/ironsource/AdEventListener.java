/*
 * Declares the lifecycle callbacks of an ad, from load success or failure through opening,
 * showing, ending, clicking and closing; each returns a nullable Kotlin Unit, and both failure
 * callbacks accept a nullable IronSourceError.
 */
package com.ironsource;

import com.ironsource.mediationsdk.logger.IronSourceError;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"RedundantUnitReturnType", "UnusedReturnValue"})
public interface AdEventListener {
    @Nullable Unit onAdLoaded(@NotNull ReadyAdInfo readyAd);
    @Nullable Unit onAdLoadFailed(@Nullable IronSourceError p0);
    @Nullable Unit onAdOpened();
    @Nullable Unit onAdShowSucceeded();
    @Nullable Unit onAdShowFailed(@Nullable IronSourceError p0);
    @Nullable Unit onAdEnded();
    @Nullable Unit onAdClosed();
    @Nullable Unit onAdClicked();
}
