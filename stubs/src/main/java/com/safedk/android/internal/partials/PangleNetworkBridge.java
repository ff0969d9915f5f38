/*
 * Stand-in for SafeDK, the ad-monitoring SDK whose hooks the build wove into the app: the hooks pass
 * their calls through, and the monitor only keeps a log of what it saw.
 */
package com.safedk.android.internal.partials;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/** The hooks on the Pangle SDK's network calls: they make the call they stand for. */
public class PangleNetworkBridge {
    public static JSONObject jsonObjectInit(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static InputStream urlConnectionGetInputStream(HttpURLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}
