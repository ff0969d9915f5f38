/*
 * Mutable holder for one verification script's URL, vendor key and parameters, which AdSessionUtil
 * reads to build its script resource.
 */
package com.alsatro.sdk.omsdk;

/**
 * Verification校验项
 * 包含verification.js参数
 */
public class VerificationParams {
    /**
     * Fields start as empty strings, so an unset verifyParams selects the no-parameter resource in
     * AdSessionUtil. The setters store null as given.
     */
    public String verifyUrl = "";
    public String vendorKey = "";
    public String verifyParams = "";

    public VerificationParams() {
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public String getVerifyParams() {
        return verifyParams;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public void setVerifyParams(String verifyParams) {
        this.verifyParams = verifyParams;
    }

    public void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    @Override
    public String toString() {
        // Values are concatenated as they are, so a null field prints as null.
        return "{" +
                "verifyUrl='" + verifyUrl + '\'' +
                ", vendorKey='" + vendorKey + '\'' +
                ", verifyParams='" + verifyParams + '\'' +
                '}';
    }
}
