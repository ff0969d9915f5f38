/*
 * A request configured through its builder, with a delay and retry count, and run by start.
 */
package com.bytedance.sdk.openadsdk.mediation.config.net;

public interface RequestTask {

  void setDelay(long delay);

  void setRetryCount(int count);

  RequestBuilderExt getBuilder();

  void start();
}
