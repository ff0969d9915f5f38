/*
 * Stand-in for the OM SDK build that the vallania ad SDK bundles (com.iab.omid.library.zmaticoo): the
 * members that the SDK calls. It keeps each ad session's state and the events that the ad reports, and
 * checks their order as the measurement SDK does; it measures nothing and sends nothing.
 */
package com.iab.omid.library.zmaticoo.adsession;

public final class Partner {
    private final String name;
    private final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        if (name == null || name.trim().isEmpty() || version == null || version.trim().isEmpty()) {
            throw new IllegalArgumentException("Name and version are required");
        }
        return new Partner(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
