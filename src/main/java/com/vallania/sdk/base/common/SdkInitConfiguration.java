package com.vallania.sdk.base.common;

import com.vallania.sdk.base.common.logging.VallaniaLog;

/**
 * How the SDK is initialized: the app's id (its key) and the log level.
 */
public final class SdkInitConfiguration {
    private SdkInitConfiguration() {
    }

    public static final class Builder {
        private final String appId;
        private VallaniaLog.LogLevel logLevel = VallaniaLog.LogLevel.INFO;

        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder setLogLevel(VallaniaLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public SdkInitConfig build() {
            return new SdkInitConfig(this);
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static VallaniaLog.LogLevel getLogLevel(Builder builder) {
            return builder.logLevel;
        }
    }
}
