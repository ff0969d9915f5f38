/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.network;

public final class TPSettingManager {
    private static final TPSettingManager INSTANCE = new TPSettingManager();
    private boolean globalCloseAutoload;

    private TPSettingManager() {
    }

    public static TPSettingManager getInstance() {
        return INSTANCE;
    }

    public void setGlobalCloseAutoload(boolean close) {
        globalCloseAutoload = close;
    }
}
