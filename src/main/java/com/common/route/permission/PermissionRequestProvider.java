/*
 * Permission contract: plain and frequency-limited requests reporting to a PermissionCallback, an
 * activity check reporting to OnPermissionCompleteListener, and a result hook.
 */
package com.common.route.permission;

import android.app.Activity;

import app.permission.PermissionCallback;
import app.permission.OnPermissionCompleteListener;

import provider.BaseProvider;

public interface PermissionRequestProvider extends BaseProvider {
    String TAG = "COM-PermissionRequestManager";

    void requestPermission(PermissionCallback listener);

    void requestPermissionWithFrequencyLimit(PermissionCallback listener);

    void checkRequestPermission(Activity activity, OnPermissionCompleteListener listener);

    /**
     * Same signature as Activity.onRequestPermissionsResult, so the host can forward its arguments
     * directly.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
