/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sends requests on its own threads and delivers their answers on the main thread (or on the
 * network thread for a request that asks so). The system property "standin.server" (a base URL
 * such as http://127.0.0.1:8080) points every request at that server instead of the request's own
 * host: https://host:port/path?query goes to BASE/host/path?query. A request that uses the framework
 * encryption sends its random key in the header Encrypt-Key.
 */
public class RequestQueue {
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> current = new HashSet<>();
    private final AtomicLong sequence = new AtomicLong();
    private volatile int threadPriority = ThreadPriorityEnum.NORMAL.value;

    public RequestQueue(RequestQueueConfig config) {
        executor = Executors.newFixedThreadPool(Math.max(1, config.getThreadPoolSize()), r -> {
            Thread t = new Thread(() -> {
                try {
                    android.os.Process.setThreadPriority(threadPriority);
                } catch (Throwable ignored) {
                    // not every host lets a thread change its priority
                }
                r.run();
            }, "volley-network");
            t.setDaemon(true);
            return t;
        });
    }

    public void start() {
    }

    public void stop() {
        executor.shutdownNow();
    }

    public void setThreadPriority(ThreadPriorityEnum priority) {
        threadPriority = priority.value;
    }

    public <T> Request<T> add(Request<T> request) {
        request.sequence = sequence.incrementAndGet();
        synchronized (current) {
            current.add(request);
        }
        executor.execute(() -> perform(request));
        return request;
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (current) {
            for (Request<?> request : current) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAll(final Object tag) {
        if (tag != null) {
            cancelAll(request -> request.getTag() == tag);
        }
    }

    /** The URL that a request really goes to (see the class comment). */
    public static String resolveUrl(String url) {
        String base = System.getProperty("standin.server");
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        try {
            URL u = new URL(url);
            String host = u.getHost();
            if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
                return url;
            }
            String file = u.getFile().isEmpty() ? "/" : u.getFile();
            return base + "/" + host + file;
        } catch (IOException e) {
            return url;
        }
    }

    private <T> void perform(Request<T> request) {
        RequestIntercepter intercepter = VolleySingleton.getIntercepter();
        String biz = request.getBizName();
        boolean watched = intercepter != null && intercepter.isRequestOnIntercept(request.getUrl(), biz);
        String method = methodName(request.getMethod(), request);
        if (watched) {
            intercepter.networkOnStart(request.getUrl(), biz, method);
        }
        try {
            while (true) {
                if (request.isCanceled()) {
                    return;
                }
                try {
                    NetworkResponse network = execute(request, method);
                    if (network.statusCode < 200 || network.statusCode > 299) {
                        VolleyError error = network.statusCode == 401 || network.statusCode == 403
                                ? new AuthFailureError(network) : new ServerError(network);
                        if (watched) {
                            intercepter.networkOnCodeFail(request.getUrl(), biz, method, "", network.statusCode,
                                    "http " + network.statusCode);
                        }
                        fail(request, error, biz);
                        return;
                    }
                    Response<T> response = request.parseNetworkResponse(network);
                    if (response == null || !response.isSuccess()) {
                        fail(request, response == null ? new ParseError(network) : response.error, biz);
                        return;
                    }
                    if (watched) {
                        intercepter.networkOnSuccess(request.getUrl(), biz, network.statusCode, method);
                    }
                    RequestStatusRecord.record(biz, true);
                    deliver(request, () -> request.deliverResponse(response.result));
                    return;
                } catch (SocketTimeoutException e) {
                    try {
                        request.getRetryPolicy().retry(new TimeoutError(e));
                    } catch (VolleyError timeout) {
                        if (watched) {
                            intercepter.networkOnTimeoutFail(request.getUrl(), biz, String.valueOf(e), -1, method);
                        }
                        fail(request, timeout, biz);
                        return;
                    }
                } catch (IOException e) {
                    if (watched) {
                        intercepter.networkOnFail(request.getUrl(), biz, method, -1, String.valueOf(e));
                    }
                    fail(request, new NoConnectionError(e), biz);
                    return;
                } catch (AuthFailureError e) {
                    fail(request, e, biz);
                    return;
                } catch (RuntimeException e) {
                    fail(request, new VolleyError(e), biz);
                    return;
                }
            }
        } finally {
            synchronized (current) {
                current.remove(request);
            }
        }
    }

    private static String methodName(int method, Request<?> request) {
        switch (method) {
            case Request.Method.GET: return "GET";
            case Request.Method.POST: return "POST";
            case Request.Method.PUT: return "PUT";
            case Request.Method.DELETE: return "DELETE";
            case Request.Method.HEAD: return "HEAD";
            case Request.Method.OPTIONS: return "OPTIONS";
            case Request.Method.TRACE: return "TRACE";
            case Request.Method.PATCH: return "PATCH";
            default:
                try {
                    return request.getBody() == null ? "GET" : "POST";
                } catch (AuthFailureError e) {
                    return "GET";
                }
        }
    }

    private NetworkResponse execute(Request<?> request, String method) throws IOException, AuthFailureError {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(resolveUrl(request.getUrl())).openConnection();
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setRequestMethod("PATCH".equals(method) ? "POST" : method);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            // a header whose name is one of the code's hidden strings (decoded to nothing here) goes under a stand-in name
            connection.setRequestProperty(header.getKey().isEmpty() ? "Nameless" : header.getKey(), header.getValue());
        }
        if (request.useFrameworkEncryption()) {
            // the request's random key, which the framework encryption uses, for the stand-in server
            connection.setRequestProperty("Encrypt-Key", request.getRandomKey());
        }
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
        }
        int status = connection.getResponseCode();
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] data = new byte[0];
        if (in != null) {
            try (InputStream stream = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            }
        }
        connection.disconnect();
        return new NetworkResponse(status, data, headers, status == 304, System.currentTimeMillis() - start);
    }

    private void fail(Request<?> request, VolleyError error, String biz) {
        RequestStatusRecord.record(biz, false);
        VolleyError parsed = request.parseNetworkError(error);
        deliver(request, () -> request.deliverError(parsed));
    }

    private void deliver(Request<?> request, Runnable delivery) {
        Runnable guarded = () -> {
            if (!request.isCanceled()) {
                delivery.run();
            }
        };
        if (request.isCallbackOnThread()) {
            guarded.run();
        } else {
            mainHandler.post(guarded);
        }
    }
}
