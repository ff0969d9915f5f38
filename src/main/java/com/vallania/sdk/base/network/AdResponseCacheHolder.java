package com.vallania.sdk.base.network;

public abstract class AdResponseCacheHolder {
    public static final AdResponseCache instance = new AdResponseCache();
}
