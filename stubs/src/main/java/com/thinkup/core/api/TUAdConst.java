/* Stand-in for the TopOn SDK under its newer (ThinkUp) package names: its custom network-adapter API. */
package com.thinkup.core.api;

public final class TUAdConst {
    public enum CURRENCY { USD, RMB, RMB_CENT }

    private TUAdConst() {
    }
}
