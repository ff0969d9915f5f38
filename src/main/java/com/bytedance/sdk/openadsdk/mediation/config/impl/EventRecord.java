/*
 * Declares an event record with a payload, local id, JSON form and ad info, plus settable
 * timestamp, duration, priority, type and size. TaskAdapter exposes it through another interface.
 */
package com.bytedance.sdk.openadsdk.mediation.config.impl;

import com.bytedance.sdk.openadsdk.mediation.event2.AdInfo;

import org.json.JSONObject;

public interface EventRecord {

  long getTimestamp();

  JSONObject getPayload();

  void setPriority(byte priority);

  void setSize(long size);

  AdInfo getAdInfo();

  void setType(byte type);

  byte getPriority();

  long getDuration();

  void setDuration(long duration);

  boolean isDataReady();

  byte getType();

  String getLocalId();

  String toJson();

  void setTimestamp(long timestamp);

  byte getFlags();
}
