package com.common.apmNative;

public final class R {
    private R() {
    }
}
