/*
 * Stand-in for the ad SDK's re-packaged copy of Volley (com.vallania.sdk.base.network.volley): the members
 * that the SDK calls, doing real HTTP through the OkHttp client that the SDK builds.
 */
package com.vallania.sdk.base.network.volley;

/** The retry policy with a timeout, under its short name. */
public class d_2 extends DefaultRetryPolicy {
    public d_2(int timeoutMs) {
        super(timeoutMs);
    }
}
