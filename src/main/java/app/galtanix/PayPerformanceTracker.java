/*
 * Times each stage of a payment flow and reports each duration as a statistics event. A start
 * method stores the current time under a stage name in startTimes. The matching report method
 * builds result fields and calls reportEvent, which computes the elapsed milliseconds, sends them
 * through PayStatisticUtil and deletes the start entry. Several stages also store an order number
 * at start, report only when the finishing call names the same order, and then reset it to empty.
 * All state is static, so a second start for a stage replaces the first one process-wide.
 */
package app.galtanix;

import android.text.TextUtils;

import com.common.common.CommonConfig;
import com.common.pay.PayStatisticUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.XorCodec;
import app.util3.ValueConverter;

/**
 * 支付性能指标收集，记录的时长通过 {@link PayStatisticUtil} 上报。
 * 由在线参数 enable_pay_performance 控制，默认开启。
 */
public class PayPerformanceTracker {
    private static String performanceEnabledKey = "enable_pay_performance";

    public static String createOrderPreEvent = "create_order_pre";
    public static String orderVerifyEvent = "order_verify";
    public static String createOrderEvent = "create_order";
    public static String beforePayEvent = "before_pay";
    public static String callPaySdkApiEvent = "call_pay_sdk_api";
    public static String payResultEvent = "pay_result";
    public static String afterPayEvent = "after_pay";
    public static String allSceneEvent = "all_scene";
    public static String sendPropertyEvent = "send_property";

    private static ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();

