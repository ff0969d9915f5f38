/*
 * Three MRAID log levels, in order: None, Error and Debug.
 */
package com.vallania.sdk.base.common.mraid.v2;

public enum MraidLogLevel{
	None,
	Error,
	Debug;
}
