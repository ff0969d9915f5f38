package com.common.route.permission;

import android.app.Activity;

import request.Downloader;
import request.QuerySubsListener;

import provider.BaseProvider;

/**
 * Route contract for runtime permission requests.
 */
public interface PermissionRequestProvider extends BaseProvider {
    String TAG = "COM-PermissionRequestManager";

    void requestPermission(Downloader listener);

    /**
     * Variant that applies a frequency limit to the request.
     */
    void requestPermissionWithFrequencyLimit(Downloader listener);

    void checkRequestPermission(Activity activity, QuerySubsListener listener);

    /**
     * Results are forwarded from the activity callback.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
