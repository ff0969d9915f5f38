package com.vallania.sdk.base.common.mraid;

/**
 * The MRAID states: 1 loading, 2 default, 3 expanded, 4 resized, 5 hidden.
 */
public final class StateNames {
    private static final String[] NAMES = {"loading", "default", "expanded", "resized", "hidden"};

    private StateNames() {
    }

    public static String nameOf(int state) {
        return state >= 1 && state <= NAMES.length ? NAMES[state - 1] : "loading";
    }
}
