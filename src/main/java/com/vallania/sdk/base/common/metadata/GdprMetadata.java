package com.vallania.sdk.base.common.metadata;

/**
 * The vendor consent that a consent tool gave this SDK: with a consent string, vendorConsent
 * decides; without one, the app's GDPR consent does.
 */
public final class GdprMetadata {
    public static final GdprMetadata INSTANCE = new GdprMetadata();

    public String vendorConsentString = "";
    public boolean vendorConsent = true;
}
