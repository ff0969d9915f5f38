/*
 * Bridges numbered game actions to payment features: dispatch maps each action code from 5001 to
 * 5046 onto one static method here, most of which normalize their arguments, write a debug log
 * line and forward to PayManagerTemplate or, for given gifts, GivenGiftBridge. Methods that take
 * arguments accept either separate string parameters or a JSON array string in arr; a non-empty
 * arr wins and its elements are read by position. Results go back to the game as strings: booleans
 * become "1" or "0", other values are returned as text, and actions without a return value yield
 * the empty string through dispatch. The two callback-based queries hand their results to
 * AdEventTracker instead of returning them, and the class holds no mutable state.
 */
package game.bridge;

import android.text.TextUtils;

import app.config2.OnlineConfig;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.givengift.callback.GetGivenGiftCallback;

import app.util2.GameValueParser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.util3.SdkLog;

import app.route.GivenGiftBridge;

import app.game.AdEventTracker;

/**
 * All members are static, so callers use dispatch or an individual method without creating an
 * instance.
 */
public class GamePayBridge {
    /**
     * Passed with every SdkLog debug line in this class so its entries can be filtered together;
     * the UserApp.LogE call in getZhifuCheckInterval does not use it.
     */
    private static final String TAG = "GameBridgeHelper";

    /**
     * With arr set, index 0 replaces productId and index 1 replaces action; a missing index reads
     * as the empty string, so arr ["sku1"] sends sku1 with an action of "".
     */
    public static void buyProductEvent(String productId, String action, String arr) {
        // TextUtils.isEmpty is true for both null and "", so either leaves the separate parameters
        // in use; the same test guards every arr below.
        if (!TextUtils.isEmpty(arr)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(arr);
            productId = jsonArray.optString(0);
            action = jsonArray.optString(1);
        }
        // Logged after arr has been applied, so the log shows the values actually forwarded rather
        // than the raw parameters.
        SdkLog.debugWithTag(TAG, "action = 5025, function = buyProductEventStatic, sku = " + productId + ", action = " + action);
        PayManagerTemplate.buyProductEventStatic(productId, action);
    }

    /**
     * Forwards one product key to manageSubscriptionStatic; arr index 0 overrides it when arr is
     * present.
     */
    public static void manageSubscription(String productKey, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            productKey = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5021, function = manageSubscriptionStatic, sku = " + productKey);
        PayManagerTemplate.manageSubscriptionStatic(productKey);
    }

    /**
     * The gift list is not returned here; it arrives through the callback, which logs it and
     * passes it to AdEventTracker.onQueryGivenGift, so dispatch gives the game an empty string for
     * code 5013.
     */
    public static void queryGivenGift() {
        SdkLog.debugWithTag(TAG, "action = 5013, function = getQryGivenGiftStatic");
        GivenGiftBridge.queryGivenGift(new GetGivenGiftCallback() {
            @Override
            public void onGivenGiftCallback(List<Map<String, String>> result) {
                SdkLog.debugWithTag(TAG, "getQryGivenGift result = " + result);
                AdEventTracker.onQueryGivenGift(result);
            }
        });
    }

    /**
     * Looks up the server status for one order ID and returns String.valueOf of whatever
     * PayManagerTemplate reports, so the game always receives text.
     */
    public static String getServerStatus(String orderId, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            orderId = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5045, function = getServerStatusStatic, orderID = " + orderId);
        return String.valueOf(PayManagerTemplate.getServerStatusStatic(orderId));
    }

    /**
     * Forwards one product value from productType or arr index 0 and returns the manager's string
     * reply as is.
     */
    public static String buyProduct(String productType, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            productType = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5036, function = buyProductStatic, productID = " + productType);
        return PayManagerTemplate.buyProductStatic(productType);
    }

    public static String getPayVar() {
        SdkLog.debugWithTag(TAG, "action = 5044, function = getPayVarStatic");
        return PayManagerTemplate.getPayVarStatic();
    }

    public static void getRefundProduct() {
        SdkLog.debugWithTag(TAG, "action = 5011, function = getRefundProductStatic");
        PayManagerTemplate.getRefundProductStatic();
    }

    /**
     * Converts the manager's boolean into "1" or "0" because dispatch can only hand strings back;
     * the other is, has and support queries below use the same mapping.
     */
    public static String isNeedRestore() {
        SdkLog.debugWithTag(TAG, "action = 5015, function = isNeedResotreStatic");
        return PayManagerTemplate.isNeedResotreStatic() ? "1" : "0";
    }

