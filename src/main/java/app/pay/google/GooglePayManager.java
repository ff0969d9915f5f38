/*
 * Tracks Google Play purchases in a per-product order cache that is persisted to
 * SharedPreferences, and moves each order through the GoogleMachineEnum states. init loads the
 * order cache and the stored expiry times, then registers a billing listener. Its
 * onPurchasesUpdated matches each completed purchase to a cached bean, reports the purchase
 * through the Downloader callback, and then acknowledges or consumes it. Subscription purchases go
 * to SubsStatusQuery; its answer fills subsCache, fires renewal and expiry analytics, and releases
 * any waiting QuerySubsListener. buy, getSubscriptionResult, startRestore and restoreProduct read
 * this shared state and the querySubsDone and queryRestoreDone flags, so init must run first.
 */
package app.pay.google;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.common.ad.GoogleMachineEnum;
import com.common.ad.GooglePreviousCallback;
import com.common.ad.PayGoogleBean;
import com.common.ad.PayManager;
import com.common.ad.ProductInfo;
import com.common.ad.googlepay.PayConstant;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.QuerySubsResponse;
import com.common.ad.googlepay.SubsStatusQuery;
import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.common.AppType;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.PayData;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayStatisticUtil;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import billing.ProductDetailsCallback;
import billing.ProductInfoCallback;

