package com.dravivan.sdk;

import java.util.Map;

/**
 * How the app starts the Dravivan SDK: its app key, whether the SDK logs, and extra values that go
 * with each ad request.
 */
public final class InitConfiguration {
    public final String appKey;
    public final boolean logEnable;
    public final Map<String, Object> localExtra;

    private InitConfiguration(Builder builder) {
        this.appKey = builder.appKey;
        this.logEnable = builder.logEnable;
        this.localExtra = builder.localExtra;
    }

    public static final class Builder {
        private String appKey;
        private boolean logEnable;
        private Map<String, Object> localExtra;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder logEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder localExtra(Map<String, Object> localExtra) {
            this.localExtra = localExtra;
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
