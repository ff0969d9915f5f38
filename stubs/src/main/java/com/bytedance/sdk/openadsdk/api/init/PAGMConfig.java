/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.init;

public class PAGMConfig {
    final String appId;

    PAGMConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder setGDPRConsent(int consent) {
            return this;
        }

        public Builder setChildDirected(int childDirected) {
            return this;
        }

        public Builder setUserData(String userData) {
            return this;
        }

        public Builder debugLog(boolean debug) {
            return this;
        }

        public PAGMConfig build() {
            return new PAGMConfig(appId);
        }
    }
}