import analytics.StatisticFilter;
import app.config.AppHelper;
import app.galtanix.PayOrderProcessor;
import app.galtanix.PayPerformanceTracker;
import app.util3.AnalyticsEvents;
import app.util3.ToastHelper;
import app.util3.ValueConverter;
import pay.PayConfigStore;
import pay.PayLog;
import pay.ResponseCallback;
import pay.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager {

    /**
     * Billing wrapper created in init. Any method that reaches it before init returns either fails
     * early (buy, loadProductInfo) or does nothing (refreshHelper).
     */
    private GooglePayHelper helper;
    private Context context;
    /**
     * Receives the server report (doServerResult), the event report (doEvent) and failure notices
     * for every order this class handles. It is also passed on to the purchase flow.
     */
    private Downloader resultCallback;
    /**
     * Receives onRetryPay whenever a subscription query finishes, if it is set. checkIsAlreadyBuy
     * clears it.
     */
    private GooglePreviousCallback buyListener;
    /**
     * Callback for subscription results. Each getSubscriptionResult call overwrites it, so only
     * the latest caller receives doSubsCallback results.
     */
    private SubscriptionResultCallback subsCallback;

    //支付订单缓存  key：product_id --> List<PayGoogleBean>
    private Map<String, List<PayGoogleBean>> payCache = new ConcurrentHashMap<>();

    //云端查询的订阅信息缓存 key：product_id --> Status / PayOrderDtoListDTO
    private Map<String, Object> subsCache = new ConcurrentHashMap<>();

    /**
     * Previous snapshot of subsCache. checkSubsEvents reloads it from the
     * "google_subs_local_cache" preference and compares it with the fresh query to detect expiries
     * and renewals.
     */
    private Map<String, Object> localSubsCache = new ConcurrentHashMap<>();

    /**
     * ProductInfo objects keyed by SKU. loadProductInfo fills it asynchronously and
     * getProductInfoJson reads it.
     */
    private Map<String, ProductInfo> productInfoMap = new ConcurrentHashMap<>();
    /**
     * Last known expiry time string per product, persisted under "google_expiry_time_cache".
     * doSubsCallback falls back on it when a subscription query yields no status.
     */
    private Map<String, String> expiryTimeCache = new ConcurrentHashMap<>();
    /**
     * SKUs waiting for a subscription answer. Entries are inserted at index 0 and removed from the
     * end, so they are answered oldest first.
     */
    private Vector<String> subsSkuQueue = new Vector<>();
    /**
     * Listener parked by doQuerySubsAsync until querySubsDone becomes true. Every path that
     * finishes a purchase or subscription query re-submits it.
     */
    private volatile QuerySubsListener queryCallback;
    /**
     * Stops overlapping subscription queries. startQuerySubs returns at once while it is true, and
     * both query callbacks reset it.
     */
    private boolean querySubsRunning = false;

    /**
     * Set once the purchase list has been processed or billing is unavailable. startRestore and
     * restoreProduct return empty results until then.
     */
    private boolean queryRestoreDone = false;
    /**
     * True when the purchase list and any follow-up subscription query are finished.
     * onPurchasesUpdated and querySubsAsync reset it; getSubscriptionResult polls it every 500 ms.
     */
    public volatile boolean querySubsDone = false;

    /**
     * Time of the last checkSubsEvents run that was not skipped. It is used to drop repeat runs
     * that fall within 2000 ms.
     */
    private long lastSubsEventTime;

    /**
     * Products whose purchases are not yet PURCHASED, rebuilt on each purchase update. INIT beans
     * for these products are not reported as failed.
     */
    private List<String> pendingSkus = new ArrayList<>();

    /**
     * Continuation that dispose uses to hand back the bean it advanced, so the caller can persist
     * it through saveData.
     */
    private interface BeanUpdateCallback {
        void onBeanUpdated(PayGoogleBean cacheBean);
    }

    /**
     * Routes all debug output of this class under one fixed log tag.
     */
    private void logDebug(String payItemJson) {
        PayLog.logDebug("PayModule-PayManagerGoogle-GooglePayUtil", payItemJson);
    }

    /**
     * Loads both persisted caches before creating the helper, so billing callbacks that arrive
     * afterwards find the stored orders and expiry times. The listener defined here holds the
     * purchase-handling logic of this class.
     */
    public void init(Activity activity, String base64Key, Downloader callback) {
        resultCallback = callback;
        context = activity;

        loadPayCache();

        loadExpiryTimeCache();

        helper = new GooglePayHelper();
        helper.init(activity, base64Key, new BillingEventListener() {
            @Override
            public void onBillingReady() {
                helper.showInAppMessages();
                helper.queryPurchases();
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                logDebug("onPurchasesUpdated paySuccessCache:" + payCache);
                querySubsDone = false;
                pendingSkus = new ArrayList<>();

                List<String> canConsumeProIds = new ArrayList<>();
                Map<String, List<Purchase>> purchasesMap = new HashMap<>();
                if (purchases != null && !purchases.isEmpty()) {
                    logDebug("purchases.size():" + purchases.size());
                    List<QuerySubsRequest.QueryItem> queryItemList = new ArrayList<>();
                    for (int i = 0; i < purchases.size(); i++) {
                        Purchase purchase = purchases.get(i);
                        logDebug("purchase.getPurchaseState---:" + purchase.getPurchaseState());
                        // Only the first SKU of each purchase is used as its product id, both for
                        // grouping and for cache lookups.
                        String prodId = purchase.getSkus().get(0);

                        // 按sku分组，未完成支付的sku记为pending
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            pendingSkus.add(prodId);
                            continue;
                        }

                        logDebug("onPurchasesUpdated sku:" + prodId);
                        canConsumeProIds.add(prodId);

                        // Groups completed purchases per product id so that each product's
                        // purchases are handled together in the next loop.
                        List<Purchase> purchaseList = purchasesMap.get(prodId);
                        if (purchaseList == null) {
                            purchaseList = new ArrayList<>();
                        }

                        purchaseList.add(purchase);
                        purchasesMap.put(prodId, purchaseList);
                    }

                    for (Map.Entry<String, List<Purchase>> entry : purchasesMap.entrySet()) {
                        List<Purchase> purchaseList = entry.getValue();
                        for (int i = 0; i < purchaseList.size(); i++) {
                            Purchase purchase = purchaseList.get(i);
                            String prodId = purchase.getSkus().get(0);

                            String pltOrderNo = purchase.getOrderId();
                            String originalJson = purchase.getOriginalJson();
                            logDebug("originalJson:" + originalJson);

                            boolean acknowledged = false;
                            String orderSign = "";
                            String payOrderNo = "";
                            // Reads the acknowledged flag and the order number and signature
                            // passed through the purchase's account and profile ids. getString
                            // throws when a key is missing, so a purchase without an account id
                            // also leaves payOrderNo empty and takes the database path below.
                            try {
                                JSONObject object = new JSONObject(originalJson);
                                acknowledged = object.getBoolean("acknowledged");
                                orderSign = object.getString("obfuscatedAccountId");
                                payOrderNo = object.getString("obfuscatedProfileId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //没有透传订单号时，先查本地数据库，查不到则生成新的订单号并保存数据库
                            boolean needRecoverBook = true;
                            if (TextUtils.isEmpty(payOrderNo)) {
                                needRecoverBook = false;
                                // Without a passed-through order number, the local order is found
                                // by the platform order id plus product. If none exists, a new
                                // order number is generated and signed, and a database row is
                                // inserted so that a repeat update reuses the same number.
                                PayData pData = PaySqliteHelper.obtainInstance(context).queryByPltOrderAndProduct(pltOrderNo, prodId);
                                if (pData == null) {
                                    payOrderNo = PayOrderProcessor.generateOrderNo();
                                    orderSign = PayOrderProcessor.sign(payOrderNo);

                                    PayData pData1 = new PayData();
                                    pData1.orderNum = payOrderNo;
                                    pData1.orderSign = PayOrderProcessor.sign(payOrderNo);
                                    pData1.pltOrderNum = pltOrderNo;
                                    pData1.productId = prodId;
                                    pData1.productDesc = getProductDesc2(prodId);
                                    pData1.productPrice = getProductPrice(prodId);
                                    logDebug("pay item pData :" + new Gson().toJson(pData1));
                                    PaySqliteHelper.obtainInstance(context).insertOrder(pData1);
                                } else {
                                    payOrderNo = pData.orderNum;
                                    orderSign = pData.orderSign;
                                }
                            }

                            logDebug("orderSign:" + orderSign + ",OrderNo:" + payOrderNo);
                            // Builds the payload for the server report. The currency is always
                            // "USD", and the order number and signature are added only when they
                            // are non-empty.
                            HashMap<String, String> pairs = new HashMap<>();
                            pairs.put("platOrderNo", pltOrderNo);
                            pairs.put("receipt", purchase.getOriginalJson());
                            pairs.put("token", purchase.getPurchaseToken());
                            pairs.put("productId", prodId);
                            pairs.put("currency", "USD");
                            pairs.put("developerPayload", purchase.getDeveloperPayload());
                            pairs.put("isAutoRenewing", String.valueOf(purchase.isAutoRenewing()));
                            pairs.put("isAcknowledged", String.valueOf(purchase.isAcknowledged()));
                            pairs.put("quantity", String.valueOf(purchase.getQuantity()));
                            if (!TextUtils.isEmpty(payOrderNo)) {
                                pairs.put("payOrderNo", payOrderNo);
                            }
                            if (!TextUtils.isEmpty(orderSign)) {
                                pairs.put("orderSign", orderSign);
                            }
                            PayPerformanceTracker.reportPayResult(true, payOrderNo);

                            PayGoogleBean cacheBean = null;

                            //查询本地是否存在缓存，如果查询到不为空，修改订单支付成功。没有则创建新的订单，并添加到缓存。
                            if (payCache.containsKey(prodId) && payCache.get(prodId) != null) {
                                List<PayGoogleBean> payGoogleBeanList = payCache.get(prodId);
                                logDebug("payGoogleBeanList:" + payGoogleBeanList);
                                if (payGoogleBeanList != null) {
                                    for (int k = 0; k < payGoogleBeanList.size(); k++) {
                                        PayGoogleBean payGoogleBean = payGoogleBeanList.get(k);
                                        logDebug("payGoogleBean:" + payGoogleBean);
                                        // Matches the cached order by order number and marks it
                                        // PAY_SUCCESS. An empty payOrderNo can only match a cached
                                        // bean whose order number is also empty.
                                        if (payOrderNo.equals(payGoogleBean.getPayOrderNo())) {
                                            payGoogleBean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                                            cacheBean = payGoogleBean;
                                            break;
                                        }
                                    }
                                }
                            }

                            // When no cached order matches, a new bean is built with its name,
                            // type and price taken from the product configuration.
                            if (cacheBean == null) {
                                cacheBean = new PayGoogleBean();
                                cacheBean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                                cacheBean.setProductName(getProductName2(prodId));
                                cacheBean.setType(getProductType(prodId));
                                cacheBean.setPrice(getProductPrice(prodId));
                            }

                            if (needRecoverBook) {
                                cacheBean.setPurchaseType(0);
                            } else {
                                cacheBean.setPurchaseType(1);
                            }

                            // A purchase Google already reports as acknowledged goes straight to
                            // CONSUME. dispose then only repeats the server report and does not
                            // acknowledge or consume it again.
                            if (acknowledged) {
                                cacheBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                            }

                            cacheBean.setAcknowledged(acknowledged);
                            cacheBean.setPayOrderNo(payOrderNo);
                            cacheBean.setPlatOrderNo(pltOrderNo);
                            cacheBean.setProId(prodId);
                            cacheBean.setQuantity(purchase.getQuantity());
                            cacheBean.setGoogleToken(purchase.getPurchaseToken());
                            logDebug(" =====cacheBean: " + cacheBean);

                            // Name, type and price go into the payload only for a known type. A
                            // type of 0 on a cached bean is corrected from the product
                            // configuration in the next block, which adds only the type field.
                            pairs.put("purchaseType", "" + cacheBean.getPurchaseType());
                            if (cacheBean.getType() != 0) {
                                pairs.put("type", "" + cacheBean.getType());
                                pairs.put("productName", cacheBean.getProductName());
                                pairs.put("price", "" + cacheBean.getPrice());
                            }

                            //类型未定义时，按商品配置修正类型
                            if (cacheBean.getType() == 0) {
                                int productType = getProductType(prodId);
                                if (productType != 0) {
                                    cacheBean.setType(productType);
                                    pairs.put("type", "" + productType);
                                }
                            }

                            final PayGoogleBean finalCacheBean = cacheBean;
                            // Advances the bean through its states. Whenever dispose finishes with
                            // a bean, saveData writes it back into payCache and SharedPreferences.
                            dispose(pairs, finalCacheBean, new BeanUpdateCallback() {
                                @Override
                                public void onBeanUpdated(PayGoogleBean cacheBeanResult) {
                                    saveData(cacheBeanResult);
                                }
                            });

                            //订阅商品添加到查询列表中。
                            if (cacheBean.getType() == 3) {
                                QuerySubsRequest.QueryItem item = new QuerySubsRequest.QueryItem();
                                item.setSubscriptionId(cacheBean.getProId());
                                item.setPurchaseToken(cacheBean.getGoogleToken());
                                queryItemList.add(item);
                            }
                        }

                    }

                    // The restore flag is set after every purchase has been dispatched, even
                    // though server reports started by dispose may still be pending.
                    queryRestoreDone = true;
                    // With subscription items, querySubsDone is set by the startQuerySubs
                    // callbacks. Without them, querySubsDone is set here together with the
                    // renewal-count reset.
                    if (!queryItemList.isEmpty()) {
                        logDebug("queryItemList:" + queryItemList.toString());
                        startQuerySubs(queryItemList);
                    } else {
                        // With no subscription purchases, subsCache is empty. checkSubsEvents
                        // therefore fires no event, because each stored product finds no current
                        // entry and compares "" with "", and it then overwrites the stored
                        // snapshot with the empty map.
                        subsCache.clear();
                        saveSubsRenewCount(0);
                        checkSubsEvents();
                        querySubsDone = true;
                        if (buyListener != null) {
                            buyListener.onRetryPay();
                        }
                        if (queryCallback != null) {
                            doQuerySubsAsync(queryCallback);
                        }
                    }
                } else {
                    // An empty purchase list also empties subsCache and releases waiters. Unlike
                    // the branch above, it neither resets the renewal count nor runs
                    // checkSubsEvents.
                    logDebug("onPurchasesUpdated purchases为空");
                    subsCache.clear();
                    queryRestoreDone = true;
                    querySubsDone = true;
                    if (queryCallback != null) {
                        doQuerySubsAsync(queryCallback);
                    }
                }


                logDebug("onPurchasesUpdated paySuccessCache:2222222222222222222222222222");
                // Reports as failed (code 40001) each cached order still in INIT whose product has
                // no pending purchase, meaning the purchase never arrived. The notice is sent only
                // when no subscription listener is waiting.
                if (payCache.size() > 0) {
                    if (pendingSkus.size() > 0) {
                        logDebug("pendingSku:" + pendingSkus.toString());
                    }

                    for (Map.Entry<String, List<PayGoogleBean>> entry : payCache.entrySet()) {
                        List<PayGoogleBean> payGoogleBeanList = entry.getValue();
                        if (payGoogleBeanList == null) {
                            continue;
                        }
                        for (int k = 0; k < payGoogleBeanList.size(); k++) {
                            PayGoogleBean cacheBean2 = payGoogleBeanList.get(k);
                            if (cacheBean2 == null) {
                                continue;
                            }
                            if (cacheBean2.getStateMachine() == GoogleMachineEnum.INIT.code) {
                                if (!pendingSkus.contains(cacheBean2.getProId())) {
                                    logDebug("cacheBean missed:" + cacheBean2.toString());
                                    if (resultCallback != null && queryCallback == null) {
                                        GooglePayHelper.notifyFail(cacheBean2.getPayOrderNo(), 40001, PayManager.PAY_FAILED_TIPS, "last payment failed", resultCallback);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onConsumeFinished(String token, BillingResult result) {
                logDebug("onConsumeFinished---result.getResponseCode():" + result.getResponseCode());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (payCache != null) {
                        Set<String> set = payCache.keySet();
                        for (String prodId : set) {
                            List<PayGoogleBean> list = payCache.get(prodId);
                            if (list == null) {
                                continue;
                            }

                            for (int i = 0; i < list.size(); i++) {
                                PayGoogleBean cacheBean = list.get(i);
                                if (token.equals(cacheBean.getGoogleToken())) {
                                    cacheBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                                    saveData(cacheBean);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    if (helper != null) {
                        helper.removePendingToken(token);
                    }
                }
            }

            @Override
            public void onBillingUnavailable() {
                showToast("please check google play");

                querySubsDone = true;
                queryRestoreDone = true;
                if (queryCallback != null) {
                    doQuerySubsAsync(queryCallback);
                }
            }

            // Drives one bean according to its type: type 1 is consumed, while types 2 and 3 are
            // acknowledged. PAY_SUCCESS sends the server report, and its continuation records
            // SERVER_SUCCESS, sends the event, reaches EVENT_SUCCESS and finishes the Google step.
            // Later states resume from where they stopped. Beans of any other type are neither
            // processed nor saved.
            private void dispose(HashMap<String, String> pairs, PayGoogleBean cacheBean, BeanUpdateCallback callback) {
                logDebug("dispose---cacheBean:" + cacheBean.toString());
                if (cacheBean.getType() == 2) {
                    if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                        // The bean is saved once at the end of this branch while still
                        // PAY_SUCCESS. If the server report succeeds, the continuation saves it
                        // again after the acknowledgement request.
                        resultCallback.doServerResult(true, pairs, () -> {
                            logDebug("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                            cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                            resultCallback.doEvent(pairs);

                            cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                            helper.acknowledgePurchase2(cacheBean.getGoogleToken());
                            callback.onBeanUpdated(cacheBean);
                        });
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        resultCallback.doEvent(pairs);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        helper.acknowledgePurchase2(cacheBean.getGoogleToken());
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        // Already acknowledged or consumed purchases are re-reported to the server
                        // with no continuation, so their state stays CONSUME.
                        resultCallback.doServerResult(true, pairs, null);
                    }
                    callback.onBeanUpdated(cacheBean);
                } else if (cacheBean.getType() == 1) {
                    if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                        resultCallback.doServerResult(true, pairs, () -> {
                            logDebug("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                            cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                            resultCallback.doEvent(pairs);

                            cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                            helper.consumeAsync2(cacheBean.getGoogleToken());
                            callback.onBeanUpdated(cacheBean);
                        });
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        resultCallback.doEvent(pairs);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        helper.consumeAsync2(cacheBean.getGoogleToken());
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        resultCallback.doServerResult(true, pairs, null);
                    }

                    callback.onBeanUpdated(cacheBean);
                } else if (cacheBean.getType() == 3) {
                    if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                        resultCallback.doServerResult(true, pairs, () -> {
                            logDebug("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                            cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                            resultCallback.doEvent(pairs);

                            cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                            helper.acknowledgePurchase2(cacheBean.getGoogleToken());
                            callback.onBeanUpdated(cacheBean);
                        });
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        resultCallback.doEvent(pairs);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        helper.acknowledgePurchase2(cacheBean.getGoogleToken());
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        resultCallback.doServerResult(true, pairs, null);
                    }

                    callback.onBeanUpdated(cacheBean);
                }
            }
        });
    }


    /**
     * Takes price and currency from either SkuDetails or ProductDetails. It updates the cached
     * beans of that product, stores the order row, reports the currency, and launches the purchase
     * only when isBuyNow is true. A detail object of any other type leaves the price at 0 and the
     * currency empty, which skips the cache update.
     */
    private void savePayRecord(Activity activity, Object detail, String orderNo, String productId, String productDesc, Float price, CurrencyCallback callback, boolean isBuyNow) {
        long price2 = 0;
        String currencyCode = "";
        String inAppProductId = "";
        if (detail instanceof SkuDetails) {
            SkuDetails skuDetails = (SkuDetails) detail;
            price2 = skuDetails.getPriceAmountMicros();
            currencyCode = skuDetails.getPriceCurrencyCode();

            if (TextUtils.equals(BillingClient.SkuType.SUBS, skuDetails.getType())) {
                String subsPeriodName = "未知订阅周期";
                if (!TextUtils.isEmpty(skuDetails.getSubscriptionPeriod())) {
                    subsPeriodName = getSubsPeriodName(skuDetails.getSubscriptionPeriod());
                }
                logDebug("订阅商品ID ： " + skuDetails.getSku() + ",订阅周期： " + subsPeriodName);
            }

            inAppProductId = skuDetails.getSku();
            logDebug("google price:" + price2);
            logDebug("currencyCode:" + currencyCode);
        } else if (detail instanceof ProductDetails) {
            ProductDetails skuDetails = (ProductDetails) detail;
            inAppProductId = skuDetails.getProductId();

            if (BillingClient.ProductType.INAPP.equals(skuDetails.getProductType())) {
                if (skuDetails.getOneTimePurchaseOfferDetails() != null) {
                    price2 = skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                    currencyCode = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                }
            } else if (BillingClient.ProductType.SUBS.equals(skuDetails.getProductType())) {
                if (skuDetails.getSubscriptionOfferDetails() != null) {
                    // For subscriptions, price, currency and billing period come from the first
                    // pricing phase of the first offer.
                    price2 = skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                    currencyCode = skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();

                    String billingPeriod = skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                    String subsPeriodName = "未知订阅周期";
                    if (!TextUtils.isEmpty(billingPeriod)) {
                        subsPeriodName = getSubsPeriodName(billingPeriod);
                    }
                    logDebug("订阅商品ID ： " + skuDetails.getProductId() + ",订阅周期： " + subsPeriodName);
                }
            }

            logDebug("google price : " + price2 + ", currencyCode : " + currencyCode);
        }

        PayData pData = new PayData();
        pData.orderNum = orderNo;
        pData.pltOrderNum = orderNo;
        pData.productId = productId;
        pData.productDesc = productDesc;
        pData.productPrice = price;
        // The cache is looked up by the id inside the detail object rather than by the productId
        // argument.
        List<PayGoogleBean> payGoogleBeanList = payCache.get(inAppProductId);
        // Google prices are in micros, divided by one million and rounded half-up to 2 decimals.
        // For example, 4990000 gives 4.99 and 1234567 gives 1.23.
        BigDecimal bigDecimal = new BigDecimal(price2).divide(new BigDecimal("1000000"), 2, BigDecimal.ROUND_HALF_UP);
        float priceF = bigDecimal.floatValue();
        logDebug("priceF:" + priceF);
        if (priceF != 0 && payGoogleBeanList != null) {
            logDebug("payGoogleBeanList:" + payGoogleBeanList);
            for (int i = 0; i < payGoogleBeanList.size(); i++) {
                PayGoogleBean payGoogleBean = payGoogleBeanList.get(i);
                if (payGoogleBean == null) {
                    continue;
                }

                payGoogleBean.setPrice(priceF);
                // Outside an immediate purchase, orders still in INIT are moved to CONSUME so that
                // onPurchasesUpdated does not report them as missed payments.
                if (!isBuyNow && payGoogleBean.getStateMachine() == GoogleMachineEnum.INIT.code) {
                    payGoogleBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                }
                saveData(payGoogleBean);
            }

            pData.productPrice = priceF;
        }
        PaySqliteHelper.obtainInstance(context).saveOrderAsync(pData);
        callback.onGetCurrency(currencyCode);

        // 只有立即购买时才拉起支付
        if (isBuyNow) {
            // The purchase flow starts only after the order row has been queued and the currency
            // reported.
            buyViaHelper(activity, orderNo, detail, resultCallback);
        }
    }

    // 查询已完成时在主线程回调，否则保存回调，等查询结束后再回调
    private void doQuerySubsAsync(QuerySubsListener callback) {
        // Clears queryCallback before firing it, so later query completions do not call it again.
        // The off-main-thread path requires context to be an Activity.
        logDebug("doQuerySubsAsync");
        if (querySubsDone) {
            queryCallback = null;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onComplete();
            } else {
                logDebug("doQuerySubsAsync---thread:" + Thread.currentThread());
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logDebug("doQuerySubsAsync---thread2:" + Thread.currentThread());
                        callback.onComplete();
                    }
                });
            }
        } else {
            queryCallback = callback;
        }
    }

    //将本地缓存里对应的订单标记为支付失败
    private void removeData(String prodId, String orderNo) {
        // Searches the product's list from the end and marks only the first matching order as
        // PAY_FAIL. The cache is persisted even when nothing matched; null arguments return before
        // anything is saved.
        logDebug("removeData---proId:" + prodId + ",orderNo:" + orderNo);
        if (prodId == null || orderNo == null) {
            return;
        }
        List<PayGoogleBean> list = payCache.get(prodId);
        if (list != null) {
            boolean flag = false;
            for (int i = list.size() - 1; i >= 0; i--) {
                PayGoogleBean googlePayAppCacheBean = list.get(i);
                if (googlePayAppCacheBean.getPayOrderNo().equals(orderNo)) {
                    googlePayAppCacheBean.setStateMachine(GoogleMachineEnum.PAY_FAIL.code);
                    list.set(i, googlePayAppCacheBean);
                    flag = true;
                    break;
                }
            }

            if (flag) {
                payCache.put(prodId, list);
            }
        }

        saveCache();
    }

    /**
     * Stamps the app version on the bean and merges it into its product's list. An entry with the
     * same order number is replaced. An existing type-2 entry for the product absorbs the bean
     * through combineCacheBeans, so a type-2 product keeps one entry. Otherwise the bean is
     * appended. Every call rewrites the whole cache to SharedPreferences.
     */
    private void saveData(PayGoogleBean payFailResultBeanV3) {
        logDebug("saveData---cacheBean:" + payFailResultBeanV3);
        if (payFailResultBeanV3 == null || payFailResultBeanV3.getProId() == null) {
            return;
        }

        payFailResultBeanV3.setVersion(getAppVersionName());
        List<PayGoogleBean> payGoogleBeanList = payCache.get(payFailResultBeanV3.getProId());
        if (payGoogleBeanList == null) {
            payGoogleBeanList = new ArrayList<>();
            payGoogleBeanList.add(payFailResultBeanV3);
            payCache.put(payFailResultBeanV3.getProId(), payGoogleBeanList);
        } else {
            boolean combined = false;
            for (int i = 0; i < payGoogleBeanList.size(); i++) {
                PayGoogleBean cacheBean = payGoogleBeanList.get(i);
                if (cacheBean.getPayOrderNo().equals(payFailResultBeanV3.getPayOrderNo())) {
                    payGoogleBeanList.set(i, payFailResultBeanV3);
                    combined = true;
                    continue;
                }

                // For example, list [A (type 2, order 1)] plus new bean B (order 2) becomes [A]
                // with order 2 and B's token. For types 1 and 3, B is appended, giving two
                // entries.
                if (cacheBean.getType() == 2 && cacheBean.getProId().equals(payFailResultBeanV3.getProId())) {
                    payGoogleBeanList.set(i, combineCacheBeans(cacheBean, payFailResultBeanV3));
                    combined = true;
                    continue;
                }
            }

            if (!combined) {
                payGoogleBeanList.add(payFailResultBeanV3);
            }
            payCache.put(payFailResultBeanV3.getProId(), payGoogleBeanList);
        }

        saveCache();
    }

    /**
     * Copies name, price, order numbers, token and version from the new bean into the old one.
     * Type, product id, quantity, acknowledged flag and purchase type stay as they were. The state
     * moves backwards only if the old state is below PAY_SUCCESS. For example, an old CONSUME bean
     * merged with a fresh buy bean (state 0) stays CONSUME, which relies on the numeric order of
     * the GoogleMachineEnum codes.
     */
    private PayGoogleBean combineCacheBeans(PayGoogleBean oldBean, PayGoogleBean newBean) {
        logDebug("combineCacheDataTypeTwo---oldBean:" + oldBean + ",newBean:" + newBean);
        //保存数据
        oldBean.setProductName(newBean.getProductName());
        oldBean.setPrice(newBean.getPrice());
        oldBean.setPayOrderNo(newBean.getPayOrderNo());
        oldBean.setGoogleToken(newBean.getGoogleToken());
        int stateMachine = newBean.getStateMachine();
        if (oldBean.getStateMachine() >= GoogleMachineEnum.PAY_SUCCESS.code && newBean.getStateMachine() < GoogleMachineEnum.PAY_SUCCESS.code) {
            stateMachine = oldBean.getStateMachine();
        }
        oldBean.setStateMachine(stateMachine);
        oldBean.setVersion(newBean.getVersion());
        oldBean.setPlatOrderNo(newBean.getPlatOrderNo());
        logDebug("combineCacheDataTypeTwo---result:" + oldBean);
        return oldBean;
    }

    /**
     * Returns 0 when the package is not installed, which isGooglePlayInstalled reads as "not
     * installed".
     */
    private int getVersionCode(PackageManager packageManager, String packageName) {
        int versionCode = 0;
        try {
            PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the live cache map itself, so changes made by a caller affect this class's state and
     * are saved on the next saveCache.
     */
    public Map<String, List<PayGoogleBean>> getPayCacheMap() {
        return payCache;
    }

    private void saveCache() {
        logDebug(" 存sp数据 putSPData:" + payCache);
        // Complex-key serialization keeps the format symmetric with loadPayCache, which reads it
        // back with the same option.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        if (payCache != null) {
            String cacheJS = gson.toJson(payCache);
            SharedPreferencesUtil.getInstance().setString(AppHelper.getApplication(), "google_pay_cache", cacheJS);
        }
    }

    private void loadPayCache() {
        payCache.clear();
        // Replaces payCache with the deserialized map. If parsing fails, the stored JSON is wiped
        // and the cleared in-memory map is kept, so a damaged value is not read again on the next
        // start.
        String json = SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(), "google_pay_cache", "");
        try {
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
            Type type = new TypeToken<ConcurrentHashMap<String, List<PayGoogleBean>>>() {
            }.getType();
            if (!TextUtils.isEmpty(json)) {
                payCache = gson.fromJson(json, type);
            }
            logDebug(" 取sp 支付数据 getSPData：" + json);
            logDebug(" 取sp 支付数据 getSPData  paySuccessCache：" + payCache);
        } catch (Exception e) {
            logDebug("取sp 支付数据 异常 " + e.getMessage());
            SharedPreferencesUtil.getInstance().setString(AppHelper.getApplication(), "google_pay_cache", "");
        }
    }

    private void saveExpiryTimeCache() {
        Gson gson = new Gson();
        if (expiryTimeCache != null) {
            String cacheJS = gson.toJson(expiryTimeCache);
            SharedPreferencesUtil.getInstance().setString(AppHelper.getApplication(), "google_expiry_time_cache", cacheJS);
        }
    }

    /**
     * Unlike loadPayCache, this parse has no exception handler, so malformed stored JSON throws
     * out of init.
     */
    private void loadExpiryTimeCache() {
        expiryTimeCache.clear();
        String json = SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(), "google_expiry_time_cache", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ConcurrentHashMap<String, String>>() {
        }.getType();
        if (!TextUtils.isEmpty(json)) {
            expiryTimeCache = gson.fromJson(json, type);
        }
    }

    /**
     * Running count of subscription renewals, defaulting to 0. Renewal events report it, and it is
     * reset when no subscription is active.
     */
    private int getSubsRenewCount() {
        return SharedPreferencesUtil.getInstance().getInt(AppHelper.getApplication(), "google_subs_renew_count", 0);
    }

    /**
     * Passes the host's resume notification on to the helper once it exists.
     */
    public void refreshHelper() {
        if (helper != null) {
            helper.onResume();
        }
    }

    private void buyViaHelper(Activity activity, String orderNo, Object skuInfo, Downloader callback) {
        helper.launchPurchaseFlow(activity, orderNo, skuInfo, callback);
    }

    private void saveSubsRenewCount(int subsRenewCount) {
        SharedPreferencesUtil.getInstance().setInt(AppHelper.getApplication(), "google_subs_renew_count", subsRenewCount);
    }

    /**
     * Sends the subscription tokens for server-side status checks. Both outcomes set
     * querySubsDone, notify buyListener and release any waiting QuerySubsListener. Only success
     * also rebuilds subsCache, resets the renewal count when nothing is active, and runs
     * checkSubsEvents. A failure just empties subsCache.
     */
    private void startQuerySubs(List<QuerySubsRequest.QueryItem> spList) {
        logDebug("querySubs");
        if (querySubsRunning) {
            return;
        }

        querySubsRunning = true;
        logDebug("querySubs---spList:" + spList.toString());
        SubsStatusQuery.querySubs(spList, new ResponseCallback<Object>() {
            @Override
            public void onFailed(String code, String msg) {
                logDebug("querySubs---onFailed---code:" + code + ",errorMsg:" + msg);
                subsCache.clear();
                querySubsRunning = false;
                querySubsDone = true;
                if (buyListener != null) {
                    buyListener.onRetryPay();
                }
                if (queryCallback != null) {
                    doQuerySubsAsync(queryCallback);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The server can answer in two shapes: the V3 response wraps PayOrderDtoListDTO
                // items, and the older one holds Status items. Both are stored in subsCache keyed
                // by product, and a later item for the same product overwrites an earlier one.
                List listItems = new ArrayList<>();
                if (result instanceof QuerySubsResponseV3) {
                    QuerySubsResponseV3 queryResponseV3 = (QuerySubsResponseV3) result;
                    QuerySubsResponseV3.DataDTO data = queryResponseV3.getData();
                    if (data != null) {
                        listItems = data.getPayOrderDtoList();
                    }
                } else if (result instanceof QuerySubsResponse) {
                    QuerySubsResponse queryResponse = (QuerySubsResponse) result;
                    listItems = queryResponse.getSpList();
                }

                subsCache.clear();
                boolean isHaveActiveItem = false;
                if (listItems != null && !listItems.isEmpty()) {
                    for (Object object : listItems) {
                        if (object instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) {
                            QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO payOrderDtoListDTO = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) object;
                            String subscriptionId = payOrderDtoListDTO.getProdId();
                            List<PayGoogleBean> listBean = payCache.get(subscriptionId);
                            if (listBean != null && !listBean.isEmpty()) {
                                for (PayGoogleBean bean : listBean) {
                                    // Puts the app's own order number on the server item by
                                    // matching purchase tokens against the cached beans of that
                                    // product.
                                    if (bean.getGoogleToken().equals(payOrderDtoListDTO.getPurchaseToken())) {
                                        payOrderDtoListDTO.setOrderNo(bean.getPayOrderNo());
                                        break;
                                    }
                                }
                            }
                            subsCache.put(subscriptionId, payOrderDtoListDTO);
                            // A single non-expired item anywhere in the response counts as active
                            // and keeps the renewal count.
                            if (payOrderDtoListDTO.getIsExpired() == 0) {
                                isHaveActiveItem = true;
                            }
                        } else {
                            QuerySubsResponse.Status status = (QuerySubsResponse.Status) object;
                            String subscriptionId = status.getSubscriptionId();
                            List<PayGoogleBean> listBean = payCache.get(subscriptionId);
                            if (listBean != null && listBean.size() > 0) {
                                for (PayGoogleBean bean : listBean) {
                                    if (bean.getGoogleToken().equals(status.getPurchaseToken())) {
                                        status.setOrderId(bean.getPayOrderNo());
                                        break;
                                    }
                                }
                            }
                            subsCache.put(subscriptionId, status);
                            if (status.getIsExpired() == 0) {
                                isHaveActiveItem = true;
                            }
                        }
                    }
                }

                // 当返回所有过期数据，将本地续订计数置为0
                if (!isHaveActiveItem) {
                    saveSubsRenewCount(0);
                }

                //每次查询完订阅信息之后，会主动去检查一次是否有订阅过期和续订事件需要上报
                checkSubsEvents();

                querySubsRunning = false;

                querySubsDone = true;
                if (buyListener != null) {
                    buyListener.onRetryPay();
                }

                if (queryCallback != null) {
                    doQuerySubsAsync(queryCallback);
                }
            }
        });
    }

    /**
     * Compares each product in the stored snapshot with the fresh subsCache, then saves subsCache
     * as the new snapshot. Runs within 2000 ms of the last one are skipped without updating the
     * snapshot. Products missing from either map produce no event, because both time strings stay
     * "".
     */
    private void checkSubsEvents() {
        logDebug("subsEvent");
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastSubsEventTime <= 2000) {
            return;
        }

        lastSubsEventTime = currentTimeMillis;
        logDebug("do---subsEvent");
        localSubsCache.clear();
        String subsLocalCache = SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(), "google_subs_local_cache", "");
        try {
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
            Type type = new TypeToken<ConcurrentHashMap<String, Object>>() {
            }.getType();
            if (subsLocalCache != null && !subsLocalCache.isEmpty()) {
                // Gson turns untyped values into LinkedTreeMap with Double numbers, which is why
                // the fields are read by key and converted through ValueConverter.
                localSubsCache = gson.fromJson(subsLocalCache, type);
            }
        } catch (Exception e) {
            logDebug("subsEvent---e:" + e.getMessage());
        }

        if (localSubsCache != null && localSubsCache.size() > 0) {
            for (Map.Entry<String, Object> entry : localSubsCache.entrySet()) {
                String proId = entry.getKey();
                Object localCacheInfoObj = entry.getValue();
                Object currentCacheInfoObj = subsCache.get(proId);

                int localCacheExpired = -1;
                int currentCacheExpired = -1;
                String currentCacheTimeStr = "";
                String localCacheTimeStr = "";
                if (currentCacheInfoObj instanceof QuerySubsResponse.Status && localCacheInfoObj instanceof LinkedTreeMap) {
                    QuerySubsResponse.Status currentStatus = (QuerySubsResponse.Status) currentCacheInfoObj;
                    LinkedTreeMap<String, Object> localCacheStatus = (LinkedTreeMap<String, Object>) localCacheInfoObj;
                    currentCacheExpired = currentStatus.getIsExpired();
                    currentCacheTimeStr = currentStatus.getExpiryTimeStr();

                    localCacheExpired = ValueConverter.toIntOrDefault(localCacheStatus.get("isExpired"), -1);
                    long endTimeOfPeriod = ValueConverter.toLong(localCacheStatus.get("endTimeOfPeriod"));
                    // The stored end time is epoch milliseconds and is formatted into the same
                    // string form as the current value, so that the two strings can be compared.
                    localCacheTimeStr = ValueConverter.DateFormats.format(new Date(endTimeOfPeriod));
                } else if (currentCacheInfoObj instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) {
                    QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO currentStatus = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) currentCacheInfoObj;
                    LinkedTreeMap<String, Object> localCacheStatus = (LinkedTreeMap<String, Object>) localCacheInfoObj;
                    currentCacheExpired = currentStatus.getIsExpired();
                    currentCacheTimeStr = currentStatus.getEndTimeOfPeriod();

                    localCacheExpired = ValueConverter.toIntOrDefault(localCacheStatus.get("isExpired"), -1);
                    long endTimeOfPeriod = ValueConverter.toLong(localCacheStatus.get("endTimeOfPeriod"));
                    localCacheTimeStr = ValueConverter.DateFormats.format(new Date(endTimeOfPeriod));
                }

                // Local not expired and current expired means the subscription lapsed since the
                // last check, so an over event is reported.
                if (localCacheExpired == 0 && currentCacheExpired == 1) {
                    reportSubsOverEvent(proId);
                }

                //	isExpired 0 未到期 1 到期
                int diff = currentCacheTimeStr.compareTo(localCacheTimeStr);
                logDebug("localCacheTimeStr:" + localCacheTimeStr + ",currentCacheTimeStr:" + currentCacheTimeStr);
                if (diff > 0) {
                    int subsRenewCount = getSubsRenewCount();
                    subsRenewCount++;
                    saveSubsRenewCount(subsRenewCount);
                    reportSubsRenewEvent(proId, subsRenewCount);
                }
            }
        }

        putLocalSubsCache();
    }

    /**
     * Persists the current subsCache as the snapshot that the next checkSubsEvents compares
     * against.
     */
    private void putLocalSubsCache() {
        logDebug("putLocalSubsCache");
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        if (subsCache != null) {
            String cacheJS = gson.toJson(subsCache);
            SharedPreferencesUtil.getInstance().setString(AppHelper.getApplication(), "google_subs_local_cache", cacheJS);
        }
    }

    public void reportSubsOverEvent(String subsId) {
        logDebug("subscriptionOverEvent---sku:" + subsId);
        reportSubsEvent("subscriptions_over", subsId);
    }

    public void reportSubsRenewEvent(String subsId, int subsRenewCount) {
        logDebug("subscriptionRenewEvent---sku:" + subsId + ",count:" + subsRenewCount);
        reportSubsEventWithCount("subscriptions_renew", subsId, subsRenewCount);
    }

    private void reportSubsEvent(String eventId, String subsId) {
        reportSubsEventWithCount(eventId, subsId, 0);
    }

    /**
     * Always sends game_name and sku. subscriptions_count is added only when non-zero, so over
     * events, which pass 0, never include it.
     */
    private void reportSubsEventWithCount(String eventId, String subsId, int subsRenewCount) {
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        String gameName = StatisticFilter.getInstance().getGameName();
        logDebug("payEvent---sku:" + subsId + ",gameName:" + gameName + ",subscriptions_count:" + subsRenewCount);
        HashMap<String, Object> paramsCount = new HashMap<>();
        if (subsRenewCount != 0) {
            paramsCount.put("subscriptions_count", subsRenewCount);
        }
        paramsCount.put("game_name", gameName);
        paramsCount.put("sku", subsId);
        AnalyticsEvents.logEventWithParamsDefault(eventId, paramsCount);
    }

    /**
     * Falls back to "0" when the package lookup fails. saveData stamps the result on every bean.
     */
    public String getAppVersionName() {
        String versionName = "0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Maps ISO 8601 period codes to Chinese labels that are used only in log lines. Any other
     * code, such as P2W, gets the unknown label. Callers check for an empty string first, since a
     * null switch argument would throw.
     */
    public static String getSubsPeriodName(String subsPeriod) {
        String subsPeriodName = "未知订阅周期";
        switch (subsPeriod) {
            case "P1W":
                subsPeriodName = "周订阅";
                break;
            case "P1M":
                subsPeriodName = "月订阅";
                break;
            case "P3M":
                subsPeriodName = "季订阅";
                break;
            case "P6M":
                subsPeriodName = "半年订阅";
                break;
            case "P1Y":
                subsPeriodName = "年订阅";
                break;
            default:
                break;
        }

        return subsPeriodName;
    }

    /**
     * Returns "" for an empty id or a SKU that loadProductInfo has not yet filled; otherwise
     * returns the ProductInfo serialized by Gson.
     */
    public String getProductInfoJson(String prodId) {
        logDebug("getProductInfo---sku:" + prodId);
        if (TextUtils.isEmpty(prodId)) {
            return "";
        }

        ProductInfo productInfo = productInfoMap.get(prodId);
        if (productInfo != null) {
            String result = new Gson().toJson(productInfo);
            logDebug("getProductInfo---result:" + result);
            return result;
        } else {
            return "";
        }
    }

    /**
     * Takes a colon-separated SKU list: "a:b::c" yields a, b and c, with the empty entry skipped.
     * Configured types 1 and 2 are queried as in-app products; every other type, including 0, as
     * subscriptions. Results arrive asynchronously into productInfoMap, so getProductInfoJson may
     * return "" until they do.
     */
    public void loadProductInfo(String skus) {
        logDebug("loadProductInfo---skus:" + skus);
        if (TextUtils.isEmpty(skus)) {
            return;
        }

        String[] skus2 = new String[]{};
        if (!skus.contains(":")) {
            skus2 = new String[]{skus};
        } else {
            skus2 = skus.split(":");
        }

        if (helper == null) {
            logDebug("查询产品的信息错误");
            return;
        }

        List<String> inappList = new ArrayList<>();
        List<String> subsList = new ArrayList<>();
        for (String sku : skus2) {
            if (TextUtils.isEmpty(sku)) {
                logDebug("loadProductInfo---skus contain empty sku ");
                continue;
            }

            int productType = getProductType(sku);
            if (productType == 1 || productType == 2) {
                inappList.add(sku);
            } else {
                subsList.add(sku);
            }
        }

        Map<String, List<String>> map = new HashMap<>();
        map.put(BillingClient.SkuType.INAPP, inappList);
        map.put(BillingClient.SkuType.SUBS, subsList);
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String skuType = entry.getKey();
            List<String> skuIdList = entry.getValue();

            if (skuIdList.isEmpty()) {
                logDebug("loadProductInfo --- " + skuType + ", list is empty");
            } else {
                helper.loadProductInfo(skuType, skuIdList, new ProductInfoCallback() {
                    @Override
                    public void onProductInfoList(List<ProductInfo> infos) {
                        if (infos != null) {
                            if (!infos.isEmpty()) {
                                for (ProductInfo productInfo : infos) {
                                    productInfoMap.put(productInfo.getSku(), productInfo);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Stores a bean with state 0 before any lookup, so a purchase that never completes is later
     * found in INIT by onPurchasesUpdated. Cached product details are used directly; otherwise
     * they are queried, and failures are reported with codes 21, 22 and 23. Every detail object
     * returned leads to a savePayRecord call.
     */
    public void buy(Activity activity, String prodId, String productName, Float price, String orderNo, int type, CurrencyCallback callback, boolean isBuyNow) {
        logDebug("buy");
        if (helper == null) {
            PayLog.logWarn("支付失败：程序错误helper对象为空，需要找对应研发排查");
            GooglePayHelper.notifyPayError(orderNo, PayManager.PAY_FAILED_TIPS, "helper is null", resultCallback);
            return;
        }

        List<String> skuList = new ArrayList<>();
        skuList.add(prodId);
        String skuType;
        // Only type 3 is queried as a subscription; every other type is queried as an in-app
        // product.
        if (type == 3) {
            skuType = BillingClient.SkuType.SUBS;
        } else {
            skuType = BillingClient.SkuType.INAPP;
        }

        PayGoogleBean cacheBean = new PayGoogleBean();
        cacheBean.setStateMachine(0);
        cacheBean.setType(type);
        cacheBean.setProId(prodId);
        cacheBean.setPrice(price);
        cacheBean.setProductName(productName);
        cacheBean.setPayOrderNo(orderNo);
        // For a type-2 product that is already cached, saveData merges this bean into the existing
        // entry, taking the new order number. The entry keeps its purchased state if it had
        // already reached PAY_SUCCESS.
        saveData(cacheBean);

        Map<String, Object> productDetailsMap = helper.getProductDetailsMap();
        if (productDetailsMap != null && !TextUtils.isEmpty(prodId) && productDetailsMap.containsKey(prodId)) {
            logDebug("buy productDetails refreshSkuList");
            Object productDetails = productDetailsMap.get(prodId);
            savePayRecord(activity, productDetails, orderNo, prodId, productName, price, callback, isBuyNow);
            return;
        }

        helper.queryProductDetails(skuType, skuList, new ProductDetailsCallback() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    logDebug("根据产品ID查询产品详情成功 onProductDetailsResponse()");
                    if (skuDetailsList != null) {
                        if (!skuDetailsList.isEmpty()) {
                            for (ProductDetails skuDetails : skuDetailsList) {
                                String msg = "";
                                if (skuDetails == null) {
                                    msg = "支付失败：查询对应的商品详情为空 queryProductDetailsAsync";
                                    PayLog.logError("PayModule-PayManagerGoogle-GooglePayUtil", msg);
                                    GooglePayHelper.notifyPayError(orderNo, PayManager.PAY_FAILED_TIPS, "query failed, code: 21", resultCallback);
                                    return;
                                }

                                helper.putProductDetails(skuDetails.getProductId(), skuDetails);
                                savePayRecord(activity, skuDetails, orderNo, prodId, productName, price, callback, isBuyNow);
                            }
                            return;
                        }
                    }

                    String msg = "支付失败：queryProductDetailsAsync()根据产品ID查询产品详情成功,返回数据不对";
                    PayLog.logError("PayModule-PayManagerGoogle-GooglePayUtil", msg);
                    GooglePayHelper.notifyPayError(orderNo, PayManager.PAY_FAILED_TIPS, "query failed, code: 22", resultCallback);
                } else {
                    String msg = "支付失败：查询需要购买的商品详情失败，queryProductDetailsAsync() error code : " + responseCode;
                    PayLog.logError("PayModule-PayManagerGoogle-GooglePayUtil", msg);
                    GooglePayHelper.notifyPayError(orderNo, PayManager.PAY_FAILED_TIPS, "query failed, error code:23 responseCode:" + responseCode, resultCallback);
                }
            }
        });
    }

    /**
     * The done flag is cleared first so that doQuerySubsAsync parks the listener rather than
     * firing it at once. The fresh purchase query then ends in a path that re-submits
     * queryCallback.
     */
    private void querySubsAsync(QuerySubsListener callback) {
        logDebug("querySubsAsync");
        if (querySubsDone) {
            querySubsDone = false;
        }
        doQuerySubsAsync(callback);
        helper.queryPurchases();
    }

    /**
     * Queues the SKU only on the first attempt. It then retries every 500 ms until querySubsDone
     * is true, and finally runs a fresh purchase query that answers the oldest queued SKU.
     * Results: 1 not expired, 2 expired, 3 server row still being inserted (older Status shape
     * only), 0 no status. doSubsCallback resolves 0 from the cached expiry time.
     */
    public void getSubscriptionResult(String prodId, SubscriptionResultCallback callback, boolean isRetry) {
        logDebug("getSubscriptionResult---productId:" + prodId + ",isQuerySubsDone:" + querySubsDone);
        subsCallback = callback;
        if (!isRetry) {
            subsSkuQueue.add(0, prodId);
        }

        if (!querySubsDone) {
            // 订阅查询未完成，0.5s后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSubscriptionResult(prodId, callback, true);
                }
            }, 500);
        } else if (subsSkuQueue.size() > 0) {
            GooglePayManager.this.querySubsAsync(new QuerySubsListener() {
                @Override
                public void onComplete() {
                    logDebug("onQuerySubsFinish");
                    if (subsSkuQueue.size() > 0) {
                        // Removes from the end, the oldest entry, because new SKUs are inserted at
                        // index 0.
                        String sku = subsSkuQueue.remove(subsSkuQueue.size() - 1);
                        logDebug("onQuerySubsFinish---sku:" + sku);
                        String orderNo = "";
                        String expiryTimeStr = "";
                        int currentResult = 2;
                        int insertStatus = 0;
                        Object status = subsCache.get(sku);
                        if (status instanceof QuerySubsResponse.Status) {
                            QuerySubsResponse.Status queryStatus = (QuerySubsResponse.Status) status;
                            insertStatus = queryStatus.getInsertStatus();
                            orderNo = queryStatus.getOrderId();
                            expiryTimeStr = queryStatus.getExpiryTimeStr();
                            if (queryStatus.getIsExpired() == 0) {
                                currentResult = 1;
                            }

                            logDebug("onQuerySubsFinish---subsCacheStatus:" + queryStatus.toString());
                        } else if (status instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) {
                            QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO payOrderDtoListDTO = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) status;
                            logDebug("onQuerySubsFinish---payOrderDtoListDTO:" + payOrderDtoListDTO.toString());
                            orderNo = payOrderDtoListDTO.getOrderNo();
                            expiryTimeStr = payOrderDtoListDTO.getEndTimeOfPeriod();
                            if (payOrderDtoListDTO.getIsExpired() == 0) {
                                currentResult = 1;
                            }
                        } else {
                            logDebug("onQuerySubsFinish---status null,return.");
                            doSubsCallback(sku, "", 0, "");
                            return;
                        }


                        // insertStatus为1时，等待0.5s后以状态3回调，触发retry
                        if (insertStatus == 1) {
                            // Copied into separate locals because orderNo and expiryTimeStr are
                            // assigned in several branches and so cannot be captured by the
                            // delayed Runnable.
                            String retryOrderNo = orderNo;
                            String retryExpiryTimeStr = expiryTimeStr;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doSubsCallback(sku, retryOrderNo, 3, retryExpiryTimeStr);
                                }
                            }, 500);
                        } else {
                            doSubsCallback(sku, orderNo, currentResult, expiryTimeStr);
                        }
                    }
                }
            });
        }
    }

    // 状态3时重新查询；否则更新到期时间缓存并回调结果
    private void doSubsCallback(String proId, String orderNo, int currentResult, String expiryTimeStr) {
        // Result 3 with a callback set is logged as a retry and re-enters getSubscriptionResult,
        // which queues the SKU again. Without a callback, result 3 is reported as is.
        logDebug("doSubsCallback---productId:" + proId + ",orderId:" + orderNo + ",status:" + currentResult + ",expiryTimeStr:" + expiryTimeStr);
        if (currentResult == 3 && subsCallback != null) {
            PayStatisticUtil.getInstance().querySubsRetryEvent(proId, orderNo, currentResult, expiryTimeStr);
            retrySubscriptionResult(proId, subsCallback);
        } else {
            // A non-empty expiry time that differs from the cached one replaces it and is
            // persisted, so a later failed query can still use it.
            if (expiryTimeStr != null && !TextUtils.isEmpty(expiryTimeStr)) {
                if (!expiryTimeStr.equals(expiryTimeCache.get(proId))) {
                    expiryTimeCache.put(proId, expiryTimeStr);
                    saveExpiryTimeCache();
                }
            }

            if (currentResult == 0) {
                String cacheTimeStr = expiryTimeCache.get(proId);
                // 查询失败，如果有缓存未到期时间，仍可使用
                if (TextUtils.isEmpty(cacheTimeStr)) {
                    currentResult = 2;
                } else {
                    Date currentTime = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                    // Both sides use the same "yyyy-MM-dd HH:mm:ss" layout, so string order equals
                    // time order. A cached expiry later than now gives result 1 with that time;
                    // otherwise the result is 2.
                    int currentTimeCompare = cacheTimeStr.compareTo(dateFormat.format(currentTime));
                    if (currentTimeCompare > 0) {
                        expiryTimeStr = cacheTimeStr;
                        currentResult = 1;
                    } else {
                        currentResult = 2;
                    }
                }

            }

            PayStatisticUtil.getInstance().querySubsCompleteEvent(proId, orderNo, currentResult, expiryTimeStr);
            if (subsCallback != null) {
                subsCallback.getSubscriptionResultCallBack(proId, orderNo, currentResult, expiryTimeStr);
            }
        }
    }

    //检查是否已经购买过该商品
    public void checkIsAlreadyBuy(String prodId, int type, GooglePreviousCallback listener) {
        logDebug("checkIsAlreadyBuy---proId:" + prodId + ",type:" + type);
        buyListener = null;
        if (type == 3) {
            listener.allowBuy();
        } else {
            List<PayGoogleBean> cacheBeanList = payCache.get(prodId);
            if (cacheBeanList != null && cacheBeanList.size() > 0) {
                PayGoogleBean cacheBean = cacheBeanList.get(0);
                if (cacheBean == null) {
                    listener.allowBuy();
                } else {
                    cacheBean.setType(type);
                    if (type == 2) {
                        if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code ||
                                cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code ||
                                cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code ||
                                cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                            listener.isAlreadyBuy(cacheBean);
                        } else {
                            listener.allowBuy();
                        }
                    } else {
                        listener.allowBuy();
                    }
                }

            } else {
                listener.allowBuy();
            }
        }
    }

    /**
     * 将订单标记为支付失败
     *
     * @param orderNo 订单号
     */
    public void failPayRecord(String orderNo) {
        // Finds the first bean with this order number that is not already PAY_FAIL and delegates
        // to removeData, which marks and persists it.
        for (Map.Entry<String, List<PayGoogleBean>> entry : payCache.entrySet()) {
            List<PayGoogleBean> cacheBeanList = entry.getValue();
            if (cacheBeanList == null) {
                continue;
            }
            for (int i = 0; i < cacheBeanList.size(); i++) {
                PayGoogleBean payGoogleBean = cacheBeanList.get(i);
                if (orderNo.equals(payGoogleBean.getPayOrderNo()) && payGoogleBean.getStateMachine() != GoogleMachineEnum.PAY_FAIL.code) {
                    removeData(payGoogleBean.getProId(), payGoogleBean.getPayOrderNo());
                    return;
                }

            }
        }

    }

    /**
     * Starts a fresh, queued subscription lookup, the same as a first call to
     * getSubscriptionResult.
     */
    public void retrySubscriptionResult(String proId, SubscriptionResultCallback callback) {
        getSubscriptionResult(proId, callback, false);
    }

    /**
     * 购买记录查询完成后返回true
     */
    public boolean isNeedRestore() {
        // Reports whether the purchase list has been processed, the same flag that startRestore
        // and restoreProduct check.
        logDebug("isNeedRestore---isQueryRestoreDone:" + queryRestoreDone);
        return queryRestoreDone;
    }

    //本地恢复
    public void startRestore(ResultCallback<List<Map<String, String>>> listener) {
        logDebug("startRestore");
        List<Map<String, String>> resultList = new ArrayList<>();

        // 1. 购买记录未查询完成，此时返回空。
        // 2. 没有可以恢复的，返回空，并toast提示。
        // 3. 有可以恢复的，返回数据

        if (!queryRestoreDone) {
            listener.result(resultList);
            return;
        }

        // Only products whose configured type is 2 are restorable, and every bean in a purchased
        // state counts. A bean without an app order number gets a completed database row keyed by
        // its platform order id, unless one exists. isAcknowledged is "true" only for the CONSUME
        // state.
        for (String proId : payCache.keySet()) {
            int type = getProductType(proId);
            String productDesc = getProductDesc2(proId);
            float price = getProductPrice(proId);
            if (type != 2) {
                continue;
            }

            List<PayGoogleBean> cacheBeanList = payCache.get(proId);
            if (cacheBeanList == null) {
                continue;
            }
            for (int k = 0; k < cacheBeanList.size(); k++) {
                PayGoogleBean cacheBean = cacheBeanList.get(k);
                logDebug("cacheBean:" + cacheBean.toString());
                if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code
                        || cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code
                        || cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code
                        || cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                    String payOrderNo = cacheBean.getPayOrderNo();
                    String platOrderNo = cacheBean.getPlatOrderNo();
                    if (payOrderNo.isEmpty()) {
                        PayData pData = new PayData();
                        pData.orderNum = platOrderNo;
                        pData.pltOrderNum = platOrderNo;
                        pData.productId = proId;
                        pData.productDesc = productDesc;
                        pData.status = 1;
                        pData.serverStatus = 1;
                        pData.productPrice = price;
                        if (PaySqliteHelper.obtainInstance(context).queryByOrderNum(platOrderNo).size() == 0) {
                            PaySqliteHelper.obtainInstance(context).saveOrderAsync(pData);
                        }
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("prodId", proId);
                    map.put("isAcknowledged", "" + (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code));
                    resultList.add(map);
                }
            }
        }

        // A toast is shown only when the purchase list has been processed and nothing could be
        // restored; the listener still receives the empty list.
        if (resultList.size() == 0) {
            showToast(PayManager.NO_RESTORABLE_TIPS);
        }
        listener.result(resultList);
    }

    /**
     * Returns the app order number of the product's first cached bean if it is in a purchased
     * state. It falls back to the platform order id, after recording it in the database, when the
     * order number is empty. It returns "" before the restore flag is set, for products without a
     * configured name, or without a purchased bean.
     */
    public String restoreProduct(String prodId) {
        logDebug("restoreProduct---productID:" + prodId);
        if (!queryRestoreDone) {
            return "";
        }
        String productName = getProductName2(prodId);
        String productDesc = getProductDesc2(prodId);
        float price = getProductPrice(prodId);
        if (TextUtils.isEmpty(productName)) {
            return "";
        }

        String payOrderNo = "";
        List<PayGoogleBean> cacheBeanList = payCache.get(prodId);
        if (cacheBeanList != null && cacheBeanList.size() > 0) {
            PayGoogleBean cacheBean = cacheBeanList.get(0);
            logDebug("cacheBean:" + cacheBean.toString());
            if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code
                    || cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code
                    || cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code
                    || cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                payOrderNo = cacheBean.getPayOrderNo();
                String platOrderNo = cacheBean.getPlatOrderNo();
                if (payOrderNo.isEmpty()) {
                    PayData pData = new PayData();
                    pData.orderNum = platOrderNo;
                    pData.pltOrderNum = platOrderNo;
                    pData.productId = prodId;
                    pData.productDesc = productDesc;
                    pData.status = 1;
                    pData.serverStatus = 1;
                    pData.productPrice = price;
                    if (PaySqliteHelper.obtainInstance(context).queryByOrderNum(platOrderNo).size() == 0) {
                        PaySqliteHelper.obtainInstance(context).saveOrderAsync(pData);
                    }

                    payOrderNo = platOrderNo;
                }
            }
        }

        return payOrderNo;
    }

    /**
     * Posts to the UI thread of the stored context, which must be an Activity for the cast to
     * succeed.
     */
    public void showToast(String msg) {
        (((Activity) context)).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.getInstance().showShortWithAppContext(msg);
            }
        });
    }

    /**
     * SDK builds read the type from PayConfigStore. Other builds read it from PayConstant, where
     * an unknown SKU defaults to type 2. dispose consumes type 1 and acknowledges types 2 and 3,
     * and buy queries type 3 as a subscription.
     */
    public int getProductType(String prodId) {
        int resultType = 0;
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            resultType = PayConfigStore.getInstance().getItemBySku(prodId).getType();
        } else {
            PayConstant.PayItem litePayItem = PayConstant.PayItem.getItemByPayId(prodId);
            resultType = litePayItem == null ? 2 : litePayItem.type;
        }
        return resultType;
    }

    public String getProductName2(String prodId) {
        String resultType = "";
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            resultType = PayConfigStore.getInstance().getItemBySku(prodId).getProductName();
        } else {
            PayConstant.PayItem litePayItem = PayConstant.PayItem.getItemByPayId(prodId);
            resultType = litePayItem == null ? "" : litePayItem.title;
        }
        return resultType;
    }

    public String getProductDesc2(String prodId) {
        String resultType = "";
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            resultType = PayConfigStore.getInstance().getItemBySku(prodId).getProductDesc();
        } else {
            PayConstant.PayItem litePayItem = PayConstant.PayItem.getItemByPayId(prodId);
            resultType = litePayItem == null ? "" : litePayItem.des;
        }
        return resultType;
    }

    /**
     * Both sources are turned into a string and parsed, with 0.0 on failure. For example, a
     * configured price 0.99 becomes "0.99" and then 0.99f, and an unknown SKU in non-SDK builds
     * gives "0.00" and then 0.
     */
    public float getProductPrice(String prodId) {
        String resultD = "";
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            resultD += PayConfigStore.getInstance().getItemBySku(prodId).getPrice();
        } else {
            PayConstant.PayItem litePayItem = PayConstant.PayItem.getItemByPayId(prodId);
            resultD = litePayItem == null ? "0.00" : litePayItem.price;
        }
        return (float) ValueConverter.toDoubleOrDefault(resultD, 0.0);
    }

    //判断机器上面是否有google play
    public boolean isGooglePlayInstalled(Context context) {
        // Treats any positive version code of the Google Play Store package as installed.
        int versionCode = getVersionCode(context.getPackageManager(), "com.android.vending");
        boolean result = versionCode > 0;
        logDebug("isHaveGooglePlay---google play versionCode : " + versionCode + ", result : " + result);
        return result;
    }

    /**
     * 从本地缓存中删除指定订单号的类型2商品订单
     */
    public void clearRefundData(String orderNo) {
        logDebug("clearRefundData");
        try {
            if (payCache != null && payCache.size() > 0) {
                for (String prodId : payCache.keySet()) {
                    if (getProductType(prodId) == 2) {
                        List<PayGoogleBean> payGoogleBeanList = payCache.get(prodId);
                        if (payGoogleBeanList != null && !payGoogleBeanList.isEmpty()) {
                            for (PayGoogleBean payGoogleBean : payGoogleBeanList) {
                                if (TextUtils.equals(orderNo, payGoogleBean.getPayOrderNo())) {
                                    payGoogleBeanList.remove(payGoogleBean);
                                    if (payGoogleBeanList.isEmpty()) {
                                        payCache.remove(prodId);
                                    }

                                    saveCache();
                                    logDebug("clearRefundData---success ");
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
