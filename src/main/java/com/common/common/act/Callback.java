package com.common.common.act;

import android.content.Context;

/**
 * What the welcome page lets its WelcomeHelper see and do: its init state, its app tasks, its
 * context.
 */
public interface Callback {
    void setInitState(int initState);

    void startInitTask();

    int getInitState();

    Context getContext();
}
