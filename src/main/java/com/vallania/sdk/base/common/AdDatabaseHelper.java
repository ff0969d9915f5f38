/*
 * Keeps one SQLite database file at version 1 with two tables, one for ad campaigns and one for
 * tracked events. getInstance lazily builds a single shared helper, using double-checked locking
 * on the volatile instance field and the application context so no Activity is retained. When the
 * database is first created, onCreate builds both tables, doing nothing if the database is closed
 * or read-only. onUpgrade changes no schema.
 */
package com.vallania.sdk.base.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.logging.log.DeveloperLog;

public final class AdDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "vallania_ad.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully constructed helper.
     */
    public static volatile AdDatabaseHelper instance;


    public AdDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns null when no helper exists yet and context is null; after the first successful call,
     * later calls return the same helper whatever context is passed.
     */
    public static AdDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDatabaseHelper.class) {
                // Rechecked inside the lock because another thread may have created the helper
                // between the outer check and acquiring the lock.
                if (instance == null && context != null)
                    instance = new AdDatabaseHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    // Only an open, writable database may be modified
    private static boolean isSafeToWrite(SQLiteDatabase db) {
        try {
            // Any exception from the state checks is treated as not writable.
            return db != null && db.isOpen() && !db.isReadOnly();
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        if (!isSafeToWrite(db)) {
            return;
        }
        try {
            // 创建广告活动表
            String CREATE_TABLE_CAMPAIGN = "CREATE TABLE IF NOT EXISTS zm_campaign (campaign_id TEXT PRIMARY KEY,unit_id TEXT NOT NULL,ad_type TEXT NOT NULL,ad_group_id TEXT NOT NULL,bundle TEXT NOT NULL,campaign_status INTEGER DEFAULT 0,extend_type INTEGER DEFAULT 0,create_time INTEGER,expire INTEGER,price REAL,campaign_data TEXT,is_hb INTEGER DEFAULT 0)";

            db.execSQL(CREATE_TABLE_CAMPAIGN);

            // 创建事件跟踪表
            String CREATE_TABLE_TRACK = "CREATE TABLE IF NOT EXISTS zm_track (event_id TEXT PRIMARY KEY,track_event_type INTEGER DEFAULT 0,event_name TEXT NOT NULL DEFAULT '',session_id TEXT NOT NULL DEFAULT '',event_status INTEGER ,event_priority INTEGER,event_storage_time INTEGER,event_data TEXT NOT NULL,is_hb INTEGER DEFAULT 0)";

            db.execSQL(CREATE_TABLE_TRACK);
        } catch (Exception ex) {
            // A failure in the first statement also skips the second table; the error is logged
            // and rethrown so the database version is not recorded and onCreate runs again.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [MATDBHelper] onCreate Failed: ", ex));
            throw ex;
        }

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs, so existing tables and rows are kept unchanged across a version change.
        DeveloperLog.LogD("MATDBHelper", "Upgrading database from version " + oldVersion + " to " + newVersion);
    }

}
