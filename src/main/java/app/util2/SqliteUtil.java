/*
 * Reads string values by key from the key/value table data in the local SQLite file jsb.sqlite,
 * creating the file and table on first open. Both read methods share one static database handle,
 * opened lazily by whichever is called first and reused while it stays open; neither method
 * writes. getItemValueArray returns several values as a JSON object built with a shared Gson
 * instance, while getItemValue returns one raw value. Both log and return null on any exception.
 */
package app.util2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.util3.SdkLog;

public class SqliteUtil {

    private static Gson gson;
    /**
     * Reopened through DatabaseHelper whenever it is null or no longer open.
     */
    private static SQLiteDatabase database;


    /**
     * 传入多个key，以JSON形式取出对应的值
     */
    public static String getItemValueArray(Context context, String[] keys) {
        String value = null;
        try {
            if (database == null || !database.isOpen()) {
                DatabaseHelper helper = new DatabaseHelper(context);
                database = helper.getWritableDatabase();
                if (database == null || !database.isOpen()) {
                    SdkLog.debugWithTag("COM-SqliteUtil", "getItemValue，打开数据库失败");
                    return null;
                } else {
                    SdkLog.debugWithTag("COM-SqliteUtil", "getItemValue，成功打开数据库");
                }
            }
            if (gson == null) {
                gson = new Gson();
            }
            Map<String, String> map = new HashMap<>();
            StringBuilder queryBuilder = new StringBuilder();
            // For keys {"a","b"} the loop below yields SELECT key,value FROM data WHERE key IN
            // (?,?), with the keys bound as arguments rather than spliced into the text.
            queryBuilder.append("SELECT key,value FROM ").append("data").append(" WHERE key IN (");
            for (int i = 0; i < keys.length; i++) {
                queryBuilder.append("?");
                queryBuilder.append(",");
            }
            // 去掉最后一个字符
            queryBuilder.deleteCharAt(queryBuilder.length() - 1).append(")");
            String query = queryBuilder.toString();
            Cursor cursor = database.rawQuery(query, keys);
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String key = cursor.getString(cursor.getColumnIndex("key"));
                        String v = cursor.getString(cursor.getColumnIndex("value"));
                        // Rows with an empty key are skipped, but an empty value is still stored
                        // after the log line.
                        if(TextUtils.isEmpty(key)){
                            SdkLog.debugWithTag("COM-SqliteUtil", "getItemValueArray，key有误，key = "+key);
                            continue;
                        }
                        if (TextUtils.isEmpty(v)) {
                            SdkLog.debugWithTag("COM-SqliteUtil", "getItemValueArray，查询value为空，当前key = "+key);
                        }
                        // Keys with no row are simply absent from the map: asking for a and b when
                        // only a exists gives {"a":"1"}, and HashMap does not keep key order.
                        map.put(key, v);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            value = gson.toJson(map);
        } catch (Exception e) {
            SdkLog.debugWithTag("COM-SqliteUtil", "获取Sqlite数据异常，异常原因：" + e.getMessage());
        }
        return value;
    }

    public static String getItemValue(Context context, String key) {
        String value = null;
        try{
            if(database==null || !database.isOpen())
            {
                DatabaseHelper helper = new DatabaseHelper(context);
                database =  helper.getWritableDatabase();
                if(database==null || !database.isOpen())
                {
                    SdkLog.debugWithTag("COM-SqliteUtil","getItemValue，打开数据库失败");
                    return null;
                }else
                {
                    SdkLog.debugWithTag("COM-SqliteUtil","getItemValue，成功打开数据库");
                }
            }


            String table = "data";

            String query= "SELECT value FROM "+ table +" WHERE key=?";

            // The key is bound as a parameter, so quotes inside it are treated as data, not SQL.
            String[] selectionArgs = {key};

            Cursor cursor = database.rawQuery(query,selectionArgs);
            try
            {
                // A row with a null value leaves value null, so the next row is tried; the loop
                // stops at the first row that comes after a non-null value.
                while(cursor.moveToNext())
                {
                    if(value == null)
                    {
                        value = cursor.getString(cursor.getColumnIndex("value"));
                    }else
                    {
                        //这个key对应的value有多个，只取非空的第一个
                        SdkLog.debugWithTag("COM-SqliteUtil","这个key对应的value有多个，只取非空的第一个");
                        break;
                    }
                }
                if(value == null)
                {
                    SdkLog.debugWithTag("COM-SqliteUtil","getItemValue，key不存在或者value为空，key = "+key);
                }
            }finally {
                cursor.close();
            }

        }catch (Exception e)
        {
            SdkLog.debugWithTag("COM-SqliteUtil", "获取Sqlite数据异常，异常原因："+e.getMessage());
        }

        return value;
    }

    /**
     * onCreate runs the first time getWritableDatabase opens a new file, creating the single table
     * that both readers query.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;

        private static final String DATABASE_NAME = "jsb.sqlite";
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS data" +
                    "(key TEXT PRIMARY KEY," +
                    "value TEXT" +
                    ");";
            db.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only writes a log line; the table and its rows are left as they are.
            SdkLog.debugWithTag("COM-SqliteUtil","Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        }
    }
}
