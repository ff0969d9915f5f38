/*
 * Maps each app flavour to a lowercase label that toString returns and that the equals overloads
 * compare without regard to case.
 */
package com.common.common;

public enum AppType {
    SDK("sdk"),
    APP("app"),
    C_GAME_APP("c_game_app"),
    JS_GAME_APP("js_game_app"),
    U3D_GAME_APP("u3d_game_app"),
    L_GAME_APP("l_game_app");
    public String name;

    private AppType(String str) {
        this.name = str;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * An overload, not an override of Object.equals: it compares labels ignoring case and returns
     * false for a null argument or an empty label.
     */
    public boolean equals(AppType appType) {
        if (appType == null || this.name == null || this.name.length() == 0) {
            return false;
        }
        return appType.name.equalsIgnoreCase(this.name);
    }

    public boolean equals(String str) {
        if (str == null || str.length() == 0 || this.name == null || this.name.length() == 0) {
            return false;
        }
        return this.name.equalsIgnoreCase(str);
    }
}
