package com.vallania.sdk.base.common;

import android.content.Context;

import com.vallania.sdk.base.common.campaign.db.CampaignDao;

/**
 * The store of loaded ads: its database is opened at the SDK's start.
 */
public final class CampaignStore {
    public Context context;
    public AdDatabaseHelper database;
    private CampaignDao dao;

    public synchronized CampaignDao getStore() {
        if (dao == null || dao.dbHelper != database) {
            dao = new CampaignDao(database != null ? database : AdDatabaseHelper.getInstance(AppContextHolder.getInstance().getContext()));
        }
        return dao;
    }

    public CampaignDao getCampaignDao() {
        return getStore();
    }
}
