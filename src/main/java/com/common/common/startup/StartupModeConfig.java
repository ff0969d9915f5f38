package com.common.common.startup;

/**
 * How the app was started: through its welcome page, or straight into the game page.
 */
public class StartupModeConfig {
    public static final int welcomeMode = 1;
    public static final int gameMode = 2;

    private static volatile int mode;

    public static void setMode(int startupMode) {
        mode = startupMode;
    }

    public static int getMode() {
        return mode;
    }
}
