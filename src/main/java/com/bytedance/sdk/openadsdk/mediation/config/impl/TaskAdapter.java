/*
 * Adapts an EventRecord to the sg_2 interface by forwarding each getter and setter to the wrapped
 * record. The record's fields and lazily loaded payload are therefore read live on every call, not
 * copied.
 */
package com.bytedance.sdk.openadsdk.mediation.config.impl;

import org.json.JSONObject;

public class TaskAdapter implements com.bytedance.sdk.component.zua.qlc.sg.vj.sg_2 {

  private EventRecord record;

  public TaskAdapter(EventRecord record) {
    this.record = record;
  }

  @Override
  public long ek() {
    return record.getTimestamp();
  }

  @Override
  public byte ihh() {
    return record.getPriority();
  }

  @Override
  public long mdf() {
    return record.getDuration();
  }

  @Override
  public byte qlc() {
    return record.getFlags();
  }

  @Override
  public String qvw() {
    return record.getLocalId();
  }

  @Override
  public byte vj() {
    return record.getType();
  }

  @Override
  public JSONObject xgc() {
    return record.getPayload();
  }

  @Override
  public String zua() {
    return record.toJson();
  }

  @Override
  public void qlc(long timestamp) {
    record.setTimestamp(timestamp);
  }

  @Override
  public void qvw(long size) {
    record.setSize(size);
  }

  @Override
  public com.bytedance.sdk.component.zua.qlc.sg.vj.sg.qlc sg() {
    // Each call returns a new view whose methods ask record.getAdInfo() only when they run. The
    // AdInfo must be non-null when those methods are used, not merely when sg() is called.
    return new com.bytedance.sdk.component.zua.qlc.sg.vj.sg.qlc() {
      @Override
      public long qlc() {
        return record.getAdInfo().getEndTime();
      }

      @Override
      public JSONObject sg(String tag) {
        return record.getAdInfo().getPayload(tag);
      }

      @Override
      public long sg() {
        return record.getAdInfo().getStartTime();
      }
    };
  }

  @Override
  public void sg(long duration) {
    record.setDuration(duration);
  }

  @Override
  public int zf() {
    // Always 0, whatever the record holds.
    return 0;
  }
}
