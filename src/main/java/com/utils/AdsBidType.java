package com.utils;

public enum AdsBidType {
    WTF,
    C2S,
    S2S,
    BKS
}
