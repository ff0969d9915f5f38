/*
 * An event with only a caller-chosen name and no crash type, so getCrashType returns -1.
 */
package com.common.apm.bean;

public final class NamedEvent extends EventBean {

    public NamedEvent(String name) {
        this.eventName = name;
    }
}
