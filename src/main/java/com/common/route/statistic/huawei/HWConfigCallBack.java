package com.common.route.statistic.huawei;

/**
 * Handed to HWRemoteConfigProvider's fetches.
 */
public interface HWConfigCallBack {
}
