/*
 * Pluggable contract with one setup call and one getter that returns the GAID as a String.
 */
package com.common.route.gaid;

import provider.BaseProvider;

public interface GaidProvider extends BaseProvider {
    void initGaid();

    String getGAID();
}
