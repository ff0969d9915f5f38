package app.logging;

/**
 * The logging calls that a logger implements: trace, debug with a throwable, and warn.
 */
public interface BasicLogger {
    boolean isTraceEnabled();

    void trace(String message);

    void debug(String message, Throwable throwable);

    void warn(String message);
}
