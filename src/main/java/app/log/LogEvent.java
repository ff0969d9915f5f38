/*
 * Plain data holder for one captured log call: level, message, timestamp, thread and logger name,
 * marker, arguments and throwable. Producers such as QueueingLogger fill it through the setters.
 * Readers in the same package access the package-private fields directly, because getLogger is the
 * only getter. Any field left unset stays null, or 0 for the timestamp.
 */
package app.log;

import org.slf4j.Marker;
import org.slf4j.event.Level;

/**
 * Implements the empty LogEventTag marker, so code can type values by that interface.
 */
public class LogEvent implements LogEventTag {

    Level level;
    String message;
    long timestamp;
    String threadName;
    String loggerName;
    /**
     * The logger the event was recorded for, kept alongside its name so a reader can replay the
     * event against it.
     */
    org.slf4j.helpers.SubstituteLogger logger;
    Object[] arguments;
    Marker marker;
    Throwable throwable;

    public LogEvent() {
    }

    public org.slf4j.helpers.SubstituteLogger getLogger() {
        return logger;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setLogger(org.slf4j.helpers.SubstituteLogger logger) {
        this.logger = logger;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
