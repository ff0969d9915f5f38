/* Stand-in for the Unity Ads SDK's session data (com.unity3d.ads.core): the members that the tree's slice of that
   SDK calls. */
package com.unity3d.ads.core.domain;

/** Gives the number of this SDK instance's tokens. */
public interface TokenNumberProvider {
    int invoke();
}
