package com.vallania.sdk.base.common.mraid;

import java.util.Locale;
import java.util.Map;

/**
 * MRAID's orientation properties: whether the ad allows the orientation to change, and the
 * orientation that it forces (1 portrait, 2 landscape, 3 none).
 */
public final class OrientationProperties {
    public boolean allowOrientationChange = true;
    public int forceOrientation = 3;

    /** From the page's parameters "allowOrientationChange" and "forceOrientation". */
    public static OrientationProperties fromMap(Map params) {
        OrientationProperties properties = new OrientationProperties();
        Object allow = params.get("allowOrientationChange");
        if (allow != null) {
            properties.allowOrientationChange = !"false".equals(allow);
        }
        Object force = params.get("forceOrientation");
        if ("portrait".equals(force)) {
            properties.forceOrientation = 1;
        } else if ("landscape".equals(force)) {
            properties.forceOrientation = 2;
        }
        return properties;
    }

    @Override
    public String toString() {
        String[] names = {"portrait", "landscape", "none"};
        return String.format(Locale.US, "{allowOrientationChange:%b,forceOrientation:'%s'}",
                allowOrientationChange, names[forceOrientation - 1]);
    }
}
