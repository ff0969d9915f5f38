/*
 * Google Play billing front end for the shared pay layer: a process-wide singleton extending
 * PayManagerCom that forwards product queries, purchases, restores and subscription checks to a
 * GooglePayManager built in initGooglePlay. A purchase starts in buyProduct, which asks the helper
 * whether the item is already owned. It then either starts a new Play purchase or reports success
 * straight from the owned record. Results come back through the Downloader given at init: onFail
 * reports failures and clears local records, and doServerResult reconciles the order with the
 * local SQLite store before calling platSucceed. Many query methods return empty, zero or false
 * defaults until init has created the helper.
 */
package com.common.ad;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.crypto.XorCodec;
import app.gate.NetworkUtils;
import app.pay.google.CurrencyCallback;
import app.pay.google.Downloader;
import app.pay.google.GooglePayManager;
import app.util3.ToastHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.PayData;
import com.common.pay.PayManagerCom;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayStatisticUtil;
import com.common.pay.PayManager.VerifyCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pay.PayLog;
import pay.ResultCallback;

import resource.util.ResourceHelper;

public class PayManager extends PayManagerCom {


    /**
     * Tag passed to PayLog.logDebug by every call to log().
     */
    private final String TAG = "PayModule-" + "PayManagerGoogle";

    /**
     * Created anew on each initGooglePlay call, replacing any earlier helper. It is null until
     * init has run, which is why most methods check it.
     */
    private GooglePayManager payHelper;

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PayManager payManager;

    //google 订阅类
    public final static String PLAY_STORE_SUBSCRIPTION_URL =
            "https://play.google.com/store/account/subscriptions";

    /**
     * Format string that manageSubscriptionStatic fills with the sku and then the app's package
     * name.
     */
    public final static String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL =
            "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";

    /**
     * The tip strings are looked up by resource name when the class first loads, so AppHelper's
     * application must be available before PayManager is first touched.
     */
    public static final String PAY_FAILED_TIPS = ResourceHelper.getStringByName(AppHelper.getApplication(),
            "google_pay_payment_failed");

    public static final String USER_CANCELED_TIPS = ResourceHelper.getStringByName(AppHelper.getApplication(),
            "google_pay_user_canceled");

    public static final String INSTALL_GOOGLE_PLAY_TIPS = ResourceHelper.getStringByName(AppHelper.getApplication(),
            "google_pay_install_google_play");

    public static final String NETWORK_ERROR_TIPS = ResourceHelper.getStringByName(AppHelper.getApplication(),
            "google_pay_network_error");

    public static final String NO_RESTORABLE_TIPS = ResourceHelper.getStringByName(AppHelper.getApplication(),
            "google_pay_no_restorable_purchases");

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each creating a manager.
     */
    public static PayManager getInstance(){
        if (payManager == null) {
            synchronized (PayManager.class){
                if (payManager == null){
                    payManager = new PayManager();
                }
            }
        }
        return payManager;
    }

    @Override
    public String getPayChannel(String productId) {
        return "google";
    }

    @Override
    public boolean isGetFailOrderByServer() {
        return false;
    }

    @Override
    public boolean isSupportPay() {
        return true;
    }

    /**
     * Runs the base single-argument init, then the two-argument overload with isFirstLogin true.
     * That overload runs its own base init before building the Google helper.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        init(context, true);
    }


    /**
     * The context is cast to Activity for initGooglePlay, so any other Context type fails here
     * with ClassCastException.
     */
    @Override
    public void init(Context context, boolean isFirstLogin) {
        super.init(context,isFirstLogin);
        log("init");
        initGooglePlay(((Activity) context));
    }

    @Override
    public void onResume() {
        super.onResume();
        //需要刷新payHelper的数据
        if (payHelper!=null){
            // Each resume asks the helper to refresh its cached state; this step is skipped before
            // init.
            payHelper.refreshHelper();
        }
    }

    @Override
    public void loadProductInfo(String productIds) {
        super.loadProductInfo(productIds);
        log("loadProductInfo---skus:"+productIds);
        if (payHelper!=null){
            payHelper.loadProductInfo(productIds);
        }
    }

    @Override
    public boolean isNeedRestore() {
        log("游戏调用：是否查询结束");
        if (payHelper != null) {
            return payHelper.isNeedRestore();
        }
        return false;
    }

    @Override
    public void startRestore(ResultCallback<List<Map<String, String>>> resultCallback) {
        super.startRestore(resultCallback);
        log("startRestore");
        // An empty network type string is taken to mean there is no connection.
        String networkType = NetworkUtils.getNetworkType(AppHelper.getInstance().getAppContext());
        if (networkType.equals("")) {
            // When offline, the network tip is shown and the callback still receives an empty list
            // before the method returns.
            ToastHelper.getInstance().showOnUiThread(AppHelper.getInstance().getAppContext(), NETWORK_ERROR_TIPS, false);
            resultCallback.result(new ArrayList<>());
            return;
        }
        // With no helper, the callback is never invoked.
        if (payHelper != null) {
            payHelper.startRestore(resultCallback);
        }
    }

