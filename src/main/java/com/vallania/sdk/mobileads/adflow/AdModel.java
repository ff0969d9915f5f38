package com.vallania.sdk.mobileads.adflow;

/**
 * The ad unit that a flow loads for: its id and its format's number (see AdFormat).
 */
public class AdModel {
    private final String adUnitId;
    public final int adType;
    public final int format;
    public final int formatCode;
    public final int formatType;

    public AdModel(String adUnitId, int adType) {
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.format = adType;
        this.formatCode = adType;
        this.formatType = adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getId() {
        return adUnitId;
    }

    public String getPlacementId() {
        return adUnitId;
    }

    /** The flow scene that shows this unit's ads. */
    public String getFlowKey() {
        return "show";
    }
}
