/*
 * Stand-in for the AppsFlyer SDK, com.appsflyer: AFLogger's log levels.
 */
package com.appsflyer;

public class AFLogger {
    public enum LogLevel {
        NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE
    }
}
