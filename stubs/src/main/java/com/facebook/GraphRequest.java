/*
 * Stand-in for the Facebook SDK's GraphRequest ("me" request). Without a Facebook server the
 * profile is unknown, so the request completes with no object.
 */
package com.facebook;

import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /** Runs the request. */
    public void JiPP() {
        if (callback != null) {
            callback.onCompleted(null, new GraphResponse(null));
        }
    }
}
