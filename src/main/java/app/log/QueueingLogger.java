/*
 * Logger that does no output of its own: each call becomes a LogEvent appended to a
 * caller-supplied queue, for some other code to drain later. Every public method forwards to log,
 * which forwards to enqueue. Timestamp and thread name are captured at the moment of the call, on
 * the calling thread, not when the queue is read.
 */
package app.log;

import java.util.Queue;

import org.slf4j.Marker;
import org.slf4j.event.Level;

import app.logging.BasicLogger;

/**
 * 将日志事件记录到队列中的log
 */
public class QueueingLogger implements BasicLogger {
    Queue<LogEvent> queue;
    org.slf4j.helpers.SubstituteLogger logger;
    String loggerName;

    /**
     * The logger's name is read once here and reused for every event, so the logger must be
     * non-null at construction.
     */
    public QueueingLogger(org.slf4j.helpers.SubstituteLogger logger, Queue<LogEvent> qq) {
        this.logger = logger;
        this.loggerName = logger.getName();
        this.queue = qq;
    }


    /**
     * Builds a fresh event per call and adds it to the shared queue, so events appear in the order
     * the calls reached add.
     */
    private void enqueue(Level level, Marker marker, String msg,
                         Object[] args, Throwable throwable) {
        LogEvent le = new LogEvent();
        le.setTimestamp(System.currentTimeMillis());
        le.setLevel(level);
        le.setLogger(logger);
        le.setLoggerName(loggerName);
        le.setMarker(marker);
        le.setMessage(msg);
        le.setThreadName(Thread.currentThread().getName());
        le.setArguments(args);
        le.setThrowable(throwable);
        this.queue.add(le);
    }


    /**
     * Every path through here passes null arguments, so queued events never carry format
     * arguments.
     */
    private void log(Level level, Marker marker, String msg, Throwable t) {
        enqueue(level, marker, msg, null, t);
    }

    /**
     * Always true, so callers guarding trace output never skip it and every trace message is
     * queued.
     */
    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public void trace(String s) {
        log(Level.TRACE, null, s, null);
    }

    @Override
    public void debug(String s, Throwable t) {
        log(Level.DEBUG, null, s, t);
    }

    @Override
    public void warn(String s) {
        log(Level.WARN, null, s, null);
    }

}
