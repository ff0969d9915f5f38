package com.renralin.ortb.video.event;

/**
 * What the OpenRTB video page reports to the ad that opened it.
 */
public enum VideoReportEvent {
    CLICK_EVENT,
    DISPLAY_EVENT,
    CLOSE_EVENT,
    COMPLETE_EVENT,
    REWARD_EVENT,
    SHOW_ERROR_EVENT
}
