package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * Common contract for MRAID events: the implementations shown return a constant integer type code.
 */
public interface MraidEvent {
    int getType();
}
