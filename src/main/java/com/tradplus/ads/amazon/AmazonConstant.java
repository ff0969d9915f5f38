/*
 * Shared keys and messages: NAME and ENCRYTED_ECPM are map keys used by the adapters, and
 * INIT_ERROR is their failure text.
 */
package com.tradplus.ads.amazon;

public class AmazonConstant {
    public static final String NAME = "name";
    public static final String IABTCF_TCSTRING = "IABTCF_TCString";
    public static final String INIT_ERROR = "Configuration Error Occurred.UUID or ApplicationID is Empty.";
    public static final String ENCRYTED_ECPM = "encrypted_ecpm";

}
