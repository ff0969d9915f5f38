/* Stand-in for the LevelPlay (ironSource) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.mediation;

public class LevelPlayAdError {
    public static final int NOT_INITIALIZED = 1000;
    public static final int INVALID_AD_UNIT = 1001;
    public static final int NOT_READY = 1002;

    private final String adUnitId;
    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(String adUnitId, int errorCode, String errorMessage) {
        this.adUnitId = adUnitId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "adUnitId:" + adUnitId + ", errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
