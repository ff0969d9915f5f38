/*
 * Empty marker interface; LogEvent implements it and it declares no methods.
 */
package app.log;

public interface LogEventTag {
}
