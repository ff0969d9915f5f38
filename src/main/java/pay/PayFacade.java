package pay;

import android.content.Context;

import app.config.AppHelper;
import app.galtanix.PayOrderProcessor;
import app.pay.PayApiFactory;
import app.pay.api.PayOrderApi;

import com.common.pay.NetResultBean;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;

/**
 * 支付服务器接口入口：预下单、验单、支付结果与发货上报、订单查询，经 PayOrderApi 的实现发出
 */
public class PayFacade {

    private static final PayOrderApi api = new PayOrderProcessor();

    /**
     * 最近一次下单方式：1 服务器预下单，2 本地生成订单号（新支付服务器）
     */
    private static int recentPayType;

    public static void setRecentPayType(int type) {
        recentPayType = type;
    }

    public static int getRecentPayType() {
        return recentPayType;
    }

    /**
     * 本地生成订单号的流程走新支付服务器，其余走原支付服务器
     */
    public static String getServerUrl() {
        return recentPayType == 2 ? "https://payverify.payserver.example:8640" : "https://pay.payserver.example:8609";
    }

    /**
     * 支付接口版本：3 或 2
     */
    public static int getApiVersion() {
        return PayApiFactory.enablePayApiV3 ? 3 : 2;
    }

    public static String getGameId() {
        return app.util3.AppHelper.getGameId(AppHelper.getApplication());
    }

    public static String getUserId(Context context) {
        return AppHelper.userId == null ? "" : AppHelper.userId;
    }

    public static void newOrder(Context context, String productId, String productName, String productDesc, float price,
                                String payChannel, String ext2, ResponseCallback<Object> callback) {
        api.newOrder(context, productId, productName, productDesc, price, payChannel, ext2, "", callback);
    }

    public static void newOrderWithBizInfo(Context context, String productId, String productName, String productDesc,
                                           float price, String payChannel, String ext2, String bizInfo,
                                           ResponseCallback<Object> callback) {
        api.newOrder(context, productId, productName, productDesc, price, payChannel, ext2, bizInfo, callback);
    }

    public static void verifyOrderByPurchaseType(String payChannel, String orderNo, String thirdOrderNo, String productId,
                                                 int productType, String token, int quantity, String userId,
                                                 String purchaseType, VerifyOrderCallback<PayVerifyOrderNoResponse> callback) {
        api.verifyOrder(payChannel, orderNo, thirdOrderNo, productId, productType, token, quantity, userId, callback);
    }

    public static void upPayStatus(String orderNo, String productId, String payStatus, String platOrderNo, int resCode,
                                   String resMsg, String receiptId, float price, String currency, String orderType,
                                   int quantity, ResponseCallback<NetResultBean> callback) {
        api.upPayStatus(orderNo, productId, payStatus, platOrderNo, resCode, resMsg, receiptId, price, currency,
                orderType, quantity, callback);
    }

    public static void upSendStatus(String orderNo, String status, String platOrderNo, String msg, String receipt,
                                    ResponseCallback<NetResultBean> callback) {
        api.upSendStatus(orderNo, status, platOrderNo, msg, receipt, callback);
    }

    public static void upResendResult(String orderNo, String status, String msg, ResponseCallback<NetResultBean> callback) {
        api.upResendResult(orderNo, status, msg, callback);
    }

    public static void upRefundResult(String orderNo, ResponseCallback<NetResultBean> callback) {
        api.upRefundResult(orderNo, callback);
    }

    public static void queryOrderStatus(String orderNos, ResponseCallback<Object> callback) {
        api.queryStatus(orderNos, 0, callback);
    }

    public static void queryPendingOrders(Context context, ResponseCallback<PayQryPendingOrderOutV3> callback) {
        api.queryPendingOrders(context, callback);
    }

    public static void queryFixOrder(Context context, ResponseCallback<PayQryFixOrderOut> callback) {
        api.queryFixedOrder(context, callback);
    }

    public static void queryRefundProducts(Context context, ResponseCallback<PayQryRefundProductOut> callback) {
        api.queryRefundProducts(context, callback);
    }
}
