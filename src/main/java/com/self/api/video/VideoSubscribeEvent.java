package com.self.api.video;

/**
 * What the video page tells the ad view that opened it: closed, clicked, played to its end.
 */
public enum VideoSubscribeEvent {
    closeEvent,
    clickEvent,
    completeEvent
}
