package com.pay;

/**
 * The pay constants of this app, read by name through app.config.ConstantsLookup.getPayString.
 * No store key is set here, so no purchase signature passes the check; there is no Huawei app.
 */
public final class PayConstant {
    public static final String Base64EncodedPublicKey = "";
    public static final String HUAWEI_APP_ID = "";

    private PayConstant() {
    }
}
