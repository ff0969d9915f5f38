package com.alsatro.sdk.metrics5;

import android.text.TextUtils;

//时间戳指标类
public class TimedMetric {
  /**
   * eventName alone when adId is null or empty, otherwise eventName_adId; for example,
   * "bx_click_start" and "42" give "bx_click_start_42".
   */
  public String key;
  public long timestamp;

  public TimedMetric(String eventName, String adId) {
    this.key = TextUtils.isEmpty(adId) ? eventName : eventName + "_" + adId;
    // Captured at construction, in wall-clock milliseconds.
    this.timestamp = System.currentTimeMillis();
  }

  public String getKey() { return key; }
  public long getTimestamp() { return timestamp; }

}
