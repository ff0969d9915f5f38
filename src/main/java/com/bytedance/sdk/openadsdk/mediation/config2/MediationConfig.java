/*
 * Describes the mediation configuration: channel, app key, region, version, retry and timeout
 * settings, and three request tasks. It also has hooks to record encryption use and to toggle
 * enablement. ConfigHolder stores the active instance.
 */
package com.bytedance.sdk.openadsdk.mediation.config2;

import com.bytedance.sdk.component.embedapplog.PangleEncryptConstant;
import com.bytedance.sdk.openadsdk.mediation.config.net.RequestTask;

public interface MediationConfig {

  String getChannel();

  String getAppKey();

  String getRegion();

  int getVersion();

  int getRetryCount();

  int getTimeoutMs();

  RequestTask getPrimaryTask();

  RequestTask getSecondaryTask();

  RequestTask getDefaultTask();

  void recordEncryption(int policyVersion, PangleEncryptConstant.CryptDataScene scene,
      int encryptType);

  void setEnabled(boolean enabled);
}