    /**
     * Returns the manager's string of unfinished order IDs unchanged.
     */
    public static String getAllUnFinishOrderID() {
        SdkLog.debugWithTag(TAG, "action = 5039, function = getAllUnFinishOrderIDStatic");
        return PayManagerTemplate.getAllUnFinishOrderIDStatic();
    }

    public static void getFixOrdersByPlat() {
        SdkLog.debugWithTag(TAG, "action = 5009, function = getFixOrdersByPlatStatic");
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    /**
     * Two positional values, from the parameters or arr indexes 0 and 1, are forwarded in that
     * order; the log labels them productID and businessInfo.
     */
    public static void newOrderInfoByStrongNetGame(String bossInfo, String gamePayInfoOrBossInfo, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(arr);
            bossInfo = jsonArray.optString(0);
            gamePayInfoOrBossInfo = jsonArray.optString(1);
        }
        SdkLog.debugWithTag(TAG, "action = 5005, function = newOrderInfoByStrongNetGameStatic, productID = "
                + bossInfo + ", businessInfo = " + gamePayInfoOrBossInfo);

        PayManagerTemplate.newOrderInfoByStrongNetGameStatic(bossInfo, gamePayInfoOrBossInfo);
    }

    public static void isSupportZhichiQian() {
        SdkLog.debugWithTag(TAG, "暂无此方法，action = 5002，function = isSupportZhichiQianStatic");
    }

    public static void manageAllSubscription() {
        SdkLog.debugWithTag(TAG, "action = 5020, function = manageAllSubscriptionStatic");
        PayManagerTemplate.manageAllSubscriptionStatic();
    }

    public static void getFailedOrdersByPlat() {
        SdkLog.debugWithTag(TAG, "action = 5007, function = getFailedOrdersByPlatStatic");
        PayManagerTemplate.getFailedOrdersByPlatStatic();
    }

    public static void startRestore() {
        SdkLog.debugWithTag(TAG, "action = 5016, function = startRestoreStatic");
        PayManagerTemplate.startRestoreStatic();
    }

    /**
     * Forwards one order ID, taken from arr index 0 when arr is present, to
     * buySuccessCallBackFormUserStatic.
     */
    public static void buySuccessCallBackFormUser(String orderID, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            orderID = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5006, function = buySuccessCallBackFormUserStatic, orderId = " + orderID);
        PayManagerTemplate.buySuccessCallBackFormUserStatic(orderID);
    }

    /**
     * Returns the ZhifuCheckInerval online value as a decimal string, never below 5: "12" gives
     * "12", while "3", "0" or "-8" each give "5".
     */
    public static String getZhifuCheckInterval() {
        SdkLog.debugWithTag(TAG, "action = 5022, function = getZhifuCheckIntervalStatic");
        String strInterVal = OnlineConfig.getString("ZhifuCheckInerval");
        // falls back to 30 when the online value is not a number
        int interval = 30;
        // Catching Exception covers the NumberFormatException Integer.valueOf throws for null,
        // empty or non-numeric text, leaving interval at 30 and logging only the raw value.
        try {
            interval = Integer.valueOf(strInterVal);
        } catch (Exception e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + strInterVal);
        }

        // The lower bound applies after parsing, so the fallback 30 passes through untouched and
        // only parsed values of 5 or less are raised; 5 itself stays 5.
        if (interval <= 5){
            interval = 5;
        }

