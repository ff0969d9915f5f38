/*
 * Contract that starts log recording from a Context; TAG is implicitly public static final.
 */
package com.common.route.log;

import android.content.Context;

import provider.BaseProvider;

public interface LogRecordProvider extends BaseProvider {
    String TAG = "COM-LogRecordProvider";

    void startRecord(Context context);
}
