package com.vallania.sdk.base.common;

/**
 * The ids that every ad callback carries: the ad unit's id.
 */
public final class DravivanIds {
    private final String unitId;

    public DravivanIds(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    @Override
    public String toString() {
        return "DravivanIds{unitId=" + unitId + "}";
    }
}
