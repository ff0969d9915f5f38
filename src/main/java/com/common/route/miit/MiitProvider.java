/*
 * Contract that sets up identifiers with a Context and returns the OAID as a String.
 */
package com.common.route.miit;

import android.content.Context;

import provider.BaseProvider;

public interface MiitProvider extends BaseProvider {
    String TAG = "COM-MiitProvider";

    void initIds(Context context);
    String getOAID();

}
