/*
 * Measures the phases of one request using elapsedRealtime stamps: the constructor records the
 * start, the mark methods record request sent, response received and server done, and finish turns
 * these into phase durations. putTimings then writes those durations, the server time and the body
 * size into a JSON object. The marks should run in that order and finish before putTimings; an
 * unmarked stamp stays 0 and yields large or negative durations.
 */
package com.bytedance.sdk.openadsdk.mediation.config.model;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class RequestTimings {
    private final long startTime;
    private long requestTime;
    private long responseTime;
    private long serverEndTime;
    private long clientStartTime;
    private long networkTime;
    private int serverTime;
    private long clientEndTime;
    private long switchThreadTime;
    private int size;

    public RequestTimings(){
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Example with start 100, request 130, response 400, server done 420 and end 450: client start
     * 30, network 270, client end 20, thread switch 30, and the return value is 350.
     */
    public long finish() {
        long endTime = SystemClock.elapsedRealtime();
        clientStartTime = requestTime - startTime;
        networkTime = responseTime - requestTime;
        clientEndTime = serverEndTime - responseTime;
        switchThreadTime = endTime - serverEndTime;
        return endTime - startTime;
    }

    public void markResponseReceived() {
        responseTime = SystemClock.elapsedRealtime();
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void markRequestSent() {
        requestTime = SystemClock.elapsedRealtime();
    }

    public void markServerDone() {
        serverEndTime = SystemClock.elapsedRealtime();
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Counts bytes in the platform default charset, not characters, so non-ASCII text counts more
     * than its length.
     */
    public void setSize(String body) {
        this.size = body.getBytes().length;
    }

    /**
     * Writes the fields as they stand, so every duration is 0 unless finish ran first, and
     * server_time is 0 unless setServerTime was called.
     */
    public void putTimings(@NonNull JSONObject convertJson) {

        try {
            convertJson.put("client_start_time", clientStartTime);

            convertJson.put("network_time", networkTime);

            convertJson.put("server_time", serverTime);

            convertJson.put("client_end_time", clientEndTime);

            convertJson.put("switch_thread_time", switchThreadTime);

            convertJson.put("size", size);
        } catch (Throwable e) {
        }
    }
}
