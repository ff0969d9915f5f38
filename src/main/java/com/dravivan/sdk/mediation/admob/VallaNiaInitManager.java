/*
 * Initializes the underlying ads SDK for the Google mediation path through a lazily created
 * singleton. init tags the SDK with a fixed "admob" source and starts initialization. A static
 * flag set on success makes later calls report success at once, while a failure clears it so that
 * the next init call tries again.
 */
package com.dravivan.sdk.mediation.admob;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.synovan.adapters.AppBaseInitManager;
import com.dravivan.sdk.core.InitCallback;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;


public class VallaNiaInitManager {

    private static final String TAG = "AdmobAdapter";
    /**
     * Static, so it is shared by every caller; it becomes true only after a successful SDK init.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();



    public static VallaNiaInitManager getInstance() {
        return VallaNiaInitManager.InnerHolder.instance;
    }

    /**
     * Holder class: the instance is created the first time getInstance touches it, and class
     * loading ensures it is created only once.
     */
    private static class InnerHolder {
        public static final VallaNiaInitManager instance = new VallaNiaInitManager();
    }

    private VallaNiaInitManager() {
    }

    /**
     * Reads dravivan_app_key from the application's manifest metadata. It returns null when the
     * metadata is absent, the key is missing or the package lookup fails.
     */
    private String retrieveAppKeyFromMetadata(Context appContext) {
        String appKey = null;

        try {
            ApplicationInfo appInfo = appContext
                    .getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                appKey = metaData.getString("dravivan_app_key");
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appKey;
    }


    public void init(Context context, String appKey, final InitCallback callback) {
        if (!initialized.get()) {
            Map<String, Object> localParam = new HashMap<>();
            localParam.put("source", "admob");
            // Fully qualified because the SDK's manager has the same simple name as this class;
            // the local parameters are set before initSDK is called.
            ads.mediation.VallaNiaInitManager.getInstance().setLocalParam(localParam);
            ads.mediation.VallaNiaInitManager.getInstance().initSDK(context, appKey, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    initialized.set(true);
                    Log.d(TAG, "[AdmobAdapter] initialize, onSuccess");
                    callback.onSuccess();
                }

                @Override
                public void onInitFail(Object o) {
                    initialized.set(false);
                    // onError is called only for a ComponentError; any other failure object, or
                    // null, leaves the callback without a result.
                    if (o != null && o instanceof ComponentError) {
                        ComponentError error = (ComponentError) o;
                        Log.d(TAG, "[AdmobAdapter] initialize, error result = " + error.getMessage());
                        callback.onError(error);
                    }
                }
            });
        } else {
            callback.onSuccess();
        }
    }
}
