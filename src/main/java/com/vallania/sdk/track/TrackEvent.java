/*
 * Mutable, serializable record for one tracked event, holding its id, type, name, session, status,
 * priority, bid flag, storage time and a JSON payload. TrackHandler reads its type as the
 * ProcessorProvider that picks the processor, so an event with no type is dropped there.
 */
package com.vallania.sdk.track;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 上报事件实体类
 */

public final class TrackEvent implements Serializable {

    // 事件标识
    public String eventId;

    // 事件类型
    public TrackEventType trackEventType;

    // 事件名称
    public String eventName;

    // 会话id
    public String sessionId;

    // 事件状态
    public int eventStatus;

    // 事件排序优先级
    public int eventPriority;

    // 是否竞价
    public int isHb = 0;

    // 事件存储时间戳
    public long eventStorageTime;

    // 事件数据
    public JSONObject eventData;

    /**
     * Prints every field, plus a constant polling=0 entry that has no backing field.
     */
    @Override
    public final String toString() {
        return "TrackEvent{" +
                "eventId='" + eventId + '\'' +
                ", trackEventType=" + trackEventType +
                ", eventName='" + eventName + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", eventStatus=" + eventStatus +
                ", eventPriority=" + eventPriority +
                ", isHb=" + isHb +
                ", polling=0" +
                ", eventStorageTime=" + eventStorageTime +
                ", eventData=" + eventData +
                '}';
    }
}
