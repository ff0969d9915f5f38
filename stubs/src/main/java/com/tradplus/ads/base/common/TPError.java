/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.common;

/** A network adapter's error. */
public class TPError {
    private String errorCode;
    private String errorMessage;
    private final String tpErrorCode;

    public TPError(String tpErrorCode) {
        this.tpErrorCode = tpErrorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
