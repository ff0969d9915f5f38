/*
 * Stand-in for the ad SDK's re-packaged copy of Volley (com.vallania.sdk.base.network.volley): the members
 * that the SDK calls, doing real HTTP through the OkHttp client that the SDK builds.
 */
package com.vallania.sdk.base.network.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs each request on a network thread through the stack and delivers the result on the main thread. */
public class RequestQueue {
    private final l_2 stack;
    private final ExecutorService network = Executors.newFixedThreadPool(4);
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestQueue(l_2 stack) {
        this.stack = stack;
    }

    public <T> Request<T> add(final Request<T> request) {
        network.execute(() -> {
            if (request.isCanceled()) {
                return;
            }
            Response<T> response;
            long start = System.currentTimeMillis();
            try {
                response = request.parseNetworkResponse(stack.perform(request));
            } catch (VolleyError error) {
                response = new Response<>(error);
            } catch (Exception e) {
                response = new Response<>(new VolleyError(e));
            }
            if (response.error != null) {
                response.error.networkTimeMs = System.currentTimeMillis() - start;
            }
            final Response<T> result = response;
            main.post(() -> {
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            });
        });
        return request;
    }
}