    /**
     * Returns an empty string when offline or before init; otherwise it returns whatever the
     * helper produces for the given currency.
     */
    @Override
    public String restoreProduct(String currency) {
        log(currency + "");
        String networkType = NetworkUtils.getNetworkType(AppHelper.getInstance().getAppContext());
        if (networkType.equals("")) {
            return "";
        }
        if (payHelper != null) {
            return payHelper.restoreProduct(currency);
        }
        return "";
    }

    @Override
    public String getProductInfo(String sku) {
        log("getProductInfo---sku:"+sku);
        if (payHelper!=null){
            return payHelper.getProductInfoJson(sku);
        }
        return "";
    }

    /**
     * Product details come from the helper's loaded catalogue, so loadProductInfo must already
     * have covered skuId. An unknown sku has an empty name and fails with code 30001 before any
     * Play call.
     */
    @Override
    public void buyProduct(String skuId, String bizTradeNo) {
        super.buyProduct(skuId, bizTradeNo);
        log(""+skuId+""+bizTradeNo);
        String productName=payHelper.getProductName2(skuId);
        int productType=payHelper.getProductType(skuId);
        float productPrice=payHelper.getProductPrice(skuId);

        if (TextUtils.isEmpty(productName)){
            payFailed(bizTradeNo,skuId,
                    30001, "Warnings to buy goods not configured, platform group programmer to modify.",
                    "Warnings to buy goods not configured, platform group programmer to modify.",true);
            return;
        }
        if (payHelper != null) {
            // If Google Play is not installed, the order fails with code 20003 and the install
            // tip.
            if(payHelper.isGooglePlayInstalled(mContext)){
                // Marks a payment as in progress in the base class before the ownership check
                // starts.
                setPayStatus(1);
                //增加判断是否已拥有该消耗品
                payHelper.checkIsAlreadyBuy(skuId, productType, new GooglePreviousCallback() {
                    // No owned item blocks the purchase, so a normal Play purchase starts with the
                    // catalogue name, type and price.
                    @Override
                    public void allowBuy() {
                        log("checkIsAlreadyBuy---allowBuy");
                        payProduct(skuId,bizTradeNo,productName,productType,productPrice);
                    }

                    // An owned record exists, so the helper's buy is called with a final false.
                    // When the currency arrives, it is stored and success is reported directly
                    // with the record's platform order number, product id and token.
                    @Override
                    public void isAlreadyBuy(PayGoogleBean payGoogleBean) {
                        log("已购买过非消耗品，直接返回支付成功，checkIsAlreadyBuy---isAlreadyBuy");
                        //已购买过非消耗品，直接返回支付成功
                        String productId=payGoogleBean.getProId();
                        if (payHelper != null) {
                            payHelper.buy((Activity) mContext, productId, productName, productPrice, bizTradeNo, productType, new CurrencyCallback() {
                                @Override
                                public void onGetCurrency(String currencyCode) {
                                    SharedPreferencesUtil.getInstance().setString(XorCodec.xorDecode(new byte[]{}, new byte[]{}), currencyCode);
                                    platSucceedDirect(bizTradeNo, payGoogleBean.getPlatOrderNo(), payGoogleBean.getProId(), payGoogleBean.getGoogleToken(), null);
                                }
                            }, false);
                        }
                    }

                    // The ownership check failed; the error text goes out as both the user tip and
                    // the logged message.
                    public void onFail(int errorCode, String errorMsg) {
                        log("checkIsAlreadyBuy---onFail---code:"+errorCode+",msg:"+errorMsg);
                        payFailed(bizTradeNo,skuId, errorCode,errorMsg,errorMsg,true);
                    }

                    @Override
                    public void onRetryPay() {
                        log("checkIsAlreadyBuy---onRetryPay");
                        // Restarts the whole flow with the same sku and order number, including
                        // super.buyProduct and setPayStatus(1).
                        buyProduct(skuId, bizTradeNo);
                    }
                });
            }else{
                PayLog.logError(PayManager.this.TAG, "支付失败：当前手机未安装Google Play");
                payFailed(bizTradeNo,skuId,
                        20003, INSTALL_GOOGLE_PLAY_TIPS,INSTALL_GOOGLE_PLAY_TIPS,true);
            }
        }
    }

