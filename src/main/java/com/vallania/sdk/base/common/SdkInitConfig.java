/*
 * Holds the app id and log level copied from a SdkInitConfiguration.Builder through its static
 * getters.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.base.common.logging.VallaniaLog;

public final class SdkInitConfig {
	public final String appId;
	public final VallaniaLog.LogLevel logLevel;

	public SdkInitConfig(SdkInitConfiguration.Builder builder) {
		this.appId = SdkInitConfiguration.Builder.getAppId(builder);
		this.logLevel = SdkInitConfiguration.Builder.getLogLevel(builder);
	}
}
