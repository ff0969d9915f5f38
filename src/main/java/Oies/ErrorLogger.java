/*
 * Prints stack traces only while DebugFlags.debugEnabled is true and otherwise drops exceptions
 * silently.
 */
package Oies;

public class ErrorLogger {
    public static void logException(Exception e) {
        if (DebugFlags.debugEnabled) {
            e.printStackTrace();
        }
    }
}
