/* Stand-in for the store of ByteDance's event cache (com.bytedance.eventcache.util.EventCacheImpl), which the
   tree's slice of it (EventCache.create) makes. Compiled with the app: it names the slice's own types. */
package com.bytedance.eventcache.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.eventcache.AppEvent;
import com.bytedance.eventcache.EventCache;
import com.bytedance.eventcache.EventFilter;
import com.bytedance.eventcache.EventTable;

/** Keeps each event in the SQLite table that the config registered for the event's class. */
public class EventCacheImpl implements EventFilter {
    private final EventCache.Config config;
    private final SQLiteOpenHelper helper;

    public EventCacheImpl(Context context, EventCache.Config config) {
        this.config = config;
        this.helper = new SQLiteOpenHelper(context, config.getName(), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** False for an event of no registered class, or whose data id the table already holds. */
    @Override
    public boolean accept(AppEvent event) {
        EventTable<?> table = event == null ? null : config.getTables().get(event.getClass());
        if (table == null) {
            return false;
        }
        byte[] data = event.toBytes();
        if (config.getCodec() != null) {
            data = config.getCodec().encode(data);
        }
        ContentValues values = new ContentValues();
        values.put("data_id", event.getDataId());
        values.put("data", data);
        values.put("priority", event.getPriority());
        values.put("upload_retry_count", event.getUploadRetryCount());
        values.put("create_time", event.getCreateTime());
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL(table.getCreateSql());
            return db.insertWithOnConflict(table.getTableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
        }
    }
}
