/*
 * Stand-in for the ad SDK's re-packaged copy of Volley (com.vallania.sdk.base.network.volley): the members
 * that the SDK calls, doing real HTTP through the OkHttp client that the SDK builds.
 */
package com.vallania.sdk.base.network.volley;

/** HTTP timeouts in milliseconds: a connect, b read, c write. */
public class v_2 {
    public long a;
    public long b;
    public long c;

    public v_2(long connect, long read, long write) {
        a = connect;
        b = read;
        c = write;
    }
}
