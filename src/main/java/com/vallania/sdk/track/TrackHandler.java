/*
 * Runs each tracking event through two stages on the handler's looper thread. A process-stage
 * message passes the event to the processor supplied by its own trackEventType and posts the
 * result back as a report-stage message; the report stage hands the event to a ReportTask on the
 * API TrackManager's executor. Messages whose payload is null, not a TrackEvent, or has no type
 * are dropped before either stage.
 */
package com.vallania.sdk.track;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.ObjectUtils;
import com.vallania.sdk.track.api.ReportTask;
import com.vallania.sdk.track.api.TrackHolder;
import com.vallania.sdk.track.reporter.DefaultReporter;
import com.vallania.sdk.track.reporter.EventReporter;
import com.vallania.sdk.track.reporter.ReporterRegistry;
import com.vallania.sdk.track.reporter.ReporterType;

import java.util.concurrent.Executor;

/**
 * 埋点线程-处理器
 */

public final class TrackHandler extends Handler {

    // 处理阶段
    private static final int MSG_PROCESS = 0;

    // 上报阶段
    private static final int MSG_REPORT = 1;

    public final EventReporter reporter;

    /**
     * Fills the default reporter type's shared reporter only if empty, so later handlers wrap that
     * same DefaultReporter instance.
     */
    public TrackHandler(final Looper looper) {
        super(looper);

        ReporterType type = ReporterRegistry.REPORTER_TYPE_DEFAULT;

        if (ObjectUtils.isNull(type.reporter)) {
            type.reporter = new DefaultReporter();
        }

        reporter = new EventReporter(type.reporter);
    }

    @Override
    public void handleMessage(final Message msg) {
        Object payload = msg.obj;

        // payload为空或类型异常则丢弃处理
        TrackEvent trackData = null;
        if (!ObjectUtils.isNull(payload)) {
            try {
                // A payload of another type throws ClassCastException here, which is swallowed so
                // the message is dropped.
                trackData = (TrackEvent) payload;
            } catch (Exception ignore) {
            }
        }
        if (ObjectUtils.isNull(trackData)) {
            return;
        }

        // 校验处理器
        ProcessorProvider providerMeta = trackData.trackEventType;
        if (ObjectUtils.isNull(providerMeta)) {
            return;
        }

        switch (msg.what) {
            case MSG_PROCESS:
                // 进入处理阶段
                Message procMsg = obtainMessage(MSG_REPORT, providerMeta.getProcessor().process(trackData));
                procMsg.sendToTarget();
                break;

            case MSG_REPORT:
                // 进入上报阶段
                if (!ObjectUtils.isNull(reporter) && !ObjectUtils.isNull(reporter.strategy)) {
                    Executor executor;
                    com.vallania.sdk.track.api.TrackManager api;
                    try {
                        executor = com.vallania.sdk.track.api.TrackManager.executor;
                        api = TrackHolder.manager;
                    } catch (Exception e) {
                        // Failing to read the executor or manager logs the error and drops the
                        // event.
                        VallaniaLog.log(VallaniaLog.SdkLogEvent.DEVELOP, "RuntimeUtil:reportEvent:", e.toString());
                        return;
                    }
                    try {
                        // Errors from submitting the task, such as a rejected execution, are
                        // ignored, so the event is lost without a log.
                        executor.execute(new ReportTask(api, trackData));
                    } catch (Throwable ignore) {
                    }
                }

                break;
        }
    }
}
