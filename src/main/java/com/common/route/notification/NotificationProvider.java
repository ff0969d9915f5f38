/*
 * Tag-keyed notification contract: show a delayed notification, cancel one with a nullable tag,
 * and report an open state as a boolean.
 */
package com.common.route.notification;

import androidx.annotation.Nullable;

import provider.BaseProvider;

public interface NotificationProvider extends BaseProvider {
    String TAG = "COM-NotificationProvider";

    void showDelayNotify(String tag);

    void cancelCurNotify(@Nullable String tag);

    boolean getNotifyOpenState();


}
