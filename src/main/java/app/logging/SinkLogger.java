/*
 * debug and warn forward to the LogSink on the shared INSTANCE; when none is set, the message is
 * dropped.
 */
package app.logging;

public final class SinkLogger {
    public static final SinkLogger INSTANCE = new SinkLogger();
    public LogSink logSink;

    public static void debug(String format, Object... args) {
        // Read once, so the check and the call use the same sink.
        final LogSink sink = INSTANCE.logSink;
        if (sink != null) {
            sink.d(format, args);
        }
    }

    public static void warn(String format, Object... args) {
        final LogSink sink = INSTANCE.logSink;
        if (sink != null) {
            sink.w(format, args);
        }
    }
}