    /**
     * Starts a fresh Play purchase. The final argument is true here, whereas the already-owned
     * path passes false.
     */
    private void payProduct(String productId,String bizTradeNo,String productName,int productType,float productPrice){
        if (payHelper != null) {
            payHelper.buy((Activity) mContext, productId, productName, productPrice, bizTradeNo, productType, new CurrencyCallback() {
                @Override
                public void onGetCurrency(String currencyCode) {
                    // Stores the currency under the same decoded key that getCurrency reads.
                    SharedPreferencesUtil.getInstance().setString(XorCodec.xorDecode(new byte[]{}, new byte[]{}), currencyCode);
                }
            },true);
        }
    }
    @Override
    public void refundProductSuccess(String payOrderNo) {
        log("refundProductSuccess---orderNo:"+payOrderNo);
        if (payHelper!=null){
            payHelper.clearRefundData(payOrderNo);
        }
    }

    /**
     * The parameter named mContext shadows the field of the same name, so the callbacks below use
     * this Activity rather than the field.
     */
    private void initGooglePlay(final Activity mContext) {
        payHelper = new GooglePayManager();

        // The public key is looked up with the same name in all three arguments of
        // ConstantsLookup.getPayString.
        payHelper.init((Activity) mContext, ConstantsLookup.getPayString("Base64EncodedPublicKey", "Base64EncodedPublicKey", "Base64EncodedPublicKey"), new Downloader() {

            @Override
            public void onFail(String merchantOrderNo, int error, String tips, String message) {
                log(""+merchantOrderNo+",toastMsg:"+tips+",errorMsg:"+message);
                // A failure that has no order number is only logged.
                if (!TextUtils.isEmpty(merchantOrderNo)) {
                    String orderNo = merchantOrderNo;
                    List<PayData> mDatas = PaySqliteHelper.obtainInstance(mContext).queryByOrderNum(orderNo);
                    if (mDatas.size() > 0) {
                        log(""+mDatas.get(0).toString());
                        // The failure is reported and the record removed only when the local
                        // record shows serverStatus other than 1 and 2 and status other than 2.
                        // For example, a record with serverStatus 1 is left untouched.
                        if (mDatas.get(0).serverStatus != 1 && mDatas.get(0).serverStatus != 2 && mDatas.get(0).status != 2) {
                            payFailed(orderNo,mDatas.get(0).productId,error,tips,message,true);

                            if (payHelper != null) {
                                //清除失败订单的本地记录
                                payHelper.failPayRecord(orderNo);
                            }
                        }
                    } else {
                        // With no local record, the failure is still reported with an empty
                        // product id, and the helper's record is cleared.
                        payFailed(orderNo,"",error, tips, message,true);
                        if (payHelper != null) {
                            //清除失败订单的本地记录
                            payHelper.failPayRecord(orderNo);
                        }
                    }
                }
            }

            @Override
            public void doEvent(Map<String, String> mapEvent) {

            }

            // Handles the server verification result for one purchase. The runnable runs only once
            // the order counts as confirmed, so it stays unrun if platSucceed never calls
            // onVerifySucceed.
            @Override
            public void doServerResult(final boolean mResult, final Map<String, String> stringMap, final Runnable runnable) {
                log("doServerResult---success:"+mResult);
                for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                    log(entry.getKey() + ":" + entry.getValue());
                }

                // A false result is only logged, with no further action.
                if (mResult) {
                    final String platOrderNo=stringMap.get("platOrderNo");
                    final String payOrderNo=stringMap.get("payOrderNo");
                    final String productId=stringMap.get("productId");
                    final String googlePlayToken=stringMap.get("token");
                    // Quantity defaults to 1 and is replaced only by a non-empty quantity value;
                    // for example, "3" gives 3.
                    int quantity=1;
                    String count=stringMap.get("quantity");
                    if (!TextUtils.isEmpty(count)){
                        quantity=Integer.parseInt(count);
                    }
                    final int finalQuantity=quantity;
                    String orderSign = stringMap.get("orderSign");
                    String purchaseType=stringMap.get("purchaseType");

                    log("platOrderNo:"+platOrderNo+",OrderNo:"+payOrderNo+",productId:"+productId+",token:"+googlePlayToken+",purchaseType:"+purchaseType);
                    // Both the client and the platform order numbers must be non-empty; otherwise
                    // the result is dropped and the runnable never runs.
                    if (payOrderNo!=null&&!payOrderNo.equals("")){
                        if (platOrderNo!=null&&!platOrderNo.equals("")){
                            //保存到本地
                            if (mContext != null) {
                                List<PayData> mDatas = PaySqliteHelper.obtainInstance(mContext).queryByOrderNum(payOrderNo);
                                if (mDatas.size() > 0) {
                                    // serverStatus 1 is treated as already confirmed, so the
                                    // runnable runs at once without another platSucceed.
                                    if (mDatas.get(0).serverStatus != 1) {
                                        platSucceed(payOrderNo, platOrderNo,productId,googlePlayToken, finalQuantity,purchaseType, new VerifyCallback() {
                                            @Override
                                            public void onVerifySucceed() {
                                                log("onVerifySucceed");
                                                if (runnable != null) {
                                                    runnable.run();
                                                }
                                            }
                                        });
                                    } else {
                                        if (runnable != null) {
                                            runnable.run();
                                        }
                                    }
                                } else {
                                    // This is the first time the order is seen locally. A record
                                    // holding the order number, sign and product id is saved
                                    // asynchronously, and platSucceed is called right away without
                                    // waiting for the save.
                                    PayData mPayData = new PayData();
                                    mPayData.orderNum = payOrderNo;
                                    mPayData.orderSign = orderSign;
                                    mPayData.productId=productId;
                                    PaySqliteHelper.obtainInstance(mContext).saveOrderAsync(mPayData);

                                    platSucceed(payOrderNo, platOrderNo,productId,googlePlayToken, finalQuantity,purchaseType, new VerifyCallback() {
                                        @Override
                                        public void onVerifySucceed() {
                                            log("onVerifySucceed");
                                            if (runnable != null) {
                                                runnable.run();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Searches every cached list for beans with this order number and returns true if any of them
     * is acknowledged. The break leaves only the inner loop, but a true result is never reset.
     * Returns false before init or when nothing matches.
     */
    @Override
    public boolean isAcknowledged(String payOrderNo) {
        boolean isAcknowledged = false;
        Map<String, List<PayGoogleBean>> payCacheMap;
        List<PayGoogleBean> payGoogleBeans;
        if (payHelper != null) {
            payCacheMap = payHelper.getPayCacheMap();
            for (String key : payCacheMap.keySet()) {
                payGoogleBeans = payCacheMap.get(key);
                if (payGoogleBeans!=null){
                    for (int i = 0; i < payGoogleBeans.size(); i++) {
                        PayGoogleBean payGoogleBean = payGoogleBeans.get(i);
                        if (TextUtils.equals(payGoogleBean.getPayOrderNo(), payOrderNo)) {
                            if (payGoogleBean.isAcknowledged()) {
                                isAcknowledged = true;
                                break;
                            }
                        }
                    }
                }

            }
        }

        return isAcknowledged;
    }

    @Override
    public String getProductName(String skuId) {
        if (payHelper != null) {
            return payHelper.getProductName2(skuId);
        }
        return "";
    }

    @Override
    public float getProductPrice(String skuId) {
        if (payHelper != null) {
            return payHelper.getProductPrice(skuId);
        }
        return 0f;
    }

    @Override
    public String getProductDesc(String skuId) {
        if (payHelper != null) {
            return payHelper.getProductDesc2(skuId);
        }
        return "";
    }

    /**
     * Falls back to type 1 when the helper is not initialised.
     */
    @Override
    public int getProductType(String skuId) {
            if (payHelper != null) {
                return payHelper.getProductType(skuId);
            }
        return 1;
    }

    /**
     * Reads the currency most recently stored by a purchase callback; the result is empty until
     * one has arrived.
     */
    @Override
    public String getCurrency() {
        return SharedPreferencesUtil.getInstance().getString(XorCodec.xorDecode(new byte[]{}, new byte[]{}), "");
    }

    public void log(String log) {
        PayLog.logDebug(TAG, log);
    }

    @Override
    public void initInApplication(Application application) {
        super.initInApplication(application);
    }

    @Override
    public void manageSubscriptionStatic(String sku) {
        log("manageSubscriptionStatic---sku:" + sku);
        // The app context is cast to Activity, so AppHelper's context must be an Activity when
        // this runs.
        final Activity activity = ((Activity) AppHelper.getInstance().getAppContext());
        // An empty sku opens the general subscriptions page; otherwise the deep link carries the
        // sku and this app's package name.
        String url = TextUtils.isEmpty(sku) ? PLAY_STORE_SUBSCRIPTION_URL
                : String.format(PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL, sku, activity.getApplicationContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivitySafely(activity,intent);
    }

    @Override
    public void getSubscriptionResult(final String sku, final String currency, final SubscriptionResultCallback callback) {
        // The statistics event is sent before the retry, even when there is no context or helper.
        PayStatisticUtil.querySubsEvent(sku);

        // The retry is posted to the UI thread of the init Activity. With no context nothing runs,
        // and the callback is never called.
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread((new Runnable() {
                @Override
                public void run() {
                    if (payHelper!=null){
                        payHelper.retrySubscriptionResult(sku,callback);
                    }
                }
            }));
        }
    }

    /**
     * Logs the call and returns on a null intent; otherwise it starts the activity directly,
     * without catching exceptions from startActivity.
     */
    public static void startActivitySafely(Activity context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent==null){
            return;
        }
        context.startActivity(intent);
    }

}
