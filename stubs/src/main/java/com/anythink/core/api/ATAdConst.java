/* Stand-in for the TopOn (AnyThink) SDK: its custom network-adapter API, which the SDK loads adapters through. */
package com.anythink.core.api;

public final class ATAdConst {
    public enum CURRENCY { USD, RMB, RMB_CENT }

    private ATAdConst() {
    }
}
