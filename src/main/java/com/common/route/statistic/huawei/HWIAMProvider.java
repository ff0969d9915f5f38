/*
 * Declares the in-app message contract: SDK setup plus boxed Boolean switches for display and
 * message fetching.
 */
package com.common.route.statistic.huawei;

import provider.BaseProvider;

public interface HWIAMProvider extends BaseProvider {
    String TAG = "COM-HWIAMProvider";

    void initSDK();

    void setDisplayEnable(Boolean isEnableDisplay);

    void setFetchNMessageEnable(Boolean isEnableFetchNMessage);
}
