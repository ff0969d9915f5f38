/* Stand-in for the LevelPlay (ironSource) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.ironsourceads;

import java.util.List;

public class InitRequest {
    final String appKey;

    private InitRequest(String appKey) {
        this.appKey = appKey;
    }

    public static class Builder {
        private final String appKey;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<IronSourceAds.AdFormat> formats) {
            return this;
        }

        public InitRequest build() {
            return new InitRequest(appKey);
        }
    }
}
