package com.vallania.sdk.base.common.mraid.v2;

/**
 * Handles the MRAID commands of an ad's page that need more than its bridge.
 */
public interface MraidHandler
{
	void createCalendarEvent(String event);

	void storePicture(String url);

	void setResizeProperties(ResizeProperties properties);

	/** The ad's close control counts the seconds down before it reads "Close". */
	void setCloseCounter(String seconds);
}
