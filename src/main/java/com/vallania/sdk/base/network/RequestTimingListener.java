package com.vallania.sdk.base.network;

import com.vallania.sdk.okhttp3.EventListener;

import java.lang.ref.WeakReference;

/**
 * Records how long each phase of a call takes and reports the summary to the
 * monitor callback when the call ends.
 */
public final class RequestTimingListener extends EventListener {
    public final String url;
    public long responseBodyStart;
    public long requestHeaderStart;
    public long responseHeaderStart;
    public long dnsStart;
    public long secureStart;
    public long connectStart;
    public long callStart;
    /**
     * Each phase that finishes appends "name:ms,"; a phase that never runs leaves no entry.
     */
    public final StringBuilder timings;
    public final WeakReference listenerRef;

    public RequestTimingListener(String url, WeakReference listenerRef) {
        this.url = url;
        this.timings = new StringBuilder();
        this.listenerRef = listenerRef;
    }

    @Override
    public final void b() {
        // Starts the total clock that the call-end handler reads.
        this.callStart = System.nanoTime();
    }

    @Override
    public final void a() {
        // Nanoseconds are truncated to whole milliseconds; for example 12,345,678 ns is recorded
        // as 12.
        long timing = System.nanoTime() - this.callStart;
        this.timings.append("total:").append(timing / 1000000L);
        this.timings.append(",");
        this.timings.append("url:").append(this.url);
        // The summary ends with total and url and goes to the callback only if it is still
        // reachable; either way it is built only once per listener.
        if (this.listenerRef != null) {
            NetworkMonitorCallback callback = (NetworkMonitorCallback) listenerRef.get();
            if (callback != null) {
                callback.onEvent(this.timings.toString());
            }
        }
    }

    @Override
    public final void f() {
        this.dnsStart = System.nanoTime();
    }

    @Override
    public final void e() {
        // Each end handler assumes its matching start ran first; otherwise the start is 0 and the
        // reported time is meaningless.
        long timing = System.nanoTime() - this.dnsStart;
        this.timings.append("dns:").append(timing / 1000000L);
        this.timings.append(",");
    }

    @Override
    public final void i() {
        this.requestHeaderStart = System.nanoTime();
    }

    @Override
    public final void h() {
        long timing = System.nanoTime() - this.requestHeaderStart;
        this.timings.append("reqHeader:").append(timing / 1000000L);
        this.timings.append(",");
    }

    @Override
    public final void m() {
        this.responseHeaderStart = System.nanoTime();
    }

    @Override
    public final void l() {
        long timing = System.nanoTime() - this.responseHeaderStart;
        this.timings.append("respHeader:").append(timing / 1000000L);
        this.timings.append(",");
    }

    @Override
    public final void o() {
        this.secureStart = System.nanoTime();
    }

    @Override
    public final void n() {
        long timing = System.nanoTime() - this.secureStart;
        this.timings.append("secure:").append(timing / 1000000L);
        this.timings.append(",");
    }

    @Override
    public final void d() {
        this.connectStart = System.nanoTime();
    }

    @Override
    public final void c() {
        long timing = System.nanoTime() - this.connectStart;
        this.timings.append("connect:").append(timing / 1000000L);
        this.timings.append(",");
    }

    @Override
    public final void k() {
        this.responseBodyStart = System.nanoTime();
    }

    @Override
    public final void j() {
        long timing = System.nanoTime() - this.responseBodyStart;
        this.timings.append("respBody:").append(timing / 1000000L);
        this.timings.append(",");
    }
}
