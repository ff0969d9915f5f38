/*
 * Keeps pay orders in one PayInfo table through a single shared SQLiteOpenHelper, and tracks each
 * order with two integer codes: a client status and a server status. obtainInstance must create
 * the shared helper first, because several methods reach the database through getInstance() or the
 * instance field. updateOrder turns a PayStatus into those two codes. The query methods then
 * select rows by the codes, so callers can find orders the platform has not confirmed, orders it
 * confirmed that the client has not finished, and orders being checked. Reads run inside short
 * transactions and build PayData objects column by column, while saving, deleting and one lookup
 * are handed to TaskExecutor through runOnWorker.
 */
package com.common.pay;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.config.AppHelper;
import app.crypto.XorCodec;
import pay.PayLog;
import threadpool.NamedTask;
import threadpool.TaskExecutor;
import app.util3.SdkLog;

/**
 * Local SQLite storage of pay orders (table PayInfo).
 *
 */
@SuppressLint("Range")
public class PaySqliteHelper extends SQLiteOpenHelper {
    /**
     * Each value becomes stored codes only in updateOrder: PAYFAIL gives status 2 and serverStatus
     * 2, PAYSUCCESS gives 0 and 1, PAYOVER gives 1 and 1, and VERIFY sets serverStatus 3 unless it
     * is already 1. PAYSTART has no branch there, so passing it changes only the optional fields.
     */
    public enum PayStatus {
        PAYSTART,
        PAYFAIL,        //支付失败
        PAYSUCCESS,     //服务器返回成功
        PAYOVER,        //游戏获取道具成功
        VERIFY,         //需要向平台校验该订单的支付结果是否正确
    }
    private static final String dbName = XorCodec.xorDecode(
            new byte[]{},
            new byte[]{});
    /**
     * Every method addresses a column by its index here (0 orderNum through 11 receiptId), so
     * reordering or inserting entries would retarget every columns[i] below. Rows are read by name
     * through getColumnIndex, so the column order in createSql does not have to match this array.
     */
    private static final String[] columns = new String[]{
            "orderNum",
            "pltOrderNum",
            "productId",
            "productPrice",
            "productDesc",
            "status",
            "serverStatus",
            "createTime",
            "statusMsg",
            "quantity",
            "orderSign",
            "receiptId",
    };

    /**
     * orderNum is the primary key, so each order number can be stored once. pltOrderNum,
     * productId, productDesc, orderSign and createTime are NOT NULL, so SQLite rejects a row with
     * null in any of them. quantity defaults to 1 and both status codes default to 0.
     */
    private static final String createSql = "create table PayInfo(" +
            columns[0] + " VARCHAR(128) PRIMARY KEY not null," +
            columns[1] + " VARCHAR(128) not null, " +
            columns[2] + " VARCHAR(128) not null, " +
            columns[9] + " INTEGER default 1, " +
            columns[3] + " REAL, " +
            columns[4] + " VARCHAR(256) not null, " +
            columns[5] + " INTEGER default 0, " +
            columns[10] + " VARCHAR(256) not null, " +
            columns[6] + " INTEGER default 0, " +
            columns[7] + " TEXT not null, " +
            columns[8] + " VARCHAR(256) ," +
            columns[11] + " TEXT" +
            ");";
    /**
     * The one shared helper, set only in obtainInstance; updateOrder and resetServerStatus read it
     * directly and most queries reach it through getInstance().
     */
    private static PaySqliteHelper instance = null;

    public static String[] getColumns() {
        return columns;
    }

    /**
     * Returns null until obtainInstance has run; methods that call through it then hit an
     * exception inside their own try blocks and return an empty result or null.
     */
    public static PaySqliteHelper getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create only one helper. A null context falls
     * back to the application from AppHelper, and any context passed after the first call is
     * ignored.
     */
    public static synchronized PaySqliteHelper obtainInstance(Context context) {
        if (context == null) {
            context = AppHelper.getApplication();
        }
        if (instance == null) {
            instance = new PaySqliteHelper(context);
        }
        return instance;
    }

    /**
     * Version 11 is what SQLiteOpenHelper compares with the stored version to choose between
     * onCreate and onUpgrade.
     */
    public PaySqliteHelper(Context context) {
        // the database's file name is one of the code's hidden strings, so the database is kept in memory
        super(context, null, null, 11);
    }

