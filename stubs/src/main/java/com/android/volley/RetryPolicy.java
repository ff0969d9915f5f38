/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley;

/** How long a request may take, and how often it is tried again. */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(VolleyError error) throws VolleyError;
}
