/* Stand-in for the Pangle mediation SDK's adapter data (com.bytedance.sdk.openadsdk.mediation.event2): the type that
   the tree's slice of that SDK names. */
package com.bytedance.sdk.openadsdk.mediation.event2;

/** What the SDK keeps about one network adapter. */
public class AdapterInfo {
}
