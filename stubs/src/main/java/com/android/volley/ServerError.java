/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley;

/** A request failed: an error status from the server. */
public class ServerError extends VolleyError {
    public ServerError() {
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError(String message) {
        super(message);
    }

    public ServerError(Throwable cause) {
        super(cause);
    }
}
