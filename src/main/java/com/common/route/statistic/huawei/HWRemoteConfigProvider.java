/*
 * Declares the remote-config contract: defaults come from an XML resource id or a map, fetches
 * report through HWConfigCallBack, and values are read per key as boxed Double, String, Boolean or
 * Long, or as one merged map.
 */
package com.common.route.statistic.huawei;

import java.util.Map;

import provider.BaseProvider;

public interface HWRemoteConfigProvider extends BaseProvider {

    String TAG = "COM-HWRemoteConfigProvider";

    void applyLastConfig();

    void fetchConfig(final HWConfigCallBack hWConfigCallBack);

    void setDefaultValueFromXML(int resId);

    void setDefaultMapValue(Map<String, Object> defaults);

    void fetchConfigApplyImmediately(final HWConfigCallBack hWConfigCallBack);

    Double getValueAsDoubleConfigForKey(String key);

    String getValueAsStringConfigForKey(String key);

    Boolean getValueAsBoolConfigForKey(String key);

    Long getValueAsLongConfigForKey(String key);

    void setFetchTime(int seconds);

    Map<String, Object> getMergedConfigMap();
}
