/*
 * Defines the STATISTICS_BEAN SQLite table and maps StatisticsBean objects to and from its ten
 * columns by position. The column order in createTable, the propertis list, the slots filled by
 * bindValues and the cursor offsets read by both readEntity methods all use the same indices 0 to
 * 9 (uuid, event, label, times, du, date, tstamp, status, upid, ver). A column that is added or
 * moved must therefore change in all four places. The text UUID column is the primary key, and
 * getKey, hasKey, readKey and updateKeyAfterInsert all work from it.
 */
package com.common.common.statistic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class StatisticsDao {
    public static final String TABLENAME = "STATISTICS_BEAN";
    /**
     * Passing true builds CREATE TABLE IF NOT EXISTS "STATISTICS_BEAN" (...), which does nothing
     * when the table exists; with false, execSQL throws an SQLException in that case. The name is
     * written literally here rather than through TABLENAME, so both must change together.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String  constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_BEAN\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"EVENT\" TEXT," + // 1: event
                "\"LABEL\" TEXT," + // 2: label
                "\"TIMES\" INTEGER," + // 3: times
                "\"DU\" INTEGER," + // 4: du
                "\"DATE\" TEXT," + //5
                "\"TSTAMP\" INTEGER," + // 6
                "\"STATUS\" INTEGER," + // 7
                "\"UPID\" TEXT," + // 8:upid
                "\"VER\" TEXT" + // 9:ver-版本信息
                ");");
    }

    /**
     * With ifExists false, dropping a missing table makes execSQL throw.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_BEAN\"";
        db.execSQL(sql);
    }

    public String getKeyCloumName() {
        return "UUID";
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * One array is shared by every bindValues call and returned directly, so a caller must finish
     * using its values before binding the next entity.
     */
    private Object[] beanValues;
    /**
     * Filled once per instance in the constructor; getAllColumns takes its column names from this
     * list in order.
     */
    private ArrayList<ColumnProperty> propertis = new ArrayList<>();

    public StatisticsDao() {
        // The fourth argument is true only for uuid, matching the PRIMARY KEY column; du and
        // tstamp are Long while their SQL type is INTEGER, which SQLite stores as up to 64 bits.
        propertis.add(new ColumnProperty(0, String.class, "uuid", true, "UUID"));
        propertis.add(new ColumnProperty(1, String.class, "event", false, "EVENT"));
        propertis.add(new ColumnProperty(2, String.class, "label", false, "LABEL"));
        propertis.add(new ColumnProperty(3, Integer.class, "times", false, "TIMES"));
        propertis.add(new ColumnProperty(4, Long.class, "du", false, "DU"));
        propertis.add(new ColumnProperty(5, String.class, "date", false, "DATE"));
        propertis.add(new ColumnProperty(6, Long.class, "tstamp", false, "TSTAMP"));
        propertis.add(new ColumnProperty(7, Integer.class, "status", false, "STATUS"));
        propertis.add(new ColumnProperty(8, String.class, "upid", false, "UPID"));
        propertis.add(new ColumnProperty(9, String.class, "ver", false, "VER"));
        // Sized after all ten entries are added, so it has exactly ten slots, one per column
        // index.
        beanValues = new Object[propertis.size()];
    }

    public String getKey(StatisticsBean entity) {
        if (entity != null) {
            return entity.getUuid();
        }
        return null;
    }

    public boolean hasKey(StatisticsBean entity) {
        // Unlike getKey, this expects a non-null entity and throws NullPointerException for null.
        return entity.getUuid() != null;
    }

    /**
     * rowId is ignored because the key is the entity's own UUID string, not the SQLite rowid.
     */
    protected final String updateKeyAfterInsert(StatisticsBean entity, long rowId) {
        return entity.getUuid();
    }

    /**
     * Null fields stay null in the array, keeping SQL NULL distinct from 0 or an empty string.
     */
    protected Object[] bindValues(StatisticsBean entity) {
        String uuid = entity.getUuid();
        beanValues[0] = uuid;
        String event = entity.getEvent();
        beanValues[1] = event;
        String label = entity.getLabel();
        beanValues[2] = label;
        Integer times = entity.getTimes();
        beanValues[3] = times;
        Long du = entity.getDu();
        beanValues[4] = du;
        String date = entity.getDate();
        beanValues[5] = date;
        Long tstamp = entity.getTstamp();
        beanValues[6] = tstamp;
        Integer status = entity.getStatus();
        beanValues[7] = status;
        String upid = entity.getUpid();

        beanValues[8] = upid;

        String ver = entity.getVer();
        beanValues[9] = ver;
        return beanValues;
    }

    /**
     * offset is the cursor index of the uuid column, for example 0 when the query selects
     * getAllColumns in order; the isNull checks turn SQL NULL into null rather than 0 or an empty
     * string.
     */
    public StatisticsBean readEntity(Cursor cursor, int offset) {
        return new StatisticsBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // event
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // times
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // du
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //date,
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // tstamp
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // upid
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // ver
        );
    }

    /**
     * Overwrites every field of an existing entity in place, using the same offsets as the
     * constructing variant.
     */
    public void readEntity(Cursor cursor, StatisticsBean entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimes(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDu(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTstamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUpid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));

        entity.setVer(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));

    }

    /**
     * Reads only the uuid at offset, for callers that need the key without building an entity.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Returns the column names in index order, matching the positions readEntity expects when
     * offset is 0.
     */
    public String[] getAllColumns() {
        String[] columns = new String[propertis.size()];
        for (int i = 0; i < propertis.size(); i++) {
            columns[i] = propertis.get(i).columnName;
        }
        return columns;
    }

    /**
     * Returns the internal list itself, so changes made by the caller also change what
     * getAllColumns reports.
     */
    public ArrayList<ColumnProperty> getPropertis() {
        return propertis;
    }

}
