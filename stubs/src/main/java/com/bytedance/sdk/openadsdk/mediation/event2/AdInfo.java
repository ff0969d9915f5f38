/* Stand-in for the Pangle mediation SDK's event data (com.bytedance.sdk.openadsdk.mediation.event2): the members
   that the tree's slice of that SDK calls. */
package com.bytedance.sdk.openadsdk.mediation.event2;

import org.json.JSONObject;

/** The ad that an event is about: it builds each event's payload once its data is there. */
public interface AdInfo {
    JSONObject getPayload(String eventName);

    boolean isReady();
}
