package com.common.apm;

public final class R {
    private R() {
    }
}
