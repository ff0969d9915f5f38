package com.common.common.utils;

import android.content.Intent;

import app.util3.LaunchParams;

/**
 * Hands the intent that opened the app to the SDK: its extras and link parameters become the
 * app's launch parameters.
 */
public class IntentDispatcher {
    private static final IntentDispatcher instance = new IntentDispatcher();

    public static IntentDispatcher getInstance() {
        return instance;
    }

    public void dispatch(Intent intent) {
        LaunchParams.getInstance().handleIntent(intent);
    }
}