        return String.valueOf(interval);
    }

    public static void jumpGameRecommend() {
        SdkLog.debugWithTag(TAG, "action = 5033, function = jumpGameRecommendStatic");
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    /**
     * With arr, indexes 0 and 1 supply the product and the extra string, so ["gem_pack","{}"]
     * forwards gem_pack with extra {}; a missing second index forwards "".
     */
    public static void newOrderInfoByGame(String productID, String gamePayInfoOrBossInfo, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(arr);
            productID = jsonArray.optString(0);
            gamePayInfoOrBossInfo = jsonArray.optString(1);
        }
        SdkLog.debugWithTag(TAG, "action = 5004, function = newOrderInfoByGameStatic, productID = " + productID + ", ext = " + gamePayInfoOrBossInfo);
        PayManagerTemplate.newOrderInfoByGameStatic(productID, gamePayInfoOrBossInfo);
    }

    /**
     * Maps the manager's flag to "1" or "0" for the game.
     */
    public static String isShowBuyPriceMoreThen30() {
        SdkLog.debugWithTag(TAG, "action = 5023, function = isShowBuyPriceMoreThen30Static");
        return PayManagerTemplate.isShowBuyPriceMoreThen30Static() ? "1" : "0";
    }

    /**
     * Maps the manager's boolean reply to "1" or "0".
     */
    public static String quaryUnFinishOrderFromServer() {
        SdkLog.debugWithTag(TAG, "action = 5043, function = quaryUnFinishOrderFromServerStatic");
        return PayManagerTemplate.quaryUnFinishOrderFromServerStatic() ? "1" : "0";
    }

    public static void payEvent() {
        SdkLog.debugWithTag(TAG, "暂无此方法，action = 5026，function = payEventStatic");
    }

    /**
     * Returns "1" when the manager reports an unfinished order for the product, otherwise "0"; the
     * product comes from arr index 0 when arr is set.
     */
    public static String hasUnFinishOrder(String productID, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            productID = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5003, function = hasUnFinishOrderStatic, productID = " + productID);
        return PayManagerTemplate.hasUnFinishOrderStatic(productID) ? "1" : "0";
    }

    /**
     * String.valueOf turns the manager's status into text so dispatch can return it.
     */
    public static String getPayStatus() {
        SdkLog.debugWithTag(TAG, "action = 5046, function = getPayStatusStatic");
        return String.valueOf(PayManagerTemplate.getPayStatusStatic());
    }

    public static String supportMsgPay() {
        SdkLog.debugWithTag(TAG, "action = 5042, function = supportMsgPayStatic");
        return PayManagerTemplate.supportMsgPayStatic() ? "1" : "0";
    }

    /**
     * A null reply from the manager becomes "", so the game always receives a string from this
     * method.
     */
    public static String getProductInfo(String strIds, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            strIds = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5019, function = getProductInfoStatic, sku = " + strIds);
        String productInfo = PayManagerTemplate.getProductInfoStatic(strIds);
        return productInfo == null ? "" : productInfo;
    }

    /**
     * Registers a callback instead of returning a result; each success call is logged and
     * forwarded to AdEventTracker.onExternalPurchaseSuccess with the order ID and second value
     * exactly as received, the second labelled json in the log.
     */
    public static void getExternalPurchaseResult() {
        SdkLog.debugWithTag(TAG, "action = 5032, function = getExternalPurchaseResultStatic");
        PayManagerTemplate.getExternalPurchaseResultStatic(new ExternalPurchaseCallback() {
            @Override
            public void onExternalPurchaseSuccessCallBack(String orderId, String userLevel) {
                SdkLog.debugWithTag(TAG, "onExternalPurchaseSuccessCallBack orderId = " + orderId + " json = " + userLevel);
                AdEventTracker.onExternalPurchaseSuccess(orderId, userLevel);
            }
        });
    }

    /**
     * Status comes from arr index 0 via optInt or, without arr, from the status text via
     * GameValueParser.toInt, with 0 as the fallback either way; msg is kept only when arr is
     * absent, otherwise arr index 1 replaces it, so ["2","ok"] gives status 2 and message ok.
     */
    public static void setPayStatus(String status, String msg, String arr) {
        int pStatus = 0;
        String pMsg = msg;
        if (!TextUtils.isEmpty(arr)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(arr);
            pStatus = jsonArray.optInt(0, 0);
            pMsg = jsonArray.optString(1);
        } else {
            pStatus = GameValueParser.toInt(status, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 5037, function = setPayStatusStatic, status = " + pStatus + ", msg = " + pMsg);
        PayManagerTemplate.setPayStatusStatic(pStatus, pMsg);
    }

    /**
     * Forwards one order number, from arr index 0 when arr is present, to
     * refundProductFinishStatic.
     */
    public static void refundProductFinish(String orderNo, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            orderNo = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5012, function = refundProductFinishStatic, orderNo = " + orderNo);
        PayManagerTemplate.refundProductFinishStatic(orderNo);
    }

    public static void getAllFailedOrders() {
        SdkLog.debugWithTag(TAG, "暂无此方法，action = 5008，function = getAllFailedOrders");
    }

    /**
     * Reads its three values only from arr, by position as order ID, result and message; with arr
     * null or empty all three stay "" and are still forwarded.
     */
    public static void fixOrderResultByPlat(String arr) {
        String orderID = "";
        String orderResult = "";
        String orderMsg = "";
        if (!TextUtils.isEmpty(arr)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(arr);
            orderID = jsonArray.optString(0);
            orderResult = jsonArray.optString(1);
            orderMsg = jsonArray.optString(2);
        }
        SdkLog.debugWithTag(TAG, "action = 5010, function = fixOrderResultByPlatStatic, orderId = " + orderID +
                ", orderStats = " + orderResult + ", msg = " + orderMsg);
        PayManagerTemplate.fixOrderResultByPlatStatic(orderID, orderResult, orderMsg);
    }

    /**
     * Reads the flag from arr index 0 via optBoolean, which gives false when the index is missing
     * or holds no boolean, otherwise from showToast via GameValueParser.toBoolean with false as
     * fallback.
     */
    public static void showPayFailToast(String showToast, String arr) {
        boolean isShow = false;
        if (!TextUtils.isEmpty(arr)) {
            isShow = GameValueParser.toJsonArray(arr).optBoolean(0, false);
        } else {
            isShow = GameValueParser.toBoolean(showToast, false);
        }
        SdkLog.debugWithTag(TAG, "action = 5030, function = showPayFailToastStatic, isShow = " + isShow);
        PayManagerTemplate.showPayFailToastStatic(isShow);
    }

    /**
     * arr supplies the order ID at index 0 and an integer status at index 1, so ["A1",2] queries
     * order A1 with status 2; without arr, orderID is used as given and orderStatus is parsed with
     * 0 as fallback.
     */
    public static void queryOrderfromServer(String orderID, String orderStatus, String arr) {
        int status = 0;
        if (!TextUtils.isEmpty(arr)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(arr);
            orderID = jsonArray.optString(0);
            status = jsonArray.optInt(1, 0);
        } else {
            status = GameValueParser.toInt(orderStatus, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 5035, function = queryOrderfromServerStatic, orderID = " + orderID + ", status = " + status);
        PayManagerTemplate.queryOrderfromServerStatic(orderID, status);
    }

    /**
     * Forwards one business-info string, replaced by arr index 0 when arr is present.
     */
    public static void setBizInfoForStrongNetGame(String businessInfo, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            businessInfo = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5031, function = setBizInfoForStrongNetGameStatic, businessInfo = " + businessInfo);
        PayManagerTemplate.setBizInfoForStrongNetGameStatic(businessInfo);
    }

    public static void gameCenter() {
        SdkLog.debugWithTag(TAG, "action = 5034, function = gameCenterStatic");
        PayManagerTemplate.gameCenterStatic();
    }

    /**
     * Two positional values, from the parameters or arr indexes 0 and 1, go to
     * getSubscriptionResultStatic in that order.
     */
    public static void getSubscriptionResult(String pProductID, String pProductKey, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(arr);
            pProductID = jsonArray.optString(0);
            pProductKey = jsonArray.optString(1);
        }
        SdkLog.debugWithTag(TAG, "action = 5017, function = getSubscriptionResultStatic, pProductID = " + pProductID
                + ", pProductKey = " + pProductKey);
        PayManagerTemplate.getSubscriptionResultStatic(pProductID, pProductKey);
    }

    /**
     * Unlike getProductInfo for code 5019, this forwards the IDs and returns nothing to the game.
     */
    public static void loadProductInfo(String strIds, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            strIds = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5018, function = loadProductInfoStatic, skus = " + strIds);
        PayManagerTemplate.loadProductInfoStatic(strIds);
    }

    public static void payClickEvent(String productCode, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            productCode = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5027, function = payClickEventStatic, sku = " + productCode);
        PayManagerTemplate.payClickEventStatic(productCode);
    }

    /**
     * Forwards one product value and returns the manager's string reply as is.
     */
    public static String restoreProduct(String productType, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            productType = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5029, function = restoreProductStatic, productID = " + productType);
        return PayManagerTemplate.restoreProductStatic(productType);
    }

    public static void payFailEvent(String productCode, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            productCode = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5028, function = payFailEventStatic, sku = " + productCode);
        PayManagerTemplate.payFailEventStatic(productCode);
    }

    /**
     * Goes to GivenGiftBridge.sendGivenGiftResult rather than PayManagerTemplate, passing the
     * order ID from orderID or arr index 0.
     */
    public static void upSendGivenGiftResult(String orderID, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            orderID = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5014, function = upSendGivenGiftResultStatic, orderId = " + orderID);
        GivenGiftBridge.sendGivenGiftResult(orderID);
    }

    public static void payShowEvent(String productCode, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            productCode = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5024, function = payShowEventStatic, sku = " + productCode);
        PayManagerTemplate.payShowEventStatic(productCode);
    }

    /**
     * Returns the manager's platform key string unchanged.
     */
    public static String getPlatKey() {
        SdkLog.debugWithTag(TAG, "action = 5041, function = getPlatKeyStatic");
        return PayManagerTemplate.getPlatKeyStatic();
    }

    public static String getProductName(String productType, String arr) {
        if (!TextUtils.isEmpty(arr)) {
            productType = GameValueParser.toJsonArray(arr).optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 5040, function = getProductNameStatic, productID = " + productType);
        return PayManagerTemplate.getProductNameStatic(productType);
    }

    /**
     * Maps the manager's support flag to "1" or "0".
     */
    public static String isSupportPay() {
        SdkLog.debugWithTag(TAG, "action = 5001, function = isSupportPayStatic");
        boolean isSupport = PayManagerTemplate.isSupportPayStatic();
        return isSupport ? "1" : "0";
    }

    public static String getAllFailedOrderID() {
        SdkLog.debugWithTag(TAG, "action = 5038, function = getAllFailedOrderIDStatic");
        return PayManagerTemplate.getAllFailedOrderIDStatic();
    }

    // Routes a game action code to its payment call; when arg2 is set it holds the arguments as a JSON array.
    public static String dispatch(int action, String arg0, String arg1, String arg2) {
        // Stays empty for actions that return nothing and for any code outside 5001 to 5046,
        // because the switch has no default branch.
        String result = "";
        // Cases pass arg0, arg1 and arg2 by position to the matching parameters, with arg2 always
        // landing in arr; methods without parameters ignore all three.
        switch (action) {
            case 5001:
                result = isSupportPay();
                break;
            case 5002:
                isSupportZhichiQian();
                break;
            case 5003:
                result = hasUnFinishOrder(arg0, arg2);
                break;
            case 5004:
                newOrderInfoByGame(arg0, arg1, arg2);
                break;
            case 5005:
                newOrderInfoByStrongNetGame(arg0, arg1, arg2);
                break;
            case 5006:
                buySuccessCallBackFormUser(arg0, arg2);
                break;
            case 5007:
                getFailedOrdersByPlat();
                break;
            case 5008:
                getAllFailedOrders();
                break;
            case 5009:
                getFixOrdersByPlat();
                break;
            case 5010:
                // Only arg2 is passed because fixOrderResultByPlat reads its values solely from
                // the JSON array.
                fixOrderResultByPlat(arg2);
                break;
            case 5011:
                getRefundProduct();
                break;
            case 5012:
                refundProductFinish(arg0, arg2);
                break;
            case 5013:
                queryGivenGift();
                break;
            case 5014:
                upSendGivenGiftResult(arg0, arg2);
                break;
            case 5015:
                result = isNeedRestore();
                break;
            case 5016:
                startRestore();
                break;
            case 5017:
                getSubscriptionResult(arg0, arg1, arg2);
                break;
            case 5018:
                loadProductInfo(arg0, arg2);
                break;
            case 5019:
                result = getProductInfo(arg0, arg2);
                break;
            case 5020:
                manageAllSubscription();
                break;
            case 5021:
                manageSubscription(arg0, arg2);
                break;
            case 5022:
                result = getZhifuCheckInterval();
                break;
            case 5023:
                result = isShowBuyPriceMoreThen30();
                break;
            case 5024:
                payShowEvent(arg0, arg2);
                break;
            case 5025:
                buyProductEvent(arg0, arg1, arg2);
                break;
            case 5026:
                payEvent();
                break;
            case 5027:
                payClickEvent(arg0, arg2);
                break;
            case 5028:
                payFailEvent(arg0, arg2);
                break;
            case 5029:
                result = restoreProduct(arg0, arg2);
                break;
            case 5030:
                showPayFailToast(arg0, arg2);
                break;
            case 5031:
                setBizInfoForStrongNetGame(arg0, arg2);
                break;
            case 5032:
                getExternalPurchaseResult();
                break;
            case 5033:
                jumpGameRecommend();
                break;
            case 5034:
                gameCenter();
                break;
            case 5035:
                queryOrderfromServer(arg0, arg1, arg2);
                break;
            case 5036:
                result = buyProduct(arg0, arg2);
                break;
            case 5037:
                // arg1 serves as the message here; when arg2 is set, both status and message come
                // from the array instead.
                setPayStatus(arg0, arg1, arg2);
                break;
            case 5038:
                result = getAllFailedOrderID();
                break;
            case 5039:
                result = getAllUnFinishOrderID();
                break;
            case 5040:
                result = getProductName(arg0, arg2);
                break;
            case 5041:
                result = getPlatKey();
                break;
            case 5042:
                result = supportMsgPay();
                break;
            case 5043:
                result = quaryUnFinishOrderFromServer();
                break;
            case 5044:
                result = getPayVar();
                break;
            case 5045:
                result = getServerStatus(arg0, arg2);
                break;
            case 5046:
                result = getPayStatus();
                break;
        }

        return result;
    }
}