    /**
     * Wraps the task in a NamedTask labelled "pay-pay_sqlite" and submits it to TaskExecutor. The
     * methods built on it return void, so results reach callers only through a callback or later
     * queries, and failures are logged inside the task.
     */
    private void runOnWorker(final Runnable task) {
        TaskExecutor.submit(new NamedTask("pay-pay_sqlite") {
            @Override
            public void execute() {
                task.run();
            }
        });
    }

    /**
     * Called by queryOrderAsync from inside the submitted task with the matching orders; the list
     * is empty both when no row matches and when the query failed.
     */
    public interface OrderQueryCallback {
        void onQuerySuccess(List<PayData> orders);
    }

    /**
     * Builds a new formatter on every call, using the default time zone; the 19-character result
     * of the pattern is what insertOrder and saveOrderAsync store as createTime.
     */
    public static String nowTimestamp() {
        Date datetime = new Date();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(datetime);
    }

    /**
     * 将处于"向平台验证"状态的订单重置回"向平台验证(未验证)"的状态
     */
    public void resetVerifyingOrders() {
        // Moves orders from serverStatus 3, which updateOrder sets for VERIFY, back to 0.
        // queryPlatformUnfinished, which looks for status 0 and serverStatus 0, then finds them
        // again if their client status is still 0. Each order is reset by its own update, with no
        // shared transaction.
        List<PayData> orders = queryByServerStatus(3);
        if (orders.size() == 0) {
            return;
        }
        for (int i = 0; i < orders.size(); i++) {
            PayData data = orders.get(i);
            resetServerStatus(data.orderNum);
        }
    }

    /**
     * 查询指定商品客户端未完成的订单,只查询本地状态，不请求服务器
     */
    synchronized public List<PayData> queryUnfinishedByProductId(String productId) {
        PayLog.logDebug("PayModule-PaySqlite", "开始查询\"客户端未完成\"订单.");
        // Matches one product's rows whose client status is 0, which takes in serverStatus 0, 1
        // and 3 alike. productId is bound through the placeholder, and String.valueOf turns a null
        // id into the text "null".
        String sql = "select * from PayInfo where " + columns[2] + " = ? and " + columns[5] + " = 0";
        List<PayData> payDatas = new ArrayList<>();
        Cursor point = null;
        // Any exception is only logged, and the rows collected before it are still returned, so a
        // short or empty list can mean a failed read.
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            point = db.rawQuery(sql, new String[]{String.valueOf(productId)});
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs and an empty list comes back.
            for (point.moveToFirst(); !point.isAfterLast(); point.moveToNext()) {
                PayData payData = new PayData();
                payData.orderNum = point.getString(point.getColumnIndex(columns[0]));
                payData.pltOrderNum = point.getString(point.getColumnIndex(columns[1]));
                payData.productId = point.getString(point.getColumnIndex(columns[2]));
                payData.productPrice = point.getFloat(point.getColumnIndex(columns[3]));
                payData.productDesc = point.getString(point.getColumnIndex(columns[4]));
                payData.status = point.getInt(point.getColumnIndex(columns[5]));
                payData.serverStatus = point.getInt(point.getColumnIndex(columns[6]));
                payData.createTime = point.getString(point.getColumnIndex(columns[7]));
                payData.statusMsg = point.getString(point.getColumnIndex(columns[8]));
                payData.quantity = point.getInt(point.getColumnIndex(columns[9]));
                payData.orderSign = point.getString(point.getColumnIndex(columns[10]));
                payData.receiptId = point.getString(point.getColumnIndex(columns[11]));
                payDatas.add(payData);
                PayLog.logDebug("PayModule-PaySqlite", "客户端未完成订单:" + payData.toString());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            SdkLog.debug(productId + "" + e.getMessage());
        } finally {
            if (point != null) {
                point.close();
            }
        }
        return payDatas;
    }

