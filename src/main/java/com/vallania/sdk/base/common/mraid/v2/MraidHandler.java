package com.vallania.sdk.base.common.mraid.v2;

/**
 * Marker interface with no methods.
 */
public interface MraidHandler
{
}
