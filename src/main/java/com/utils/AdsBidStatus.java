package com.utils;

public enum AdsBidStatus {
    DEFAULT,
    REQUEST,
    RESULT,
    BID_FIL,
    NOBID,
    LOAD,
    LOAD_SUC,
    LOAD_FAIL,
    SHOW,
    CLOSE
}
