/* Stand-in for the Unity Ads SDK's session data (com.unity3d.ads.core): the members that the tree's slice of that
   SDK calls. */
package com.unity3d.ads.core.data.repository;

/** The state of the SDK's session. */
public interface SessionRepository {
    /** The next number of the session's token counter. */
    int nextTokenNumber();
}
