/* Stand-in for the LevelPlay (ironSource) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.mediation;

public class LevelPlayConfiguration {
}
