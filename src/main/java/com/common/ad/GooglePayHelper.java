/*
 * Wraps the Play Billing client so that the rest of the module can connect, query products, start
 * purchases, and acknowledge or consume them, with results delivered on the main thread. initSDK
 * must run first: it stores the context, public key and BillingEventListener, builds the client
 * with this object as its purchases listener, and starts the connection. Every request then goes
 * through executeServiceRequest. That method runs the request at once when connected, queues it
 * while a connection is in progress, and otherwise starts a connection that runs it on success. A
 * successful setup picks a GooglePayVersion6 or GooglePayVersion4 adapter before any queued
 * request runs, because every request calls that adapter. Purchase results from the flow and from
 * queryPurchases both go through onPurchasesUpdated to doOnPurchasesUpdated, where signatures are
 * checked, and failures go to the Downloader stored by the last initiatePurchaseFlow.
 */
package com.common.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.pay.google.BillingEventListener;
import app.pay.google.Downloader;
import app.pay.google.GooglePayManager;
import app.pay.google.SignatureVerifier;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.common.ad.googlepay.listener.ILoadProductInfoListener;
import com.common.ad.googlepay.listener.ProductInfoListener;
import com.common.ad.googlepay.listener.QueryPurchasesRunnableListener;
import com.common.ad.googlepay.version.GooglePayVersion4;
import com.common.ad.googlepay.version.GooglePayVersion6;
import com.common.ad.googlepay.version.IGooglePayVersion;
import com.common.common.utils.LogUtil;
import com.common.pay.PayData;
import com.common.pay.PaySqliteHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also acts as the client's PurchasesUpdatedListener, set in initSDK, so purchase-flow results
 * arrive in onPurchasesUpdated.
 */
public class GooglePayHelper implements PurchasesUpdatedListener {
    private static final String TAG = "PayModule-PayManagerGoogle-GooglePayHelper";
    // Public key used to verify purchase signatures, set in initSDK
    private static String BASE_64_ENCODED_PUBLIC_KEY = "";
    /**
     * Verified purchases from the most recent update; cleared at the start of each update and
     * refilled by handlePurchase before being handed to the listener.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * Requests made while a connection is in progress; run in insertion order and cleared after a
     * successful setup.
     */
    private List<Runnable> connectRunnableCache = new ArrayList<>();
    private Context context;
    // Listener to the updates that happen when purchases list was updated or consumption of the
    // item was finished
    private BillingEventListener mBillingUpdatesListener;
    /**
     * Tokens already sent for acknowledge or consume, created lazily; shared by both paths so a
     * token is submitted at most once until removeToBeConsumed drops it.
     */
    private Set<String> mTokensToBeConsumed;
    // A reference to BillingClient
    private BillingClient mBillingClient;
    // True if billing service is connected now.
    private volatile boolean mIsServiceConnected;
    /**
     * Set while startConnection is pending so that executeServiceRequest queues work instead of
     * opening a second connection.
     */
    private volatile boolean mIsServiceConnecting;
    /**
     * Currency code to api type mapping, loaded once from assets by queryCountryApiTypeByCode.
     */
    private Map<String, String> countryApiMap;

    // 本地启动支付的订单id
    private String launchOrderId = "";
    // If the billing client's response code is not BillingResponse.OK then the initialization fail.
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    /**
     * Holds the response code of the last setup callback; onResume re-queries purchases only when
     * it is OK.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    /**
     * Adapter chosen after setup by createGooglePayVersion; it is null until the first successful
     * connection, so it must only be used from runnables passed to executeServiceRequest.
     */
    private IGooglePayVersion iGooglePayVersion;
    /**
     * Failure callback for the purchase started last; doOnPurchasesUpdated reports errors to it
     * together with launchOrderId.
     */
    private Downloader mBuyCallback;

