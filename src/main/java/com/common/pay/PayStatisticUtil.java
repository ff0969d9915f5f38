/*
 * Builds and sends analytics events for each stage of an in-app purchase: product click, order
 * creation, platform purchase flow, verification, success, failure, delivery, order fixing,
 * refunds and subscription queries. Most events go to AnalyticsEvents under the name
 * "in_app_purchase", and an "action" key tells the stages apart. A few "pay_*" events are built by
 * payEvent and also carry the game name, and for a success the mode and level too. Success and
 * failure reports that need the product look the order up asynchronously in PaySqliteHelper first,
 * and the success path also forwards revenue to the purchase, Applog and GravityEngine bridges.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.Channel;
import com.common.newstatistic.StatisticsAgent;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.StatisticFilter;
import analytics.StatisticHelper;

import app.config.ConstantsLookup;

import app.crypto.XorCodec;

import app.galtanix.PayOrderProcessor;

import app.route.ApplogHelper;
import app.route.GravityEngineBridge;
import app.route.ReportAppPurchaseBridge;

import app.util3.AnalyticsEvents;
import app.util3.ChannelUtil;
import app.util3.SdkLog;

import pay.PayFacade;
import pay.PayLog;

/**
 * 支付统计类
 *
 */
@Keep
public class PayStatisticUtil {

    /**
     * Log tag shared by every debug line in this class, including lines from the static methods.
     */
    private static String TAG = "PayModule-PayStatisticUtil";

    /**
     * volatile makes sure a thread that sees a non-null value in the unlocked check of getInstance
     * also sees a fully built instance.
     */
    private static volatile PayStatisticUtil instance;

    /**
     * One shared Gson used only to serialize the order's extension map into the "msg" value; Gson
     * can be reused across calls.
     */
    private static final Gson GSON = new Gson();


    /**
     * Lazily created singleton with double-checked locking: the first check skips the lock once
     * the instance exists, and the second check inside the lock stops two racing threads from each
     * building one.
     */
    public static PayStatisticUtil getInstance() {
        if (instance == null) {
            synchronized(PayStatisticUtil.class) {
                if (instance == null) {
                    instance = new PayStatisticUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private PayStatisticUtil() {
    }

    /**
     * Returns extra network and payment context to merge into an event map. It is empty unless the
     * current pay channel is GOOGLE or AMAZON and Volley has recorded a recent request. Callers
     * merge the result with putAll, so an empty map adds nothing.
     */
    private static HashMap<String, Object> getRecentPaymentDetails(boolean queryNetInfo) {
        // Sized for the at most three keys this method ever puts.
        HashMap<String, Object> statusMap = new HashMap<>(3);
        String channel = PayManagerCom.getInstance().getPayChannel("");
        // Both channel checks must fail before returning, so exactly these two channels get the
        // extra keys and any other or empty channel gets an empty map.
        if (!TextUtils.equals(Channel.GOOGLE, channel) &&
                !TextUtils.equals(Channel.AMAZON, channel)) {
            return statusMap;
        }

        // Status of the most recent Volley request; null when no request has been recorded yet.
        RequestStatusRecord.RecentStatus info = Volley.getRecentRequestInfo();
        if (info == null) {
            return statusMap;
        }
        boolean networkStatus = info.getRequestSuccess();
        String recentNetName = info.getBizName();
        // recent_pay_type is added whenever the channel and request checks pass, whatever
        // queryNetInfo is.
        statusMap.put("recent_pay_type", PayFacade.getRecentPayType());
        // Only the complete, failed, create_order and other newOrderEvent calls pass true. They
        // get the success flag and business name of the last network request, which helps to tell
        // network failures from payment failures.
        if (queryNetInfo) {
            statusMap.put("recent_net_status", networkStatus);
            statusMap.put("recent_net_bizname", recentNetName);
            PayLog.logDebug(TAG, "支付成功事件_recent_request_status_" + recentNetName + ":" + networkStatus);
        }
        return statusMap;
    }

    private void log(String log){
        PayLog.logDebug(TAG,log);
    }

    /**
     * buy product statistic
     * @param productID google platform product id
     * @param orderID  order id
     */
    public void buyProductStatistic(String productID, String orderID){
        // Reported once the platform purchase is started for the given product and local order.
        log("buyProductStatistic---productID:" + productID + ",orderID:" + orderID);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "platform_buy");
        params.put("", productID);
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderID);
        // false means only recent_pay_type is merged, never the network fields.
        params.putAll(getRecentPaymentDetails(false));
        AnalyticsEvents.logEventWithParamsDefault("in_app_purchase",params);
    }

    /**
     * start verify order statistic
     * @param productID google platform product id
     * @param orderID  order id
     * @param pltOrderNum platform order id
     */
    public void startVerifyOrderStatistic(String productID, String orderID, String pltOrderNum){
        // Verification start event; it also carries the platform's order number and any extension
        // data saved with the local order.
        log("startVerifyOrderStatistic---productID:" + productID + ",orderID:" + orderID);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "platform_verify");
        params.put("", productID);
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderID);
        params.put("plat_orderID", pltOrderNum);

        //获取从订单中读取的可扩展参数
        Map<String, String>  extInfo = PayOrderProcessor.loadExtInfo(orderID);
        //可扩展参数非空，发送事件
        if (extInfo != null && !extInfo.isEmpty()) {
            // Sent as one JSON string so the map fits into a single event parameter.
            params.put("msg",GSON.toJson(extInfo));
        }

        params.putAll(getRecentPaymentDetails(false));
        AnalyticsEvents.logEventWithParamsDefault("in_app_purchase",params);
    }

