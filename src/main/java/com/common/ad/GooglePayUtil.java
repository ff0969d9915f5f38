/*
 * Runs Google Play billing for the pay module and keeps a local record of every order. buy saves a
 * bean for the order, asks GooglePayHelper for product details and can start the purchase flow.
 * The update listener that initSDK registers then matches each returned purchase to a cached bean
 * by order number. It moves the bean through a state machine: server check, grant event, then
 * consume or acknowledge. The order cache, expiry times and subscription statuses are stored as
 * JSON in SharedPreferences. getSubscriptionResult polls isQuerySubsDone until the purchase query
 * and the server subscription query have settled, and restore calls return nothing until
 * isQueryRestoreDone is set; initSDK must run first because it sets the context, callback and
 * helper that most methods use.
 */
package com.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.common.ad.googlepay.NetCallback;
import com.common.ad.googlepay.PayNetUtil;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.QuerySubsResponse;
import com.common.ad.googlepay.listener.ILoadProductInfoListener;
import com.common.ad.googlepay.listener.ProductInfoListener;
import com.common.ad.googlepay.utils.ProductLocalInfoUtil;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkUtil;
import com.common.common.statistic.GameInfoProvider;
import com.common.common.utils.ToastUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.LogUtil;
import com.common.pay.ResultCallback;
import com.common.pay.PayData;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayStatisticUtil;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields that are shared between the caller's thread and the billing
 * and network callbacks. The maps are concurrent because of that; the plain boolean flags and
 * lists are not guarded.
 */
public class GooglePayUtil {

    private static final String TAG = "PayModule-PayManagerGoogle-GooglePayUtil";

    /**
     * Billing client wrapper created in initSDK; buy and loadProductInfo return early while it is
     * still null.
     */
    private GooglePayHelper helper;

    /**
     * Callback from initSDK that gets server-verification requests (doServerResult), grant events
     * (doEvent) and buy errors for every order this class handles.
     */
    private GooglePayCallback mConsumeCallback;

    /**
     * Gives the bean back after dispose has moved its state, so the listener can save it with
     * saveData.
     */
    private interface DisposeCallback {
        void onFinish(DBTGoogleBean cacheBean);
    }

    /**
     * The Activity passed to initSDK; mainToast and doQuerySubsAsync cast it back to Activity to
     * reach the UI thread, so it must stay an Activity.
     */
    private Context mContext;
    /**
     * Order beans keyed by product id, possibly several per product. getSPData loads it from the
     * google_pay_cache preference, and putSPData rewrites it in full after every saveData or
     * removeData.
     */
    private Map<String, List<DBTGoogleBean>> paySuccessCache = new ConcurrentHashMap<>();
    /**
     * Gets onRetryPay each time a subscription query settles; checkIsAlreadyBuy clears this field
     * and answers through its parameter instead.
     */
    private GooglePreviousCallback previousCallback;
    // callback of the subscription result query
    private SubscriptionResultCallback subscriptionResultCallback;

    // subscription query whether in process.
    private boolean isQueryingSubs = false;
    /**
     * Set once a purchase list or an init failure has come in; restoreProduct and startRestore
     * return empty results until then.
     */
    private boolean isQueryRestoreDone = false;
    /**
     * Cleared when a purchase query starts (querySubsAsync, onPurchasesUpdated) and set once its
     * subscription statuses are settled. It is volatile because getSubscriptionResult re-reads it
     * from Handler callbacks.
     */
    public volatile boolean isQuerySubsDone = false;

    // product ids waiting for a subscription result
    private Vector<String> querySubsList = new Vector<>();
    /**
     * Server subscription statuses from the latest query, keyed by subscription id. Every result
     * clears it first, so a product that is missing from it reads as having no subscription.
     */
    private Map<String, QuerySubsResponse.Status> subsCache = new ConcurrentHashMap<>();

    // cached local sub state.
    private Map<String, QuerySubsResponse.Status> localSubsCache = new ConcurrentHashMap<>();
    /**
     * Product details fetched by loadProductInfo, keyed by sku, and served as JSON by
     * getProductInfo.
     */
    private Map<String, ProductInfo> mProductInfoList = new ConcurrentHashMap<>();

    // Map<productId, subscription expiry time>
    private Map<String, String> expiryTime = new ConcurrentHashMap<>();

    // waits for the subscription query, cleared once the query is done
    private volatile GoogleQuerySubsCallback querySubsCallback;
    /**
     * Wall-clock millis of the last subsEvent run that did its work, used to drop repeat runs
     * within 2000 ms.
     */
    private long localSubsTime;

    /**
     * Product ids whose purchases in the latest update were not yet PURCHASED; their INIT beans
     * are not reported as failed payments.
     */
    private List<String> pendingSku = new ArrayList<>();

    /**
     * Loaded lazily from the google-currency.json asset by queryCountryApiTypeByCode and reused
     * for later lookups.
     */
    private Map<String, String> countryApiMap;

    /**
     * obj is the ProductDetails or SkuDetails chosen in buy, passed to the helper unchanged.
     */
    private void buyProduct(Activity activity, String orderId, Object obj,
                            GooglePayCallback gpcallBack) {
        helper.initiatePurchaseFlow(activity, orderId, obj, gpcallBack);
    }

    /**
     * Copies the new order's name, price, order numbers, token, state and version onto the old
     * bean, keeping the old bean's type, product id and quantity. This way one cached entry per
     * type 2 product follows the latest order. Example: old order A in EVENT_SUCCESS merged with
     * new order B in its initial state gives a bean carrying order B in that initial state.
     */
    private DBTGoogleBean combineCacheDataTypeTwo(DBTGoogleBean bean1, DBTGoogleBean bean2) {
        log("combineCacheDataTypeTwo---oldBean:" + bean1 + ",newBean:" + bean2);
        bean1.setProductName(bean2.getProductName());
        bean1.setPrice(bean2.getPrice());
        bean1.setDbtOrderNo(bean2.getDbtOrderNo());
        bean1.setGoogleToken(bean2.getGoogleToken());
        bean1.setStateMachine(bean2.getStateMachine());
        bean1.setVersion(bean2.getVersion());
        bean1.setPlatOrderNo(bean2.getPlatOrderNo());
        log("combineCacheDataTypeTwo---result:" + bean1);
        return bean1;
    }

    /**
     * Moves the cached beans of one subscription along the same state sequence as dispose. It acts
     * only when the server status has insertStatus 0 and isExpired 0, and it acknowledges the
     * purchase instead of consuming it, since subscriptions are not consumable.
     */
    private void disposeSubs(QuerySubsResponse.Status serverBean) {
        if (serverBean.getInsertStatus() == 0) {
            if (serverBean.getIsExpired() == 0) {
                String subscriptionID = serverBean.getSubscriptionId();
                List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(subscriptionID);
                if (cacheBeanList != null) {
                    for (int i = 0; i < cacheBeanList.size(); i++) {
                        DBTGoogleBean bean = cacheBeanList.get(i);
                        // A null entry ends processing of the whole list, not just that entry.
                        if (bean == null) {
                            return;
                        }
                        HashMap<String, String> param = new HashMap<>();
                        param.put("platOrderNo", bean.getPlatOrderNo());
                        param.put("dbtOrderNo", bean.getDbtOrderNo());
                        param.put("token", bean.getGoogleToken());
                        param.put("productId", bean.getProId());
                        param.put("quantity", "1"); //订阅只能为1

                        // From PAY_SUCCESS, the bean only moves forward inside the Runnable given
                        // to doServerResult, after the server accepts the order; the grant event
                        // then comes before the acknowledgement.
                        if (bean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                            mConsumeCallback.doServerResult(true, param, new Runnable() {
                                @Override
                                public void run() {
                                    bean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                                    mConsumeCallback.doEvent(param);
                                    bean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                                    helper.acknowledgePurchase(bean.getGoogleToken());
                                }
                            });
                        } else if (bean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                            mConsumeCallback.doEvent(param);
                            bean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                        } else if (bean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                            helper.acknowledgePurchase(bean.getGoogleToken());
                        } else if (bean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                            mConsumeCallback.doServerResult(true, param, null);
                        }

                    }
                }
            }
        }
    }