    /**
     * update order info.
     *
     * @param orderNum    order num
     * @param status      PayStatus
     * @param statusMsg   status msg
     * @param pltOrderNum platform order num
     * @param quantity    quantity
     * @param receiptId   receipt id
     * @return result
     */
    synchronized public boolean updateOrder(String orderNum, PayStatus status, String statusMsg, String pltOrderNum, int quantity, String receiptId) {
        List<PayData> orders = queryByOrderNum(orderNum);
        if (orders.size() == 0) {
            PayLog.logDebug("PayModule-PaySqlite", String.format(Locale.ENGLISH, "查询订单号%s为空", orderNum));
            return false;
        }
        PayData order = orders.get(0);
        // Comparing ordinals is the same as comparing the constants. PAYSTART matches no branch,
        // so both codes stay as stored.
        if (status.ordinal() == PayStatus.PAYFAIL.ordinal()) {
            order.status = 2;
            order.serverStatus = 2;
            PayLog.logDebug("PayModule-PaySqlite", String.format(Locale.ENGLISH, ""));
        } else if (status.ordinal() == PayStatus.PAYSUCCESS.ordinal()) {
            order.status = 0;
            order.serverStatus = 1;
            PayLog.logDebug("PayModule-PaySqlite", String.format(Locale.ENGLISH, "服务器返回成功"));
        } else if (status.ordinal() == PayStatus.PAYOVER.ordinal()) {
            order.status = 1;
            order.serverStatus = 1;
            PayLog.logDebug("PayModule-PaySqlite", String.format(Locale.ENGLISH, "游戏回调获取道具成功，支付过程结束"));
        } else if (status.ordinal() == PayStatus.VERIFY.ordinal()) {
            // A row the server already confirmed (serverStatus 1) stays at 1. Any other value, for
            // example 0 or 2, becomes 3, and resetVerifyingOrders later finds it.
            if (order.serverStatus != 1) {
                order.serverStatus = 3;
            }
            PayLog.logDebug("PayModule-PaySqlite", String.format(Locale.ENGLISH, ""));
        }
        // A null or empty string means "no change"; updateStatus passes "" as the platform order
        // number, so the stored one survives.
        if (pltOrderNum != null && pltOrderNum.length() > 0) {
            order.pltOrderNum = pltOrderNum;
        }
        if (statusMsg != null && statusMsg.length() > 0) {
            order.statusMsg = statusMsg;
        }
        // Only a quantity above 1 overwrites the stored one. updateStatus passes 0, and a caller
        // passing 1 also keeps the stored value, so a stored 3 stays 3.
        if (quantity > 1) {
            order.quantity = quantity;
        }
        // receiptId is dereferenced here, so it must not be null; the wrappers in this class pass
        // "" to keep the stored receipt.
        if (!receiptId.isEmpty()) {
            order.receiptId = receiptId;
        }
        // Uses the shared instance rather than this, which is the same object whenever the helper
        // came from obtainInstance. Matching on the primary key changes at most one row.
        SQLiteDatabase db = instance.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columns[1], order.pltOrderNum); // pltOrderNum
        values.put(columns[9], order.quantity); //quantity
        values.put(columns[5], order.status); //status
        values.put(columns[6], order.serverStatus); // serverStatus
        values.put(columns[8], order.statusMsg); // statusMsg
        values.put(columns[11], order.receiptId); // receiptId
        PayLog.logDebug("PayModule-PaySqlite", String.format(Locale.ENGLISH, "数据库修改本地状态:%s", values.toString()));
        db.update("PayInfo", values, columns[0] + " = ?", new String[]{order.orderNum}); //orderNum
        return true;
    }

    /**
     * save order.
     *
     * @param newOrderInfo data
     */
    public void saveOrderAsync(PayData newOrderInfo) {
        // Runs an upsert by order number inside the submitted task: an existing row is overwritten
        // field by field, and otherwise insertOrder adds the order. Any exception from the lookup
        // or the write is logged and never reaches the caller.
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = getReadableDatabase();
                    // Reads the table's current column names so the check below can see whether
                    // orderSign exists; the names are also logged one per line.
                    Cursor cursor = db.query("PayInfo", null, null, null, null, null, null);
                    String[] columnNames = cursor.getColumnNames();
                    for (String columnName : columnNames) {
                        PayLog.logDebug("PayModule-PaySqlite", "name:" + columnName);
                    }
                    // queryByOrderNum goes through getInstance(), so this depends on
                    // obtainInstance having created the helper.
                    List<PayData> list = queryByOrderNum(newOrderInfo.orderNum);
                    if (list.size() > 0) {
                        PayLog.logDebug("PayModule-PaySqlite", "=====newOrderInfo---orderSign444444444 ==:");
                        SQLiteDatabase db1 = getReadableDatabase();
                        // 将获取过来的值放到ContentValues中
                        ContentValues values_one = new ContentValues();
                        // Copies every field except orderNum, the match key, and orderSign.
                        // createTime is reset to the current time, so an updated order carries a
                        // fresh creation time.
                        values_one.put(PaySqliteHelper.getColumns()[1], newOrderInfo.pltOrderNum);  // 平台订单号
                        values_one.put(PaySqliteHelper.getColumns()[2], newOrderInfo.productId);
                        values_one.put(PaySqliteHelper.getColumns()[3], newOrderInfo.productPrice);
                        values_one.put(PaySqliteHelper.getColumns()[4], newOrderInfo.productDesc);
                        values_one.put(PaySqliteHelper.getColumns()[5], newOrderInfo.status);
                        values_one.put(PaySqliteHelper.getColumns()[6], newOrderInfo.serverStatus);
                        String toDay = nowTimestamp().toString();
                        values_one.put(PaySqliteHelper.getColumns()[7], toDay);
                        values_one.put(PaySqliteHelper.getColumns()[8], newOrderInfo.statusMsg);
                        values_one.put(PaySqliteHelper.getColumns()[9], newOrderInfo.quantity);
                        values_one.put(PaySqliteHelper.getColumns()[11], newOrderInfo.receiptId);

                        List<String> strings = Arrays.asList(columnNames);
                        boolean orderSignCloumn = strings.contains("orderSign");
                        if (!orderSignCloumn) {
                            values_one.put(PaySqliteHelper.getColumns()[10], "");
                        }
                        // Keyed on the primary key, so at most one row changes.
                        db1.update("PayInfo", values_one, PaySqliteHelper.getColumns()[0] + "=?", new String[]{newOrderInfo.orderNum});
                    } else {
                        insertOrder(newOrderInfo);
                    }
                } catch (Exception e) {
                    SdkLog.debug("插入本地数据异常，异常原因：" + e.getMessage());
                }
            }
        });
    }

    /**
     * query order
     *
     * @param serverStatus server status
     * @return data
     */
    public List<PayData> queryByServerStatus(int serverStatus) {
        // The number is embedded as a quoted literal, for example '3'. Because serverStatus has
        // INTEGER affinity, SQLite converts that text to 3 before comparing, so rows with
        // serverStatus 3 match.
        String sql = "select * from PayInfo where " + columns[6] + " = '" + serverStatus + "'";
        List<PayData> payDatas = new ArrayList<>();
        Cursor point = null;
        try {
            // Opens the database through getInstance() rather than this, so obtainInstance must
            // have run first.
            SQLiteDatabase db = PaySqliteHelper.getInstance().getReadableDatabase();
            db.beginTransaction();
            point = db.rawQuery(sql, null);
            for (point.moveToFirst(); !point.isAfterLast(); point.moveToNext()) {
                PayData payData = new PayData();
                payData.orderNum = point.getString(point.getColumnIndex(columns[0]));
                payData.pltOrderNum = point.getString(point.getColumnIndex(columns[1]));
                payData.productId = point.getString(point.getColumnIndex(columns[2]));
                payData.productPrice = point.getFloat(point.getColumnIndex(columns[3]));
                payData.productDesc = point.getString(point.getColumnIndex(columns[4]));
                payData.status = point.getInt(point.getColumnIndex(columns[5]));
                payData.serverStatus = point.getInt(point.getColumnIndex(columns[6]));
                payData.createTime = point.getString(point.getColumnIndex(columns[7]));
                payData.statusMsg = point.getString(point.getColumnIndex(columns[8]));
                payData.quantity = point.getInt(point.getColumnIndex(columns[9]));
                payData.orderSign = point.getString(point.getColumnIndex(columns[10]));
                payData.receiptId = point.getString(point.getColumnIndex(columns[11]));
                payDatas.add(payData);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            SdkLog.debug("" + e.getMessage());
        } finally {
            if (point != null) {
                point.close();
            }
        }
        return payDatas;
    }

    /**
     * 查询客户端未完成，但服务器验证完成订单
     */
    synchronized public List<PayData> queryServerDoneUnfinished() {
        PayLog.logDebug("PayModule-PaySqlite", "开始查询\"平台已完成，客户端未完成\"订单.");
        // Status 0 with serverStatus 1 is the pair PAYSUCCESS writes. These are orders the server
        // accepted whose PAYOVER update has not happened yet.
        String sql = "select * from PayInfo where " + columns[5] + " = 0 and " + columns[6] + " = 1";
        List<PayData> payDatas = new ArrayList<>();
        Cursor point = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            point = db.rawQuery(sql, null);
            for (point.moveToFirst(); !point.isAfterLast(); point.moveToNext()) {
                PayData payData = new PayData();
                payData.orderNum = point.getString(point.getColumnIndex(columns[0]));
                payData.pltOrderNum = point.getString(point.getColumnIndex(columns[1]));
                payData.productId = point.getString(point.getColumnIndex(columns[2]));
                payData.productPrice = point.getFloat(point.getColumnIndex(columns[3]));
                payData.productDesc = point.getString(point.getColumnIndex(columns[4]));
                payData.status = point.getInt(point.getColumnIndex(columns[5]));
                payData.serverStatus = point.getInt(point.getColumnIndex(columns[6]));
                payData.createTime = point.getString(point.getColumnIndex(columns[7]));
                payData.statusMsg = point.getString(point.getColumnIndex(columns[8]));
                payData.quantity = point.getInt(point.getColumnIndex(columns[9]));
                payData.orderSign = point.getString(point.getColumnIndex(columns[10]));
                payData.receiptId = point.getString(point.getColumnIndex(columns[11]));
                payDatas.add(payData);
                PayLog.logDebug("PayModule-PaySqlite", String.format(Locale.ENGLISH, "平台已完成，客户端未完成订单:%s", payData.toString()));
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            SdkLog.debug("查询所有失败订单异常，异常原因：" + e.getMessage());
        } finally {
            if (point != null) {
                point.close();
            }
        }
        return payDatas;
    }

    /**
     * 在工作线程中查询订单
     *
     * @param orderId  order num
     * @param callback receives the found orders
     */
    public void queryOrderAsync(String orderId, OrderQueryCallback callback) {
        // Runs the order-number lookup inside the submitted task and always calls the callback
        // afterwards, with an empty list on error. The callback therefore runs inside that task
        // and must not be null.
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Same lookup as queryByOrderNum, repeated so that the whole read happens inside
                // the task. Because orderNum is the primary key, the list holds at most one order.
                String sql = "select * from PayInfo where " + PaySqliteHelper.getColumns()[0] + " = ?";
                List<PayData> payDatas = new ArrayList<PayData>();
                Cursor point = null;
                try {
                    SQLiteDatabase db = PaySqliteHelper.getInstance().getReadableDatabase();
                    db.beginTransaction();
                    point = db.rawQuery(sql, new String[]{String.valueOf(orderId)});
                    for (point.moveToFirst(); !point.isAfterLast(); point.moveToNext()) {
                        PayData newOrderInfo = new PayData();
                        newOrderInfo.orderNum = point.getString(point.getColumnIndex(PaySqliteHelper.getColumns()[0]));
                        newOrderInfo.pltOrderNum = point.getString(point.getColumnIndex(PaySqliteHelper.getColumns()[1]));
                        newOrderInfo.productId = point.getString(point.getColumnIndex(PaySqliteHelper.getColumns()[2]));
                        newOrderInfo.productPrice = point.getFloat(point.getColumnIndex(PaySqliteHelper.getColumns()[3]));
                        newOrderInfo.productDesc = point.getString(point.getColumnIndex(PaySqliteHelper.getColumns()[4]));
                        newOrderInfo.status = point.getInt(point.getColumnIndex(PaySqliteHelper.getColumns()[5]));
                        newOrderInfo.serverStatus = point.getInt(point.getColumnIndex(PaySqliteHelper.getColumns()[6]));
                        newOrderInfo.createTime = point.getString(point.getColumnIndex(PaySqliteHelper.getColumns()[7]));
                        newOrderInfo.statusMsg = point.getString(point.getColumnIndex(PaySqliteHelper.getColumns()[8]));
                        newOrderInfo.quantity = point.getInt(point.getColumnIndex(PaySqliteHelper.getColumns()[9]));
                        newOrderInfo.orderSign = point.getString(point.getColumnIndex(PaySqliteHelper.getColumns()[10]));
                        newOrderInfo.receiptId = point.getString(point.getColumnIndex(PaySqliteHelper.getColumns()[11]));
                        payDatas.add(newOrderInfo);
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception e) {
                    SdkLog.debug("查询当前订单信息失败，订单号：" + orderId + "" + e.getMessage());
                } finally {
                    if (point != null) {
                        point.close();
                    }
                }
                callback.onQuerySuccess(payDatas);
            }
        });
    }

    /**
     * 查询平台未完成订单信息
     */
    synchronized public List<PayData> queryPlatformUnfinished() {
        PayLog.logDebug("PayModule-PaySqlite", "开始查询\"平台未完成\"订单.");
        // Status 0 with serverStatus 0 covers orders saved with both codes 0 and orders put back
        // by resetServerStatus, that is, orders whose result the platform has not yet confirmed.
        String sql = "select * from PayInfo where " + columns[5] + " = 0 and " + columns[6] + " = 0";
        List<PayData> payDatas = new ArrayList<>();
        Cursor point = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            point = db.rawQuery(sql, null);
            for (point.moveToFirst(); !point.isAfterLast(); point.moveToNext()) {
                PayData payData = new PayData();
                payData.orderNum = point.getString(point.getColumnIndex(columns[0]));
                payData.pltOrderNum = point.getString(point.getColumnIndex(columns[1]));
                payData.productId = point.getString(point.getColumnIndex(columns[2]));
                payData.productPrice = point.getFloat(point.getColumnIndex(columns[3]));
                payData.productDesc = point.getString(point.getColumnIndex(columns[4]));
                payData.status = point.getInt(point.getColumnIndex(columns[5]));
                payData.serverStatus = point.getInt(point.getColumnIndex(columns[6]));
                payData.createTime = point.getString(point.getColumnIndex(columns[7]));
                payData.statusMsg = point.getString(point.getColumnIndex(columns[8]));
                payData.quantity = point.getInt(point.getColumnIndex(columns[9]));
                payData.orderSign = point.getString(point.getColumnIndex(columns[10]));
                payData.receiptId = point.getString(point.getColumnIndex(columns[11]));
                payDatas.add(payData);
                PayLog.logDebug("PayModule-PaySqlite", "平台未完成订单：" + payData.toString());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            SdkLog.debug("查询失败订单,用于向服务器查询订单是否成功,失败原因：" + e.getMessage());
        } finally {
            if (point != null) {
                point.close();
            }
        }
        return payDatas;
    }

    /**
     * query order
     *
     * @param ordernum order num
     * @return order info
     */
    public List<PayData> queryByOrderNum(String ordernum) {
        // Returns at most one order, since orderNum is the primary key. An empty list means no row
        // or a failed query, and updateOrder and saveOrderAsync both treat it as "not stored".
        String sql = "select * from PayInfo where " + columns[0] + " = ?";
        List<PayData> payDatas = new ArrayList<>();
        Cursor point = null;
        try {
            SQLiteDatabase db = PaySqliteHelper.getInstance().getReadableDatabase();
            db.beginTransaction();
            point = db.rawQuery(sql, new String[]{String.valueOf(ordernum)});
            for (point.moveToFirst(); !point.isAfterLast(); point.moveToNext()) {
                PayData payData = new PayData();
                payData.orderNum = point.getString(point.getColumnIndex(columns[0]));
                payData.pltOrderNum = point.getString(point.getColumnIndex(columns[1]));
                payData.productId = point.getString(point.getColumnIndex(columns[2]));
                payData.productPrice = point.getFloat(point.getColumnIndex(columns[3]));
                payData.productDesc = point.getString(point.getColumnIndex(columns[4]));
                payData.status = point.getInt(point.getColumnIndex(columns[5]));
                payData.serverStatus = point.getInt(point.getColumnIndex(columns[6]));
                payData.createTime = point.getString(point.getColumnIndex(columns[7]));
                payData.statusMsg = point.getString(point.getColumnIndex(columns[8]));
                payData.quantity = point.getInt(point.getColumnIndex(columns[9]));
                payData.orderSign = point.getString(point.getColumnIndex(columns[10]));
                PayLog.logDebug("PayModule-PaySqlite", "=====newOrderInfo---orderSign333333 ==:" + point.getString(point.getColumnIndex(columns[10])));
                payData.receiptId = point.getString(point.getColumnIndex(columns[11]));
                payDatas.add(payData);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            SdkLog.debug("查询当前订单信息异常，订单号：" + ordernum + "" + e.getMessage());
        } finally {
            if (point != null) {
                point.close();
            }
        }
        return payDatas;
    }

    /**
     * delete order
     *
     * @param orderNum order num
     */
    public void deleteOrder(final String orderNum) {
        // The delete happens inside the submitted task, so the caller gets no result.
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = null;
                try {
                    db = PaySqliteHelper.getInstance().getReadableDatabase();
                    db.beginTransaction();
                    // raw is the number of deleted rows, 0 when the order did not exist.
                    // endTransaction in the finally block closes the transaction even when delete
                    // throws, and without setTransactionSuccessful the change is rolled back.
                    int raw = db.delete("PayInfo", "orderNum = ?", new String[]{orderNum});
                    db.setTransactionSuccessful();
                    SdkLog.debugWithTag("PayModule-PaySqlite", "delete order " + orderNum + " success , raw = " + raw);
                } catch (Exception e) {
                    SdkLog.debug("" + e.getMessage());
                } finally {
                    if (db != null) {
                        db.endTransaction();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        PayLog.logDebug("PayModule-PaySqlite", "");
        // Runs only for a database with no stored version, and creates the full current schema
        // with all twelve columns, so no upgrade step is needed afterwards.
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVerison, int newVersion) {
        PayLog.logDebug("PayModule-PaySqlite", String.format(Locale.ENGLISH, "数据库老版本:%d,新版本:%d", oldVerison, newVersion));
        // Each statement adds one column that older schemas lack; ADD COLUMN fails if that column
        // already exists.
        String upgrade_1_2 = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' VARCHAR(256)", "PayInfo", columns[8]);
        String upgrade_1_3 = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' INTEGER default 1", "PayInfo", columns[9]);
        String upgrade_1_4 = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' VARCHAR(256)", "PayInfo", columns[10]);
        String upgrade_1_5 = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' TEXT", "PayInfo", columns[11]);
        // Chooses the steps from the old version alone and runs the rest of the chain at once.
        // From version 3 it adds orderSign and receiptId, from 6 only receiptId, and version 9
        // runs nothing.
        switch (oldVerison) {
            case 1: {
                db.execSQL(upgrade_1_2);//新增statusMsg字段
                db.execSQL(upgrade_1_3);//新增quantity字段
                db.execSQL(upgrade_1_4);//新增orderSign字段
                db.execSQL(upgrade_1_5);//新增receiptId字段
                break;
            }
            case 2:
            case 4:
                db.execSQL(upgrade_1_3);//新增quantity字段
                db.execSQL(upgrade_1_4);//新增orderSign字段
                db.execSQL(upgrade_1_5);//新增receiptId字段
                break;
            case 3:
            case 5:
                db.execSQL(upgrade_1_4);//新增orderSign字段
                db.execSQL(upgrade_1_5);//新增receiptId字段
                break;
            case 6:
            case 7:
            case 8:
                db.execSQL(upgrade_1_5);//新增receiptId字段
                break;
            case 10: {
                // For version 10 a failure is printed and swallowed so that opening the database
                // still succeeds, for instance when receiptId is already present.
                try {
                    db.execSQL(upgrade_1_5);//新增receiptId字段
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * insert order.
     *
     * @param orderInfo information
     */
    public void insertOrder(PayData orderInfo) {
        // getReadableDatabase normally returns the same writable database as getWritableDatabase,
        // which the insert below needs. If opening fails, it is logged and the order is dropped
        // without telling the caller.
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            SdkLog.debug("" + e.getMessage());
        }
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(PaySqliteHelper.getColumns()[0], orderInfo.orderNum);  // SDK订单号
        values.put(PaySqliteHelper.getColumns()[1], orderInfo.pltOrderNum);  // 平台订单号
        values.put(PaySqliteHelper.getColumns()[2], orderInfo.productId);
        values.put(PaySqliteHelper.getColumns()[3], orderInfo.productPrice);
        values.put(PaySqliteHelper.getColumns()[4], orderInfo.productDesc);
        values.put(PaySqliteHelper.getColumns()[5], orderInfo.status);
        values.put(PaySqliteHelper.getColumns()[6], orderInfo.serverStatus);
        // createTime always comes from the current time, never from orderInfo.createTime.
        String toDay = nowTimestamp().toString();
        values.put(PaySqliteHelper.getColumns()[7], toDay);
        values.put(PaySqliteHelper.getColumns()[8], orderInfo.statusMsg);
        values.put(PaySqliteHelper.getColumns()[9], orderInfo.quantity);
        PayLog.logDebug("PayModule-PaySqlite", "=====newOrderInfo---orderSign222222222 ==:" + orderInfo.orderSign);
        values.put(PaySqliteHelper.getColumns()[10], orderInfo.orderSign);
        values.put(PaySqliteHelper.getColumns()[11], orderInfo.receiptId);
        // insert reports a constraint failure, such as a duplicate orderNum or null in a NOT NULL
        // column, by returning -1 instead of throwing. This method returns void, so callers learn
        // of it only by querying.
        db.insert("PayInfo", null, values);
    }

    /**
     * query by third order and product id
     *
     * @param pltOrderNum third order num
     * @param productId   product id
     * @return data
     */
    public PayData queryByPltOrderAndProduct(String pltOrderNum, String productId) {
        // LIMIT 1 keeps the first match, since the schema does not make a platform order number
        // and product unique. The result is null when moveToFirst finds no row or the query fails.
        String sql = "select * from PayInfo where " + columns[1] + " = ? and " + columns[2] + " = ?  LIMIT 1";
        Cursor point = null;
        PayData payData = null;
        try {
            SQLiteDatabase db = PaySqliteHelper.getInstance().getReadableDatabase();
            db.beginTransaction();
            point = db.rawQuery(sql, new String[]{String.valueOf(pltOrderNum), String.valueOf(productId)});
            if (point != null && point.moveToFirst()) {
                payData = new PayData();
                payData.orderNum = point.getString(point.getColumnIndex(columns[0]));
                payData.pltOrderNum = point.getString(point.getColumnIndex(columns[1]));
                payData.productId = point.getString(point.getColumnIndex(columns[2]));
                payData.productPrice = point.getFloat(point.getColumnIndex(columns[3]));
                payData.productDesc = point.getString(point.getColumnIndex(columns[4]));
                payData.status = point.getInt(point.getColumnIndex(columns[5]));
                payData.serverStatus = point.getInt(point.getColumnIndex(columns[6]));
                payData.createTime = point.getString(point.getColumnIndex(columns[7]));
                payData.statusMsg = point.getString(point.getColumnIndex(columns[8]));
                payData.quantity = point.getInt(point.getColumnIndex(columns[9]));
                payData.orderSign = point.getString(point.getColumnIndex(columns[10]));
                payData.receiptId = point.getString(point.getColumnIndex(columns[11]));
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            SdkLog.debug("通过三方订单信息查询当前订单信息失败，失败原因：" + e.getMessage());
        } finally {
            if (point != null) {
                point.close();
            }
        }
        return payData;
    }

    /**
     * Passes "" and 0, so only the two status codes and a non-empty statusMsg change; pltOrderNum,
     * quantity and receiptId keep their stored values.
     */
    public boolean updateStatus(String orderNum, PayStatus status, String statusMsg) {
        return updateOrderStatus(orderNum, status, statusMsg, "", 0);
    }

    /**
     * Sets serverStatus to 0 for one order without touching its client status. A missing order
     * updates no rows, and errors are only logged.
     */
    public void resetServerStatus(String orderNum) {
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(columns[6], 0); // serverStatus
            PayLog.logDebug("PayModule-PaySqlite", String.format(Locale.ENGLISH, "", values.toString()));
            db.update("PayInfo", values, columns[0] + " = ?", new String[]{orderNum}); //orderNum
        } catch (Exception e) {
            SdkLog.debug("" + e.getMessage());
        }
    }

    /**
     * update order status
     *
     * @param orderNum    order num
     * @param status      payStatus
     * @param statusMsg   status msg
     * @param platformNum platform order num
     * @param quantity    quantity
     * @return is success
     */
    public boolean updateOrderStatus(String orderNum, PayStatus status, String statusMsg, String platformNum, int quantity) {
        // Passes "" as receiptId, so the stored receipt is kept; a quantity of 0 or 1 likewise
        // keeps the stored quantity.
        return updateOrder(orderNum, status, statusMsg, platformNum, quantity, "");
    }


}
