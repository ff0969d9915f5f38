package app.logging;

/**
 * Logging target with one method per level; SinkLogger forwards to it only when one is set.
 */
public interface LogSink {
    void d(String message, Object... args);

    void e(String message, Object... args);

    void i(String message, Object... args);

    void w(String message, Object... args);
}
