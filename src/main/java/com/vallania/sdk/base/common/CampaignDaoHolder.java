package com.vallania.sdk.base.common;

/**
 * The process-wide store of loaded ads, for the recovery of ads from it.
 */
public abstract class CampaignDaoHolder {
    public static final CampaignStore INSTANCE = CampaignStoreHolder.INSTANCE;
    public static final CampaignStore instance = INSTANCE;
}
