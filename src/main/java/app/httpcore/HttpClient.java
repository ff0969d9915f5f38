package app.httpcore;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import app.config.AppHelper;

/**
 * A blocking HTTP client on the app's request queue, for work that already runs off the main
 * thread. The known and trusted hosts are those its callers vouch for.
 */
public class HttpClient {
    private int timeout = 30000;
    private int connectTimeout = 30000;
    private final Map<String, String> headers = new HashMap<>();
    private Set<String> knownHosts = new HashSet<>();
    private Set<String> trustedHosts = new HashSet<>();

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setKnownHosts(Set<String> knownHosts) {
        this.knownHosts = knownHosts;
    }

    public void setTrustedHosts(Set<String> trustedHosts) {
        this.trustedHosts = trustedHosts;
    }

    public void addHeader(String name, String value) {
        if (name != null) {
            headers.put(name, value);
        }
    }

    public HttpResponse get(String url, Map<String, String> extraHeaders) {
        return execute(Request.Method.GET, url, null, null, extraHeaders);
    }

    public HttpResponse post(String url, String contentType, byte[] body) {
        return execute(Request.Method.POST, url, contentType, body, null);
    }

    private HttpResponse execute(int method, String url, final String contentType, final byte[] body,
                                 Map<String, String> extraHeaders) {
        final Map<String, String> all = new HashMap<>(headers);
        if (extraHeaders != null) {
            all.putAll(extraHeaders);
        }
        final int[] status = {0};
        RequestFuture<String> future = RequestFuture.newFuture();
        Request<String> request = new Request<String>(method, url, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return all;
            }

            @Override
            public String getBodyContentType() {
                return contentType != null ? contentType : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                status[0] = response.statusCode;
                String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
                return Response.success(new String(response.data, Charset.forName(charset)),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String response) {
                future.onResponse(response);
            }
        };
        request.setCallbackOnThread(true);
        request.setRetryPolicy(new DefaultRetryPolicy(Math.max(timeout, connectTimeout), 0, 1f));
        future.setRequest(request);
        VolleySingleton.getInstance(AppHelper.getApplication()).addToRequestQueue(request);
        try {
            String content = future.get(Math.max(timeout, connectTimeout) + 1000L, TimeUnit.MILLISECONDS);
            return new HttpResponse(status[0], content);
        } catch (ExecutionException e) {
            VolleyError error = (VolleyError) e.getCause();
            return new HttpResponse(error.networkResponse == null ? 0 : error.networkResponse.statusCode, "");
        } catch (Exception e) {
            return new HttpResponse(0, "");
        }
    }
}