    /**
     * Handle a result from querying of purchases and report an updated list to the listener
     */
    private void onQueryPurchasesFinished(BillingResult result, List<Purchase> purchaseList) {
        // Called by the adapter's queryPurchases. It drops the result when the client was
        // destroyed or the code is not OK. Otherwise it feeds the list into onPurchasesUpdated
        // with a fresh OK result, so owned purchases take the same main-thread, signature-check
        // and listener path as new purchases.
        LogUtil.d(TAG, "已拥有商品查询结束 queryPurchases ");
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            log("Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            return;
        }
        log("Query inventory was successful.");
        // Update the UI and purchases inventory with new list of purchases
        mPurchases.clear();

        // A null purchaseList here reaches the OK/null branch of doOnPurchasesUpdated, which
        // reports a failure if a launch order id is set.
        onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), purchaseList);
    }

    /**
     * Must run before any queued request, since those call iGooglePayVersion. The support result
     * for the feature string decides between the two adapters: OK selects GooglePayVersion6, and
     * any other code selects GooglePayVersion4.
     */
    private void createGooglePayVersion() {
        //购买资源是否支持 product_details
        BillingResult returnVal = mBillingClient.isFeatureSupported("fff");
        log("product_details Result: " + returnVal);
        if (returnVal.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            iGooglePayVersion = new GooglePayVersion6();
        } else {
            iGooglePayVersion = new GooglePayVersion4();
        }
    }

    /**
     * Check whether subscriptions are supported.
     */
    public boolean areSubscriptionsSupported() {
        // Passed to the adapter through QueryPurchasesRunnableListener.subscriptionsSupported so
        // that it can decide whether to query subscriptions; a non-OK code is logged and yields
        // false.
        BillingResult result = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            log("areSubscriptionsSupported() got an error response: " + result);
        }
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Start a purchase flow 根据id支付
     */
    public void initiatePurchaseFlow(final Activity mActivity, final String orderSign,final Object skuDetails, Downloader callback) {
        // Accepts either SkuDetails or ProductDetails as an Object, because the chosen adapter
        // interprets it. A null value returns before the callback and order id are stored, so no
        // failure callback is made.
        if (skuDetails == null) {
            log("initiatePurchaseFlow()" + "根据产品详情想谷歌发起购买失败，参数skuDetails为空");
            return;
        }
        // Stored before the flow starts so that doOnPurchasesUpdated can route cancel and error
        // results back to this callback and order.
        this.mBuyCallback = callback;
        this.launchOrderId = orderSign;
        String accountId = "";
        //查本地订单 根据 orderSign
        List<PayData> list = PaySqliteHelper.obtainInstance(mActivity).queryByOrderNum(orderSign);
        // The account id is the orderSign field of the first local PayData row found for this
        // order, or empty when no row exists.
        if (list.size() > 0) {
            accountId = list.get(0).orderSign;
        }
        final String finalAccountId = accountId;
        log("initiatePurchaseFlow---accountId:" + finalAccountId);
        // Deferred through executeServiceRequest, so the flow may start only after a pending or
        // new connection succeeds.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                iGooglePayVersion.purchaseFlow(mBillingClient,mActivity,orderSign,skuDetails, finalAccountId);
            }
        });
    }

    /**
     * Acknowledge a purchase.
     */
    public void acknowledgePurchase(final String purchaseToken) {
        // Registers the token in the shared pending set first, so a repeated call for the same
        // token, whether here or in consumeAsync, returns early without a second request.
        log("开始通知此非消耗商品 acknowledgePurchase---purchaseToken:" + purchaseToken);
        // The set is created on first use; only an existing set can already hold the token, so a
        // new set always falls through to add it.
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            log("Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);
        // The acknowledge result is reported through onConsumeFinished, the same listener method
        // used for consumption, and always on the main thread.
        final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
                log("onAcknowledgePurchaseResponse---billingResult.getResponseCode():" + billingResult.getResponseCode());
                // The billing library may call back off the main thread, so the callback is posted
                // to the main looper when needed.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    mBillingUpdatesListener.onConsumeFinished(purchaseToken, billingResult);
                } else {
                    // 主动发出一个回掉
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mBillingUpdatesListener.onConsumeFinished(purchaseToken, billingResult);
                        }
                    });
                }
            }
        };

        // The request waits for a connection like every other call; the token is already marked
        // pending even if the connection never succeeds.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        });
    }


    /**
     * Asynchronous wrapper for consuming a purchase.
     */
    public void consumeAsync(final String purchaseToken) {
        // Same dedupe as acknowledgePurchase, through the shared pending token set; the token
        // stays in the set after completion until removeToBeConsumed is called.
        log("开始消耗此一次性商品 consumeAsync---purchaseToken:" + purchaseToken);
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            log("当前商品已被消耗 Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(final BillingResult billingResult, final String token) {
                // Uses the token returned by the library rather than the argument, and posts to
                // the main looper when called on another thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    mBillingUpdatesListener.onConsumeFinished(token, billingResult);
                } else {
                    // 主动发出一个回掉
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mBillingUpdatesListener.onConsumeFinished(token, billingResult);
                        }
                    });
                }
            }
        };

        // Runs the consume request immediately, after it is queued, or after a new connection,
        // depending on the connection state.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        });
    }

    /**
     * Returns the value Billing client response code or BILLING_MANAGER_NOT_INITIALIZED if the
     * client connection response was not received yet.
     */
    public int getBillingClientResponseCode() {
        // Returns BILLING_MANAGER_NOT_INITIALIZED until the first setup callback has arrived.
        return mBillingClientResponseCode;
    }

    /**
     * Handles the purchase
     * <p>Note: Notice that for each purchase, we check if signature is valid on the client.
     * It's recommended to move this check into your backend.
     * See {@link SignatureVerifier#verify(String, String, String)}
     * </p>
     *
     * @param purchase Purchase to be handled
     */
    private void handlePurchase(Purchase purchase) {
        // Verifies against the key stored by initSDK; a purchase that fails is only logged and is
        // left out of the list given to the listener.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            LogUtil.e(TAG, "支付失败: 支付商品验签失败 ，请检查项目中Base64EncodedPublicKey值是否正确");
            log("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        log("Got a verified purchase: " + purchase);
        // Only purchases that pass verification are collected for onPurchasesUpdated.
        mPurchases.add(purchase);
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable final List<Purchase> purchases) {
        // 判断是否是主线程回调
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs inline on the main thread and otherwise posts to the main looper, so
            // doOnPurchasesUpdated and the purchase list always run on the main thread.
            doOnPurchasesUpdated(billingResult, purchases);
        } else {
            // 主动发出一个回掉
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doOnPurchasesUpdated(billingResult, purchases);
                }
            });
        }
    }

    /**
     * Maps both callback shapes, SkuDetails from the older adapter and ProductDetails from the
     * newer one, into the same ProductInfo list. On a non-OK code or an empty result the listener
     * is never called, so callers get no signal for failure.
     */
    public void loadProductInfo(String productType, final List<String> idList, final ILoadProductInfoListener iLoadProductInfoListener) {
        queryProductDetailsAsync(productType, idList, new ProductInfoListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                // 检查谷歌服务是否返回了查询结果
                if (!(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && skuDetailsList != null && !skuDetailsList.isEmpty())) {
                    // Failure and an empty result are treated alike and dropped silently.
                    return;
                }
                LogUtil.d(TAG, "加载查询商品详情成功 ： queryProductDetails onSkuDetailsResponse ");
                List<ProductInfo> userAllProductList = new ArrayList<>();
                for (SkuDetails item : skuDetailsList) {
                    if (item == null) {
                        continue;
                    }
                    // Uses the formatted price string by default, replacing it with the digit run
                    // when one is found.
                    String priceNum = item.getPrice();
                    // The greedy group spans from the first digit to the last one, keeping
                    // separators. For example, "US$1,299.00" becomes "1,299.00". At least two
                    // digits are needed for a match, so "$5" is left unchanged.
                    Matcher matcher = Pattern.compile("(\\d.*\\d)").matcher(item.getPrice());
                    if (matcher.find()) {
                        priceNum = matcher.group(1);
                    }
                    //订阅商品 额外输出下订阅周期
                    if (TextUtils.equals(BillingClient.SkuType.SUBS, item.getType())) {
                        // Subscription period is only logged; it does not go into ProductInfo.
                        String addInfo =  TextUtils.isEmpty(item.getSubscriptionPeriod()) ? "未知订阅周期" : GooglePayManager.getSubsPeriodName(item.getSubscriptionPeriod());
                        log("订阅商品ID ： " + item.getSku() + ",订阅周期： " + addInfo);
                    }

                    // The currency code fills both the code and the api code; the api type comes
                    // from the asset mapping.
                    ProductInfo oneProduct = new ProductInfo();
                    oneProduct.setSku(item.getSku());
                    oneProduct.setTitle(item.getTitle());
                    oneProduct.setDescription(item.getDescription());
                    oneProduct.setPrice(priceNum);
                    oneProduct.setPriceCountryCode(item.getPriceCurrencyCode());
                    oneProduct.setPriceCountryApiCode(item.getPriceCurrencyCode());
                    // The first call loads the currency asset, so context must already be set by
                    // initSDK.
                    oneProduct.setPriceCountryApiType(queryCountryApiTypeByCode(item.getPriceCurrencyCode()));
                    userAllProductList.add(oneProduct);
                }
                if (iLoadProductInfoListener != null) {
                    iLoadProductInfoListener.onProductDetailsResponse(userAllProductList);
                }
            }

            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                // 检查谷歌服务是否返回了查询结果
                if (!(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && productDetailsList != null && !productDetailsList.isEmpty())) {
                    // Same silent drop as the SkuDetails path when the query fails or returns
                    // nothing.
                    return;
                }
                LogUtil.d(TAG, "加载查询商品详情成功 ： queryProductDetails onProductDetailsResponse ");
                List<ProductInfo> userAllProductList = new ArrayList<>();
                for (ProductDetails item : productDetailsList) {
                    if (item == null) {
                        continue;
                    }
                    //国内国外商品信息不一样
                    String priceNum = "";//单词订阅的商品，  INAPP同一个货币，这里就一个
                    String priceCountryCode = "";//单词订阅的商品， INAPP的货币，订阅同一个货币这里无所谓
                    // One-time products have a single offer, so its formatted price and currency
                    // are taken directly.
                    if (BillingClient.ProductType.INAPP.equals(item.getProductType()) && item.getOneTimePurchaseOfferDetails() != null) {
                        priceNum = item.getOneTimePurchaseOfferDetails().getFormattedPrice();
                        priceCountryCode = item.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                    } else if (BillingClient.ProductType.SUBS.equals(item.getProductType()) && item.getSubscriptionOfferDetails() != null) {
                        //有Num 优惠， 但这个  offerDetailsList 是来区分的 不同的订阅。直接取即可
                        List<ProductDetails.PricingPhase> pricingPhaseList = item.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                        // Only the first subscription offer is read. The loop keeps the formatted
                        // price of the phase with the highest micros, and ties go to the later
                        // phase because of the less-or-equal test. For example, phases of 0 and
                        // 4990000 micros yield the second phase's price, skipping a free trial.
                        long maxPriceMicros = 0;
                        for (ProductDetails.PricingPhase one : pricingPhaseList) {
                            if (maxPriceMicros <= one.getPriceAmountMicros()) {
                                maxPriceMicros = one.getPriceAmountMicros();
                                priceNum = one.getFormattedPrice();
                            }
                        }
                        //订阅信息
                        String billingPeriod = pricingPhaseList.get(0).getBillingPeriod();
                        // Period is taken from the first pricing phase and is used only for
                        // logging.
                        log("订阅商品ID ： " + item.getProductId() + ",订阅周期： " + (TextUtils.isEmpty(billingPeriod) ? "未知订阅周期" : GooglePayManager.getSubsPeriodName(billingPeriod)));

                        // This fallback to the first phase's formatted price applies when the loop
                        // did not set a price.
                        if (TextUtils.isEmpty(priceNum)) {
                            //防报错
                            priceNum = pricingPhaseList.get(0).getFormattedPrice();
                        }
                        // Currency comes from the first phase, on the assumption that all phases
                        // share one currency.
                        priceCountryCode = pricingPhaseList.get(0).getPriceCurrencyCode();
                    }
                    log("onProductDetailsResponse---priceNum :" + priceNum + ", priceCountryCode : " + priceCountryCode);
                    // Same first-to-last-digit extraction as the SkuDetails path, applied after
                    // the price is chosen.
                    Matcher matcher = Pattern.compile("(\\d.*\\d)").matcher(priceNum);
                    if (matcher.find()) {
                        priceNum = matcher.group(1);
                    }
                    ProductInfo oneProduct = new ProductInfo();
                    oneProduct.setSku(item.getProductId());
                    oneProduct.setTitle(item.getTitle());
                    oneProduct.setDescription(item.getDescription());
                    oneProduct.setPrice(priceNum);
                    oneProduct.setPriceCountryCode(priceCountryCode);
                    oneProduct.setPriceCountryApiCode(priceCountryCode);
                    oneProduct.setPriceCountryApiType(queryCountryApiTypeByCode(priceCountryCode));
                    userAllProductList.add(oneProduct);
                }
                // The listener is optional; a null listener just discards the built list.
                if (iLoadProductInfoListener != null) {
                    iLoadProductInfoListener.onProductDetailsResponse(userAllProductList);
                }
            }
        });
    }

    /**
     * Handle an update of purchases on the main thread and report the result to the listeners
     */
    private void doOnPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Runs on the main thread via onPurchasesUpdated, and handles both purchase-flow results
        // and results forwarded from queryPurchases.
        log("doOnPurchasesUpdated---billingResult:" + billingResult.getResponseCode());
        // Cleared for every update so the listener sees only purchases from this result.
        mPurchases.clear();
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                // OK with a null list is reported as a purchase failure, but only when a purchase
                // was launched here, that is when launchOrderId is non-empty.
                if (purchases == null) {
                    // launchOrderId is not reset after a report, so later updates are reported
                    // against the last launched order.
                    if (!launchOrderId.equals("")) {
                        notifyBuyError(launchOrderId, PayManager.PAY_FAILED_TIPS, PayManager.PAY_FAILED_TIPS, mBuyCallback);
                    }
                    return;
                }
                // Each purchase is verified and collected, and the listener then gets the verified
                // subset, which may be empty.
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
                // mBillingUpdatesListener must be set by initSDK before any purchase update
                // arrives.
                mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
                break;
            // A cancel is reported with its own error id and the cancel tip; nothing is reported
            // when no purchase was launched here.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                LogUtil.e(TAG, "支付失败:用户取消支付 onPurchasesUpdated() - user cancelled ");
                if (!launchOrderId.equals("")) {
                    // Uses the explicit-id overload instead of the default 30001.
                    notifyBuyError(launchOrderId, 30003, PayManager.USER_CANCELED_TIPS, PayManager.USER_CANCELED_TIPS, mBuyCallback);
                }
                break;
            // Any other code is a generic failure, and the raw response code is included in the
            // response string.
            default:
                LogUtil.e(TAG, "支付失败:具体原因参照 google error code " + billingResult.getResponseCode());
                if (!launchOrderId.equals("")) {
                    notifyBuyError(launchOrderId, PayManager.PAY_FAILED_TIPS, "unknown resultCode:" + billingResult.getResponseCode(), mBuyCallback);
                }
        }
    }

    /**
     * 主线程给回掉
     */
    public static void notifyBuyError(String orderSign, String toastMsg, String responseString, Downloader callback) {
        // Shorthand that fills in 30001 as the error id.
        notifyBuyError(orderSign, 30001, toastMsg, responseString, callback);
    }

    /**
     * 主线程给回掉
     */
    public static void notifyBuyError(final String orderSign, final int errorId, final String toastMsg, final String responseString, final Downloader callback) {
        // A null callback is ignored. Otherwise onFail runs directly on the main thread or is
        // posted to the main looper.
        if (callback != null) {
            // 判断是否是主线程回调
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onFail(orderSign, errorId, toastMsg, responseString);
            } else {
                // 主动发出一个回掉
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(orderSign, errorId, toastMsg, responseString);
                    }
                });
            }
        }
    }

    /**
     * Start a service connection
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        // Marked before startConnection so that requests arriving meanwhile are queued by
        // executeServiceRequest instead of starting another connection.
        mIsServiceConnecting = true;
        // The listener may be called on any thread, and the flags are volatile so the new state is
        // visible to the threads that call executeServiceRequest.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                log("Setup finished. Response code: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The adapter is created first because executeOnSuccess and the cached
                    // runnables call it. Both flags are updated before they run, so requests they
                    // issue execute at once instead of being queued again.
                    createGooglePayVersion();
                    mIsServiceConnected = true;
                    mIsServiceConnecting = false;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                    // Queued requests run after executeOnSuccess, in the order they were added,
                    // and the cache is cleared afterwards. On a failed setup the cache is left
                    // untouched.
                    if (!connectRunnableCache.isEmpty()) {
                        log(" run cache runnable  ");
                        for (Runnable one : connectRunnableCache) {
                            one.run();
                        }
                        connectRunnableCache.clear();
                    }
                } else {
                    // Failure clears both flags, so the next request starts a new connection, and
                    // notifies the listener when one is set.
                    mIsServiceConnected = false;
                    mIsServiceConnecting = false;
                    if (mBillingUpdatesListener != null) {
                        mBillingUpdatesListener.onBillingUnavailable();
                    }
                }
                // Recorded only after the success or failure work has run, so it may still hold
                // the old code while those runnables execute.
                mBillingClientResponseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect clears both flags, and the next executeServiceRequest reconnects.
                mIsServiceConnected = false;
                mIsServiceConnecting = false;
            }
        });
    }

    /**
     * If a valid signature of the purchase data is not found, reject the purchase
     * <p>
     * (Note: It's strongly recommended to perform such check on your backend since hackers can
     * replace this method with "constant true" if they decompile/rebuild your app.)
     *
     * @param signedData signed data which is a JSON string containing product info and the purchase
     *                   state response
     * @param signature  The Base64 encoded signature
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        // An IOException from the verifier counts as a failed check and returns false; other
        // exceptions are not caught here.
        try {
            // To get key go to Developer Console > Select your app > Development Tools
            return SignatureVerifier.verify(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Clean resources. Can be safely called from UI or background threads.
     */
    public void destroy() {
        log("Destroying the manager.");
        // The client is ended and set to null only when it is ready; otherwise it is kept and no
        // connection is ended.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Query product details from Google Play
     */
    public void queryProductDetailsAsync(final String skuType,
                                         final List<String> productIdList,
                                         final ProductInfoListener productInfoListener) {
        // The adapter picks the query call that matches its API level and answers through one of
        // the two ProductInfoListener methods.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                iGooglePayVersion.queryProductDetails(mBillingClient,skuType, productIdList, productInfoListener);
            }
        });
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    public void queryPurchases() {
        // The adapter reports back through the listener below, which routes results into
        // onQueryPurchasesFinished and answers its subscription check with
        // areSubscriptionsSupported.
        log("queryPurchases");
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Runs only inside executeServiceRequest, so the adapter already exists.
                iGooglePayVersion.queryPurchases(mBillingClient, new QueryPurchasesRunnableListener() {
                    @Override
                    public void queryPurchasesFinished(BillingResult billingResult, List<Purchase> purchaseList) {
                        onQueryPurchasesFinished(billingResult, purchaseList);
                    }

                    @Override
                    public boolean subscriptionsSupported() {
                        // Lets the adapter ask about subscription support without holding the
                        // client's feature checks itself.
                        return areSubscriptionsSupported();
                    }
                });
            }
        });
    }

    /**
     * The single gate for all billing calls. When connected it runs the request on the calling
     * thread, while connecting it queues it, and otherwise it starts a connection with the request
     * as the success action. If that connection fails, the request is not run and is not queued.
     */
    private void executeServiceRequest(Runnable runnable) {
        // The connected flag is checked first, so a request runs immediately even when a
        // connecting flag is also set.
        if (mIsServiceConnected) {
            runnable.run();
        } else if (mIsServiceConnecting) {
            log("executeServiceRequest is service connecting");
            // A cached request runs on the thread that delivers the setup callback, not on the
            // caller's thread.
            connectRunnableCache.add(runnable);
        } else {
            // If billing service was disconnected, we try to reconnect 1 time
            startServiceConnection(runnable);
        }
    }

    /**
     * 从待消耗的token集合中移除
     *
     * @param orderSign
     */
    public void removeToBeConsumed(String orderSign) {
        // Removes an entry from the pending token set shared by acknowledgePurchase and
        // consumeAsync, so the same value can be submitted again.
        if (mTokensToBeConsumed != null && mTokensToBeConsumed.contains(orderSign)) {
            mTokensToBeConsumed.remove(orderSign);
        }
    }

    /**
     * 只有在获取商品信息 query时才需要国家code映射api的code
     *
     * @param code 国家code
     * @return 国家对应api_code如果没有返回空
     */
    private String queryCountryApiTypeByCode(String code) {
        LogUtil.d(TAG, "queryCountryApiTypeByCode priceCountryApiCode = " + code);
        // The asset is read only on the first call, and later calls reuse the map. It needs
        // context, so initSDK must have run.
        if (countryApiMap == null) {
            StringBuilder json = new StringBuilder();
            try {
                // Lines are appended without separators, which is fine for JSON content.
                InputStream inputStream = context.getResources().getAssets().open("google-currency.json");
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                // A read failure is logged and leaves the builder with whatever was read before
                // the exception.
                while ((line = reader.readLine()) != null)
                    json.append(line);

                reader.close();
                inputStreamReader.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "queryCountryApiTypeByCode read google-currency.json exception");
            }
            String jsonString = json.toString();
            // The parsed mapping is cached in countryApiMap even when the read failed part way.
            countryApiMap = new Gson().fromJson(jsonString, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        // An unknown code returns an empty string rather than null.
        if (countryApiMap.containsKey(code)) {
            return countryApiMap.get(code);
        } else {
            return "";
        }
    }


    public void onResume() {
        log("onResume the manager.");
        // Re-queries owned purchases only once a setup has reported OK, so the initial connection
        // is not triggered from here.
        if (mBillingClient != null && this.getBillingClientResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
        }
    }

    /**
     * Initialize the SDK client with the Activity reference and start the service connection
     */
    public void initSDK(Activity activity, String base64EncodedPublicKey, BillingEventListener mBillingUpdatesListener) {
        // The Activity is kept as the context used later to read the currency asset.
        context = activity;
        BASE_64_ENCODED_PUBLIC_KEY = base64EncodedPublicKey;
        this.mBillingUpdatesListener = mBillingUpdatesListener;
        // Pending purchases are enabled, and this helper receives purchase updates through
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        // The setup callback fires only on a successful connection; failures go to onBillingUnavailable
        // instead.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                log("Setup successful. Querying inventory.");
                //通知外边初始化完成
                GooglePayHelper.this.mBillingUpdatesListener.onBillingReady();
            }
        });
    }

    private void log(String message) {
        LogUtil.d(TAG, message);
    }
}
