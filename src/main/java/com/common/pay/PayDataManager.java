/*
 * Routes payment-order storage calls to PaySqliteHelper and keeps no data of its own beyond the
 * lazily created singleton. Each method gets the helper from the passed Context and makes one
 * helper call, except removeOrder, which uses the application, and joinOrderNums, which merges two
 * queries into one comma-separated string.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.config.AppHelper;

/**
 * SQLite 数据库 DB 层
 */
public class PayDataManager {

    /**
     * volatile makes a thread that reads a non-null value see a fully built object, which the
     * double-checked lock below relies on.
     */
    private volatile static PayDataManager instance;

    private PayDataManager() {
    }

    public static PayDataManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (PayDataManager.class) {
                if (instance == null) {
                    instance = new PayDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从数据库删除订单信息
     */
    public void removeOrder(String orderNum) {
        // Uses the application object instead of a caller Context, so this works without any
        // Context at hand.
        PaySqliteHelper.obtainInstance(AppHelper.getApplication()).deleteOrder(orderNum);
    }


    /**
     * Platform-unfinished orders come first, then server-done-unfinished ones, with no
     * de-duplication, so an order in both lists appears twice. The result is "" when both lists
     * are empty or every entry is skipped.
     */
    public String joinOrderNums(Context context) {
        List<PayData> list = new ArrayList<>();
        list.addAll(PaySqliteHelper.obtainInstance(context).queryPlatformUnfinished());
        list.addAll(PaySqliteHelper.obtainInstance(context).queryServerDoneUnfinished());
        if (list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                PayData payData = list.get(i);
                String orderNum = payData.orderNum;
                // Skips empty order numbers and the fixed literal shown here.
                if (TextUtils.isEmpty(orderNum) || "1000000000000000000000000".equals(orderNum)) {
                    continue;
                }
                // The comma is decided by what was already appended, so a skipped last entry
                // leaves no trailing comma, e.g. A then a skipped entry gives "A".
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(orderNum);
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * The result comes back through listener.
     */
    public void queryOrders(Context context, String orderNo, PaySqliteHelper.OrderQueryCallback listener) {
        PaySqliteHelper.obtainInstance(context).queryOrderAsync(orderNo, listener);
    }


    /**
     * 通过 orderNo 产品 id 拿到对应的本地记录
     */
    public List<PayData> findByOrderNo(Context context, String productId) {
        // The argument is passed as a product id to queryUnfinishedByProductId.
        return PaySqliteHelper.obtainInstance(context).queryUnfinishedByProductId(productId);
    }


    /**
     * 获取所有没完结的订单
     */
    public List<PayData> getAllData(Context context) {
        // Only the server-done-unfinished set; joinOrderNums also includes platform-unfinished
        // orders.
        return PaySqliteHelper.obtainInstance(context).queryServerDoneUnfinished();
    }

    /**
     * 保存
     */
    public void saveData(Context context, PayData payData) {
        PaySqliteHelper.obtainInstance(context).insertOrder(payData);
    }

    /**
     * 更新订单状态信息
     */
    public void updateStatus(Context context, String orderNum, PaySqliteHelper.PayStatus payStatus, String extraMsg) {
        PaySqliteHelper.obtainInstance(context).updateStatus(orderNum, payStatus, extraMsg);
    }

    /**
     * 从数据库清空旧数据
     */
    public void clearAll(Context context) {
        PaySqliteHelper.obtainInstance(context).resetVerifyingOrders();
    }

    /**
     * 插入数据，从支付前置到订单后置
     */
    public void insertRecord(Context context, String productId, PaySqliteHelper.PayStatus payStatus, String extraMsg, String thirdOrderId, int currencyNum, String currencyType) {
        // Delegates to updateOrder, keyed by productId.
        PaySqliteHelper.obtainInstance(context).updateOrder(productId, payStatus, extraMsg, thirdOrderId, currencyNum, currencyType);
    }

    /**
     * 通过订单号，找到列表
     */
    public List<PayData> findByOrderNum(Context context, String orderNum) {
        return PaySqliteHelper.obtainInstance(context).queryByOrderNum(orderNum);
    }
}
