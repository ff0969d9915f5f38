/* Stand-in for the Pangle mediation SDK's adapter data (com.bytedance.sdk.openadsdk.mediation.event2): the type that
   the tree's slice of that SDK names. */
package com.bytedance.sdk.openadsdk.mediation.event2.factory;

/** Makes and keeps the SDK's adapter data. */
public interface AdapterFactory<T> {
}
