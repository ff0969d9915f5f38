package com.vallania.sdk.base.common;

/**
 * The process-wide store of loaded ads.
 */
public abstract class CampaignStoreHolder {
    public static final CampaignStore INSTANCE = new CampaignStore();
    public static final CampaignStore instance = INSTANCE;
}
