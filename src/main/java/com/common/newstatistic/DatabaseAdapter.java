package com.common.newstatistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.Logger;

/**
 * The statistics SDK's store of data waiting to be sent: one SQLite file for events, one for the
 * cached ads and APM data, one general. Rows are kept per token, oldest first.
 */
class DatabaseAdapter extends SQLiteOpenHelper {
    private static final String LOGTAG = "NDStatistic.Database";
    private static final Map<String, DatabaseAdapter> instances = new HashMap<>();

    enum Table {
        EVENTS("events");

        final String tableName;

        Table(String tableName) {
            this.tableName = tableName;
        }
    }

    private DatabaseAdapter(Context context, String fileName) {
        super(context.getApplicationContext(), fileName, null, 1);
    }

    private static DatabaseAdapter get(Context context, String fileName) {
        synchronized (instances) {
            DatabaseAdapter adapter = instances.get(fileName);
            if (adapter == null) {
                adapter = new DatabaseAdapter(context, fileName);
                instances.put(fileName, adapter);
            }
            return adapter;
        }
    }

    static DatabaseAdapter getEventInstance(Context context) {
        return get(context, "nd_statistic_events.db");
    }

    static DatabaseAdapter getCacheInstance(Context context) {
        return get(context, "nd_statistic_cache.db");
    }

    static DatabaseAdapter getInstance(Context context) {
        return get(context, "nd_statistic.db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Table table : Table.values()) {
            db.execSQL("CREATE TABLE " + table.tableName
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT NOT NULL, data TEXT NOT NULL, created_at INTEGER NOT NULL)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the data and answers how many rows the token now has, or -1 when it cannot be stored. */
    int insert(JSONObject data, Table table, String token) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("token", token);
            values.put("data", data.toString());
            values.put("created_at", System.currentTimeMillis());
            db.insert(table.tableName, null, values);
            return count(db, table, token);
        } catch (RuntimeException e) {
            Logger.error(LOGTAG, "insert failed: " + e.getMessage());
            return -1;
        }
    }

    /**
     * The token's oldest rows, at most max of them: the last row's id and the rows' data as one JSON
     * array; null when the token has none.
     */
    String[] queryBatch(Table table, String token, int max) {
        try (Cursor cursor = getReadableDatabase().query(table.tableName, new String[]{"_id", "data"},
                "token = ?", new String[]{token}, null, null, "_id ASC", String.valueOf(max))) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            StringBuilder array = new StringBuilder("[");
            String lastId;
            do {
                if (array.length() > 1) {
                    array.append(',');
                }
                array.append(cursor.getString(1));
                lastId = cursor.getString(0);
            } while (cursor.moveToNext());
            return new String[]{lastId, array.append(']').toString()};
        } catch (RuntimeException e) {
            Logger.error(LOGTAG, "query failed: " + e.getMessage());
            return null;
        }
    }

    /** Deletes the token's rows up to and with the given id and answers how many rows it has left. */
    int deleteUpTo(String lastId, Table table, String token) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(table.tableName, "_id <= ? AND token = ?", new String[]{lastId, token});
            return count(db, table, token);
        } catch (RuntimeException e) {
            Logger.error(LOGTAG, "delete failed: " + e.getMessage());
            return 0;
        }
    }

    void deleteByToken(Table table, String token) {
        getWritableDatabase().delete(table.tableName, "token = ?", new String[]{token});
    }

    private static int count(SQLiteDatabase db, Table table, String token) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table.tableName + " WHERE token = ?",
                new String[]{token})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
