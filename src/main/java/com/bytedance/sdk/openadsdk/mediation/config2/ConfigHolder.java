/*
 * Process-wide holder for one MediationConfig. getConfig returns null until setConfig runs, and
 * the volatile field makes a newly set config visible to later reads on other threads.
 */
package com.bytedance.sdk.openadsdk.mediation.config2;

public class ConfigHolder {

  private static final ConfigHolder INSTANCE = new ConfigHolder();
  private static volatile MediationConfig config;

  private ConfigHolder() {

  }

  public static ConfigHolder getInstance() {
    return INSTANCE;
  }

  public MediationConfig getConfig() {
    return config;
  }

  public void setConfig(MediationConfig config) {
    ConfigHolder.config = config;
  }

}
