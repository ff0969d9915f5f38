package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * Event type 14, carrying a log message.
 */
public final class LogEvent implements MraidEvent {

    public final String logMessage;

    public LogEvent(String logMessage) {
        this.logMessage = logMessage;
    }

    @Override
    public final int getType() {
        return 14;
    }
}
