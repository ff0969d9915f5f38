/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.network.response;

/** The mediation config that an ad was loaded under. */
public class ConfigResponse {
    public static class WaterfallBean {
        public static class ConfigBean {
            private final String placementId;

            public ConfigBean(String placementId) {
                this.placementId = placementId;
            }

            public String getPlacementId() {
                return placementId;
            }

            public String getUnitId() {
                return placementId;
            }

            public String getSlot_id() {
                return placementId;
            }
        }
    }
}