    /**
     * buy product failed statistic
     * @param orderID order id
     * @param errorMsg  error msg
     */
    public void buyFailedStatistic(Context context, String orderID, String productID, int errorCode, String errorMsg){
        // Failure report: it sends the "complete/failed" event at once, then a "pay_fail" event
        // that needs the product id.
        log("buyFailedStatistic---orderID:" + orderID + ",errorMsg:" + errorMsg);
        HashMap<String, Object> params = new HashMap<>();
        // Merged first, so the keys put after it would win on any clash; none of them share a name
        // with the recent-details keys.
        params.putAll(getRecentPaymentDetails(true));
        params.put("action", "complete");
        params.put("result", "failed");
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderID);
        params.put("", productID);
        params.put("error_code", errorCode);
        params.put("msg", errorMsg);
        AnalyticsEvents.logEventWithParamsDefault("in_app_purchase",params);

        // Without a product id the stored order is read asynchronously to get one. If no row is
        // found, no pay_fail event is sent at all.
        if (TextUtils.isEmpty(productID)) {
            PaySqliteHelper.obtainInstance(context).queryOrderAsync(orderID, new PaySqliteHelper.OrderQueryCallback() {
                @Override
                public void onQuerySuccess(List<PayData> payDataList) {
                    // Only the first row is used when the order id matches several rows.
                    if (payDataList.size() > 0) {
                        PayData orderData = payDataList.get(0);;
                        //pay_fail
                        payFailEvent(orderData.productId);
                    }
                }
            });
        }
        else {
            // 支付失败事件
            payFailEvent(productID);
        }

