/*
 * Decides GDPR consent from a public GdprMetadata field that callers set, with a fallback to the
 * SDK-wide flag from VallaNiaAds. When the metadata holds a non-empty vendor consent string, its
 * vendorConsent flag decides; otherwise the global flag decides. Both query methods apply this
 * same rule, and each returns false if anything in it throws.
 */
package com.vallania.sdk.base.manager;

import android.text.TextUtils;

import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.common.metadata.GdprMetadata;

public final class ConsentManager {
    /**
     * A null value means neither method reads vendor data and only the global GDPR flag counts.
     */
    public GdprMetadata metadata;


    // Falls back to the global GDPR consent when no vendor consent string is set.
    public boolean isConsentRequired() {
        try {
            String vendorGdprConsentString = metadata == null ? "" : metadata.vendorConsentString;
            boolean gdpr = VallaNiaAds.isGDPRConsent();
            boolean vendor = true;
            if (metadata != null) {
                vendor = metadata.vendorConsent;
            }
            return TextUtils.isEmpty(vendorGdprConsentString) ? gdpr : vendor;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Has the same body as isConsentRequired, so for the same metadata and global flag the two
     * methods return the same answer.
     */
    public boolean isConsentGranted() {
        try {
            String vendorGdprConsentString = metadata == null ? "" : metadata.vendorConsentString;
            boolean gdpr = VallaNiaAds.isGDPRConsent();
            boolean vendor = true;
            if (metadata != null) {
                vendor = metadata.vendorConsent;
            }
            return TextUtils.isEmpty(vendorGdprConsentString) ? gdpr : vendor;
        } catch (Exception ignored) {
            return false;
        }
    }

}
