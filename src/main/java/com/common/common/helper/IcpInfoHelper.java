package com.common.common.helper;

import com.common.route.banhao.BanhaoProvider;

import service.ServiceLocator;

/**
 * The app's filing text ("ICPInfo:..."), as the licence provider holds it; empty without one.
 */
public class IcpInfoHelper {

    public static String getIcpInfo() {
        BanhaoProvider banhao = ServiceLocator.getInstance().getService(BanhaoProvider.class);
        return banhao != null ? banhao.getAppFilingsString() : "";
    }
}
