package com.alsatro.sdk.track;

/**
 * Wire names of tracked events; EventCodes.toCode maps each one to a number.
 */
public class EventNames {
  public static final String INIT_START = "bx_init_start";
  public static final String INIT_SUCCESS = "bx_init_success";
  public static final String INIT_FAIL = "bx_init_fail";
  public static final String NET_REQUEST_START = "bx_net_request_start";
  public static final String NET_REQUEST_SUCCESS = "bx_net_request_success";
  public static final String NET_REQUEST_FAIL = "bx_net_request_fail";
  public static final String NET_RETRY_COUNT = "bx_net_retry_count";
  public static final String NET_CACHE_REQUEST_START = "bx_net_cache_request_start";
  public static final String NET_CACHE_REQUEST_SUCCESS = "bx_net_cache_request_success";
  public static final String NET_CACHE_REQUEST_FAIL = "bx_net_cache_request_fail";
  public static final String NET_CACHE_RETRY_COUNT = "bx_net_cache_retry_count";
  public static final String RES_DOWN_START = "bx_res_down_start";
  public static final String RES_DOWN_SUCCESS = "bx_res_down_success";
  public static final String RES_DOWN_FAIL = "bx_res_down_fail";
  public static final String RES_RENDER_START = "bx_res_render_start";
  public static final String RES_RENDER_SUCCESS = "bx_res_render_success";
  public static final String RES_RENDER_FAIL = "bx_res_render_fail";

  /**
   * The dev_, video_ and ad_view_ names have no bx_ prefix, so renaming them changes what is
   * reported.
   */
  public static final String DEV_LOAD_START = "dev_load_start";
  public static final String DEV_LOAD_SUCCESS = "dev_load_success";
  public static final String DEV_LOAD_FAIL = "dev_load_fail";

  public static final String DEV_SHOW_START = "dev_show_start";
  public static final String DEV_SHOW_SUCCESS = "dev_show_success";
  public static final String DEV_SHOW_FAIL = "dev_show_fail";

  public static final String AD_FINISH = "bx_ad_finish";
  public static final String AD_CLOSE = "bx_ad_close";

  public static final String VIDEO_PLAY_START = "video_play_start";
  public static final String VIDEO_PLAY_COMPLETE = "video_play_complete";

  public static final String AD_VIEW_APPEAR = "ad_view_appear";
  public static final String CLICK_START = "bx_click_start";
  public static final String CLICK_SUCCESS = "bx_click_success";
  public static final String CLICK_FAIL = "bx_click_fail";
}
