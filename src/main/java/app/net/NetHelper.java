package app.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.announcement.net.NetCallback;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.config.AppHelper;

/**
 * Sends a map as a JSON body and hands the answer, parsed to the given type, to the callback on the
 * main thread.
 */
public class NetHelper {

    public static <T> void post(Map<String, Object> data, String url, int method, final Type type, final NetCallback<T> callback) {
        final Gson gson = new Gson();
        JsonRequest<T> request = new JsonRequest<T>(method, url, gson.toJson(data), callback::onSuccess,
                error -> callback.onFailed(error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : "-1",
                        String.valueOf(error.getMessage()))) {
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    T result = gson.fromJson(new String(response.data, StandardCharsets.UTF_8), type);
                    if (result == null) {
                        return Response.error(new ParseError(response));
                    }
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (RuntimeException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        VolleySingleton.getInstance(AppHelper.getApplication()).addToRequestQueue(request);
    }
}
