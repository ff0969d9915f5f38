/*
 * Wraps a Play Billing client so callers can launch purchases, query owned purchases, load product
 * prices, and consume or acknowledge purchase tokens. init must run first: it builds the client,
 * registers this object as its purchase listener and starts the connection. Every later request
 * goes through executeServiceRequest, which runs it at once, queues it while a connection is in
 * progress, or opens a new connection that runs it on success. Purchase results, whether from a
 * purchase flow or from queryPurchases, are moved to the main thread, signature-checked and passed
 * to the BillingEventListener. Failures are reported through the Downloader saved by
 * launchPurchaseFlow.
 */
package app.pay.google;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.common.ad.PayManager;
import com.common.ad.ProductInfo;
import com.common.pay.PayData;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayStatisticUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import billing.ProductDetailsCallback;
import billing.ProductInfoCallback;
import billing.PurchaseCallback;
import pay.PayLog;
import app.galtanix.PayPerformanceTracker;
import pay.google.GooglePayProcessor;
import pay.google.PayProcessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Google Play 内购帮助类
 */
public class GooglePayHelper implements PurchasesUpdatedListener {

    /**
     * Key passed to SignatureVerifier for every purchase check; it is static, so the most recent
     * init call sets it for all instances.
     */
    private static String publicKey = "";
    private static final String TAG = "PayModule-PayManagerGoogle-GooglePayHelper";
    private Context context;
    /**
     * Read by executeServiceRequest to pick its path; volatile so writes made in the connection
     * callbacks are seen by whichever thread issues the next request.
     */
    private volatile boolean connected;
    private volatile boolean connecting;
    /**
     * Holds only the verified purchases of the latest update; it is cleared at the start of each
     * update and handed whole to the listener.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private BillingEventListener purchaseListener;
    /**
     * Requests made while a connection attempt is in progress; they run in insertion order and are
     * cleared after a successful setup.
     */
    private List<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * Created lazily and shared by consumeAsync2 and acknowledgePurchase2; a token stays here, and
     * repeated calls with it are skipped, until removePendingToken drops it.
     */
    private Set<String> pendingConsumeTokens;
    private BillingClient billingClient;
    /**
     * Assigned only on a successful setup, so requests that use it must go through
     * executeServiceRequest.
     */
    private PayProcessor billingService;
    /**
     * Starts as disconnected; onResume re-queries purchases only once this holds OK.
     */
    private int setupResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
    /**
     * Filled on first use from the currency asset and reused afterwards.
     */
    private Map<String, String> currencyCodeMap;
    /**
     * Product of the last launched purchase flow; while it is empty, failure reports and tracking
     * in doOnPurchasesUpdated are skipped.
     */
    private String currentProductId = "";
    /**
     * Receives failure reports for the flow started by the latest launchPurchaseFlow call.
     */
    private Downloader failCallback;
    //商品详情
    private final Map<String, Object> productDetailsMap = new ConcurrentHashMap<>();

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // Billing results may arrive off the main thread; posting keeps doOnPurchasesUpdated, the
        // purchases list and the listener calls on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doOnPurchasesUpdated(billingResult, list);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doOnPurchasesUpdated(billingResult, list);
                }
            });
        }
    }

    private void doOnPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        logInfo("doOnPurchasesUpdated---billingResult:" + billingResult.getResponseCode());
        // Cleared for every response code, so a cancelled or failed update also leaves the list
        // empty.
        purchases.clear();
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                // An OK code with a null list is treated as a failed payment for the current
                // product rather than as an empty success.
                if (null == list) {
                    if (!currentProductId.equals("")) {
                        PayPerformanceTracker.reportPayResult(false, currentProductId);
                        PayPerformanceTracker.reportAllScene(false, currentProductId, PayPerformanceTracker.payResultEvent);
                        notifyPayError(currentProductId, PayManager.PAY_FAILED_TIPS, PayManager.PAY_FAILED_TIPS, failCallback);
                    }
                    return;
                }
                // Purchases that fail the signature check are dropped, so the listener may receive
                // an empty list.
                for (Purchase purchase : list) {
                    verifyAndAddPurchase(purchase);
                }
                //验证支付结果是否成功
                purchaseListener.onPurchasesUpdated(purchases);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                PayLog.logError(TAG, "支付失败:用户取消支付 onPurchasesUpdated() - user cancelled ");
                if (!currentProductId.equals("")) {
                    PayPerformanceTracker.reportPayResult(false, currentProductId);
                    PayPerformanceTracker.reportAllScene(false, currentProductId, PayPerformanceTracker.payResultEvent);
                    // Cancellation is reported with its own code (30003), separate from the
                    // generic 30001 that notifyPayError uses.
                    notifyFail(currentProductId, 30003, PayManager.USER_CANCELED_TIPS, PayManager.USER_CANCELED_TIPS, failCallback);
                }
                break;
            default:
                // Any other response code is reported as a generic payment failure, with the raw
                // code placed in the debug message.
                PayLog.logError(TAG, "支付失败:具体原因参照 google error code " + billingResult.getResponseCode());
                if (!currentProductId.equals("")) {
                    notifyPayError(currentProductId, PayManager.PAY_FAILED_TIPS, "unknown resultCode:" + billingResult.getResponseCode(), failCallback);
                    PayPerformanceTracker.reportPayResult(false, currentProductId);
                    PayPerformanceTracker.reportAllScene(false, currentProductId, PayPerformanceTracker.payResultEvent);
                }
                break;
        }
    }

    public static void notifyFail(String productId, int code, String message, String debugMessage, Downloader callback) {
        // A null callback means no report at all; otherwise onFail runs on the main thread, called
        // directly when already there or posted otherwise.
        if (callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onFail(productId, code, message, debugMessage);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(productId, code, message, debugMessage);
                    }
                });
            }
        }
    }

    /**
     * Generic failure path: identical to notifyFail with the fixed code 30001.
     */
    public static void notifyPayError(String productId, String message, String debugMessage, Downloader callback) {
        notifyFail(productId, 30001, message, debugMessage, callback);
    }

    private void verifyAndAddPurchase(Purchase purchase) {
        // The original JSON and its signature are checked against publicKey before the purchase is
        // accepted.
        if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
            PayLog.logError(TAG, "支付失败: 支付商品验签失败 ，请检查项目中Base64EncodedPublicKey值是否正确");
            logInfo("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        logInfo("Got a verified purchase: " + purchase);
        this.purchases.add(purchase);
    }

    private void logInfo(String message) {
        PayLog.logDebug(TAG, message);
    }

    private boolean verifySignature(String signedData, String signature) {
        try {
            // An IOException during verification counts as a failed check, so that one purchase is
            // skipped without aborting the whole update.
            return SignatureVerifier.verify(publicKey, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    private void executeServiceRequest(Runnable runnable) {
        // Three paths: run now if connected; queue if a connection attempt is pending; otherwise
        // start a connection that runs the request once setup succeeds. For example, right after
        // init every request is queued, because init has already set connecting.
        if (connected) {
            runnable.run();
        } else {
            if (connecting) {
                logInfo("executeServiceRequest is service connecting");
                this.pendingRunnables.add(runnable);
            } else {
                // Records a reconnection statistic each time a request has to open a new
                // connection.
                PayStatisticUtil.getInstance().reconnectBillingServiceEvent();
                startBillingConnection(runnable);
            }
        }
    }

    public int getSetupResponseCode(){
        return setupResponseCode;
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    public boolean areSubscriptionsSupported2() {
        // Calls billingClient directly rather than through executeServiceRequest; only an OK
        // response counts as supported, and any other code is logged and yields false.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            logInfo("areSubscriptionsSupported() got an error response: " + billingResult);
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public void launchPurchaseFlow(final Activity activity, final String productId, final Object productDetails, final Downloader callback) {
        // Without details the call returns silently, and no failure callback is made.
        if (null == productDetails) {
            logInfo("initiatePurchaseFlow()根据产品详情想谷歌发起购买失败，参数skuDetails为空");
            return;
        }
        // Saved before the request is queued, so a failure reported for this flow reaches this
        // callback.
        failCallback = callback;
        this.currentProductId = productId;
        // The local pay record stored under this product id supplies orderSign, which is passed to
        // the purchase flow as the account identifier; with no record it stays empty.
        List<PayData> payDataList = PaySqliteHelper.obtainInstance(activity).queryByOrderNum(productId);
        String accountId = "";
        if (payDataList.size() > 0) {
            accountId = payDataList.get(0).orderSign;
        }
        logInfo("initiatePurchaseFlow---accountId:" + accountId);
        final String finalAccountId = accountId;
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                GooglePayHelper.this.billingService.launchPurchaseFlow(billingClient, activity, productId, productDetails, finalAccountId);
            }
        });
    }

    private boolean firstResume = true;

    public void onResume() {
        logInfo("onResume the manager.");
        // The first resume is ignored. Later resumes re-query owned purchases only when the client
        // exists and the last setup returned OK.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (null != billingClient && getSetupResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
        }
    }

    public void queryPurchases() {
        logInfo("queryPurchases");
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // The processor asks isReady, which here means subscription support, and reports
                // back through handleQueryResult.
                GooglePayHelper.this.billingService.queryPurchases2(billingClient, new PurchaseCallback() {
                    @Override
                    public boolean isReady() {
                        return areSubscriptionsSupported2();
                    }

                    @Override
                    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                        handleQueryResult(result, purchases);
                    }
                });
            }
        });
    }

    private void handleQueryResult(BillingResult result, List<Purchase> list) {
        PayLog.logDebug(TAG, "已拥有商品查询结束 queryPurchases ");
        // On success the owned purchases go through onPurchasesUpdated with a fresh OK result, so
        // they take the same thread hop, signature check and listener path as new purchases.
        if (billingClient != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            logInfo("Query inventory was successful.");
            purchases.clear();
            onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), list);
            return;
        }
        // A non-OK query result is only logged; the listener is not notified.
        logInfo("Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
    }

    public void startBillingConnection(final Runnable executeOnSuccess) {
        // Set before startConnection so that requests made while setup is pending are queued
        // rather than opening a second connection.
        connecting = true;
        this.billingClient.startConnection(new BillingClientStateListener() {
            //防止onBillingSetupFinished多次回调时重复执行
            private boolean alreadyRun = false;

            @Override
            public void onBillingServiceDisconnected() {
                logMessage(GooglePayHelper.this, "onBillingServiceDisconnected");
                // Clearing both flags makes the next request go through startBillingConnection
                // again.
                GooglePayHelper.this.setupResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
                GooglePayHelper.this.connected = false;
                GooglePayHelper.this.connecting = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                logMessage(GooglePayHelper.this, "Setup finished. Response code: " + billingResult.getResponseCode());
                // Stored even on repeated callbacks, so getSetupResponseCode always reflects the
                // latest setup result.
                GooglePayHelper.this.setupResponseCode = billingResult.getResponseCode();
                if (alreadyRun) {
                    logMessage(GooglePayHelper.this, "onBillingSetupFinished. alReadyRun, return.");
                    return;
                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A fresh processor is created on every successful setup, before any request
                    // runs.
                    GooglePayHelper.this.billingService = new GooglePayProcessor();
                    GooglePayHelper.this.connected = true;
                    GooglePayHelper.this.connecting = false;
                    if (executeOnSuccess != null) {
                        // The request that triggered this connection runs before any queued ones.
                        executeOnSuccess.run();
                        alreadyRun = true;
                    }
                    if (!pendingRunnables.isEmpty()) {
                        logMessage(GooglePayHelper.this, " run cache runnable  ");
                        // Queued requests run on the callback's thread in the order they were
                        // added; the list is cleared only after all of them have run.
                        for (Runnable cacheRunnable : pendingRunnables) {
                            cacheRunnable.run();
                        }
                        pendingRunnables.clear();
                    }
                } else {
                    // On failure the flags are reset and the listener is told billing is
                    // unavailable; queued requests stay in pendingRunnables and run after a later
                    // successful setup.
                    GooglePayHelper.this.connected = false;
                    GooglePayHelper.this.connecting = false;
                    if (GooglePayHelper.this.purchaseListener != null) {
                        purchaseListener.onBillingUnavailable();
                    }
                }
            }
        });
    }

    private String queryCountryApiTypeByCode(String priceCountryApiCode) {
        //从google-currency.json中查询货币代码对应的类型
        PayLog.logDebug(TAG, "queryCountryApiTypeByCode priceCountryApiCode = " + priceCountryApiCode);

        // The asset is read once, its lines joined without separators and parsed as a flat JSON
        // object of string to string; later calls reuse the map.
        if (currencyCodeMap == null) {
            StringBuilder sb = new StringBuilder();
            try {
                InputStream inputStream = context.getResources().getAssets().open("google-currency.json");
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                PayLog.logDebug(TAG, "queryCountryApiTypeByCode read google-currency.json exception");
            }
            String str = sb.toString();
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            currencyCodeMap = gson.fromJson(str, type);
        }

        // A currency code with no entry yields an empty string rather than null.
        if (currencyCodeMap.containsKey(priceCountryApiCode)) {
            return currencyCodeMap.get(priceCountryApiCode);
        } else {
            //如果没找到对应国家码，返回空
            return "";
        }
    }

    public void queryProductDetails(String productType, List<String> skuList, ProductDetailsCallback requestCallback) {
        // Deferred like every request, so details load once the connection is ready.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                billingService.queryProductDetails(billingClient, productType, skuList, requestCallback);
            }
        });
    }

    public void loadProductInfo(String productType, final List<String> skuList, final ProductInfoCallback productInfoCallback) {
        // productInfoCallback is called only for an OK, non-empty response; in every other case it
        // is never invoked.
        queryProductDetails(productType, skuList, new ProductDetailsCallback() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                //查询出商品信息成功字段收据
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && null != productDetailsList && !productDetailsList.isEmpty()) {
                    PayLog.logDebug(TAG, "加载查询商品详情成功 ： queryProductDetails onProductDetailsResponse ");
                    List<ProductInfo> productInfoList = new ArrayList<>();
                    for (ProductDetails productDetails : productDetailsList) {
                        // Cached by product id so getProductDetailsMap can supply the details
                        // object later, for example when launching a purchase.
                        putProductDetails(productDetails.getProductId(), productDetails);
                        String priceNum = "";
                        String priceCountryCode = "";

                        // One-time products take their price and currency from the one-time offer;
                        // if there is no offer, both stay empty.
                        if (BillingClient.ProductType.INAPP.equals(productDetails.getProductType())) {
                            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                priceNum = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                priceCountryCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                            }
                        } else if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) {
                            if (productDetails.getSubscriptionOfferDetails() != null) {
                                // Only the first subscription offer is considered.
                                List<ProductDetails.PricingPhase> pricingPhases = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList(); //周期阶段数组
                                long maxPriceNum = 0; //默认设置为0
                                for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                                    // The highest-priced phase wins, and "<=" lets a later phase
                                    // win a tie. Example: phases of 0 and 4,990,000 micros pick
                                    // the second phase's formatted price; a single free phase
                                    // still sets priceNum, because 0 <= 0.
                                    if (maxPriceNum <= pricingPhase.getPriceAmountMicros()) {
                                        priceNum = pricingPhase.getFormattedPrice();
                                        maxPriceNum = pricingPhase.getPriceAmountMicros();
                                    }
                                }
                                String subsPeriod = pricingPhases.get(0).getBillingPeriod();
                                logMessage(GooglePayHelper.this, "订阅商品ID ： " + productDetails.getProductId() + ",订阅周期： " + (TextUtils.isEmpty(subsPeriod) ? "未知订阅周期" : GooglePayManager.getSubsPeriodName(subsPeriod)));
                                if (TextUtils.isEmpty(priceNum)) {
                                    // Fallback to the first phase's formatted price when no phase
                                    // supplied a non-empty one.
                                    priceNum = pricingPhases.get(0).getFormattedPrice();
                                }
                                // The currency always comes from the first phase, whichever phase
                                // set the price.
                                priceCountryCode = pricingPhases.get(0).getPriceCurrencyCode();
                            }
                        }
                        logMessage(GooglePayHelper.this, "onProductDetailsResponse---priceNum :" + priceNum + ", priceCountryCode : " + priceCountryCode);

                        // Keeps the span from the first digit to the last digit, dropping the
                        // currency symbols around it. For example, "$4.99" becomes "4.99" and
                        // "1.234,56 €" becomes "1.234,56". When nothing matches, priceNum is kept
                        // as is.
                        String regex = "(\\d.*\\d)";
                        Matcher matcher = Pattern.compile(regex).matcher(priceNum);
                        if (matcher.find()) {
                            priceNum = matcher.group(1);
                        }
                        ProductInfo productInfo = new ProductInfo();
                        productInfo.setSku(productDetails.getProductId());
                        productInfo.setTitle(productDetails.getTitle());
                        productInfo.setDescription(productDetails.getDescription());
                        productInfo.setPrice(priceNum);
                        productInfo.setPriceCountryCode(priceCountryCode);
                        // The currency code fills both the country code and the API code; the API
                        // type is then looked up from it in the asset map.
                        productInfo.setPriceCountryApiCode(priceCountryCode);
                        productInfo.setPriceCountryApiType(queryCountryApiTypeByCode(priceCountryCode));
                        productInfoList.add(productInfo);
                    }
                    // A null callback is allowed; the details are still cached.
                    if (null != productInfoCallback) {
                        productInfoCallback.onProductInfoList(productInfoList);
                    }
                }
            }
        });
    }

    /**
     * Calling this means that we have the right to item.
     */
    public void acknowledgePurchase2(final String purchaseToken) {
        logInfo("开始通知此非消耗商品 acknowledgePurchase---purchaseToken:" + purchaseToken);
        // Shares the token set with consumeAsync2, so a token already sent for either operation is
        // skipped.
        if (pendingConsumeTokens == null) {
            pendingConsumeTokens = new HashSet<>();
        } else {
            if (pendingConsumeTokens.contains(purchaseToken)) {
                logInfo("Token was already scheduled to be consumed - skipping...");
                return;
            }
        }
        pendingConsumeTokens.add(purchaseToken);
        final AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
                logMessage(GooglePayHelper.this, "onAcknowledgePurchaseResponse---billingResult.getResponseCode():" + billingResult.getResponseCode());
                // The acknowledgment result is reported through onConsumeFinished, on the main
                // thread, just like a consume result.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    purchaseListener.onConsumeFinished(purchaseToken, billingResult);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            purchaseListener.onConsumeFinished(purchaseToken, billingResult);
                        }
                    });
                }

            }
        };
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }
        });
    }

    public void init(Activity context, String publicKey, final BillingEventListener purchaseListener) {
        this.context = context;
        GooglePayHelper.publicKey = publicKey;
        this.purchaseListener = purchaseListener;
        // Enables pending purchases for one-time products and automatic service reconnection, and
        // routes purchase updates to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()) //一次性商品需要
                .enableAutoServiceReconnection()
                .setListener(this)
                .build();
        // On successful setup the listener's onBillingReady runs before any requests queued in the
        // meantime.
        startBillingConnection(new Runnable() {
            @Override
            public void run() {
                logMessage(GooglePayHelper.this, "Setup successful. Querying inventory.");
                GooglePayHelper.this.purchaseListener.onBillingReady();
            }
        });
    }

    //存储商品详情的map
    public void putProductDetails(String key, Object value) {
        // An empty key or a null value is rejected and logged, not stored.
        if (!TextUtils.isEmpty(key) && value != null) {
            productDetailsMap.put(key, value);
        } else {
            logInfo("putProductDetails fail, sku or productDetails is invalid.");
        }
    }

    public Map<String, Object> getProductDetailsMap() {
        // A read-only view backed by the live map, so later puts show through it.
        return Collections.unmodifiableMap(productDetailsMap);
    }

    public void showInAppMessages() {
        logInfo("开始展示内购信息 showInAppMessages.");
        InAppMessageParams inAppMessageParams = InAppMessageParams.newBuilder()
                .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
                .build();
        // The cast holds because init only accepts an Activity as the context.
        this.billingClient.showInAppMessages((Activity) context, inAppMessageParams, new InAppMessageResponseListener() {
            @Override
            public void onInAppMessageResponse(@NonNull InAppMessageResult inAppMessageResult) {
                int code = inAppMessageResult.getResponseCode();
                logMessage(GooglePayHelper.this, "onInAppMessageResponse---inAppMessageResult.getResponseCode():" + code);
                // Only a subscription status update is recorded and triggers a fresh purchase
                // query; other codes are just logged.
                if (code == InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED) {
                    PayStatisticUtil.getInstance().inAppMessagingSubsEvent(code);
                    queryPurchases();
                }
            }
        });
    }

    //提示信息
    static void logMessage(GooglePayHelper payHelper, String message) {
        // Static entry point so the anonymous listener classes can log through the instance.
        payHelper.logInfo(message);
    }

    public void removePendingToken(String token){
        // Dropping the token lets a later consume or acknowledge call with it go ahead.
        if (pendingConsumeTokens != null && pendingConsumeTokens.contains(token)) {
            pendingConsumeTokens.remove(token);
        }
    }

    /**
     * 消耗一次性商品
     */
    public void consumeAsync2(final String purchaseToken) {
        logInfo("开始消耗此一次性商品 consumeAsync---purchaseToken:" + purchaseToken);
        // Same deduplication as acknowledgePurchase2, using the shared token set.
        if (pendingConsumeTokens == null) {
            pendingConsumeTokens = new HashSet<>();
        } else {
            if (pendingConsumeTokens.contains(purchaseToken)) {
                logInfo("当前商品已被消耗 Token was already scheduled to be consumed - skipping...");
                return;
            }
        }
        pendingConsumeTokens.add(purchaseToken);

        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(final BillingResult billingResult, final String purchaseToken) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    purchaseListener.onConsumeFinished(purchaseToken, billingResult);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            purchaseListener.onConsumeFinished(purchaseToken, billingResult);
                        }
                    });
                }
            }
        };
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                billingClient.consumeAsync(consumeParams, listener);
            }
        });
    }
}
