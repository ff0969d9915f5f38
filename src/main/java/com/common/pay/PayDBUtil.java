/*
 * Singleton facade over PaySqliteHelper for the local pay order table. Every method resolves the
 * helper from the given Context and delegates to it, except getAllFailedOrderID. That method
 * merges in-progress and failed orders into one comma-separated string of order numbers. The
 * facade keeps no order state of its own. Because instance is volatile and is checked a second
 * time inside the lock, concurrent first calls share one object.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * describe : 数据库操作
 * </p>
 */
@Keep
public class PayDBUtil {
    private static String TAG = "COM-PayDBUtil";

    private static volatile PayDBUtil instance;

    private PayDBUtil() {

    }

    public static PayDBUtil getInstance() {
        if (instance == null) {
            synchronized (PayDBUtil.class) {
                if (instance == null)
                    instance = new PayDBUtil();
            }
        }
        return instance;
    }

    public void init(Context context) {
        //如果需要使用数据库的话，必须调用这个方法，不然不会有数据表
        PaySqliteHelper.getInstance(context).createTable();
    }
    /**
     * Lists in-progress orders first, then all failed orders. For example, progress [A] and failed
     * [B, empty] give "A,B". Returns "" when both lists are empty or every entry is skipped. An
     * order present in both lists is appended twice, because nothing removes duplicates.
     */
    public String getAllFailedOrderID(Context context) {
        List<PayData> allDataList = new ArrayList<>();
        List<PayData> progressList = PaySqliteHelper.getInstance(context).queryProgressOrders();
        List<PayData> failedList = queryFailureAllOrder(context);
        allDataList.addAll(progressList);
        allDataList.addAll(failedList);
        // Early exit so that an empty result is "" rather than the output of an untouched builder.
        if (allDataList.size() <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < allDataList.size(); i++) {
            PayData payUserModel = allDataList.get(i);
            // Empty order numbers and this fixed placeholder value are skipped.
            if (TextUtils.isEmpty(payUserModel.orderNum) || "1000000000000000000000000".equals(payUserModel.orderNum)) {
                continue;
            }
            // The comma goes before every appended item except the first.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(payUserModel.orderNum);
        }
        return stringBuilder.toString();
    }

    /**
     * 查询全部
     */
    public List<PayData> queryAll(Context context, String channel) {
        return PaySqliteHelper.getInstance(context).queryAll(channel);
    }

    /**
     * 插入订单
     */
    public void insertOrderSign(Context context, PayData userModel) {
        PaySqliteHelper.getInstance(context).insertOrder(userModel);
    }

    /**
     * 更新订单支付状态
     */
    public void modifyPayStatus(Context context, String sku, PaySqliteHelper.PayStatus payStatus, String orderNum) {
        // Overload keyed only by sku and order number.
        PaySqliteHelper.getInstance(context).updatePayStatus(sku, payStatus, orderNum);
    }

    /**
     * 更新订单支付状态
     */
    public void modifyPayStatus(Context context, String channel, PaySqliteHelper.PayStatus payStatus, String sku, String orderNum, int purchaseType, String json) {
        // Overload that also records the channel, purchase type and json alongside the new status.
        PaySqliteHelper.getInstance(context).updateOrderPayStatus(channel, payStatus, sku, orderNum, purchaseType, json);
    }

    /**
     * 重置订单支付状态
     */
    public void resetPayStatus(Context context, String channel) {
        PaySqliteHelper.getInstance(context).resetPayStatus(channel);
    }

    /**
     * 查询未成功订单
     */
    public List<PayData> queryFailureOrder(Context context, String channel) {
        // Limited to one channel, unlike queryFailureAllOrder, which spans every channel.
        return PaySqliteHelper.getInstance(context).queryFailureOrder(channel);
    }

    /**
     * 查询未成功订单
     */
    public List<PayData> queryFailureAllOrder(Context context) {
        return PaySqliteHelper.getInstance(context).queryAllFailureOrders();
    }

    /**
     * 查询全部
     */
    public void queryAll(Context context, String channel, PaySqliteHelper.QueryCallback callback) {
        // Same query as the returning queryAll, but the results arrive through QueryCallback
        // instead of a return value.
        PaySqliteHelper.getInstance(context).queryAll(channel, callback);
    }

}
