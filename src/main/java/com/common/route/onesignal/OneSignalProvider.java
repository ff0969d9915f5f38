/*
 * Contract with a single SDK setup call and a TAG constant for logging.
 */
package com.common.route.onesignal;

import provider.BaseProvider;

public interface OneSignalProvider extends BaseProvider {
    String TAG = "COM-oneSignalProvider";

    /**
     * 初始化sdk
     */
    void initSDK();


}
