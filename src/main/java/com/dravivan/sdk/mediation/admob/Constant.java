/*
 * Key names for the mediation source entry and closable-ad flag.
 */
package com.dravivan.sdk.mediation.admob;

public class Constant {
    public static final String KEY_AD_MEDIATION = "source";
    public static final String PARAMS_CAN_CLOSE_AD = "can_close_ad";

}
