/*
 * Stores track events in the SQLite table zm_track and moves them through their status values: 0
 * pending, 1 sending, 3 waiting for retry. ReportTask reads pending and retry rows with
 * queryPendingEvents and marks them with markSending. TrackResponseListener then removes them with
 * delete or writes them back with save, and resetStatus returns rows stuck at 1 to 0. The methods
 * that open the database do nothing when it is missing or closed.
 */
package com.vallania.sdk.track.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vallania.sdk.base.common.AdDatabaseHelper;
import com.vallania.sdk.base.common.logging.log.DeveloperLog;
import com.vallania.sdk.base.common.util.ObjectUtils;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackEventType;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackDao {
    public final AdDatabaseHelper helper;
    /**
     * Single worker thread used only by resetStatusAsync, so resets run one after another away
     * from the caller's thread.
     */
    public final ExecutorService executor;

    public TrackDao(Context mContext) {
        this.helper = AdDatabaseHelper.getInstance(mContext);
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized, so two saves on this DAO never interleave their transactions; an empty list
     * returns before the database is opened.
     */
    public final synchronized void save(ArrayList<TrackEvent> events) {
        if (events.isEmpty()) {
            return;
        }
        SQLiteDatabase db = null;
        ArrayList<TrackEvent> data = events;
        try {
            db = this.helper.getWritableDatabase();
            if (!ObjectUtils.isNull(db) && db.isOpen()) {
                // All rows go in one transaction: if any write throws, setTransactionSuccessful is
                // skipped and endTransaction rolls every row back.
                db.beginTransaction();

                for (TrackEvent event : data) {
                    if (event == null) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("event_id", event.eventId);
                    values.put("track_event_type", event.trackEventType.ordinal());
                    values.put("event_name", event.eventName);
                    values.put("session_id", event.sessionId);
                    values.put("event_status", event.eventStatus);
                    values.put("event_priority", event.eventPriority);
                    values.put("event_storage_time", event.eventStorageTime);
                    values.put("is_hb", event.isHb);

                    JSONObject eventData = event.eventData;
                    // Without event data the event_data column is left out of the values, so the
                    // stored row gets that column's default.
                    if (eventData != null) {
                        values.put("event_data", eventData.toString());
                    }
                    db.replace("zm_track", null, values);
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            DeveloperLog.LogD("TrackDao", ex.getMessage());
        } finally {
            // Errors from ending the transaction are ignored so they cannot escape save.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ignore) {
                }
            }
        }
    }

    public final void delete(ArrayList<TrackEvent> data) {
        if (data.isEmpty()) {
            return;
        }

        try {
            SQLiteDatabase db = this.helper.getWritableDatabase();
            if (ObjectUtils.isNull(db) || !db.isOpen()) {
                return;
            }
            // One placeholder per event keeps the ids as bound arguments; for three events the
            // clause is event_id IN (?,?,?) with the three ids as arguments.
            StringBuilder sb = new StringBuilder("event_id IN (");
            String[] whereArgs = new String[data.size()];
            for (int index = 0; index < data.size(); index++) {
                TrackEvent tm = data.get(index);
                whereArgs[index] = String.valueOf(tm.eventId);
                sb.append("?");
                if (index < data.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append(")");
            db.delete("zm_track", sb.toString(), whereArgs);
        } catch (Exception ex) {
            DeveloperLog.LogD("TrackDao", ex.getMessage());
        }
    }

    /**
     * Sets status 1 on each given event's row inside one transaction, matched by event_id; ids
     * with no row change nothing, and an empty list commits an empty transaction.
     */
    public final void markSending(ArrayList<TrackEvent> data) {
        SQLiteDatabase db = null;
        try {
            db = this.helper.getWritableDatabase();
            if (ObjectUtils.isNull(db) || !db.isOpen()) {
                return;
            }

            db.beginTransaction();

            for (TrackEvent event : data) {
                ContentValues values = new ContentValues();
                // status 1: the event is being sent
                values.put("event_status", 1);
                db.update("zm_track", values, "event_id = ?", new String[]{event.eventId});
            }
            db.setTransactionSuccessful();

        } catch (Exception ex) {
            DeveloperLog.LogD("TrackDao", ex.getMessage());
        } finally {
            if (!ObjectUtils.isNull(db)) {
                db.endTransaction();
            }
        }

    }

    // puts events left in the sending state back to pending
    public final void resetStatus() {

        try {
            SQLiteDatabase db = this.helper.getWritableDatabase();
            if (ObjectUtils.isNull(db) || !db.isOpen()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("event_status", 0);
            db.update("zm_track", values, "event_status = ?", new String[]{String.valueOf(1)});
        } catch (Exception ex) {
            DeveloperLog.LogD("TrackDao", ex.getMessage());
        }

    }

    // pending (0) and retry (3) events, newest first
    public final ArrayList<TrackEvent> queryPendingEvents(int limit) {

        ArrayList<TrackEvent> list = new ArrayList<>();

        StringBuilder sg = new StringBuilder("SELECT * FROM zm_track")
                .append(" WHERE event_status in (?,?) ")
                .append(" ORDER BY event_storage_time DESC");

        // The limit is appended only when positive; for example 20 adds LIMIT 20, while 0 or less
        // returns every matching row.
        if (limit > 0) {
            sg.append(" LIMIT " + limit);
        }
        String sql = sg.toString();

        // Opening the database happens outside the try, so a failure there reaches the caller,
        // which in ReportTask is caught and logged.
        SQLiteDatabase db = this.helper.getWritableDatabase();
        if (ObjectUtils.isNull(db) || !db.isOpen()) {
            return list;
        }
        try {
            String[] whereArgs = new String[2];
            whereArgs[0] = String.valueOf(0);
            whereArgs[1] = String.valueOf(3);
            Cursor cursor = db.rawQuery(sql, whereArgs);

            // The cursor is closed when the loop ends or throws; after a failure the rows read so
            // far are still returned.
            try (Cursor ignored = cursor) {
                while (cursor != null && cursor.moveToNext()) {
                    list.add(fromCursor(cursor));
                }
            }
        } catch (Exception ex) {
            DeveloperLog.LogD("TrackDao", ex.getMessage());
        }
        return list;
    }

    /**
     * Builds a TrackEvent from the cursor's current row; getColumnIndexOrThrow throws if a column
     * is missing from the result.
     */
    public static TrackEvent fromCursor(Cursor cursor) {
        TrackEvent event = new TrackEvent();
        event.eventId = cursor.getString(cursor.getColumnIndexOrThrow("event_id"));
        int eventType = cursor.getInt(cursor.getColumnIndexOrThrow("track_event_type"));
        // A stored type of 1 reads back as RETRY, and any other value as APPLICATION.
        if (eventType != 1) {
            event.trackEventType = TrackEventType.TRACK_EVENT_TYPE_APPLICATION;
        } else {
            event.trackEventType = TrackEventType.TRACK_EVENT_TYPE_RETRY;
        }
        event.eventName = cursor.getString(cursor.getColumnIndexOrThrow("event_name"));
        event.sessionId = cursor.getString(cursor.getColumnIndexOrThrow("session_id"));
        event.eventStatus = cursor.getInt(cursor.getColumnIndexOrThrow("event_status"));
        event.isHb = cursor.getInt(cursor.getColumnIndexOrThrow("is_hb"));
        event.eventPriority = cursor.getInt(cursor.getColumnIndexOrThrow("event_priority"));
        event.eventStorageTime = cursor.getLong(cursor.getColumnIndexOrThrow("event_storage_time"));
        String dataString = cursor.getString(cursor.getColumnIndexOrThrow("event_data"));
        // An empty or malformed event_data string leaves eventData unset.
        if (!TextUtils.isEmpty(dataString)) {
            try {
                event.eventData = new JSONObject(dataString);
            } catch (JSONException ex) {
            }
        }
        return event;
    }

    /**
     * Returns at once; the reset runs later on this DAO's own executor thread.
     */
    public final void resetStatusAsync() {
        this.executor.submit((Runnable) this::resetStatus);
    }

}
