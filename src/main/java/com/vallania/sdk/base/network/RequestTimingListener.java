/*
 * Times the phases of one OkHttp call. Each phase start stores a System.nanoTime() stamp, and the
 * matching end appends a label and the elapsed whole milliseconds to a StringBuilder. callEnd
 * appends the total and the URL, then passes the finished text to the NetworkMonitorCallback
 * behind the weak reference if it is still alive. Entries appear in the order phases end, e.g.
 * "dns:12,connect:40,secure:35,reqHeader:0,respHeader:80,respBody:3,total:170,url:..." for a new
 * TLS connection.
 */
package com.vallania.sdk.base.network;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import java.lang.ref.WeakReference;

/**
 * Records how long each phase of a call takes and reports the summary to the
 * monitor callback when the call ends.
 */
public final class RequestTimingListener extends EventListener {
    public final String url;
    /**
     * Start stamps in nanoseconds; each is only meaningful after its start event and is read only
     * by the matching end event.
     */
    public long responseBodyStart;
    public long requestHeaderStart;
    public long responseHeaderStart;
    public long dnsStart;
    public long secureStart;
    public long connectStart;
    public long callStart;
    /**
     * Filled in event order and never cleared, so one instance serves a single call.
     */
    public final StringBuilder timings;
    /**
     * Raw WeakReference; callEnd casts its target to NetworkMonitorCallback, so any other referent
     * would throw ClassCastException there.
     */
    public final WeakReference listenerRef;

    public RequestTimingListener(String url, WeakReference listenerRef) {
        this.url = url;
        this.timings = new StringBuilder();
        this.listenerRef = listenerRef;
    }

    @Override
    public final void callStart(Call call) {
        this.callStart = System.nanoTime();
    }

    @Override
    public final void callEnd(Call call) {
        long timing = System.nanoTime() - this.callStart;
        // Integer division truncates to whole milliseconds, e.g. 1,999,999 ns is reported as 1.
        this.timings.append("total:").append(timing / 1000000L);
        this.timings.append(",");
        this.timings.append("url:").append(this.url);
        // With a null reference or a collected callback, the summary is built but dropped.
        if (this.listenerRef != null) {
            NetworkMonitorCallback callback = (NetworkMonitorCallback) listenerRef.get();
            if (callback != null) {
                callback.onEvent(this.timings.toString());
            }
        }
    }

    @Override
    public final void dnsStart(Call call, String domainName) {
        this.dnsStart = System.nanoTime();
    }

    @Override
    public final void dnsEnd(Call call, String domainName, java.util.List<InetAddress> addresses) {
        long timing = System.nanoTime() - this.dnsStart;
        this.timings.append("dns:").append(timing / 1000000L);
        this.timings.append(",");
    }

    @Override
    public final void requestHeadersStart(Call call) {
        this.requestHeaderStart = System.nanoTime();
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request) {
        long timing = System.nanoTime() - this.requestHeaderStart;
        this.timings.append("reqHeader:").append(timing / 1000000L);
        this.timings.append(",");
    }

    @Override
    public final void responseHeadersStart(Call call) {
        this.responseHeaderStart = System.nanoTime();
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        long timing = System.nanoTime() - this.responseHeaderStart;
        this.timings.append("respHeader:").append(timing / 1000000L);
        this.timings.append(",");
    }

    @Override
    public final void secureConnectStart(Call call) {
        // Fires only for TLS connections, so plain HTTP calls have no secure entry.
        this.secureStart = System.nanoTime();
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        long timing = System.nanoTime() - this.secureStart;
        this.timings.append("secure:").append(timing / 1000000L);
        this.timings.append(",");
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
        this.connectStart = System.nanoTime();
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
        long timing = System.nanoTime() - this.connectStart;
        this.timings.append("connect:").append(timing / 1000000L);
        this.timings.append(",");
    }

    @Override
    public final void responseBodyStart(Call call) {
        this.responseBodyStart = System.nanoTime();
    }

    @Override
    public final void responseBodyEnd(Call call, long byteCount) {
        long timing = System.nanoTime() - this.responseBodyStart;
        this.timings.append("respBody:").append(timing / 1000000L);
        this.timings.append(",");
    }
}
