package com.alsatro.sdk.track;

/**
 * Endpoint and chain-stage names used as keys when reporting ad chain events.
 */
public class AdChainEvents {
  public static final String requestFlowUrl = "https://track.adsdk.example/track/request_flow";

  public static final String chainInit = "ad_chain_init";

  public static final String chainMain = "ad_chain_main";

  /**
   * ANR
   */
  public static final String chainAnr = "ad_chain_anr";

  /**
   * crash
   */
  public static final String chainCrash = "ad_chain_crash";
}
