/*
 * Constants for the adapter: its version, the minimum InMobi version, the bridging-extra keys and
 * the signal map keys.
 */
package com.amazon.aps_inmobi_adapter;

public interface ApsInMobiAdapterConstant {

    String ADAPTER_NAME = "APSInMobiAndroidAdapter";

    String ADAPTER_VERSION = "1.0.0";

    String MIN_REQUIRED_VERSION = "10.8";

    String CREATIVE_MARKUP = "adm";

    String PLACEMENT_ID = "placementId";

    String BIDDER_NAME = "InMobi";

    String TOKEN_KEY = "token";

    String BIDDER_NAME_KEY = "bidderName";

    /**
     * A full class name, whose presence is checked to detect the InMobi SDK.
     */
    String INMOBI_PACKAGE_NAME = "com.inmobi.sdk.InMobiSdk";

}
