package com.common.common.act;

/**
 * The welcome flow's state across welcome pages: the helper that ran it and the init state it
 * reached, so that a welcome page created again does not run it twice.
 */
public class WelcomeHelperHolder {
    public static WelcomeHelper instance;
    public static int initState = WelcomeAct.WELCOME_ACT_INIT_NORMAL_STATE;

    public static WelcomeHelper getWelcomeHelper() {
        return new WelcomeHelper();
    }

    public static void bindHelper(WelcomeHelper helper) {
        instance = helper;
    }
}