        // Called right after the async query is started, not after its callback, so it does not
        // wait for the pay_fail event.
        StatisticsAgent.getInstance().resume();
    }

    /**
     * buy product succeed statistic
     * @param orderID order id
     * @param pltOrderNum plat order id
     * @param orderType order type
     * @param quantity
     */
    public void buySucceedStatistic(Context context, String orderID, String pltOrderNum, String sign, String purchaseData, String orderType, int quantity){
        // Success report: every success event needs the order's stored price, description and
        // product id, so all of it runs inside the async query callback.
        log("buySucceedStatistic---orderID:" + orderID + ",platOrderID:" + pltOrderNum + ",verify:" + purchaseData + ",orderType:" + orderType + ",quantity:"+quantity);
        PaySqliteHelper.obtainInstance(context).queryOrderAsync(orderID, new PaySqliteHelper.OrderQueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> payDataList) {
                // An order that is not in the local database produces no success events at all,
                // neither the revenue reports nor pay_success.
                if (payDataList.size() > 0) {
                    PayLog.logDebug("COM-AppsFlyer","" + payDataList.toString());
                    PayData orderData = payDataList.get(0);
                    PayLog.logDebug("COM-AppsFlyer","" + orderData.toString());

                    // Price, description and product id come from the stored order; the other
                    // values are passed through from this method's arguments in the order
                    // onSucceedEvent declares.
                    PayStatisticUtil.onSucceedEvent(orderID, pltOrderNum, orderData.productPrice, orderData.productDesc, orderData.productId, sign, purchaseData, orderType, quantity);
                    // 支付成功事件
                    paySuccessEvent(orderData.productId, quantity);
                }
            }
        });

        // As in buyFailedStatistic, this runs before the async callback has fired.
        StatisticsAgent.getInstance().resume();
    }

    /**
     * Static so it can be called without the singleton. It works out the total price, reports it
     * through StatisticHelper, sends the "complete/succeed" event, then reports the payment to
     * GravityEngine, and to Applog unless dry-run mode is set, plus ads revenue for Google
     * channels.
     */
    public static void onSucceedEvent(String orderID, String platOrderID, Float price, String contentType, String productId, String currency, String verify, String orderType,
                                       int quantity){
        PayLog.logDebug(TAG, "onSucceedEvent---orderID:" + orderID + ",platOrderID:" + platOrderID
                +",amount:" + price+",contentType:"+contentType+",contentId:"+productId+",currency:"+currency
                + ",verify:" + verify + ",orderType:" + orderType);
        // The float goes through its decimal string, so 0.99f becomes exactly 0.99 and not the
        // longer binary expansion that new BigDecimal(double) would give.
        BigDecimal singlePrice = new BigDecimal("" + price);
        BigDecimal multiQuantity = new BigDecimal(quantity);
        // Total = unit price × quantity, e.g. "1.5" × 2 = 3.0. A quantity of 0 gives 0.0.
        float totalPrice = singlePrice.multiply(multiQuantity).floatValue();
        PayLog.logDebug(TAG, "totalPrice:" + totalPrice);
        //支付上报
        StatisticHelper.reportPurchaseInfo(totalPrice,contentType,productId,currency);
        //仅统计使用
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "complete");
        params.put("result", "succeed");
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderID);
        params.put("plat_orderID",platOrderID);

        params.put("price", price);
        params.put("_desc", contentType);
        params.put("",productId);
        params.put("currency",currency);
        params.put("verify", verify);
        params.put("order_type", orderType);
        params.put("quantity", quantity);
        // true adds the recent network status and business name beside recent_pay_type when the
        // channel is GOOGLE or AMAZON.
        params.putAll(getRecentPaymentDetails(true));
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);

        // Read from the ads config with a default of false, so a missing key takes the normal
        // branch.
        Boolean gmeDryRun = ConstantsLookup.getAdsBoolean("isGravityEngineDryRunMode", false);
        if (gmeDryRun) {
            // The amount is sent in hundredths as an int, truncated toward zero: a total of 3.0 is
            // sent as 300. The dry-run branch sends only this detailed GravityEngine event and
            // skips Applog.
            GravityEngineBridge.getInstance().onPayEventDetailed((int) (totalPrice * 100), currency, orderID,
                    productId, PayManagerCom.getPayChannelStatic(productId), quantity, productId, orderType);
        }
        else {
            //上报支付消息
            ApplogHelper.getInstance().logPayPurchase(orderType,productId,orderID,quantity,
                    PayManagerCom.getPayChannelStatic(productId), true, totalPrice);
            // Same hundredths amount as the dry-run branch, but through the shorter onPayEvent
            // with no quantity or order type.
            GravityEngineBridge.getInstance().onPayEvent((int) (totalPrice * 100), currency, orderID,
                    productId, PayManagerCom.getPayChannelStatic(productId));
        }

        // report the product price as revenue on Google channels
        String umengChannel = ChannelUtil.getInstance().getUmengChannel();
        // The configured price of the product, not the totalPrice worked out above, so quantity
        // has no effect on this report.
        float adsRevenue = PayManagerCom.getInstance().getProductPrice(productId);
        // Sent only when the price is non-zero and the Umeng channel name contains the GOOGLE
        // channel string; an empty channel name skips it.
        if (adsRevenue != 0 && !TextUtils.isEmpty(umengChannel) && umengChannel.contains(Channel.GOOGLE)) {
            ReportAppPurchaseBridge.getInstance().reportAdsAndPayRevenue(adsRevenue);
        }
    }

    /**
     * init order statistic
     * @param productID google platform product id
     * @param orderID  order id
     */
    public void newOrderStatistic(String productID, int payType, String orderID) {
        // Order creation sends two events in order: pay_click, then create_order.
        log("newOrderStatistic---productID:" + productID + ",payType:" + payType);
        payClickEvent(productID);
        // The order id goes through newOrderEvent's msg parameter, so it appears under "msg" and
        // only when it is non-empty.
        newOrderEvent(productID, "create_order",payType, orderID);
    }

    /**
     * doOnPurchasesUpdated statistic
     * @param productID google platform product id
     * @param orderID  order id
     * @param purchaseType V3 - purchase_type
     */
    public void doOnPurchasesUpdatedStatistic(String productID, String orderID, String purchaseType){
        log("doOnPurchasesUpdatedStatistic---productID:" + productID + ",orderID:" + orderID+ ",purchaseType:"+purchaseType);
        // Delegates with an empty result; the four-argument overload always writes both
        // purchase_type and result.
        doOnPurchasesUpdatedStatistic(productID, orderID,  purchaseType,  "");
    }

    /**
     * doOnPurchaseResult statistic (支付结果)
     * @param productID google platform product id
     * @param orderID  order id
     * @param result 支付结果
     */
    public void doOnPurchaseResultStatistic(String productID, String orderID, String result){
        log("doOnPurchasesUpdatedStatistic---productID:" + productID + ",orderID:" + orderID);
        // Delegates with an empty purchase type, so both overloads send the same
        // "platform_success" action and differ only in which field is filled.
        doOnPurchasesUpdatedStatistic(productID, orderID,  "", result);
    }

    /**
     * platform buy ready ,init purchase flow success trigger it
     * @param productID google platform product id
     * @param orderID  order id
     */
    public void initiatePurchaseFlowStatistic(String productID, String orderID){
        // Sent when the platform's purchase flow has started and is ready for the user.
        log("initiatePurchaseFlowStatistic---productID:" + productID + ",orderID:" + orderID);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "platform_ready");
        params.put("", productID);
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderID);
        params.putAll(getRecentPaymentDetails(false));
        AnalyticsEvents.logEventWithParamsDefault("in_app_purchase", params);
    }


    /**
     * fix order result Statistic
     * @param orderNO  orderNO
     * @param orderStats  订单查询状态:true 成功 false 失败
     */
    public void fixOrderResultStatistic(String orderNO, String orderStats, String msg){
        // Records whether fixing an unfinished order worked; no recent payment details are merged
        // into this event.
        PayLog.logDebug(TAG, "fixOrderResultStatistic---orderNO:" + orderNO + ",orderStats:" +orderStats+",msg:"+msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "fix_order_result");
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderNO);
        params.put("status", orderStats);
        params.put("msg", msg);
        AnalyticsEvents.logEventWithParamsDefault("in_app_purchase", params);
    }

    /**
     * send property Statistic
     * @param orderID  order id
     * @param pltOrderNum plat order id
     * @param status send property result ,success or  failed
     * @param resMsg  sendPropertyRes json string
     */
    public void sendPropertyStatistic(String orderID, String pltOrderNum, String status, String resMsg){
        // Records the result of delivering the purchased item, with the delivery response passed
        // on as "msg".
        PayLog.logDebug(TAG, "sendDaoJuStatistic---orderID:" + orderID + ",pltOrderNum:" +pltOrderNum+",status:"+status+",resMsg:"+resMsg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "send_property");
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderID);
        params.put("plat_orderID", pltOrderNum);
        params.put("status", status);
        params.put("msg", resMsg);
        params.putAll(getRecentPaymentDetails(false));
        AnalyticsEvents.logEventWithParamsDefault("in_app_purchase", params);
    }



    /**
     * 查询修复订单结果
     * @param objLis<Map<String,String>>
     */

    public void queryFixOrderStatistic(List<Map<String,String>> objLis) {
        // Each map in the list becomes its own fix_order_query event; a null or empty list sends
        // nothing.
        PayLog.logDebug(TAG, "queryFixOrderStatistic");
        if (objLis != null) {
            if (objLis.size() > 0) {
                Map<String,String> params;
                for (int i = 0; i < objLis.size(); i ++) {
                    params = objLis.get(i);
                    // A map whose quantity text is not a number makes parseInt throw out of
                    // queryFixOrderEvent, which ends this loop for the rest of the list.
                    queryFixOrderEvent(params);
                }
            }
        }
    }

    /**
     * 查询退货商品
     * @param objLis<Map<String,String>>
     */

    public void queryRefundProductStatistic(List<Map<String,String>> objLis) {
        // Each map becomes its own refund_product_query event; a null or empty list sends nothing.
        SdkLog.debugWithTag(TAG, "queryRefundProductStatistic");
        if (objLis != null) {
            if (objLis.size() > 0) {
                Map<String,String> params;
                for (int i = 0; i < objLis.size(); i ++) {
                    params = objLis.get(i);
                    queryRefundProductEvent(params);
                }
            }
        }
    }


    /**
     * 游戏商品页面点支付
     */
    public void buyProductEvent(String sku, String action) {
        // Uses the current API version as payType and an empty msg, so no "msg" key is added.
        newOrderEvent(sku, action, PayFacade.getApiVersion(), "");
    }

    /**
     * skuType is the action value, e.g. "create_order". payType goes only into the debug log, not
     * into the event map.
     */
    private void newOrderEvent(String sku, String skuType, int payType,String msg) {
        log("buyProductEvent---sku:" + sku + ",action:" + skuType + ",payType:" + payType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", skuType);
        params.put("", sku);
        // TextUtils.isEmpty covers both null and "", so neither one adds a "msg" key.
        if (!TextUtils.isEmpty(msg)) {
            params.put("msg",msg);
        }
        // Every caller of this method gets the network fields when the channel is GOOGLE or
        // AMAZON.
        params.putAll(getRecentPaymentDetails(true));
        AnalyticsEvents.logEventWithParamsDefault("in_app_purchase", params);
    }

    /**
     * Reads the keys orderNo, prodId, action and quantity from one fix-order result. The map's
     * "action" value is sent as "result", because "action" is kept for the event type.
     */
    private void queryFixOrderEvent(Map<String,String> mapX) {
        PayLog.logDebug(TAG, "queryFixOrderEvent");
        String orderNo = mapX.get("orderNo");
        String prodId = mapX.get("prodId");
        String action = mapX.get("action");
        String strQuantity = mapX.get("quantity");
        // Quantity defaults to 1 when the key is missing or empty.
        int Quantity = 1;
        if (strQuantity !=null && !TextUtils.isEmpty(strQuantity)) {
            // No try/catch here: text that is not a number throws NumberFormatException to the
            // caller.
            Quantity = Integer.parseInt(strQuantity);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "fix_order_query");
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderNo);
        params.put("", prodId);
        params.put("result",action);
        params.put("quantity", Quantity);
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }

    /**
     * Same key layout as queryFixOrderEvent but without an action value.
     */
    private void queryRefundProductEvent(Map<String,String> mapX) {
        SdkLog.debugWithTag(TAG, "queryRefundProductEvent");
        String orderNo = mapX.get("orderNo");
        String prodId = mapX.get("prodId");
        String strQuantity = mapX.get("quantity");
        // Quantity defaults to 1 when missing or empty.
        int quantity = 1;
        if(strQuantity != null && !TextUtils.isEmpty(strQuantity)) {
            // A quantity that cannot be parsed is logged and left at 1, so the event is still
            // sent.
            try {
                quantity = Integer.parseInt(strQuantity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "refund_product_query");
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderNo);
        params.put("", prodId);
        params.put("quantity", quantity);
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }

    /**
     * pay_click is one of the two payEvent names that also get recent payment details.
     */
    public void payClickEvent(String sku) {
        PayLog.logDebug(TAG, "payClickEvent---sku:" + sku);
        payEvent("pay_click", sku);
    }

    public void payFailEvent(String sku) {
        PayLog.logDebug(TAG, "payFailEvent---sku:" + sku);
        payEvent("pay_fail", sku);
    }

    /**
     * The remove-ads event is the only one of the four ads events that merges recent payment
     * details.
     */
    public static void onRemoveAdsStatic() {
        PayLog.logDebug(TAG, "onRemoveAdsStatic");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "remove_ads");
        params.putAll(getRecentPaymentDetails(false));
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }

    /**
     * Sent with the action only, no product or network fields.
     */
    public static void onRemoveVideoAdsStatic() {
        PayLog.logDebug(TAG, "onRemoveVideoAdsStatic");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "remove_video_ads");
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }
    public static void onRestoreAdsStatic() {
        PayLog.logDebug(TAG, "onRestoreAdsStatic");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "restore_ads");
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }
    public static void onRestoreVideoAdsStatic() {
        PayLog.logDebug(TAG, "onRestoreVideoAdsStatic");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "restore_video_ads");
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }
    /**
     * Static so it can be logged without the singleton; the map holds the sku and action only.
     */
    public static void querySubsEvent(String sku) {
        PayLog.logDebug(TAG, "querySubsEvent---sku:" + sku);
        HashMap<String, Object> params = new HashMap<>();
        params.put("", sku);
        params.put("action", "query_subscription");
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }

    public void payShowEvent(String sku) {
        PayLog.logDebug(TAG, "payShowEvent---sku:" + sku);
        payEvent("pay_show", sku);
    }

    /**
     * Quantity is passed as the fourth argument of payEvent, and payEvent leaves it out when it is
     * 0.
     */
    public void paySuccessEvent(String sku, int quantity) {
        PayLog.logDebug(TAG, "paySuccessEvent---sku:" + sku);
        payEvent("pay_success", sku, 0, quantity);
    }

    public void resumeRequestEvent(String sku) {
        PayLog.logDebug(TAG, "resumeRequestEvent---sku:" + sku);
        payEvent("resume_request", sku);
    }

    public void resumeSuccessEvent(String sku) {
        PayLog.logDebug(TAG, "resumeSuccessEvent---sku:" + sku);
        payEvent("resume_success", sku);
    }

    public void subscriptionOverEvent(String sku) {
        PayLog.logDebug(TAG, "subscriptionOverEvent---sku:" + sku);
        payEvent("subscriptions_over", sku);
    }

    /**
     * count goes into subscriptions_count when it is non-zero; quantity is passed as 0, so no
     * quantity key is written.
     */
    public void subscriptionRenewEvent(String sku, int count) {
        PayLog.logDebug(TAG, "subscriptionRenewEvent---sku:" + sku + ",count:" + count);
        payEvent("subscriptions_renew", sku, count, 0);
    }

    /**
     * 上报支付成功or失败的订阅统计
     * @param subs
     * @param orderID  订单id
     * @param responseCode 返回码
     * @param subTime 订阅时间
     */
    public void querySubsCompleteEvent(String subs,String orderID, int responseCode,String subTime) {
        // Both subscription query events send responseCode as a string in "status" and the
        // subscription time in "result".
        PayLog.logDebug(TAG, "querySubsCompleteEvent---sku:" + subs+",orderId:"+orderID+",status:"+responseCode+",expiryTimeStr:"+subTime);
        HashMap<String, Object> params = new HashMap<>();
        params.put("",subs);
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderID);
        // Concatenated with "" so the status is stored as a String, not an Integer.
        params.put("status",""+responseCode);
        params.put("result",subTime);
        params.put("action","query_subscription_complete");
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }



    /**
     * 上报支付结果的统计
     * @param subs
     * @param orderID  订单id
     * @param responseCode 返回码
     * @param subTime 订阅时间
     */
    public void querySubsRetryEvent(String subs,String orderID, int responseCode,String subTime) {
        // Same layout as querySubsCompleteEvent; only the action value differs.
        PayLog.logDebug(TAG, "querySubsRetryEvent---sku:" + subs+",orderId:"+orderID+",status:"+responseCode+",expiryTimeStr:"+subTime);
        HashMap<String, Object> params = new HashMap<>();
        params.put("",subs);
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderID);
        params.put("status",""+responseCode);
        params.put("result",subTime);
        params.put("action","query_subscription_retry");
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }


    /**
     * Play商店支付事件上报
     * @param action
     * @param orderID  订单id
     * @param prodId 商品id
     * @param result 结果
     */
    public void queryPayStatusEvent(String prodId,String orderID, String action) {
        // The action parameter is sent under "status", because the "action" key is taken by
        // "query_pay_status".
        PayLog.logDebug(TAG, "querySubsCompleteEvent---sku:" + prodId+",orderId:"+orderID+",status:"+action);
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("",prodId);
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderID);
        params.put("status",action);
        params.put("action","query_pay_status");
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }

   /**
     * inAppMessaging订阅事件上报
     * @param responsecode
     */

    public void inAppMessagingSubsEvent(int responsecode) {
        // Carries only the response code, as a string, and the action.
        PayLog.logDebug(TAG, "inAppMessagingSubsEvent start.");
        HashMap params = new HashMap<>();
        params.put("status",""+responsecode);
        params.put("action","in_app_messaging_subscription");
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }

    /**
     * Sent with the action only, no order or product data.
     */
    public void reconnectBillingServiceEvent() {
        PayLog.logDebug(TAG, "reconnectBillingServiceEvent");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "reconnect_billing_service");
        AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
    }

    /**
     * 退货商品完成统计
     * @param orderNo
     */
    public void refundProductFinishStatistic(String orderNo){
        // Marks the end of a refund for one order number.
        SdkLog.debugWithTag(TAG, "fixOrderResultStatistic---orderNo:" + orderNo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "refund_product_result");
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderNo);
        AnalyticsEvents.logEventWithParamsDefault("in_app_purchase", params);
    }

    /**
     * Short form for events that have no subscription count or quantity; both are passed as 0 and
     * so left out.
     */
    private void payEvent(String eventName, String sku) {
        PayLog.logDebug(TAG, "payEvent---eventId:" + eventName + "" + sku);
        payEvent(eventName, sku, 0, 0);
    }

    /**
     * 支付性能统计上报
     * @param mapX  统计数据的map集
     */
    public static void payPerformanceEvent(HashMap<String, Object> mapX) {
        // Sent under its own event name, "pay_performance"; the caller's map is passed through
        // unchanged.
        AnalyticsEvents.logEventWithParams("pay_performance", mapX, 1);
    }

    /**
     * Shared builder for the "pay_*" and resume/subscription events, named by eventName and not by
     * an action key. Zero counts are left out. Only pay_success, pay_click and pay_fail get the
     * recent payment details.
     */
    private void payEvent(String eventName, String sku, int subscriptionsCount, int quantity) {
        PayLog.logDebug(TAG, "payEvent---eventId:" + eventName +
                "" + sku +",quantity:"+quantity+ ",subscriptions_count:"+subscriptionsCount);
        // A null or empty event name sends nothing.
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        // The game name is read from StatisticFilter each time, so it reflects the latest value
        // set there.
        String gameName = StatisticFilter.getInstance().getGameName();
        PayLog.logDebug(TAG, "payEvent---sku:" + sku + ",gameName:" + gameName);
        HashMap<String, Object> params = new HashMap<>();
        // 0 means "not given": subscriptionRenewEvent with count 3 writes subscriptions_count=3,
        // while every other caller passes 0 and writes nothing.
        if (subscriptionsCount != 0) {
            params.put("subscriptions_count", subscriptionsCount);
        }
        params.put("game_name", gameName);
        params.put("", sku);
        // Only paySuccessEvent passes a quantity; 0 from the other callers leaves the key out.
        if (quantity != 0) {
            params.put("quantity", quantity);
        }
        // A successful payment also records the mode and level the player was last in, read from
        // StatisticFilter.
        if (TextUtils.equals("pay_success", eventName)) {
            //用户最近一次场次
            params.put("mode_name", StatisticFilter.getInstance().getModeName());
            //用户最近一次关卡
            params.put("mode_level", StatisticFilter.getInstance().getModeLevel());
            params.putAll(getRecentPaymentDetails(false));
        }

        // pay_click and pay_fail get recent details without network fields. pay_show,
        // resume_request, resume_success and the subscription events get none.
        if (TextUtils.equals("pay_click", eventName) || TextUtils.equals("pay_fail", eventName)) {
            params.putAll(getRecentPaymentDetails(false));
        }

        AnalyticsEvents.logEventWithParamsDefault(eventName, params);
    }

    /**
     * @param productID
     * @param orderID
     * @param purchaseType
     * @param result 支付结果
     */
    public void doOnPurchasesUpdatedStatistic(String productID, String orderID, String purchaseType,  String result) {
        // Shared body of both doOnPurchase overloads; it also serves callers that have both a
        // purchase type and a result.
        log("doOnPurchasesUpdatedStatistic---productID:" + productID + ",orderID:" + orderID + ",purchaseType:" + purchaseType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "platform_success");
        params.put("", productID);
        params.put(XorCodec.xorDecode(new byte[]{}, new byte[]{}), orderID);
        // Both keys are always written, even when one of them is the empty string passed by the
        // shorter overloads.
        params.put("purchase_type",purchaseType);
        params.put("result",result);
        params.putAll(getRecentPaymentDetails(false));
        AnalyticsEvents.logEventWithParamsDefault("in_app_purchase", params);
    }
}
