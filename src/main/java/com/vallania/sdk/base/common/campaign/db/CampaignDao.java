package com.vallania.sdk.base.common.campaign.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallania.sdk.base.common.AdDatabaseHelper;
import com.vallania.sdk.base.common.logging.log.DeveloperLog;
import com.vallania.sdk.base.network.AdResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded ads kept in the zm_campaign table: status 1 is an ad that can still be shown, 2 one
 * that was shown. expire is kept in milliseconds, so create_time + expire is the end of its life.
 */
public final class CampaignDao {
    public final AdDatabaseHelper dbHelper;

    public CampaignDao(AdDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public boolean insert(AdResponse ad) {
        try {
            ContentValues values = new ContentValues();
            values.put("campaign_id", ad.getId());
            values.put("unit_id", ad.getAdUnitId() == null ? "" : ad.getAdUnitId());
            values.put("ad_type", ad.getAdType() == null ? "" : ad.getAdType());
            values.put("ad_group_id", ad.getAdGroupId() == null ? "" : ad.getAdGroupId());
            values.put("bundle", ad.getBundle() == null ? "" : ad.getBundle());
            values.put("campaign_status", 1);
            values.put("extend_type", ad.getExtendType());
            values.put("create_time", ad.getCreateTime());
            values.put("expire", ad.getExpire() * 1000L);
            values.put("price", ad.getPrice());
            values.put("campaign_data", AdResponse.toJsonString(ad));
            values.put("is_hb", ad.isHB());
            return dbHelper.getWritableDatabase().insertWithOnConflict("zm_campaign", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            DeveloperLog.LogD("CampaignDao", e.getMessage());
            return false;
        }
    }

    /** Drops the unit's ads that were shown or whose life is over. */
    public int deleteByUnitId(String unitId) {
        try {
            return dbHelper.getWritableDatabase().delete("zm_campaign", "unit_id = ? AND (campaign_status != 1 OR create_time + expire <= ?)",
                    new String[]{unitId == null ? "" : unitId, String.valueOf(System.currentTimeMillis())});
        } catch (Exception e) {
            DeveloperLog.LogD("CampaignDao", e.getMessage());
            return 0;
        }
    }

    /** The unit's ads that can still be shown, highest price first, at most limit of them. */
    public ArrayList<AdResponse> queryAdResponses(int limit, String unitId) {
        ArrayList<AdResponse> ads = new ArrayList<>();
        try (Cursor cursor = dbHelper.getReadableDatabase().query("zm_campaign", new String[]{"campaign_data"},
                "unit_id = ? AND campaign_status = 1 AND create_time + expire > ?",
                new String[]{unitId == null ? "" : unitId, String.valueOf(System.currentTimeMillis())},
                null, null, "price DESC", String.valueOf(Math.max(limit, 0)))) {
            while (cursor.moveToNext()) {
                AdResponse ad = AdResponse.toAdResponse(cursor.getString(0));
                if (ad != null) {
                    ads.add(ad);
                }
            }
        } catch (Exception e) {
            DeveloperLog.LogD("CampaignDao", e.getMessage());
        }
        return ads;
    }

    public ArrayList<AdResponse> queryResponses(int limit, String unitId) {
        return queryAdResponses(limit, unitId);
    }

    /** The unit's showable ads that are not among the excluded ones, at most max of them. */
    public ArrayList<AdResponse> queryValidCampaigns(String unitId, List<AdResponse> excluded, int max) {
        ArrayList<AdResponse> ads = new ArrayList<>();
        for (AdResponse ad : queryAdResponses(Integer.MAX_VALUE, unitId)) {
            if (ads.size() < max && !contains(excluded, ad)) {
                ads.add(ad);
            }
        }
        return ads;
    }

    /** The ads of the list that belong to the unit, at most max of them. */
    public List<AdResponse> filterResponses(String unitId, List<AdResponse> responses, int max) {
        ArrayList<AdResponse> ads = new ArrayList<>();
        for (AdResponse ad : responses) {
            if (ads.size() < max && ad != null && unitId != null && unitId.equals(ad.getAdUnitId())) {
                ads.add(ad);
            }
        }
        return ads;
    }

    /** Marks an ad as shown. */
    public void markShown(String campaignId) {
        ContentValues values = new ContentValues();
        values.put("campaign_status", 2);
        dbHelper.getWritableDatabase().update("zm_campaign", values, "campaign_id = ?", new String[]{campaignId});
    }

    private static boolean contains(List<AdResponse> list, AdResponse ad) {
        if (list != null) {
            for (AdResponse other : list) {
                if (other != null && other.getId() != null && other.getId().equals(ad.getId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
