/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley;

/** A request failed: the connection failed. */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }

    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
