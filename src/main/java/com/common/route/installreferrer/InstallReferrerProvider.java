/*
 * Install-referrer contract with a setup call, a getter for the ads UTM source, and an event hook
 * keyed by an int code with a value map.
 */
package com.common.route.installreferrer;

import android.content.Context;

import java.util.HashMap;

import provider.BaseProvider;

public interface InstallReferrerProvider extends BaseProvider {

    void initInstallReferrer();

    String getAdsUtmSource();

    void onEvent(Context activity, int codeType, HashMap<String, Object> value);
}
