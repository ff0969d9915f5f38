package com.common.newstatistic;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.common.newstatistic.utils.DefaultRemoteService;
import com.common.newstatistic.utils.RemoteService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import util.Logger;

/**
 * The user-info SDK's uploader: it sends each report on a worker thread through the RemoteService,
 * trying again up to the retry count. Reports enqueued for a bulk send wait for the next scheduled
 * flush, one flush interval later.
 */
class BillingEventListener {
    private static final String LOGTAG = "NDStatistic.NDUserInfoUploader";
    private static final Map<Context, BillingEventListener> instances = new HashMap<>();

    private final Context appContext;
    private final Handler handler;
    private final List<JSONObject> pending = new ArrayList<>();
    private String pendingToken;
    private boolean flushScheduled;

    BillingEventListener(Context context) {
        appContext = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("NData.sdk.userInfoWorker", Thread.MIN_PRIORITY);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    static BillingEventListener getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        synchronized (instances) {
            BillingEventListener uploader = instances.get(appContext);
            if (uploader == null) {
                uploader = new BillingEventListener(appContext);
                instances.put(appContext, uploader);
            }
            return uploader;
        }
    }

    protected int getFlushInterval() {
        return 60 * 1000;
    }

    protected int getRetryCount() {
        return 3;
    }

    /** Called after an automatic upload has been sent. */
    protected void onUpload() {
    }

    /** Whether an automatic upload may go out now. */
    protected boolean canUpload() {
        return true;
    }

    protected RemoteService getRemoteService() {
        return new DefaultRemoteService();
    }

    void enqueue(JSONObject report, String token, boolean bulkSend) {
        if (bulkSend) {
            synchronized (pending) {
                pending.add(report);
                pendingToken = token;
            }
            scheduleFlush(token);
        } else {
            handler.post(() -> send(report, token));
        }
    }

    /** Sends the reports waiting for a bulk send one flush interval from now. */
    void scheduleFlush(String token) {
        synchronized (pending) {
            if (flushScheduled) {
                return;
            }
            flushScheduled = true;
        }
        handler.postDelayed(() -> {
            List<JSONObject> reports;
            String reportsToken;
            synchronized (pending) {
                flushScheduled = false;
                reports = new ArrayList<>(pending);
                reportsToken = pendingToken;
                pending.clear();
            }
            for (JSONObject report : reports) {
                send(report, reportsToken);
            }
        }, getFlushInterval());
    }

    private void send(JSONObject report, String token) {
        NDUserInfoConfig config = NDUserInfoConfig.getInstance(appContext, token);
        String url = config == null ? "" : config.getBaseUrl();
        for (int attempt = 0; attempt <= getRetryCount(); attempt++) {
            try {
                getRemoteService().send(url, report.toString(), false,
                        config == null ? null : config.getSocketFactory(), "userinfo");
                return;
            } catch (Exception e) {
                Logger.warn(LOGTAG, "Upload failed (attempt " + (attempt + 1) + "): " + e.getMessage());
            }
        }
    }
}
