/*
 * Holds one event record whose payload is fetched from its AdInfo on first use and then cached.
 * getPayload fills that cache under the object's lock. isDataReady consults the AdInfo only while
 * the cache is empty. toJson serialises the record, which triggers the fetch. Metadata fields
 * start at zero and change only through the setters.
 */
package com.bytedance.sdk.openadsdk.mediation.config.impl;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.event2.AdInfo;

import org.json.JSONObject;

public class EventRecordImpl implements EventRecord {

  private AdInfo adInfo;

  /**
   * 事件名，用于从AdInfo中获取payload
   */
  private String eventName;
  /**
   * 生成时间
   */
  private String generatedTime;
  /**
   * 本地记录的id
   */
  private String localId;

  /**
   * 事件的类型
   */
  private byte type;
  /**
   * 优先级
   */
  private byte priority;

  private byte flags;

  private long timestamp;

  /**
   * Cached result of AdInfo.getPayload. It stays null while the AdInfo is null or returns null, so
   * those cases fetch again on every getPayload call.
   */
  protected JSONObject payload;

  private long size;

  private long duration;

  /**
   * Records the generation time; other fields keep their defaults (0 or null) until their setters are called.
   * The caller passes the event name as the local id, and it also names the payload that AdInfo builds.
   */
  public EventRecordImpl(String localId, AdInfo info) {
    this.localId = localId;
    this.eventName = localId;
    this.adInfo = info;
    this.generatedTime = String.valueOf(System.currentTimeMillis());
  }

  private EventRecordImpl() {
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public byte getFlags() {
    return flags;
  }

  @Override
  public byte getPriority() {
    return priority;
  }

  @Override
  public long getDuration() {
    return duration;
  }

  @Override
  public String toJson() {
    // A record with a null or empty local id has no JSON form and yields null.
    if (!TextUtils.isEmpty(localId)) {
      JSONObject jsonObject = new JSONObject();
      // Any exception stops the remaining puts but is swallowed, so a partly filled object is
      // still returned.
      try {
        jsonObject.put("localId", localId);
        // Loads the payload if it is not yet cached. A null payload leaves out the "event" key,
        // because org.json removes a key that is put with null.
        jsonObject.put("event", getPayload());
        jsonObject.put("genTime", getGenTime());
        jsonObject.put("priority", priority);
        jsonObject.put("type", type);
        // The channel is fixed at 1 for every record.
        jsonObject.put("channel", 1);
      } catch (Throwable ignored) {
      }
      return jsonObject.toString();
    }
    return null;
  }

  public String getEventName() {
    return eventName;
  }

  @Override
  public synchronized JSONObject getPayload() {
    // Synchronized so that concurrent first calls do not both fetch. The event name chooses which
    // payload AdInfo builds.
    if (payload == null && adInfo != null) {
      payload = adInfo.getPayload(getEventName());
    }
    return payload;
  }

  @Override
  public AdInfo getAdInfo() {
    return adInfo;
  }

  /**
   * payload 已加载时返回 false
   */
  @Override
  public boolean isDataReady() {
    // With no AdInfo, the record never reports ready.
    if (payload == null && adInfo != null) {
      return adInfo.isReady();
    }
    return false;
  }


  @Override
  public byte getType() {
    return type;
  }

  public String getGenTime() {
    return generatedTime;
  }


  @Override
  public String getLocalId() {
    return localId;
  }

  @Override
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public void setType(byte type) {
    this.type = type;
  }

  @Override
  public void setPriority(byte priority) {
    this.priority = priority;
  }

  @Override
  public void setDuration(long duration) {
    this.duration = duration;
  }

  @Override
  public void setSize(long size) {
    this.size = size;
  }
}
