/*
 * Supplies the event-log store with table names and a database handle. Only the high-priority and
 * general event tables are named; the other four kinds return null. The database is fetched lazily
 * from the mediation storage helper once and then reused.
 */
package com.bytedance.sdk.openadsdk.mediation.event.log.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.sdk.component.eventlog.store.db.table.EventDbProvider;
import com.bytedance.sdk.openadsdk.mediation.storage.db.MediationDbManager;

public class LogEventDatabase implements EventDbProvider {
    public static final LogEventDatabase INSTANCE = new LogEventDatabase();

    /**
     * Volatile so the unlocked first check in getDatabase sees a handle that was fully published
     * inside the lock.
     */
    private volatile SQLiteDatabase database;

    @Override
    public String highPriorityTableName() {
        return "loghighpriority";
    }

    @Override
    public String eventTableName() {
        return "adevent";
    }

    @Override
    public String statsTableName() {
        // Null here and for the next three table kinds.
        return null;
    }

    @Override
    public String monitorTableName() {
        return null;
    }

    @Override
    public String trackTableName() {
        return null;
    }

    @Override
    public String otherTableName() {
        return null;
    }

    @Override
    public SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            synchronized (this) {
                if (database == null) {
                    database = MediationDbManager.getInstance(context).getHelper().getDatabase();
                }
            }
        }
        return database;
    }
}
