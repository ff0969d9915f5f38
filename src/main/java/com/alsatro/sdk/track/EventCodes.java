package com.alsatro.sdk.track;

/**
 * Numeric codes grouped by hundreds: 1xx init, 2xx load and resources, 3xx show and playback, 4xx
 * click, 9xx network.
 */
public class EventCodes {
  public static final int INIT_START = 100;
  public static final int INIT_SUCCESS = 101;
  public static final int INIT_FAIL = 102;

  public static final int DEV_LOAD_START = 200;
  public static final int DEV_LOAD_SUCCESS = 201;
  public static final int DEV_LOAD_FAIL = 202;

  public static final int RES_DOWN_START = 203;
  public static final int RES_DOWN_SUCCESS = 203;
  public static final int RES_DOWN_FAIL = 203;
  public static final int RES_RENDER_START = 203;
  public static final int RES_RENDER_SUCCESS = 203;
  public static final int RES_RENDER_FAIL = 203;

  public static final int DEV_SHOW_START = 300;
  public static final int DEV_SHOW_SUCCESS = 301;
  public static final int DEV_SHOW_FAIL = 302;
  public static final int AD_FINISH = 303;
  public static final int AD_CLOSE = 304;
  public static final int VIDEO_PLAY_START = 305;
  public static final int VIDEO_PLAY_COMPLETE = 306;
  public static final int AD_VIEW_APPEAR = 307;

  public static final int CLICK_START = 400;
  public static final int CLICK_SUCCESS = 401;
  public static final int CLICK_FAIL = 402;

  public static final int NET_REQUEST_START = 900;
  public static final int NET_REQUEST_SUCCESS = 901;
  public static final int NET_REQUEST_FAIL = 902;
  public static final int NET_RETRY_COUNT = 903;
  public static final int NET_CACHE_REQUEST_START = 910;
  public static final int NET_CACHE_REQUEST_SUCCESS = 911;
  public static final int NET_CACHE_REQUEST_FAIL = 912;
  public static final int NET_CACHE_RETRY_COUNT = 913;

  /**
   * Maps an EventNames string to its code. Null or unknown names return -1.
   */
  public static int toCode(String eventName) {
    if (eventName == null) return -1;
    // Switching on a String compares by equals(), so case labels must be compile-time constants,
    // like those in EventNames.
    switch (eventName) {
      case EventNames.INIT_START:
        return INIT_START;
      case EventNames.INIT_SUCCESS:
        return INIT_SUCCESS;
      case EventNames.INIT_FAIL:
        return INIT_FAIL;

      case EventNames.DEV_LOAD_START:
        return DEV_LOAD_START;
      case EventNames.DEV_LOAD_SUCCESS:
        return DEV_LOAD_SUCCESS;
      case EventNames.DEV_LOAD_FAIL:
        return DEV_LOAD_FAIL;

      case EventNames.RES_DOWN_START:
        return RES_DOWN_START;
      case EventNames.RES_DOWN_SUCCESS:
        return RES_DOWN_SUCCESS;
      case EventNames.RES_DOWN_FAIL:
        return RES_DOWN_FAIL;
      case EventNames.RES_RENDER_START:
        return RES_RENDER_START;
      case EventNames.RES_RENDER_SUCCESS:
        return RES_RENDER_SUCCESS;
      case EventNames.RES_RENDER_FAIL:
        return RES_RENDER_FAIL;

      case EventNames.DEV_SHOW_START:
        return DEV_SHOW_START;
      case EventNames.DEV_SHOW_SUCCESS:
        return DEV_SHOW_SUCCESS;
      case EventNames.DEV_SHOW_FAIL:
        return DEV_SHOW_FAIL;
      case EventNames.AD_FINISH:
        return AD_FINISH;
      case EventNames.AD_CLOSE:
        return AD_CLOSE;
      case EventNames.VIDEO_PLAY_START:
        return VIDEO_PLAY_START;
      case EventNames.VIDEO_PLAY_COMPLETE:
        return VIDEO_PLAY_COMPLETE;
      case EventNames.AD_VIEW_APPEAR:
        return AD_VIEW_APPEAR;

      case EventNames.CLICK_START:
        return CLICK_START;
      case EventNames.CLICK_SUCCESS:
        return CLICK_SUCCESS;
      case EventNames.CLICK_FAIL:
        return CLICK_FAIL;

      case EventNames.NET_REQUEST_START:
        return NET_REQUEST_START;
      case EventNames.NET_REQUEST_SUCCESS:
        return NET_REQUEST_SUCCESS;
      case EventNames.NET_REQUEST_FAIL:
        return NET_REQUEST_FAIL;
      case EventNames.NET_RETRY_COUNT:
        return NET_RETRY_COUNT;
      case EventNames.NET_CACHE_REQUEST_START:
        return NET_CACHE_REQUEST_START;
      case EventNames.NET_CACHE_REQUEST_SUCCESS:
        return NET_CACHE_REQUEST_SUCCESS;
      case EventNames.NET_CACHE_REQUEST_FAIL:
        return NET_CACHE_REQUEST_FAIL;
      case EventNames.NET_CACHE_RETRY_COUNT:
        return NET_CACHE_RETRY_COUNT;

      // Any name added to EventNames needs a case here, or it silently maps to -1.
      default:
        return -1;
    }
  }
}
