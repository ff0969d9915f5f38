/*
 * Split-APK check contract with a query for missing required splits and a disabling call, both
 * returning boolean.
 */
package com.common.route.packagecheck;

import android.content.Context;

import provider.BaseProvider;

public interface IPackageCompleteCheckProvider extends BaseProvider {

    boolean isMissingRequiredSplits(Context context);

    boolean disableAppIfMissingRequiredSplits(Context context);

}
