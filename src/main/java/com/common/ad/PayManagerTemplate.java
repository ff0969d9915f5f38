package com.common.ad;

import app.gamecallback.GameCallbackHelper;

import com.common.common.helper.PayManagerHelper;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;

/**
 * 游戏调用的支付静态入口：转给 PayManagerHelper（即注册的 PayProvider），结果经 GameCallbackHelper 回调游戏
 */
public class PayManagerTemplate {

    /**
     * 订单创建、支付成功与失败回调游戏（buyProductCallBack 32）
     */
    private static final NewOrderInfoCallback newOrderInfoCallback = new NewOrderInfoCallback() {
        @Override
        public void startNewOrderCallback(String orderId) {
            GameCallbackHelper.getInstance().onStartNewOrder(orderId);
        }

        @Override
        public void platSucceedCallback(String orderID, String platOrderID) {
            GameCallbackHelper.getInstance().onPlatSucceed(orderID, platOrderID);
        }

        @Override
        public void payFailedCallback(String orderID, int payStatus, String errorCode) {
            GameCallbackHelper.getInstance().onPayFailed(orderID, payStatus, errorCode);
        }
    };

    public static PayManagerHelper getInstance() {
        return PayManagerHelper.getInstance();
    }

    public static void newOrderInfoByGameStatic(String productId, String extra) {
        getInstance().newOrderInfoByGameStatic(productId, extra, newOrderInfoCallback);
    }

    public static void newOrderInfoByStrongNetGameStatic(String productId, String businessInfo) {
        getInstance().newOrderInfoByStrongNetGameStatic(productId, businessInfo, newOrderInfoCallback);
    }

    public static String buyProductStatic(String productId) {
        return getInstance().buyProductStatic(productId);
    }

    public static void buyProductStatic(String productId, String orderId) {
        getInstance().buyProductStatic(productId, orderId, (orderID, status, msg, platOrderId, finishTime, receipt) ->
                GameCallbackHelper.getInstance().onTrackPlatPayResult(orderID, status, msg, platOrderId, finishTime, receipt));
    }

    public static void buySuccessCallBackFormUserStatic(String orderId) {
        getInstance().buySuccessCallBackFormUserStatic(orderId, null);
    }

    public static void getFailedOrdersByPlatStatic() {
        getInstance().getFailedOrdersByPlatStatic(orders -> GameCallbackHelper.getInstance().onFailedOrdersByPlat(orders));
    }

    public static void getFixOrdersByPlatStatic() {
        getInstance().getFixOrdersByPlatStatic(orders -> GameCallbackHelper.getInstance().onFixOrdersByPlat(orders));
    }

    public static void getRefundProductStatic() {
        getInstance().getRefundProduct(orders -> GameCallbackHelper.getInstance().onRefundProducts(orders));
    }

    public static void startRestoreStatic() {
        getInstance().startRestoreStatic(products -> GameCallbackHelper.getInstance().onRestoreStart(products));
    }

    public static void getSubscriptionResultStatic(String productId, String productKey) {
        getInstance().getSubscriptionResultStatic(productId, productKey, (resultProductId, orderId, status, expiryTime) ->
                GameCallbackHelper.getInstance().onSubscriptionResult(resultProductId, status, expiryTime));
    }

    public static void getExternalPurchaseResultStatic(ExternalPurchaseCallback callback) {
        getInstance().getExternalPurchaseResultStatic(callback);
    }

    public static void fixOrderResultByPlatStatic(String orderId, String platStatus, String platMsg) {
        getInstance().fixOrderResultByPlatStatic(orderId, platStatus, platMsg);
    }

    public static void refundProductFinishStatic(String orderNo) {
        getInstance().refundProductFinishStatic(orderNo);
    }

    public static void uploadGameData(String data) {
        getInstance().uploadGameData(data, null);
    }

    public static void loadProductInfoStatic(String productIds) {
        getInstance().loadProductInfoStatic(productIds);
    }

    public static String getProductInfoStatic(String productId) {
        return getInstance().getProductInfoStatic(productId);
    }

    public static String getProductNameStatic(String productId) {
        return getInstance().getProductNameStatic(productId);
    }

    public static String restoreProductStatic(String productId) {
        return getInstance().restoreProductStatic(productId);
    }

    public static boolean isNeedResotreStatic() {
        return getInstance().isNeedResotreStatic();
    }

    public static void manageSubscriptionStatic(String productId) {
        getInstance().manageSubscriptionStatic(productId);
    }

    public static void manageAllSubscriptionStatic() {
        getInstance().manageAllSubscriptionStatic();
    }

    public static boolean hasUnFinishOrderStatic(String productId) {
        return getInstance().hasUnFinishOrderStatic(productId);
    }

    public static String getAllUnFinishOrderIDStatic() {
        return getInstance().getAllUnFinishOrderIDStatic();
    }

    public static String getAllFailedOrderIDStatic() {
        return getInstance().getAllFailedOrderIDStatic();
    }

    public static boolean quaryUnFinishOrderFromServerStatic() {
        return getInstance().queryUnFinishOrderFromServerStatic();
    }

    public static void queryOrderfromServerStatic(String orderId, int status) {
        getInstance().queryOrderfromServerStatic(orderId, status);
    }

    public static int getServerStatusStatic(String orderId) {
        return getInstance().getServerStatusStatic(orderId);
    }

    public static int getPayStatusStatic() {
        return getInstance().getPayStatusStatic();
    }

    public static void setPayStatusStatic(int status, String msg) {
        getInstance().setPayStatusStatic(status, msg);
    }

    public static String getPayVarStatic() {
        return getInstance().getPayVarStatic();
    }

    public static String getPlatKeyStatic() {
        return getInstance().getPlatKeyStatic();
    }

    public static boolean isSupportPayStatic() {
        return getInstance().isSupportPayStatic();
    }

    public static boolean supportMsgPayStatic() {
        return getInstance().supportMsgPayStatic();
    }

    public static boolean isShowBuyPriceMoreThen30Static() {
        return getInstance().isShowBuyPriceMoreThen30Static();
    }

    public static void showPayFailToastStatic(boolean show) {
        getInstance().showPayFailToastStatic(show);
    }

    public static void setBizInfoForStrongNetGameStatic(String businessInfo) {
        getInstance().setBizInfoForStrongNetGameStatic(businessInfo);
    }

    public static void payShowEventStatic(String productId) {
        getInstance().payShowEventStatic(productId);
    }

    public static void payClickEventStatic(String productId) {
        getInstance().payClickEventStatic(productId);
    }

    public static void payFailEventStatic(String productId) {
        getInstance().payFailEventStatic(productId);
    }

    public static void buyProductEventStatic(String productId, String action) {
        getInstance().buyProductEventStatic(productId, action);
    }

    public static void jumpGameRecommendStatic() {
        getInstance().jumpGameRecommendStatic();
    }

    public static void gameCenterStatic() {
        getInstance().gameCenterStatic();
    }
}