    /**
     * If the query has finished, clears the parked callback first and then runs the given one on
     * the main thread: directly if already there, otherwise through runOnUiThread on mContext. If
     * not, it parks the callback in querySubsCallback, and each completion path of the purchase
     * and subscription queries calls this method again with it.
     */
    private void doQuerySubsAsync(GoogleQuerySubsCallback callback) {
        log("doQuerySubsAsync");
        if (isQuerySubsDone) {
            querySubsCallback = null;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onQuerySubsFinish();
            } else {
                log("doQuerySubsAsync---thread:" + Thread.currentThread());
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log("doQuerySubsAsync---thread2:" + Thread.currentThread());
                        callback.onQuerySubsFinish();
                    }
                });
            }
        } else querySubsCallback = callback;
    }

    /**
     * Turns a status code into the final answer for the caller. 3 means the server has not
     * finished inserting the subscription, so it records a retry event and runs
     * getSubscriptionResult again. A non-empty expiry time is stored and persisted when it differs
     * from the saved one. Status 0 (no server status) is upgraded from the saved expiry: 1 if that
     * time is still in the future, otherwise 2.
     */
    private void doSubsCallback(String subscriptionID, String orderId, int subs, String expiryTimeStr) {
        log("doSubsCallback---productId:" + subscriptionID + ",orderId:" + orderId + ",status:" + subs + ",expiryTimeStr:" + expiryTimeStr);
        // With no registered callback, status 3 is not retried and falls through to be reported as
        // 3.
        if (subs == 3) {
            if (subscriptionResultCallback != null) {
                PayStatisticUtil.getInstance().querySubsRetryEvent(subscriptionID, orderId, subs, expiryTimeStr);
                getSubscriptionResult(subscriptionID, subscriptionResultCallback);
                return;
            }
        }
        // Saving the expiry per product lets a later query that finds no server status still
        // report the subscription as active until that time.
        if (expiryTimeStr != null && !TextUtils.isEmpty(expiryTimeStr)) {
            String expiryTimeLimit = expiryTime.get(subscriptionID);
            if (!expiryTimeStr.equals(expiryTimeLimit)) {
                expiryTime.put(subscriptionID, expiryTimeStr);
                saveExpiryTime();
            }
        }
        if (subs == 0) {
            String expiryTimeLimit = expiryTime.get(subscriptionID);
            if (!TextUtils.isEmpty(expiryTimeLimit)) {
                // Formats the current time in the same pattern the stored expiry strings are
                // compared against, using Locale.US so the digits are ASCII.
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String dateStr = dateFormat.format(date);
                // Zero-padded fields from year down to second make string order match time order,
                // as long as the stored expiry uses this same pattern. A positive comparison means
                // the expiry lies ahead, so the status becomes 1 with that expiry.
                if (expiryTimeLimit.compareTo(dateStr) > 0) {
                    expiryTimeStr = expiryTimeLimit;
                    subs = 1;
                } else subs = 2;
            } else subs = 2;
        }
        // The statistics event gets the final status, after any upgrade from 0 to 1 or 2.
        PayStatisticUtil.getInstance().querySubsCompleteEvent(subscriptionID, orderId, subs, expiryTimeStr);
        if (subscriptionResultCallback != null) subscriptionResultCallback.getSubscriptionResultCallBack(subscriptionID, orderId, subs, expiryTimeStr);
    }


    /**
     * Returns 0 when the package is not installed (the exception is caught), which
     * isHaveGooglePlay reads as absent.
     */
    private int getAppVersionCode(PackageManager pm, String packageName) {
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @SuppressWarnings("unchecked")
    private void getExpiryTime() {
        expiryTime.clear();
        String expiryTimeStr = SharedPreferencesUtil.getInstance()
                                                    .getString(UserAppHelper.curApp(), "google_expiry_time_cache", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ConcurrentHashMap<String, String>>() {
        }.getType();
        if (!TextUtils.isEmpty(expiryTimeStr)) {
            expiryTime = gson.fromJson(expiryTimeStr, type);
        }
    }

    @SuppressWarnings("unchecked")
    private void getLocalSubsCache() {
        localSubsCache.clear();
        String localSubsStr = SharedPreferencesUtil.getInstance()
                                                   .getString(UserAppHelper.curApp(), "google_subs_local_cache", "");
        GsonBuilder gsonBuilder = new GsonBuilder().enableComplexMapKeySerialization();
        Gson gson = gsonBuilder.create();
        Type type = new TypeToken<ConcurrentHashMap<String, QuerySubsResponse.Status>>() {
        }.getType();
        if (localSubsStr != null && !localSubsStr.equals("")) {
            localSubsCache = gson.fromJson(localSubsStr, type);
        }
    }

    @SuppressWarnings("unchecked")
    private void getSPData() {
        paySuccessCache.clear();
        String spDataStr = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "google_pay_cache", "");
        GsonBuilder gsonBuilder = new GsonBuilder().enableComplexMapKeySerialization();
        Gson gson = gsonBuilder.create();
        Type type = new TypeToken<ConcurrentHashMap<String, List<DBTGoogleBean>>>() {
        }.getType();
        if (!TextUtils.isEmpty(spDataStr))
            paySuccessCache = gson.fromJson(spDataStr, type);
        log(" 取sp 支付数据 getSPData：" + spDataStr);
        log(" 取sp 支付数据 getSPData  paySuccessCache：" + paySuccessCache);
    }

    /**
     * Number of renewals seen since the last query without an active subscription; such queries
     * reset it to 0.
     */
    private int getSubsRenewCountCache() {
        int count = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "google_subs_renew_count", 0);
        return count;
    }

    private void log(String msg) {
        LogUtil.debug(TAG, msg);
    }

    /**
     * Debug dump of every cached bean per product id; it changes no state.
     */
    private void logCache() {
        log("logCache");
        for (Map.Entry<String, List<DBTGoogleBean>> entry : paySuccessCache.entrySet()) {
            String key = entry.getKey();
            List<DBTGoogleBean> value = entry.getValue();
            log("key:" + key);
            if (value != null) {
                for (int j = 0; j < value.size(); j++) {
                    DBTGoogleBean bean = value.get(j);
                    log("bean:" + bean.toString());
                }
            }
        }
    }

    /**
     * Sends the event without a subscriptions_count field, because payEvent only adds it when the
     * count is not zero.
     */
    private void payEvent(String event, String subscriptionID) {
        payEvent(event, subscriptionID, 0);
    }

    /**
     * Sends a statistics event with the game name and sku. A null or empty event name is ignored,
     * and a count of 0 is left out of the parameters.
     */
    private void payEvent(String event, String subscriptionID, int subsCount) {
        if (event == null || event.isEmpty()) return;
        String gameName = GameInfoProvider.getInstance().getGameName();
        LogUtil.debug(TAG, "payEvent---sku:" + subscriptionID + ",gameName:" + gameName + ",subscriptions_count:" + subsCount);
        HashMap<String, Object> params = new HashMap<>();
        if (subsCount != 0) params.put("subscriptions_count", subsCount);
        params.put("game_name", gameName);
        params.put("sku", subscriptionID);
        StatisticUtils.onNewEvent(event, params);
    }

    /**
     * Saves the current server statuses as the baseline for the next subsEvent comparison.
     */
    private void putLocalSubsCache() {
        log("putLocalSubsCache");
        GsonBuilder gsonBuilder = new GsonBuilder().enableComplexMapKeySerialization();
        Gson gson = gsonBuilder.create();
        if (subsCache != null) {
            String spDataStr = gson.toJson(subsCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "google_subs_local_cache", spDataStr);
        }
    }

    /**
     * Serializes the whole cache on every call, with the same complex-map-key setting that
     * getSPData reads it back with.
     */
    private void putSPData() {
        log(" 存sp数据 putSPData:" + paySuccessCache);
        GsonBuilder gsonBuilder = new GsonBuilder().enableComplexMapKeySerialization();
        Gson gson = gsonBuilder.create();
        if (paySuccessCache != null) {
            String spDataStr = gson.toJson(paySuccessCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "google_pay_cache", spDataStr);
        }
    }

    /**
     * Persists the renewal counter that getSubsRenewCountCache reads.
     */
    private void putSubsRenewCountCache(int count) {
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "google_subs_renew_count", count);
    }

    /**
     * Looks up code in a String-to-String map parsed once from the google-currency.json asset, and
     * returns an empty string when the code is absent. Lines are joined without separators before
     * parsing, which is harmless for JSON. The map is kept in countryApiMap, so the asset is read
     * only while that field is null.
     */
    private String queryCountryApiTypeByCode(String code) {
        LogUtil.debug(TAG, "queryCountryApiTypeByCode priceCountryApiCode = " + code);
        if(countryApiMap == null) {
            StringBuilder json = new StringBuilder();
            InputStream in;
            try {
                in = mContext.getResources().getAssets().open("google-currency.json");
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader bufReader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = bufReader.readLine()) != null)
                    json.append(line);

                bufReader.close();
                inputStreamReader.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug(TAG, "queryCountryApiTypeByCode read google-currency.json exception");
            }

            String fileStr = json.toString();
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            countryApiMap = gson.fromJson(fileStr, type);
        }

        return countryApiMap.containsKey(code) ? countryApiMap.get(code) : "";
    }

    /**
     * Sends subscription id and purchase token pairs to the server. isQueryingSubs drops any call
     * made while one is in flight. Both outcomes clear that flag, set isQuerySubsDone, notify
     * previousCallback and release a parked querySubsCallback, so waiting callers always resume.
     */
    private void querySubs(List<QuerySubsRequest.QueryItem> spList) {
        log("querySubs");
        if (isQueryingSubs) return;
        isQueryingSubs = true;
        log("querySubs---spList:" + spList.toString());
        PayNetUtil.querySubsStatus(spList, new NetCallback<QuerySubsResponse>() {
            @Override
            public void onSuccess(QuerySubsResponse response) {
                log("querySubs---onSuccess:" + response.toString());
                // Rebuilds subsCache from the response. Each status whose purchase token matches a
                // cached bean gets that bean's order number, so getSubscriptionResult can report
                // which order the subscription belongs to.
                subsCache.clear();
                QuerySubsResponse.Status status;
                List<QuerySubsResponse.Status> spList = response.getSpList();
                boolean isAlreadySub = false;
                if (spList.size() > 0) {
                    for (int i = 0; i < spList.size(); i++) {
                        status = spList.get(i);
                        int paymentState = status.getPaymentState();
                        if (paymentState == 0) {
                            status.getSubscriptionId();
                        }
                        String proId = status.getSubscriptionId();
                        List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(proId);
                        if (cacheBeanList != null && cacheBeanList.size() > 0) {
                            // match the cached order by purchase token
                            for (DBTGoogleBean bean : cacheBeanList) {
                                if (bean.getGoogleToken().equals(status.getPurchaseToken())) {
                                    status.setOrderId(bean.getDbtOrderNo());
                                    break;
                                }
                            }
                        }
                        subsCache.put(status.getSubscriptionId(), status);

                        if (status.getIsExpired() == 0) {
                            isAlreadySub = true;
                        }
                    }
                }
                // If no returned subscription is unexpired, the user has none active, so the
                // renewal counter starts again from 0.
                if (!isAlreadySub) {
                    putSubsRenewCountCache(0);
                }
                // Compares the new statuses with the stored baseline to emit over and renew
                // events, then saves them, before waiting callers are released.
                subsEvent();
                isQueryingSubs = false;
                isQuerySubsDone = true;
                if (previousCallback != null) {
                    previousCallback.onRetryPay();
                }
                if (querySubsCallback != null) doQuerySubsAsync(querySubsCallback);
            }

            @Override
            public void onFailed(String code, String err) {
                log("querySubs---onFailed---code:" + code + ",errorMsg:" + err);
                // On failure subsCache is left empty, so getSubscriptionResult reports 0, which
                // doSubsCallback then resolves from the saved expiry time.
                subsCache.clear();
                isQueryingSubs = false;
                isQuerySubsDone = true;
                if (previousCallback != null) {
                    previousCallback.onRetryPay();
                }
                if (querySubsCallback != null) doQuerySubsAsync(querySubsCallback);
            }
        });
    }

    /**
     * Forces a fresh purchase query. Clearing isQuerySubsDone first makes doQuerySubsAsync park
     * the callback instead of running it on stale statuses; the purchase-update path later sets
     * the flag and runs it.
     */
    private void querySubsAsync(GoogleQuerySubsCallback callback) {
        log("querySubsAsync");
        if (isQuerySubsDone) {
            isQuerySubsDone = false;
        }
        doQuerySubsAsync(callback);
        helper.queryPurchases();
    }

    /**
     * Marks the matching order PAY_FAIL in place rather than deleting it, searching from the end
     * of the product's list, and then saves the cache. checkIsAlreadyBuy and the restore methods
     * no longer count that order as owned. Null arguments return without saving.
     */
    private void removeData(String proId, String orderNo) {
        log("removeData---proId:" + proId + ",orderNo:" + orderNo);
        if (proId == null || orderNo == null) {
            return;
        }
        List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(proId);
        if (cacheBeanList != null) {
            boolean isRemove = false;
            for (int i = cacheBeanList.size() - 1; i >= 0; i--) {
                DBTGoogleBean bean = cacheBeanList.get(i);
                String dbtOrderNo = bean.getDbtOrderNo();
                if (dbtOrderNo.equals(orderNo)) {
                    bean.setStateMachine(GoogleMachineEnum.PAY_FAIL.code);
                    cacheBeanList.set(i, bean);
                    isRemove = true;
                    break;
                }
            }
            if (isRemove) paySuccessCache.put(proId, cacheBeanList);
        }
        putSPData();
    }

    /**
     * Drops the cache entry of every type 2 product whose first bean is in an owned state
     * (PAY_SUCCESS, SERVER_SUCCESS, EVENT_SUCCESS or CONSUME); the concurrent map allows removal
     * while iterating its keys.
     */
    private void resetCache() {
        log("resetCache");
        if (paySuccessCache != null && paySuccessCache.size() > 0) {
            for (String key : paySuccessCache.keySet()) {
                List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(key);
                DBTGoogleBean bean = cacheBeanList.get(0);
                boolean isHaveOrder = (bean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code)
                        || (bean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code)
                        || (bean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code)
                        || (bean.getStateMachine() == GoogleMachineEnum.CONSUME.code);
                int custom = getProductType(key);
                if (custom == 2 && isHaveOrder) {
                    paySuccessCache.remove(key);
                }
            }
        }
    }

    /**
     * Inserts or updates a bean in its product's list, stamps it with the app version name and
     * saves the cache. A bean with the same order number is replaced. A different-order bean of
     * type 2 for the same product has the new order merged into it. Otherwise the bean is
     * appended. Example: list [A type 2] plus new order B gives [A merged with B] and no append,
     * because isSave is already true.
     */
    private void saveData(DBTGoogleBean cacheBean) {
        log("saveData---cacheBean:" + cacheBean);
        // Beans without a product id are not stored, since the product id is the map key.
        if (cacheBean == null || cacheBean.getProId() == null) {
            return;
        }
        cacheBean.setVersion(getVersion());
        List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(cacheBean.getProId());
        if (cacheBeanList == null) {
            List<DBTGoogleBean> list = new ArrayList<>();
            list.add(cacheBean);
            paySuccessCache.put(cacheBean.getProId(), list);
        } else {
            boolean isSave = false;
            for (int i = 0; i < cacheBeanList.size(); i++) {
                DBTGoogleBean bean = cacheBeanList.get(i);
                if (!bean.getDbtOrderNo().equals(cacheBean.getDbtOrderNo())) {
                    if (bean.getType() == 2 && bean.getProId().equals(cacheBean.getProId())) {
                        cacheBeanList.set(i, combineCacheDataTypeTwo(bean, cacheBean));
                        isSave = true;
                    }
                } else {
                    cacheBeanList.set(i, cacheBean);
                    isSave = true;
                }
            }
            if (!isSave) {
                cacheBeanList.add(cacheBean);
            }
            paySuccessCache.put(cacheBean.getProId(), cacheBeanList);
        }
        putSPData();
    }

    /**
     * Persists expiryTime under google_expiry_time_cache in the same JSON shape that getExpiryTime
     * reads back.
     */
    private void saveExpiryTime() {
        Gson gson = new Gson();
        if (expiryTime != null) {
            String spDataStr = gson.toJson(expiryTime);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "google_expiry_time_cache", spDataStr);
        }
    }

    /**
     * Compares the stored statuses with the fresh subsCache. A subscription that was unexpired and
     * is now missing or expired fires subscriptions_over. A later expiry string than the stored
     * one counts as a renewal: it increments the saved counter and fires subscriptions_renew with
     * the new count. Example: stored count 2 and expiry moved later gives count 3, saved and
     * reported.
     */
    private void subsEvent() {
        log("subsEvent");
        long currentTime = System.currentTimeMillis();
        // A run within 2000 ms of the last one returns before reloading or saving, so two quick
        // completions of the same query produce one set of over and renew events.
        if ((currentTime - localSubsTime) <= 2000) {
            return;
        }
        localSubsTime = currentTime;
        log("do---subsEvent");
        getLocalSubsCache();
        if (localSubsCache != null && localSubsCache.size() > 0) {
            for (Map.Entry<String, QuerySubsResponse.Status> entry : localSubsCache.entrySet()) {
                String key = entry.getKey();
                QuerySubsResponse.Status currentStatus = subsCache.get(key);
                QuerySubsResponse.Status statusValue = entry.getValue();
                int localExpired = statusValue.getIsExpired();
                // Only subscriptions that were active at the last baseline can fire an over event;
                // ones that were already expired are skipped.
                if (localExpired == 0) {
                    if (currentStatus == null || currentStatus.getIsExpired() == 1) {
                        subscriptionOverEvent(key);
                    }
                }
                if (currentStatus != null) {
                    String localCacheTimeStr = statusValue.getExpiryTimeStr();
                    String currentCacheTimeStr = currentStatus.getExpiryTimeStr();
                    // The expiry times are compared as strings, which gives time order only when
                    // both use the same zero-padded pattern.
                    int result = currentCacheTimeStr.compareTo(localCacheTimeStr);
                    log("localCacheTimeStr:" + localCacheTimeStr + ",currentCacheTimeStr:" + currentCacheTimeStr);
                    if (result > 0) {
                        int count = getSubsRenewCountCache();
                        ++count;
                        putSubsRenewCountCache(count);
                        subscriptionRenewEvent(key, count);
                    }
                }
            }
        }
        // The fresh statuses become the next baseline even when no stored statuses existed before.
        putLocalSubsCache();
    }

    /**
     * Maps ISO-8601 billing periods (P1W, P1M, P3M, P6M, P1Y) to the Chinese labels used in logs;
     * any other value gives the unknown-period label. A null argument would throw in the string
     * switch, so callers check for empty first.
     */
    public static String transformSubscriptionPeriod(String subscriptionPeriod) {
        String period;
        switch (subscriptionPeriod) {
            case "P1M":
                period = "月订阅";
                break;
            case "P3M":
                period = "季订阅";
                break;
            case "P6M":
                period = "半年订阅";
                break;
            case "P1Y":
                period = "年订阅";
                break;
            case "P1W":
                period = "周订阅";
                break;
            default:
                period = "未知订阅周期";
                break;
        }
        return period;
    }

    /**
     * Saves a bean for the order before any network call, so a later purchase update can match it.
     * It then queries product details as subs (type 3) or inapp. For each returned product it
     * updates the cached prices, inserts a PayData row and reports the currency. It starts the
     * purchase flow only when isFromUser is set; otherwise it just refreshes the prices and marks
     * waiting orders for server lookup.
     */
    public void buy(Activity mActivity, String proId, String productName, Float productPrice,
                    String OrderID, int type, GooglePayCurrencyCallback currencyCallback, boolean isFromUser) {
        log("buy");
        if (helper == null) {
            LogUtil.error("支付失败：程序错误helper对象为空，需要找对应研发排查");
            // Without a helper the order fails at once through the consume callback, with the
            // generic failure tip shown to the user.
            GooglePayHelper.notifyBuyError(OrderID, PayManager.PAY_FAILED_TIPS, "helper is null", mConsumeCallback);
            return;
        }
        List<String> tempIds = new ArrayList<>();
        tempIds.add(proId);

        String productType;
        if (type == 3) productType = "subs";
        else productType = "inapp";

        DBTGoogleBean cacheBean = new DBTGoogleBean();

        // 初始化支付状态为未支付
        cacheBean.setStateMachine(0);
        cacheBean.setType(type);
        cacheBean.setProId(proId);
        cacheBean.setPrice(productPrice);
        cacheBean.setProductName(productName);
        cacheBean.setDbtOrderNo(OrderID);

        // Saving before the query keeps the order across a process restart, because putSPData
        // writes it to preferences; onPurchasesUpdated later matches purchases to it by order
        // number.
        saveData(cacheBean);

        // The helper may answer through either listener method, depending on which billing API it
        // uses, so both paths follow the same steps.
        helper.queryProductDetailsAsync(productType, tempIds, new ProductInfoListener() {

            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> details) {
                // Response code 0 is the billing library's OK code; any other code fails the order
                // with that code in the message.
                if (billingResult.getResponseCode() == 0) {
                    log("根据产品ID查询产品详情成功 onProductDetailsResponse()");
                    if (details == null || details.isEmpty()) {
                        LogUtil.error(TAG, "支付失败：queryProductDetailsAsync()根据产品ID查询产品详情成功,返回数据不对");
                        GooglePayHelper.notifyBuyError(OrderID, PayManager.PAY_FAILED_TIPS,
                                                       "query failed, code: 22", mConsumeCallback);
                        return;
                    } else {
                        for (ProductDetails productDetails : details) {
                            if (productDetails == null) {
                                LogUtil.error(TAG, "支付失败：查询对应的商品详情为空 queryProductDetailsAsync");
                                GooglePayHelper.notifyBuyError(OrderID, PayManager.PAY_FAILED_TIPS, "query failed, code: 21", mConsumeCallback);
                                return;
                            }
                            long priceMicros = 0;
                            String priceCurrencyCode = "";
                            // The price source depends on the product type; if the expected offer
                            // details are missing, the price stays 0 and the currency stays empty.
                            if ("inapp".equals(productDetails.getProductType())) {
                                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                    priceMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                                    priceCurrencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                }
                            } else if ("subs".equals(productDetails.getProductType())) {
                                if (productDetails.getSubscriptionOfferDetails() != null) {
                                    // For subscriptions, the first pricing phase of the first
                                    // offer is taken as the price and billing period.
                                    priceMicros = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                    priceCurrencyCode = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                                    String billingPeriod = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                    log("订阅商品ID ： " + productDetails.getProductId() + ",订阅周期： " + (TextUtils.isEmpty(billingPeriod) ? "未知订阅周期" : transformSubscriptionPeriod(billingPeriod)));
                                }
                            }
                            log("google price : " + priceMicros + ", currencyCode : " + priceCurrencyCode);

                            PayData payData = new PayData();
                            payData.pltOrderNum = OrderID;
                            payData.orderNum = OrderID;
                            payData.productId = proId;
                            payData.productDesc = productName;

                            payData.productPrice = productPrice;

                            List<DBTGoogleBean> DBTGoogleBeanList = paySuccessCache.get(productDetails.getProductId());
                            // Converts micros to currency units rounded half up to two decimals.
                            // Example: 4990000 micros divided by 1000000 gives 4.99.
                            float priceF = new BigDecimal(priceMicros).divide(new BigDecimal("1000000"),
                                                                              2, RoundingMode.HALF_UP).floatValue();
                            log("priceF:" + priceF);
                            // A zero store price leaves the cached prices and the caller's
                            // productPrice as they are; otherwise every cached bean of this
                            // product gets the store price.
                            if (priceF != 0 && DBTGoogleBeanList != null) {
                                log("DBTGoogleBeanList:" + DBTGoogleBeanList);
                                for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                                    DBTGoogleBean DBTGoogleBean = DBTGoogleBeanList.get(i);
                                    if (DBTGoogleBean != null) {
                                        DBTGoogleBean.setPrice(priceF);
                                        if (!isFromUser) { // 只处理未支付成功
                                            if (DBTGoogleBean.getStateMachine() == GoogleMachineEnum.INIT.code) {
                                                DBTGoogleBean.setStateMachine(GoogleMachineEnum.CONSUME.code); //只要进入到支付回调，并且不是自动调起支付，则只进行后台查询订单
                                            }
                                        }
                                        // Each bean is saved separately, so the whole cache is
                                        // written once per bean.
                                        saveData(DBTGoogleBean);
                                    }
                                }
                                payData.productPrice = priceF;
                            }
                            // A PayData row is inserted for every returned product under the
                            // caller's order id, whether or not the flow is then started.
                            PaySqliteHelper.getInstance(mContext).insert(payData);
                            currencyCallback.onGetCurrency(priceCurrencyCode);
                            // The ProductDetails object goes to the helper as the product to buy.
                            if (isFromUser) buyProduct(mActivity, OrderID, productDetails, mConsumeCallback);
                        }
                    }
                } else {
                    LogUtil.error(TAG, "支付失败：查询需要购买的商品详情失败，queryProductDetailsAsync() error code : " + billingResult.getResponseCode());
                    GooglePayHelper.notifyBuyError(OrderID, PayManager.PAY_FAILED_TIPS, "query failed, error code:23 responseCode:" + billingResult.getResponseCode(), mConsumeCallback);
                }
            }

            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> details) {

                // Same steps as onProductDetailsResponse, using the price, currency and period
                // fields of the older SkuDetails type.
                if (billingResult.getResponseCode() == 0) {
                    log("根据产品ID查询产品详情成功 querySkuDetailsAsync()");
                    if (details == null || details.isEmpty()) {
                        LogUtil.error(TAG, "支付失败：querySkuDetailsAsync()根据产品ID查询产品详情成功,返回数据不对");
                        GooglePayHelper.notifyBuyError(OrderID, PayManager.PAY_FAILED_TIPS, "query failed, code: 22", mConsumeCallback);
                        return;
                    } else {
                        for (SkuDetails skuDetails : details) {
                            if (skuDetails == null) {
                                LogUtil.error(TAG, "支付失败：查询对应的商品详情为空 querySkuDetailsAsync");
                                GooglePayHelper.notifyBuyError(OrderID, PayManager.PAY_FAILED_TIPS, "query failed, code: 21", mConsumeCallback);
                                return;
                            }
                            long googlePrice = skuDetails.getPriceAmountMicros();
                            String currencyCode = skuDetails.getPriceCurrencyCode();
                            if (TextUtils.equals("subs", skuDetails.getType())) {
                                log("订阅商品ID ： " + skuDetails.getSku() + ",订阅周期： " + (TextUtils.isEmpty(skuDetails.getSubscriptionPeriod()) ? "未知订阅周期" : transformSubscriptionPeriod(skuDetails.getSubscriptionPeriod())));
                            }
                            log("google price:" + googlePrice);
                            log("currencyCode:" + currencyCode);

                            PayData payData = new PayData();
                            payData.pltOrderNum = OrderID;
                            payData.orderNum = OrderID;
                            payData.productId = proId;
                            payData.productDesc = productName;

                            payData.productPrice = productPrice;

                            List<DBTGoogleBean> DBTGoogleBeanList = paySuccessCache.get(skuDetails.getSku());
                            // Same micros-to-units conversion as the ProductDetails path, rounded
                            // half up to two decimals.
                            float priceF = new BigDecimal(googlePrice).divide(new BigDecimal("1000000"),
                                                                              2, RoundingMode.HALF_UP).floatValue();
                            log("priceF:" + priceF);
                            if (priceF != 0 && DBTGoogleBeanList != null) {
                                log("DBTGoogleBeanList:" + DBTGoogleBeanList);
                                for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                                    DBTGoogleBean DBTGoogleBean = DBTGoogleBeanList.get(i);
                                    if (DBTGoogleBean != null) {
                                        DBTGoogleBean.setPrice(priceF);
                                        if (!isFromUser) { // 只处理未支付成功
                                            if (DBTGoogleBean.getStateMachine() == GoogleMachineEnum.INIT.code) {
                                                DBTGoogleBean.setStateMachine(GoogleMachineEnum.CONSUME.code); //只要进入到支付回调，并且不是自动调起支付，则只进行后台查询订单
                                            }
                                        }
                                        saveData(DBTGoogleBean);
                                    }
                                }
                                payData.productPrice = priceF;
                            }
                            PaySqliteHelper.getInstance(mContext).insert(payData);
                            currencyCallback.onGetCurrency(currencyCode);
                            // The SkuDetails object goes to the helper as the product to buy.
                            if (isFromUser) buyProduct(mActivity, OrderID, skuDetails, mConsumeCallback);
                        }
                    }
                } else {
                    LogUtil.error(TAG, "支付失败：querySkuDetailsAsync()根据产品ID查询产品详情 error response: "
                            + billingResult.getResponseCode());
                    GooglePayHelper.notifyBuyError(OrderID, PayManager.PAY_FAILED_TIPS, "query failed, error code:23 responseCode:" + billingResult.getResponseCode(), mConsumeCallback);
                }
            }
        });
    }

    /**
     * Decides whether a new purchase may start. With no network it fails with code 10001. Type 3
     * is allowed without checking the cache. A type 2 product whose first cached bean is in an
     * owned state gets that bean through isAlreadyBuy, and anything else is allowed. The first
     * bean's type is overwritten with the requested type before the check.
     */
    public void checkIsAlreadyBuy(String proId, int type, GooglePreviousCallback previousCallback) {
        log("checkIsAlreadyBuy---proId:" + proId + ",type:" + type);
        this.previousCallback = null;
        String curNetWorkType = NetworkUtil.getNetworkType(UserAppHelper.getInstance().getMainAct());
        // An empty network-type string is treated as no connection.
        if (curNetWorkType.equals("")) {
            LogUtil.error(TAG, "支付失败：当前手机无网络 checkIsAlreadyBuy ");
            previousCallback.onFail(10001, PayManager.NETWORK_ERROR_TIPS);
            return;
        } else if (type == 3) {
            previousCallback.allowBuy();
            return;
        } else {
            List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(proId);
            if (cacheBeanList != null && cacheBeanList.size() > 0) {
                DBTGoogleBean cacheBean = cacheBeanList.get(0);
                if (cacheBean != null) {
                    cacheBean.setType(type);
                    if (type == 2) {
                        boolean isHaveOrder = (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code)
                                || (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code)
                                || (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code)
                                || (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code);
                        if (isHaveOrder) {
                            previousCallback.isAlreadyBuy(cacheBean);
                        } else {
                            previousCallback.allowBuy();
                        }
                    } else {
                        previousCallback.allowBuy();
                    }
                } else {
                    previousCallback.allowBuy();
                }
            } else {
                previousCallback.allowBuy();
            }
        }
    }

    /**
     * Releases the billing client if initSDK created one.
     */
    public void destroy() {
        if (helper != null) {
            helper.destroy();
        }
    }

    public String getProductDesc(String key) {
        return ProductLocalInfoUtil.getInstance().getProductDesc(key);
    }

    /**
     * Returns the cached product details as JSON, or an empty string for an empty sku or one that
     * loadProductInfo has not filled yet.
     */
    public String getProductInfo(String skus) {
        log("getProductInfo---sku:" + skus);
        if (TextUtils.isEmpty(skus)) {
            return "";
        }
        ProductInfo info = mProductInfoList.get(skus);
        if (info != null) {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(info);
            log("getProductInfo---result:" + jsonStr);
            return jsonStr;
        }
        return "";
    }

    public String getProductName(String key) {
        return ProductLocalInfoUtil.getInstance().getProductName(key);
    }

    public float getProductPrice(String key) {
        return ProductLocalInfoUtil.getInstance().getProductPrice(key);
    }

    public int getProductType(String key) {
        return ProductLocalInfoUtil.getInstance().getProductType(key);
    }

    public void getSubscriptionResult(String productId, SubscriptionResultCallback callback) {
        getSubscriptionResult(productId, callback, false);
    }

    /**
     * Returns the app's versionName, or "0" if the lookup throws; saveData stamps this on every
     * bean.
     */
    public String getVersion() {
        String defaultVersion = "0";
        String version = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = defaultVersion;
        }
        return version;
    }

    /**
     * Stores the callback and context, reloads the order cache and expiry times, then creates the
     * helper. The helper's setup callback immediately queries purchases, so the cache must be
     * loaded before the helper starts. All purchase results come back through the listener defined
     * here.
     */
    public void initSDK(Activity mContext, String publicKey, GooglePayCallback app) {
        mConsumeCallback = app;
        this.mContext = mContext;
        getSPData();
        getExpiryTime();
        helper = new GooglePayHelper();
        helper.initSDK(mContext, publicKey, new GoogleUpdatesListener() {

            // 按状态机推进订单：服务端校验 -> 发放事件 -> 消耗(type 1)或确认(type 2、3)
            private void dispose(final HashMap<String, String> param, final DBTGoogleBean cacheBean,
                                 final DisposeCallback disposeCallback) {
                // Only types 1, 2 and 3 go on; any other type returns without onFinish, so that
                // bean is not saved by this pass.
                log("dispose---cacheBean:" + cacheBean.toString());
                int type = cacheBean.getType();
                if (type != 1 && type != 2 && type != 3) {
                    return;
                }
                // Type 1 purchases are consumed so they can be bought again; types 2 and 3 are
                // acknowledged instead.
                final boolean isConsumable = type == 1;
                // From PAY_SUCCESS, the later steps run inside the server callback. onFinish is
                // reached both at the end of this method and from the Runnable, so the bean is
                // saved before and after the server confirms.
                if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                    mConsumeCallback.doServerResult(true, param, new Runnable() {
                        @Override
                        public void run() {
                            log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                            cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                            mConsumeCallback.doEvent(param);
                            cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                            if (isConsumable) helper.consumeAsync(cacheBean.getGoogleToken());
                            else helper.acknowledgePurchase(cacheBean.getGoogleToken());
                            disposeCallback.onFinish(cacheBean);
                        }
                    });
                } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                    mConsumeCallback.doEvent(param);
                    cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                    if (isConsumable) helper.consumeAsync(cacheBean.getGoogleToken());
                    else helper.acknowledgePurchase(cacheBean.getGoogleToken());
                } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                    mConsumeCallback.doServerResult(true, param, null);
                }
                disposeCallback.onFinish(cacheBean);
            }

            @Override
            public void onBillingClientSetupFinished() {
                helper.queryPurchases();
            }

            @Override
            public void onConsumeFinished(String token, BillingResult billingResult) {
                log("onConsumeFinished---result.getResponseCode():" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == 0) {
                    if (paySuccessCache != null) {
                        for (String key : paySuccessCache.keySet()) {
                            List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(key);
                            if (cacheBeanList != null) {
                                for (int i = 0; i < cacheBeanList.size(); i++) {
                                    DBTGoogleBean DBTGoogleBean = cacheBeanList.get(i);
                                    if (token.equals(DBTGoogleBean.getGoogleToken())) {
                                        DBTGoogleBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                                        saveData(DBTGoogleBean);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (helper != null) helper.removeToBeConsumed(token);
                }
            }

            @Override
            public void onInitFail() {
                mainToast("please check google play");
                isQuerySubsDone = true;
                isQueryRestoreDone = true;
                if (querySubsCallback != null) doQuerySubsAsync(querySubsCallback);
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                log("onPurchasesUpdated paySuccessCache:" + paySuccessCache);
                // Cleared so that subscription status requests wait until this update's statuses
                // have arrived.
                isQuerySubsDone = false;
                pendingSku = new ArrayList<>();
                List<String> googleSkus = new ArrayList<>();

                List<QuerySubsRequest.QueryItem> subsVerifyList = new ArrayList<>();

                // 按产品ID对已支付的订单分组
                Map<String, List<Purchase>> listMap = new HashMap<>();

                if (purchases != null && !purchases.isEmpty()) {

                    log("purchases.size():" + purchases.size());

                    for (int i = 0; i < purchases.size(); i++) {
                        Purchase p = purchases.get(i);
                        log("purchase.getPurchaseState---:" + p.getPurchaseState());

                        // Only the first product id of a purchase is used for grouping and
                        // matching.
                        String proId = p.getSkus().get(0);

                        if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            pendingSku.add(proId);
                            continue;
                        }

                        log("onPurchasesUpdated sku:" + proId);
                        googleSkus.add(proId);

                        List<Purchase> purList = listMap.get(proId);
                        if (purList == null) purList = new ArrayList<>();
                        purList.add(p);
                        listMap.put(proId, purList);
                    }

                    for (Map.Entry<String, List<Purchase>> entry : listMap.entrySet()) {
                        List<Purchase> entryPurchases = entry.getValue();

                        for (int i = 0; i < entryPurchases.size(); i++) {
                            Purchase p = entryPurchases.get(i);

                            String proId = p.getSkus().get(0);

                            String googleStr = p.getOriginalJson();
                            log("originalJson:" + googleStr);
                            String orderSign = "";
                            String orderNo = "";
                            // Reads the account id and profile id fields of the purchase JSON as
                            // order sign and order number. A missing field raises JSONException,
                            // which leaves the remaining values empty.
                            try {
                                JSONObject json = new JSONObject(googleStr);
                                orderSign = json.getString("obfuscatedAccountId");
                                orderNo = json.getString("obfuscatedProfileId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            log("orderSign:" + orderSign + ",OrderNo:" + orderNo);

                            // Parameters for server verification; the currency is sent as USD
                            // whatever the store currency was.
                            HashMap<String, String> param = new HashMap<>();
                            param.put("platOrderNo", p.getOrderId());
                            param.put("receipt", p.getOriginalJson());
                            param.put("token", p.getPurchaseToken());
                            param.put("productId", proId);
                            param.put("currency", "USD");
                            param.put("developerPayload", p.getDeveloperPayload());
                            param.put("isAutoRenewing", String.valueOf(p.isAutoRenewing()));
                            param.put("isAcknowledged", String.valueOf(p.isAcknowledged()));
                            param.put("quantity", String.valueOf(p.getQuantity()));
                            if (!TextUtils.isEmpty(orderNo)) {
                                param.put("dbtOrderNo", orderNo);
                            }
                            if (!TextUtils.isEmpty(orderSign)) {
                                param.put("orderSign", orderSign);
                            }
                            DBTGoogleBean cacheBean = null;
                            // A bean matches when its order number equals the one read from the
                            // purchase, and the match is moved to PAY_SUCCESS before other checks.
                            if (paySuccessCache.containsKey(proId) && paySuccessCache.get(proId) != null) {
                                List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(proId);
                                log("DBTGoogleBeanList:" + cacheBeanList);
                                if (cacheBeanList != null) {
                                    // 取obfuscatedProfileId做匹配
                                    for (int j = 0; j < cacheBeanList.size(); j++) {
                                        DBTGoogleBean bean = cacheBeanList.get(j);
                                        log("DBTGoogleBean:" + bean);
                                        if (orderNo.equals(bean.getDbtOrderNo())) {
                                            cacheBean = bean;
                                            cacheBean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                                            break;
                                        }
                                    }
                                }
                            }

                            // A purchase with no matching cached order gets a fresh bean in
                            // PAY_SUCCESS, filled in from the purchase below.
                            if (cacheBean == null) {
                                cacheBean = new DBTGoogleBean();
                                cacheBean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                            }
                            // Purchases already acknowledged go straight to CONSUME, so dispose
                            // only sends them to the server again and does not grant twice.
                            if (p.isAcknowledged()) {
                                cacheBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                            }
                            cacheBean.setDbtOrderNo(orderNo);
                            cacheBean.setPlatOrderNo(p.getOrderId());
                            cacheBean.setProId(proId);
                            cacheBean.setQuantity(p.getQuantity());
                            cacheBean.setGoogleToken(p.getPurchaseToken());
                            log(" =====cacheBean: " + cacheBean);

                            // Type, name and price are sent only when the bean already has a type.
                            // Otherwise the type comes from the local product config when that is
                            // not zero.
                            if (cacheBean.getType() != 0) {
                                param.put("type", "" + cacheBean.getType());
                                param.put("productName", cacheBean.getProductName());
                                param.put("price", "" + cacheBean.getPrice());
                            }

                            if (cacheBean.getType() == 0) {
                                int type = getProductType(proId);
                                if (type != 0) {
                                    cacheBean.setType(type);
                                    param.put("type", "" + type);
                                }
                            }

                            // The bean is saved through onFinish after dispose has moved its
                            // state.
                            dispose(param, cacheBean, new DisposeCallback() {
                                @Override
                                public void onFinish(DBTGoogleBean cacheBean) {
                                    saveData(cacheBean);
                                }
                            });

                            // 订阅商品需要再向服务器查询订阅状态
                            if (cacheBean.getType() == 3) {
                                // The purchase token lets the server look up this exact
                                // subscription.
                                QuerySubsRequest.QueryItem queryItem = new QuerySubsRequest.QueryItem();
                                queryItem.setSubscriptionId(cacheBean.getProId());
                                queryItem.setPurchaseToken(cacheBean.getGoogleToken());
                                subsVerifyList.add(queryItem);
                            }
                        }
                    }

                    // Restore data counts as ready once beans are processed, before subscription
                    // statuses return.
                    isQueryRestoreDone = true;

                    // With no subscription purchases, subscription state is settled here: empty
                    // statuses, renewal count 0, events compared, and waiting callers released.
                    if (!subsVerifyList.isEmpty()) {
                        log("queryItemList:" + subsVerifyList.toString());
                        querySubs(subsVerifyList);
                    } else {
                        subsCache.clear();
                        putSubsRenewCountCache(0);
                        subsEvent();
                        isQuerySubsDone = true;
                        if (previousCallback != null) previousCallback.onRetryPay();
                        if (querySubsCallback != null) doQuerySubsAsync(querySubsCallback);
                    }
                } else {
                    // An empty purchase list settles both flags with no subscription statuses;
                    // beans still in INIT are reported as failed below.
                    log("onPurchasesUpdated purchases为空");
                    subsCache.clear();
                    isQueryRestoreDone = true;
                    isQuerySubsDone = true;
                    if (querySubsCallback != null) doQuerySubsAsync(querySubsCallback);
                }

                // Reports the product ids of all PURCHASED purchases in this update as a JSON
                // array.
                PayStatisticUtil.getInstance().queryUserCompleteEvent(new Gson().toJson(googleSkus));

                log("onPurchasesUpdated paySuccessCache:2222222222222222222222222222");

                if (paySuccessCache.size() > 0) {
                    if (pendingSku.size() > 0) {
                        log("pendingSku:" + pendingSku.toString());
                    }
                    for (Map.Entry<String, List<DBTGoogleBean>> entry : paySuccessCache.entrySet()) {
                        List<DBTGoogleBean> value = entry.getValue();
                        if (value != null) {
                            for (int j = 0; j < value.size(); j++) {
                                DBTGoogleBean bean = value.get(j);
                                // A bean still in INIT after the update was never matched by a
                                // completed purchase, so it is treated as a failed payment unless
                                // its product has a pending purchase.
                                boolean missCache = (bean != null && bean.getStateMachine() == GoogleMachineEnum.INIT.code);
                                if (missCache && !pendingSku.contains(bean.getProId())) {
                                    log("cacheBean missed:" + bean.toString());
                                    // Failures are reported only while no subscription wait is
                                    // parked; 40001 is passed as the error code.
                                    if (mConsumeCallback != null && querySubsCallback == null) {
                                        GooglePayHelper.notifyBuyError(bean.getDbtOrderNo(), 40001, PayManager.PAY_FAILED_TIPS, "last payment failed", mConsumeCallback);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 通过 Google Play 商店应用的版本号判断是否已安装
     */
    boolean isHaveGooglePlay(Context context) {
        // Looks up the Google Play Store package; a version code of 0 means it is not installed.
        int versionCode = getAppVersionCode(context.getPackageManager(), "com.android.vending");
        boolean contain = versionCode > 0;
        log("isHaveGooglePlay---google play versionCode : " + versionCode + ", result : " + contain);
        return contain;
    }

    /**
     * Returns whether restore data is ready, not whether a restore is needed.
     */
    public boolean isNeedRestore() {
        log("isNeedRestore---isQueryRestoreDone:" + isQueryRestoreDone);
        return isQueryRestoreDone;
    }

    /**
     * @param idList 多个以":"分割
     */
    public void loadProductInfo(String idList) {
        // Splits ids on ':' (for example "a:b" gives a and b) and skips empty ones. Product types
        // 1 and 2 are queried as inapp and all others as subs. Results land in mProductInfoList
        // later, so getProductInfo returns empty until they arrive.
        log("loadProductInfo---skus:" + idList);
        if (TextUtils.isEmpty(idList)) return;
        String[] ids;
        if (!idList.contains(":")) ids = new String[]{idList};
        else ids = idList.split(":");
        if (helper == null) {
            log("查询产品的信息错误");
            return;
        }
        List<String> inAppList = new ArrayList<>();
        List<String> subsList = new ArrayList<>();
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) {
                log("loadProductInfo---skus contain empty sku ");
                continue;
            }
            int productType = getProductType(id);
            if (productType == 1 || productType == 2) inAppList.add(id);
            else subsList.add(id);
        }
        Map<String, List<String>> listMap = new HashMap<>();
        listMap.put("inapp", inAppList);
        listMap.put("subs", subsList);
        for (Map.Entry<String, List<String>> entry : listMap.entrySet()) {
            String skuType = entry.getKey();
            List<String> list = entry.getValue();
            if(list.isEmpty()) {
                log("loadProductInfo --- " + skuType + ", list is empty");
                continue;
            }
            helper.loadProductInfo(skuType, list, new ILoadProductInfoListener() {
                @Override
                public void onProductDetailsResponse(List<ProductInfo> productInfoList) {
                    if (productInfoList != null && !productInfoList.isEmpty()) {
                        for (ProductInfo productInfo : productInfoList) {
                            mProductInfoList.put(productInfo.getSku(), productInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the toast to the UI thread, so it can be called from billing or network callbacks.
     */
    public void mainToast(final String tip) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().show(tip);
            }
        });
    }

    public void onResume() {
        if (helper != null) {
            helper.onResume();
        }
    }

    /**
     * Starts a store purchase query; initSDK must have run, since the helper is used without a
     * null check.
     */
    public void queryPurchases() {
        helper.queryPurchases();
    }

    /**
     * Returns the order number to restore for a product. The result is empty until restore data is
     * ready, when the product has no local name, or when its first cached bean is not owned. A
     * bean with an empty order number (a purchase with no matching order) uses the store order id
     * instead. In that case a paid PayData row is inserted if none exists yet for that store order
     * id.
     */
    public String restoreProduct(String proId) {
        log("restoreProduct---productID:" + proId);
        if (!isQueryRestoreDone) return "";
        String productName = getProductName(proId);
        String productDesc = getProductDesc(proId);
        float productPrice = getProductPrice(proId);
        if (TextUtils.isEmpty(productName)) {
            return "";
        }
        String orderNo = "";
        List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(proId);
        if (cacheBeanList != null && cacheBeanList.size() > 0) {
            DBTGoogleBean cacheBean = cacheBeanList.get(0);
            log("cacheBean:" + cacheBean.toString());
            if (cacheBean != null) {
                boolean isHaveOrder = (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code)
                        || (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code)
                        || (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code)
                        || (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code);
                if (isHaveOrder) {
                    orderNo = cacheBean.getDbtOrderNo();
                    String platOrderNo = cacheBean.getPlatOrderNo();
                    if (orderNo.isEmpty()) {
                        PayData payData = new PayData();
                        payData.orderNum = platOrderNo;
                        payData.pltOrderNum = platOrderNo;
                        payData.productId = proId;
                        payData.productDesc = productDesc;
                        payData.status = 1;
                        payData.serverStatus = 1;
                        payData.productPrice = productPrice;
                        if (PaySqliteHelper.getInstance(mContext).queryByPlatOrderNo(platOrderNo).size() == 0) {
                            PaySqliteHelper.getInstance(mContext).insert(payData);
                        }
                        orderNo = platOrderNo;
                    }
                } else {
                    orderNo = "";
                }
            }
        }
        return orderNo;
    }

    /**
     * Finds the first bean with this order number that is not already PAY_FAIL and marks it failed
     * through removeData; a second matching bean stays as it is.
     */
    public void setFailedOrderStateMachine(String orderNo) {
        for (Map.Entry<String, List<DBTGoogleBean>> entry : paySuccessCache.entrySet()) {
            List<DBTGoogleBean> value = entry.getValue();
            if (value != null) {
                for (int j = 0; j < value.size(); j++) {
                    DBTGoogleBean bean = value.get(j);
                    if (orderNo.equals(bean.getDbtOrderNo()) && bean.getStateMachine() != GoogleMachineEnum.PAY_FAIL.code) {
                        String productId = bean.getProId();
                        String dbtOrderNo = bean.getDbtOrderNo();
                        removeData(productId, dbtOrderNo);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds one {prodId} map for each owned bean of every type 2 product, so a product with two
     * owned beans appears twice. Beans without an order number also get a paid PayData row under
     * the store order id. The result is delivered synchronously; when nothing qualifies, the
     * no-restorable toast is shown first.
     */
    public void startRestore(final ResultCallback<List<Map<String, String>>> task) {
        log("startRestore");
        List<Map<String, String>> result = new ArrayList<>();
        // Before the first purchase query finishes, the cache may be stale, so an empty list is
        // returned without the toast.
        if (!isQueryRestoreDone) {
            task.result(result);
            return;
        }
        for (String proId : paySuccessCache.keySet()) {
            int custom = getProductType(proId);
            String productDesc = getProductDesc(proId);
            float productPrice = getProductPrice(proId);
            if (custom == 2) {
                List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(proId);
                if (cacheBeanList != null) {
                    for (int i = 0; i < cacheBeanList.size(); i++) {
                        DBTGoogleBean cacheBean = cacheBeanList.get(i);
                        log("cacheBean:" + cacheBean.toString());
                        if (cacheBean != null) {
                            boolean isHaveOrder = (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code)
                                    || (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code)
                                    || (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code)
                                    || (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code);
                            if (isHaveOrder) {
                                String orderNo = cacheBean.getDbtOrderNo();
                                String platOrderNo = cacheBean.getPlatOrderNo();
                                if (orderNo.isEmpty()) {
                                    PayData payData = new PayData();
                                    payData.orderNum = platOrderNo;
                                    payData.pltOrderNum = platOrderNo;
                                    payData.productId = proId;
                                    payData.productDesc = productDesc;
                                    payData.status = 1;
                                    payData.serverStatus = 1;
                                    payData.productPrice = productPrice;

                                    if (PaySqliteHelper.getInstance(mContext).queryByPlatOrderNo(platOrderNo).size() == 0) {
                                        PaySqliteHelper.getInstance(mContext).insert(payData);
                                    }
                                }
                                Map<String, String> map = new HashMap<>();
                                map.put("prodId", proId);
                                result.add(map);
                            }
                        }
                    }
                }
            }
        }
        if (result.size() == 0) {
            mainToast(PayManager.NO_RESTORABLE_TIPS);
        }
        task.result(result);
    }

    /**
     * Fires subscriptions_over without a count.
     */
    public void subscriptionOverEvent(String subscriptionID) {
        LogUtil.debug(TAG, "subscriptionOverEvent---sku:" + subscriptionID);
        payEvent("subscriptions_over", subscriptionID);
    }

    /**
     * Fires subscriptions_renew with the renewal count that subsEvent has already saved.
     */
    public void subscriptionRenewEvent(String subscriptionID, int count) {
        LogUtil.debug(TAG, "subscriptionRenewEvent---sku:" + subscriptionID + ",count:" + count);
        payEvent("subscriptions_renew", subscriptionID, count);
    }

    /**
     * Records the callback and queues productId at index 0; retries do not queue it again. While
     * isQuerySubsDone is false, it calls itself again every 500 ms. Once the flag is set, it
     * starts a fresh purchase query and, when that finishes, answers the oldest queued id.
     */
    public void getSubscriptionResult(String productId, SubscriptionResultCallback callback
            , boolean isRetry) {
        log("getSubscriptionResult---productId:" + productId + ",isQuerySubsDone:" + isQuerySubsDone);
        subscriptionResultCallback = callback;
        if (!isRetry) querySubsList.add(0, productId);
        if (!isQuerySubsDone) {
            // new Handler() binds to the calling thread's Looper, so the first call must come from
            // a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSubscriptionResult(productId, callback, true);
                }
            }, 500);
            return;
        }
        // Every call that reaches this point starts another purchase query; each completion
        // answers one queued id.
        if (querySubsList.size() > 0) {
            querySubsAsync(new GoogleQuerySubsCallback() {
                @Override
                public void onQuerySubsFinish() {
                    log("onQuerySubsFinish");
                    if (querySubsList.size() > 0) {
                        // Ids are added at index 0 and removed from the end, so they are answered
                        // first in, first out. Example: requests for A then B give [B, A], and A
                        // is answered first.
                        String subscriptionID = querySubsList.remove(querySubsList.size() - 1);
                        log("onQuerySubsFinish---sku:" + subscriptionID);
                        //1 not empty and active
                        //2 not empty and expired
                        //3 retry
                        //0 empty
                        final QuerySubsResponse.Status status = subsCache.get(subscriptionID);

                        // No server status gives code 0, which doSubsCallback resolves from the
                        // saved expiry time.
                        if (status == null) {
                            doSubsCallback(subscriptionID, "", 0, "");
                            return;
                        } else if (status.getInsertStatus() == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doSubsCallback(subscriptionID, status.getOrderId(), 3, status.getExpiryTimeStr());
                                }
                            }, 500);
                            return;
                        }
                        // A status with insertStatus 0 gives 1 while unexpired and 2 once the
                        // server marks it expired.
                        int subscriptionStatus = 1;
                        if (status.getIsExpired() != 0) {
                            subscriptionStatus = 2;
                        }

                        doSubsCallback(subscriptionID, status.getOrderId(), subscriptionStatus, status.getExpiryTimeStr());
                    }
                }
            });
        }
    }
}
