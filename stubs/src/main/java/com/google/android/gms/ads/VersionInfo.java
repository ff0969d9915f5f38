/*
 * Stand-in for Google Mobile Ads SDK: VersionInfo (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads;

public class VersionInfo {
    private final int major;
    private final int minor;
    private final int micro;

    public VersionInfo(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    public int getMajorVersion() {
        return major;
    }

    public int getMinorVersion() {
        return minor;
    }

    public int getMicroVersion() {
        return micro;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + micro;
    }
}