    /**
     * Evaluated once at class initialisation, with 1 passed to the converter as the default; any
     * other result turns off every markStart and reportEvent call for the life of the process.
     */
    private static boolean performanceEnabled = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams(performanceEnabledKey), 1) == 1;

    /**
     * Orders awaiting a finish; the report methods compare the incoming order number with these to
     * ignore finishes for other orders, then set them back to empty after reporting.
     */
    private static String pendingCreateOrderNo = "";
    private static String pendingVerifyOrder = "";
    private static String pendingPayOrder = "";
    private static String pendingSendProperty = "";
    private static String pendingAfterPay = "";

    private static void markStart(String scene) {
        if (!performanceEnabled) {
            return;
        }
        // Replaces any earlier start for the same stage, so only the latest start is timed.
        startTimes.put(scene, System.currentTimeMillis());
    }

    private static void reportEvent(String event, Map<String, Object> addOn) {
        if (!performanceEnabled) {
            return;
        }

        // A report with no prior start, or whose entry was already used, sends nothing.
        if (!startTimes.containsKey(event)) {
            return;
        }

        long start = startTimes.get(event);
        long duration = System.currentTimeMillis() - start;
        // Example: a start of 1000 and now of 1250 sends _duration_ms 250. A duration of zero or
        // less, such as a finish within the same millisecond, is not sent, but the start entry is
        // still removed below.
        if (duration > 0) {
            HashMap<String, Object> report = new HashMap<>();
            report.put("action", event);
            report.put("_duration_ms", duration);
            // addOn is merged last, so an addOn key named action or _duration_ms would overwrite
            // those values.
            report.putAll(addOn);
            PayStatisticUtil.payPerformanceEvent(report);
        }

        // Removing the entry limits each start to at most one report.
        startTimes.remove(event);
    }

    public static void startCreateOrder() {
        markStart(createOrderEvent);
    }

    public static void startCallPaySdkApi() {
        markStart(callPaySdkApiEvent);
    }

    public static void startPayResult(String orderNo) {
        // The order is stored before timing starts, so reportPayResult can require the same order
        // number.
        pendingPayOrder = orderNo;
        markStart(payResultEvent);
    }

    public static void startOrderVerify(String orderNo) {
        pendingVerifyOrder = orderNo;
        markStart(orderVerifyEvent);
    }

    public static void startSendProperty(String orderNo) {
        pendingSendProperty = orderNo;
        markStart(sendPropertyEvent);
    }

    public static void startAfterPay(String orderNo) {
        pendingAfterPay = orderNo;
        markStart(afterPayEvent);
    }

    /**
     * Starts three stages at the same moment: the whole flow, before-pay and pre-create-order.
     * Each one ends through its own report method.
     */
    public static void startPayFlow() {
        markStart(allSceneEvent);
        markStart(beforePayEvent);
        markStart(createOrderPreEvent);

    }

    //下单
    public static void reportCreateOrder(boolean success, String orderNo) {
        Map<String, Object> addOn = new HashMap<>();
        if (success) {
            addOn.put("result", "success");
            addOn.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderNo);
            // Only a successful create records the order that reportAllScene later requires.
            pendingCreateOrderNo = orderNo;
        } else {
            addOn.put("result", "failed");
        }

        reportEvent(createOrderEvent, addOn);
    }

    //支付准备done!，调用pay api
    public static void reportBeforePay(boolean success, String orderNo, String failReason) {
        Map<String, Object> addOn = new HashMap<>();
        if (success) {
            addOn.put("result", "success");
        } else {
            addOn.put("result", "failed");
            addOn.put("fail_scene", failReason);
        }

        // The order number is attached only when non-empty; failReason is attached only on
        // failure.
        if (!TextUtils.isEmpty(orderNo)) {
            addOn.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderNo);
        }

        reportEvent(beforePayEvent, addOn);
    }

    //调用支付sdk api后回调
    public static void reportCallPaySdkApi(boolean success, String orderNo) {
        Map<String, Object> addOn = new HashMap<>();
        if (success) {
            addOn.put("result", "success");
        } else {
            addOn.put("result", "failed");
        }

        addOn.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderNo);

        reportEvent(callPaySdkApiEvent, addOn);
    }

    //发送property完成
    public static void reportSendProperty(boolean success, String pendingSendProperty) {
        // The parameter hides the field of the same name, so the field is reached through the
        // class name. A null or non-matching order number returns early and leaves both the
        // pending order and the start time in place.
        if (pendingSendProperty == null || !TextUtils.equals(pendingSendProperty, PayPerformanceTracker.pendingSendProperty)) {
            return;
        }

        Map<String, Object> addOn = new HashMap<>();
        if (success) {
            addOn.put("result", "success");
        } else {
            addOn.put("result", "failed");
        }

        addOn.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), pendingSendProperty);

        reportEvent(sendPropertyEvent, addOn);

        // Clearing the field makes a repeat report for the same order fail the check above.
        PayPerformanceTracker.pendingSendProperty = "";
    }

    //支付后流程完成
    public static void reportAfterPay(boolean success, String orderNo) {
        // Same matching rule as sendProperty: only the order given to startAfterPay is reported.
        if (orderNo == null || !TextUtils.equals(orderNo, pendingAfterPay)) {
            return;
        }

        Map<String, Object> addOn = new HashMap<>();
        if (success) {
            addOn.put("result", "success");
        } else {
            addOn.put("result", "failed");
        }

        addOn.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderNo);

        reportEvent(afterPayEvent, addOn);

        pendingAfterPay = "";
    }

    //校验订单
    public static void reportVerifyOrder(boolean success, String orderNo) {
        // A finish for any order other than the one given to startOrderVerify is ignored.
        if (orderNo == null || !TextUtils.equals(orderNo, pendingVerifyOrder)) {
            return;
        }

        Map<String, Object> addOn = new HashMap<>();
        if (success) {
            addOn.put("result", "success");
        } else {
            addOn.put("result", "failed");
        }

        addOn.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderNo);

        reportEvent(orderVerifyEvent, addOn);

        pendingVerifyOrder = "";
    }

    //支付结果回调
    public static void reportPayResult(boolean success, String orderNo) {
        // Only the order given to startPayResult is reported, and only once, because the field is
        // cleared below.
        if (orderNo == null || !TextUtils.equals(orderNo, pendingPayOrder)) {
            return;
        }

        Map<String, Object> addOn = new HashMap<>();
        if (success) {
            addOn.put("result", "success");
        } else {
            addOn.put("result", "failed");
        }

        addOn.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderNo);

        reportEvent(payResultEvent, addOn);

        pendingPayOrder = "";
    }

    //创建订单前
    public static void reportCreateOrderPre() {
        Map<String, Object> addOn = new HashMap<>();
        // Sends only the action and the duration, with no result field.
        reportEvent(createOrderPreEvent, addOn);
    }

    //整个支付流程
    public static void reportAllScene(boolean success, String reportOrderNo, String reportFailScene) {
        // null is not rejected here. When no successful create is pending the field is empty, so
        // an empty reportOrderNo still matches and reports without an order number, because the
        // isEmpty check below skips that field.
        if (!TextUtils.equals(reportOrderNo, pendingCreateOrderNo)) {
            return;
        }

        Map<String, Object> addOn = new HashMap<>();
        if (success) {
            addOn.put("result", "success");
        } else {
            addOn.put("result", "failed");
            addOn.put("fail_scene", reportFailScene);
        }

        if (!TextUtils.isEmpty(reportOrderNo)) {
            addOn.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), reportOrderNo);
        }

        reportEvent(allSceneEvent, addOn);

        // Resetting to empty means a later call only matches if it passes an empty order number.
        pendingCreateOrderNo = "";
    }

}
