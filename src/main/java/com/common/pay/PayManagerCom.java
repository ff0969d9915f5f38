/*
 * Runs the in-app payment flow for a game: static entry points delegate to the singleton returned
 * by getInstance(), which creates server orders, drives platform verification and reports results.
 * A purchase starts in newOrderInfoByGamePub, which throttles repeated calls, shows a progress
 * dialog and calls newOrderInfoPub. That creates the order through PayFacade, saves a local
 * PayData record and calls buyProduct; platform success then goes through platSucceed, verifyOrder
 * and doPlatSucceed, while any failure goes through payFailed. Payment and delivery reports are
 * kept in a SharedPreferences-backed upload cache until the server accepts them, and init retries
 * them in the background. Replenishment and refund lists come from one shared pending-order query
 * whose state fields let later callers pick up an earlier result; init(Context) must run first so
 * that mContext is set.
 */
package com.common.pay;

import lifecycle.GameActivityHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.crypto.XorCodec;
import app.gate.NetworkChecker;
import app.listener.ProgressListener;
import app.pay.PayApiFactory;
import app.galtanix.PayPerformanceTracker;
import app.route.CertificationBridge;
import app.util3.ToastHelper;
import app.util3.ValueConverter;

import com.common.ad.PayManager;
import com.common.common.AppType;
import com.common.common.Channel;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.PayManager.OrderCallback;
import com.common.pay.PayManager.VerifyCallback;
import com.common.pay.bean.PayNewOrderOutV3;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;
import com.common.pay.response.RefundProduct;
import com.common.pay.response.RefundProductData;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;
import com.common.route.pay.callback.UploadGameDataCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import pay.PayFacade;
import pay.PayLog;
import pay.ResponseCallback;
import pay.ResultCallback;
import threadpool.NamedTask;
import threadpool.TaskExecutor;

/**
 * 支付模块功能API
 */
@Keep
public class PayManagerCom {

    /**
     * Log tag passed to every PayLog call in this class.
     */
    public static final String TAG = "PayModule-PayManagerCom";

    /**
     * 订单初始的orderID
     */
    public static final String TEMP_ORDERID = "1000000000000000000000000";

    /**
     * Set by init and by setContext; the static purchase entry points overwrite it with the
     * application context. showPayProgress, hidePayProgress and addInterruptView cast it to
     * Activity, while the database and preference helpers only need a Context. It is volatile
     * because the background init task and async callbacks read it off the thread that wrote it.
     */
    public volatile Context mContext = null;

    /**
     * Holds one of the ADR_IAP_* stage values. It is written only through setPayStatus and read
     * back by getPayStatus and getPayStatusStatic.
     */
    public int mPayStatus = 0;

    /**
     * Created lazily inside a UI-thread runnable, so it binds to the main Looper. It carries the
     * 60-second timeout message that closes the progress dialog.
     */
    private ProgressHandler progressHandler;
    /**
     * Purchase stages stored in mPayStatus: buyProduct sets START, doPlatSucceed sets SUCCESS and
     * payFailed sets FAIL. Only FAIL makes setPayStatus show a toast.
     */
    public static final int ADR_IAP_BOTTOM = 0;
    public static final int ADR_IAP_START = 1;
    public static final int ADR_IAP_PROCESS = 2;
    public static final int ADR_IAP_SUCCESS = 3;
    public static final int ADR_IAP_FAIL = 4;
    /**
     * Switched by showPayFailToastStatic. When false, setPayStatus still records ADR_IAP_FAIL but
     * shows no failure toast.
     */
    private boolean isShowToast = true;


    /**
     * 创建订单失败
     */
    public static final int PAY_FAIL_CREATE_ORDER_FAIL = 20001;
    /**
     * 用户在黑名单中
     */
    public static final int PAY_FAIL_CREATE_ORDER_BLACKLIST = 20002;

    /**
     * 创建订单间隔时间太短
     */
    public static final int PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT = 20004;


    /**
     * 网络失败
     */
    public static final int PAY_FAIL_NETWORK_ERROR = 10001;

    /**
     * 参数错误
     */
    public static final int PAY_FAIL_PARAMS_ERROR = 20003;
    /**
     * 未安装
     */
    public static final int PAY_FAIL_NOT_INSTALL = 20003;

    /**
     * 支付失败的默认错误码
     */
    public static final int PAY_FAIL_DEFAULT = 30001;
    /**
     * 验单失败
     */
    public static final int PAY_FAIL_VERIFY_FAIL = 30002;

    /**
     * 用户取消支付
     */
    public static final int PAY_FAIL_USER_CANCEL = 30003;

    /**
     * 商品异常
     */
    public static final int PAY_FAIL_SKU_ERROR = 30006;
    /**
     * payFailed never forwards this code to the game. A failure with 40001 reaches
     * newOrderInfoCallback.payFailedCallback as -1, while every other code is passed through
     * unchanged.
     */
    public static final int PAY_FAIL_LAST_FAIL = 40001;
    /**
     * 在线参数控制是否查询待处理订单（补单与退款）
     */
    private static boolean havePendingOrder = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("pay_pending_order"), 0) == 1;

    /**
     * Holds the same key string that the havePendingOrder initializer above reads from the online
     * configuration.
     */
    private static String PAY_PENDING_ORDER = "pay_pending_order";

    /**
     * 支付进度框
     */
    private LoadingDialog progressDialog;

    /**
     * 强联网游戏透传给服务器的业务数据的存储键
     */
    public static final String PAY_MODULE_STRONG_NET_BIZ_INFO = "pay_module_strong_net_biz_info";

    /**
     * 常量 : 支付成功，待发货
     */
    private static final int PAY_SUCCESS_ITEM_DELIVERY_PENDING = 21;
    /**
     * 常量 : 支付失败
     */
    private static final int PAY_STATUS_FAIL = 10;
    /**
     * 常量 : 支付成功
     */
    private static final int PAY_STATUS_SUCCESS = 20;

    /**
     * 常量 : 已交付
     */
    private static final int SHIP_STATUS_SUCCESS = 10;

    /**
     * 是否已查询过补单和退款
     */
    private static boolean queryFixOrders;
    /**
     * One-shot flags for the non-V3 queries: each is set only after a result has gone to a
     * non-null callback. From then on, getFixOrdersByPlatStaticV2 and
     * getRefundProductByPlatStaticV2 answer with an empty list and send no request. Both are
     * static, so every instance shares them.
     */
    private static boolean queryRefundProduct;

    /**
     * 校验状态字符串
     */
    private static final String VERIFY_STATUS = "verifyStatus";

    /**
     * Full-screen view that swallows touches. addInterruptView adds it and removeInterruptView
     * (reached through onLoginResult(true)) detaches it and clears this field.
     */
    private View interruptView = null;

    /**
     * Callback of the most recent accepted newOrderInfoByGamePub call. Each accepted call replaces
     * it, so payFailed and doPlatSucceed report to whichever game callback was registered last,
     * even for an earlier order.
     */
    private NewOrderInfoCallback newOrderInfoCallback = null;

    /**
     * Set by buyProductStatic. trackPlatPayResultToServer uses it only when getPayVar() returns
     * "1.0"; in that case it replaces the server upload.
     */
    private TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback = null;

    /**
     * Set by buySuccessCallBackFormUserStatic. trackPayResultToServer uses it only when
     * getPayVar() returns "1.0".
     */
    private TrackPayResultToServerCallback trackPayResultToServerCallback = null;

    /**
     * Registered through getExternalPurchaseResultStatic. Because newOrderInfoCallback is private
     * and assigned only by accepted order starts, doPlatSucceed uses this callback only while no
     * order callback has ever been set.
     */
    private ExternalPurchaseCallback mExternalPurchaseCallback;

    /**
     * 上传服务器的缓存列表
     */
    private List<UploadServerBean> uploadServerCacheList = new CopyOnWriteArrayList<>();

    /**
     * 是否支持支付功能
     */
    private boolean supportPay = false;

    /**
     * Kept so that a getPendingOrdersByPlat response that arrives later can still reach a caller
     * that asked while the query was running.
     */
    private GetFixOrdersByPlatCallback getFixOrdersByPlatCallback;

    /**
     * 订单创建开始时间戳
     */
    private long mOrderStartTime = 0;

    /**
     * Three states for queryFixOrdersResult and queryRefundOrders: no query yet, request in
     * flight, and result handed out. The V3 getters use them to choose between querying, waiting
     * and answering with an empty list at once.
     */
    private static final int UNFINISH_ORDER_NOT_QUERY = 0;
    private static final int UNFINISH_ORDER_QUERYING = 1;
    private static final int UNFINISH_ORDER_QUERIED = 2;
    /**
     * 查询补单状态
     */
    private int queryFixOrdersResult = 0;
    /**
     * 查询退款状态
     */
    private int queryRefundOrders = 0;
    /**
     * Replenishment list from the last getPendingOrdersByPlat response. A successful response
     * replaces it with a new list, and a failed response sets it to null. It is also set to null
     * after a V3 getter has handed it out once.
     */
    private List<Map<String, String>> fixOrderList = new ArrayList<>();
    /**
     * Refund list from the same pending-order response. It follows the same rules as fixOrderList:
     * replaced on success, null on failure, null after one handover.
     */
    private List<Map<String, String>> refundOrderList = new ArrayList<>();
    /**
     * Kept so that a pending-order response that arrives later can reach the refund caller that
     * registered it.
     */
    private GetRefundProductCallback getRefundProductCallback;

    /**
     * 获取实例
     */
    public static PayManagerCom getInstance() {
        // Resolves the implementation in three steps and returns the result of the first one that
        // succeeds: PayManager.getInstance() called by reflection, then getInstance() on the class
        // named com.common.ad.PayManagerTest, then a plain new PayManagerCom. A missing method, an
        // exception thrown inside it, or a result that is not a PayManagerCom (ClassCastException)
        // drops through to the next step.
        PayManagerCom payManangerCom;
        try {
            String subscriptionUrl = PayManager.PLAY_STORE_SUBSCRIPTION_URL;
            Method getInstanceMethod = PayManager.class.getMethod("getInstance");
            payManangerCom = (PayManagerCom) getInstanceMethod.invoke(null);
        } catch (Exception e0) {
            try {
                Class payManagerClazz_ = Class.forName("com.common.ad.PayManagerTest");
                Method getInstanceMethod_ = payManagerClazz_.getMethod("getInstance");
                payManangerCom = (PayManagerCom) getInstanceMethod_.invoke(null);
            } catch (Exception e) {
                payManangerCom = new PayManagerCom();
            }
        }

        return payManangerCom;
    }

    /**
     * 显示支付进度框
     */
    private void showPayProgress() {
        // Returns without showing anything when there is no context or the activity is finishing.
        // The dialog itself is created in a runnable posted to the UI thread.
        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
            return;
        }
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //需要是activity 环境 不然报错
                progressDialog = new LoadingDialog(getContext(), R.style.progressDialog);
                if (progressHandler == null) {
                    progressHandler = new ProgressHandler(getInstance());
                }
                // Clears any pending timeout before scheduling a new one, so only one 60 000 ms
                // timer is ever queued. When it fires, ProgressHandler calls hidePayProgress even
                // if no result has arrived.
                progressHandler.removeMessages(ProgressHandler.PROGRESS_TIME_WHAT);
                progressHandler.sendEmptyMessageDelayed(ProgressHandler.PROGRESS_TIME_WHAT, 60 * 1000);
                // Touches outside the dialog do not close it; only hidePayProgress, onStop or the
                // timeout do.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    /**
     * 开放给外部：获取服务端订单状态
     * 注意：只能静态调用
     */
    public static int getServerStatusStatic(String orderID) {
        // Returns the serverStatus of the first local record with this order number, or 0 when
        // there is none.
        PayLog.logDebug(TAG, "getServerStatusStatic---orderID:" + orderID);
        return getInstance().getServerStatus(orderID);
    }

    /**
     * 开放给外部：设置服务端订单状态
     * 注意：只能静态调用
     */
    public static void queryOrderFromServerStatic(String orderID, int status) {
        PayLog.logDebug(TAG, "queryOrderFromServerStatic---orderID:" + orderID + ",status:" + status);
        // Passes a quantity of 0. With status 1 this inserts a success record whose quantity is 0.
        getInstance().setOrderStatusFromServer(orderID, status, 0);
    }

    /**
     * 开放给外部：是否支持支付功能
     * 注意：只能静态调用
     *
     * @return true: 支持，false: 不支持
     */
    public static boolean isSupportPayStatic() {
        // Reads the supportPay field that init fills from the ad constant "SupportPay" (default
        // false). It does not call isSupportPay(), which returns false in this class.
        boolean isSupport = getInstance().supportPay;
        PayLog.logDebug(TAG, "游戏调用：是否支持支付功能 isSupportPay，结果 : " + isSupport);
        return isSupport;
    }

    /**
     * 开放给外部：获取支付协议版本
     * 注意：只能静态调用
     */
    public static String getPayVarStatic() {
        // Returns "2.1" in this class. The value "1.0" would switch the result reports to the
        // game-side callbacks and stop init from doing its background work.
        return getInstance().getPayVar();
    }

    /**
     * 游戏调用方法，获取支付渠道通行证
     * 注意：只能静态调用
     */
    public static String getPlatKeyStatic() {
        PayLog.logDebug(TAG, "getPlatKeyStatic");
        return getInstance().getPlatKey();
    }

    /**
     * 游戏调用方法，获取订单支付状态
     * 注意：只能静态调用
     */
    public static int getPayStatusStatic() {
        PayLog.logDebug(TAG, "getPayStatusStatic");
        return getInstance().getPayStatus();
    }

    /**
     * 游戏调用方法，设置支付状态
     * 注意：只能静态调用
     */
    public static void setPayStatusStatic(int status, String msg) {
        PayLog.logDebug(TAG, "setPayStatusStatic---status:" + status + ",msg:" + msg);
        getInstance().setPayStatus(status, msg);
    }

    /**
     * 游戏调用方法，获取商品信息.
     * 注意：只能静态调用
     *
     * @param sku
     * @return
     */
    public static String getProductInfoStatic(String sku) {
        PayLog.logDebug(TAG, "getProductInfoStatic---sku:" + sku);
        return getInstance().getProductInfo(sku);
    }

    /**
     * 游戏调用方法，获取商品价格.
     * 注意：只能静态调用
     *
     * @param productID
     * @return
     */
    public static float getProductPriceStatic(String productID) {
        return getInstance().getProductPrice(productID);
    }

    /**
     * 游戏调用方法，获取商品名字.
     * 注意：只能静态调用
     *
     * @param productID
     * @return
     */
    public static String getProductNameStatic(String productID) {
        return getInstance().getProductName(productID);
    }

    /**
     * 游戏调用方法，获取商品描述.
     * 注意：只能静态调用
     *
     * @param productID
     * @return
     */
    public static String getProductDescStatic(String productID) {
        return getInstance().getProductDesc(productID);
    }

    /**
     * 开放给外部：获取商品的支付渠道.
     * 注意：只能静态调用
     */
    public static String getPayChannelStatic(String productID) {
        return getInstance().getPayChannel(productID);
    }

    /**
     * 游戏调用：开始购买商品
     * 注意：只能静态调用
     *
     * @param productID String
     */
    @Deprecated
    public static String buyProductStatic(String productID) {
        PayLog.logDebug(TAG, "buyProductStatic---productID:" + productID);
        // Old string-returning path. In this class it only sets ADR_IAP_START and returns "".
        return getInstance().buyProduct(productID);
    }

    /**
     * 游戏调用：开始购买商品
     */
    public static void buyProductStatic(final String productID, final String orderID, final TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback) {
        PayLog.logDebug(TAG, "buyProductStatic---productID:" + productID + ",orderID:" + orderID);
        // Saves the reporting callback on the instance before the purchase starts, so the later
        // report in trackPlatPayResultToServer can use it.
        getInstance().trackPlatPayResultToServerCallback = trackPlatPayResultToServerCallback;
        // Sets UserApp.setAllowShowInter(false) before the purchase; newOrderInfoByGamePub makes
        // the same call.
        UserApp.setAllowShowInter(false);
        //设置context
        getInstance().setContext(AppHelper.getInstance().getAppContext());
        // buyProduct records the purchase statistic and moves mPayStatus to ADR_IAP_START.
        getInstance().buyProduct(productID, orderID);
    }

    /**
     * 游戏调用：获取未完成订单
     * 注意：只能静态调用
     */
    public static void getFailedOrdersByPlatStatic(final GetFailedOrdersByPlatCallback getFailedOrdersByPlatCallback) {
        PayLog.logDebug(TAG, "游戏获取未完成订单");

        // UNFINISH_ORDER_QUERY_TIMES starts at 3, and only the server branch's response counts it
        // down. After three server responses, every later call gets an empty list at once and no
        // request is sent; the local branch never uses up the count.
        if (UNFINISH_ORDER_QUERY_TIMES < 1) {
            // 查询次数已用完，直接返回空列表
            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
        } else {
            // isGetFailOrderByServer() returns true here, so the server branch is the one that
            // runs. It joins the local order numbers and asks the server for their status.
            if (getInstance().isGetFailOrderByServer()) {
                String orderIDs = PayDataManager.getInstance().joinOrderNums(getInstance().getContext());
                getInstance().queryOrdersServerStatus(orderIDs, new ResultCallback<List<Map<String, String>>>() {
                    @Override
                    public void result(List<Map<String, String>> result) {
                        PayLog.logDebug(TAG, "触发获取未完成订单回调：" + result);
                        UNFINISH_ORDER_QUERY_TIMES--;
                        if (result != null) {
                            for (Map<String, String> map : result) {
                                String isSuccessStr = map.get("platStatus");
                                // A platStatus of "1" becomes 1 and anything else, including a
                                // missing key, becomes 0. Only entries that map to 1 are written
                                // as local successes, but every entry is still passed to the game.
                                int isSuccess = "1".equals(isSuccessStr) ? 1 : 0;
                                String quantityStr = map.get("quantity");
                                // The quantity defaults to 1 when the key is missing or empty.
                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // value, for example "2x".
                                int quantity = 1;
                                if (!TextUtils.isEmpty(quantityStr)) {
                                    quantity = Integer.parseInt(quantityStr);
                                }
                                if (isSuccess != 0) {
                                    setOrderStatusFromServerStatic(map.get("orderNo"), isSuccess, quantity);
                                }
                            }
                            if (getFailedOrdersByPlatCallback != null) {
                                getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(result);
                            }
                        } else {
                            List<Map<String, String>> dataList = new ArrayList<>();
                            if (getFailedOrdersByPlatCallback != null) {
                                getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(dataList);
                            }
                        }
                    }
                });
            } else {
                // 本地查询所有未完成订单信息
                List<PayData> tempDatas = PayDataManager.getInstance().getAllData(getInstance().getContext());
                if (tempDatas != null && tempDatas.size() > 0) {

                    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
                    for (int i = 0; i < tempDatas.size(); i++) {
                        PayData payData = tempDatas.get(i);
                        Map<String, String> orderInfo = new HashMap<String, String>();
                        //订单编号
                        orderInfo.put("orderNo", payData.orderNum);
                        //商品编号
                        orderInfo.put("prodId", payData.productId);
                        //平台支付状态
                        orderInfo.put("platStatus", String.valueOf(1));
                        //客户端发货状态
                        orderInfo.put("clientStatus", String.valueOf(0));
                        //数量
                        orderInfo.put("quantity", String.valueOf(payData.quantity));
                        if (!TextUtils.isEmpty(payData.orderNum)) {
                            // A second lookup by order number adds the signature, platform order
                            // number, price and creation time that the game needs for its own
                            // checks.
                            List<PayData> queryOrder = PayDataManager.getInstance().findByOrderNum(AppHelper.getApplication(),
                                    payData.orderNum);
                            if (queryOrder != null && queryOrder.size() > 0) {
                                PayData data = queryOrder.get(0);
                                if (data == null) {
                                    return;
                                }
                                PayLog.logDebug(TAG, "游戏获取未完成订单 google u3d++ 新增字段 " + data.orderSign);
                                orderInfo.put("orderSign", data.orderSign);
                                orderInfo.put("platOrderNo", data.pltOrderNum);
                                orderInfo.put("productId", data.productId);
                                // ValueConverter.toStringOrNull turns the float price into a
                                // string for the map.
                                orderInfo.put("productPrice", ValueConverter.toStringOrNull(data.productPrice));
                                orderInfo.put("platCreateTime", data.createTime);
                            }
                        }

                        // This gives "" unless the product type is 2. getProductType returns 1 in
                        // this class, so the isAcknowledged key is left out here.
                        String isAcknowledgedStr = getInstance().isAcknowledged(payData.orderNum, payData.productId);
                        if (!TextUtils.isEmpty(isAcknowledgedStr)) {
                            orderInfo.put("isAcknowledged", isAcknowledgedStr);
                        }
                        dataList.add(orderInfo);
                    }
                    // The game callback receives the whole list at once, after every record has
                    // been converted.
                    if (getFailedOrdersByPlatCallback != null) {
                        getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(dataList);
                    }
                } else {
                    if (getFailedOrdersByPlatCallback != null) {
                        getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
                    }
                }
            }
        }
    }

    /**
     * Number of server status queries still allowed for getFailedOrdersByPlatStatic. It is static,
     * so the count lasts as long as the process and no shown code resets it.
     */
    private static int UNFINISH_ORDER_QUERY_TIMES = 3;

    /**
     * 游戏调用：获取所有失败订单的订单号
     * 注意：只能静态调用
     */
    public static String getAllFailedOrderIDStatic() {
        PayLog.logDebug(TAG, "getAllFailedOrderIDStatic");
        // Same joined order-number string that the server branch above and init send to
        // queryOrdersServerStatus.
        return PayDataManager.getInstance().joinOrderNums(getInstance().getContext());
    }

    /**
     * 游戏调用：获取本地未上报的数据信息
     * 注意：只能静态调用
     */
    public static String getAllUnFinishOrderIDStatic() {
        // The result uses the orderNum:productId:quantity[:acknowledged] format built by
        // getAllUnFinishOrderID.
        return getInstance().getAllUnFinishOrderID();
    }

    /**
     * 游戏调用方法，退款商品处理结束
     * 注意：只能静态调用
     */
    public static void refundProductFinishStatic(String orderNo) {
        PayLog.logDebug(TAG, "refundProductFinishStatic: orderNO:" + orderNo);
        // An empty order number is rejected before any statistic or network call is made.
        if (TextUtils.isEmpty(orderNo)) {
            PayLog.logError(TAG, "refundProductFinishStatic: empty orderNo !");
            return;
        }
        PayStatisticUtil.getInstance().refundProductFinishStatistic(orderNo);
        // The local record is removed and refundProductSuccess is called only when the server
        // answers with a non-null result. On failure the message is only logged and the local
        // order stays.
        PayFacade.upRefundResult(orderNo, new ResponseCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean netResultBean) {
                if (netResultBean != null) {
                    PayLog.logDebug(TAG, "refundProductFinishStatic---onSuccess---code:" + netResultBean.getCode() + ",Msg:" + netResultBean.getMsg());
                    PayDataManager.getInstance().removeOrder(orderNo);
                    getInstance().refundProductSuccess(orderNo);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLog.logDebug(TAG, "refundProductFinishStatic---onFailed---code:" + code + ",errorMsg:" + errorMsg);
            }
        });
    }

    /**
     * 游戏调用方法，上报补单结果
     * 注意：只能静态调用
     */
    public static void fixOrderResultByPlatStatic(String orderNo, String platStatus, String platMsg) {
        PayLog.logDebug(TAG, "fixOrderResultByPlatStatic: orderNO:" + orderNo + " orderStats:" + platStatus + " msg:" + platMsg);
        PayStatisticUtil.getInstance().fixOrderResultStatistic(orderNo, platStatus, platMsg);
        // The statistic is recorded before the result is sent. fixOrderResultByPlat sends it with
        // a null callback, so its outcome is not observed and it is not put in the upload cache.
        getInstance().fixOrderResultByPlat(orderNo, platStatus, platMsg);
    }

    /**
     * 游戏调用方法，支付点击事件
     * 注意：只能静态调用
     *
     * @param productID 商品ID
     */
    public static void payClickEventStatic(String productID) {
        PayLog.logDebug(TAG, "payClickEventStatic---sku:" + productID);
        PayStatisticUtil.getInstance().payClickEvent(productID);
    }

    /**
     * 游戏调用方法，游戏商品页面呈现
     * 注意：只能静态调用
     */
    public static void payShowEventStatic(String productID) {
        PayLog.logDebug(TAG, "payShowEventStatic---sku:" + productID);
        PayStatisticUtil.getInstance().payShowEvent(productID);
    }

    /**
     * 游戏调用方法，游戏商品页面点支付
     * 注意：只能静态调用
     */
    public static void buyProductEventStatic(String productID, String from) {
        PayLog.logDebug(TAG, "buyProductEventStatic---sku:" + productID + ",action:" + from);
        PayStatisticUtil.getInstance().buyProductEvent(productID, from);
    }

    /**
     * 游戏调用方法，支付失败事件
     * 注意：只能静态调用
     */
    public static void payFailEventStatic(String productID) {
        PayLog.logDebug(TAG, "payFailEventStatic---sku:" + productID);
        PayStatisticUtil.getInstance().payFailEvent(productID);
    }

    /**
     * 游戏发货完成回调
     * 注意：只能静态调用
     */
    public static void buySuccessCallBackFormUserStatic(String orderID, TrackPayResultToServerCallback callBack) {
        PayLog.logDebug(TAG, "buySuccessCallBackFormUserStatic---orderID:" + orderID);
        // Saves the callback first, so that the "1.0" branch of trackPayResultToServer can reach
        // it.
        getInstance().trackPayResultToServerCallback = callBack;
        getInstance().setContext(AppHelper.getInstance().getAppContext());
        // Marks the order PAYOVER and starts the asynchronous delivery report.
        getInstance().buySuccessCallBackFormUser(orderID);
        // These three tracker calls run right after the asynchronous report has been started, so
        // they record true whatever the upload's outcome turns out to be.
        PayPerformanceTracker.reportSendProperty(true, orderID);
        PayPerformanceTracker.reportAfterPay(true, orderID);
        PayPerformanceTracker.reportAllScene(true, orderID, PayPerformanceTracker.sendPropertyEvent);
    }

    /**
     * 游戏调用方法，跳转至游戏推荐
     * 注意：只能静态调用
     */
    public static void jumpGameRecommendStatic() {
        PayLog.logDebug(TAG, "jumpGameRecommendStatic");
        getInstance().jumpGameRecommend();
    }

    /**
     * 注意：只能静态调用
     */
    public static boolean isShowBuyPriceMoreThen30Static() {
        PayLog.logDebug(TAG, "isShowBuyPriceMoreThen30Static");
        // Reads the ad constant "isShowBuyPriceMoreThen30", which defaults to true when it is not
        // configured.
        return ConstantsLookup.getAdsBoolean("isShowBuyPriceMoreThen30", true);
    }

    /**
     * 游戏调用：消息界面是否支持购买
     * 注意：只能静态调用
     */
    public static boolean supportMsgPayStatic() {
        PayLog.logDebug(TAG, "supportMsgPayStatic");
        // Reads the ad constant "supportMsgPay", which defaults to false when it is not
        // configured.
        return ConstantsLookup.getAdsBoolean("supportMsgPay", false);
    }

    /**
     * 游戏调用方法，游戏跳转至官方会员中心
     * 注意：只能静态调用
     */
    public static void gameCenterStatic() {
        PayLog.logDebug(TAG, "gameCenterStatic");
        getInstance().gameCenter();
    }

    /**
     * 游戏调用方法，拉取商品信息
     * 注意：只能静态调用
     */
    public static void loadProductInfoStatic(String productSkus) {
        PayLog.logDebug(TAG, "loadProductInfoStatic---skus:" + productSkus);
        getInstance().loadProductInfo(productSkus);
    }

    /**
     * 获取商品类型.
     *
     * @param productId
     * @return
     */
    public int getProductTypeStatic(String productId) {
        // An instance method despite its name. It still routes through getInstance(), so it uses
        // the resolved implementation's getProductType.
        PayLog.logDebug(TAG, "getProductNameStatic---productID:" + productId);
        int result = getInstance().getProductType(productId);
        PayLog.logDebug(TAG, "getProductNameStatic---productID:" + productId + ",result:" + result);
        return result;
    }

    /**
     * 创建订单并开始购买；两次创建间隔过短时直接失败
     */
    public static void newOrderInfoByGamePub(String productID, String passData, boolean isStrongNetGame, final NewOrderInfoCallback newOrderInfoCallback) {
        // Rejects a new order that starts less than 900 ms after the last accepted one. Example:
        // accepted at t=10 000 ms, a call at 10 500 gives 500 < 900 and is rejected, while a call
        // at 10 950 gives 950 and proceeds. A rejected call does not update mOrderStartTime, keeps
        // the earlier newOrderInfoCallback and shows no dialog. The game receives
        // startNewOrderCallback("") and then payFailedCallback with 20004.
        if (System.currentTimeMillis() - getInstance().mOrderStartTime < 900L) {
            newOrderInfoCallback.startNewOrderCallback("");
            newOrderInfoCallback.payFailedCallback("", PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT, "create order failed");
            PayStatisticUtil.getInstance().payFailEvent(productID);
            PayLog.logError(TAG, " 支付失败：两次创建时间过短 :" + productID + " 附加信息ext:" + passData);
            PayPerformanceTracker.reportCreateOrderPre();
            PayPerformanceTracker.reportBeforePay(false, "", PayPerformanceTracker.createOrderPreEvent);
            PayPerformanceTracker.reportAllScene(false, "", PayPerformanceTracker.createOrderPreEvent);
            return;
        }
        // The timestamp is taken only for accepted calls, so rejected calls do not move the 900 ms
        // window.
        getInstance().mOrderStartTime = System.currentTimeMillis();
        // Replaces the callback that payFailed and doPlatSucceed report to. This must happen
        // before the order request, because that request can fail synchronously through payFailed
        // when the device is offline.
        getInstance().newOrderInfoCallback = newOrderInfoCallback;
        PayStatisticUtil.getInstance().newOrderStatistic(productID, PayFacade.getApiVersion(), passData);
        UserApp.setAllowShowInter(false);
        getInstance().setContext(AppHelper.getInstance().getAppContext());
        // The dialog is hidden later by payFailed, by doPlatSucceed, by onStop, or by the
        // 60-second timeout.
        getInstance().showPayProgress();
        // newOrderInfoPub calls this only after the server has answered with success. When the
        // order cannot be created, the game gets payFailedCallback through payFailed and no
        // startNewOrderCallback. An empty order number from a successful response still reaches
        // the game as "" and also counts as a pay-fail statistic.
        ResultCallback<String> orderCallback = new ResultCallback<String>() {
            @Override
            public void result(String orderNo) {
                if (TextUtils.isEmpty(orderNo)) {
                    newOrderInfoCallback.startNewOrderCallback("");
                    PayStatisticUtil.getInstance().payFailEvent(productID);
                } else {
                    newOrderInfoCallback.startNewOrderCallback(orderNo);
                }
            }
        };
        // In the strong-network path, passData goes to the server as business info and is stored
        // as businessInfo; in the normal path it is the ext value.
        if (isStrongNetGame) {
            getInstance().newOrderInfoBuyStrongNet(productID, passData, orderCallback);
        } else {
            getInstance().newOrderInfo(productID, passData, orderCallback);
        }
    }

    /**
     * 游戏调用：开始购买商品
     * 注意：只能静态调用
     */
    public static void newOrderInfoByGameStatic(String sku, String passData, final NewOrderInfoCallback callback) {
        newOrderInfoByGamePub(sku, passData, false, callback);
    }

    /**
     * 游戏调用：开始购买商品(强联网游戏) 透传字段传给服务器
     * 注意：只能静态调用
     */
    public static void newOrderInfoByStrongNetGameStatic(String sku, String passData, final NewOrderInfoCallback callback) {
        newOrderInfoByGamePub(sku, passData, true, callback);
    }

    /**
     * 游戏调用：是否从服务器获取失败订单
     * 注意：只能静态调用
     */
    public static boolean queryUnFinishOrderFromServerStatic() {
        PayLog.logDebug(TAG, "queryUnFinishOrderFromServerStatic");
        if (supportMsgPayStatic()) {
            PayLog.logDebug(TAG, "当前App不支持购买.");
        }
        // Returns true in this class.
        boolean queryFromServer = getInstance().queryUnFinishOrderFromServer();
        PayLog.logDebug(TAG, "游戏调用-是否从服务器，获取失败订单:" + queryFromServer);
        return queryFromServer;
    }

    /**
     * 游戏调用：恢复商品
     * 注意：只能静态调用
     */
    public static String restoreProductStatic(String productID) {
        PayLog.logDebug(TAG, "restoreProductStatic---productID:" + productID);
        // The request event is always recorded. The success event is recorded only for a non-empty
        // result, and restoreProduct returns "" in this class.
        PayStatisticUtil.getInstance().resumeRequestEvent(productID);
        String result = getInstance().restoreProduct(productID);
        if (result != null && !result.isEmpty()) {
            PayStatisticUtil.getInstance().resumeSuccessEvent(productID);
        }
        return result;
    }

    /**
     * 游戏调用：查询订阅结果
     * 注意：只能静态调用
     */
    public static void getSubscriptionResultStatic(String productID, String productKey, final SubscriptionResultCallback subscriptionResultCallback) {
        PayLog.logDebug(TAG, "getSubscriptionResultStatic---pProductID:" + productID + ",pProductKey:" + productKey);
        // Wraps the caller's callback in a pass-through that forwards all four values unchanged.
        getInstance().getSubscriptionResult(productID, productKey, new SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String resultProductID, String resultProductKey, int status, String msg) {
                subscriptionResultCallback.getSubscriptionResultCallBack(resultProductID, resultProductKey, status, msg);
            }
        });
    }

    /**
     * 游戏调用：指定商品是否有未完成订单
     * 注意：只能静态调用
     */
    public static boolean hasUnFinishOrderStatic(String productId) {
        // Looks up local records with findByOrderNo using the product id; any match gives true.
        return getInstance().hasUnFinishOrder(productId);
    }

    /**
     * 游戏调用：是否需要恢复购买
     * 注意：只能静态调用
     */
    public static boolean isNeedRestoreStatic() {
        PayLog.logDebug(TAG, "isNeedRestoreStatic");
        // Returns true in this class.
        return getInstance().isNeedRestore();
    }

    /**
     * 开放给外部：根据服务端结果设置订单状态
     * 注意：只能静态调用
     */
    public static void setOrderStatusFromServerStatic(String orderID, int status, int quantity) {
        PayLog.logVerbose("setOrderStatusFromServerStatic---orderID:" + orderID + ",status:" + status + ",quantity:" + quantity);
        // Unlike queryOrderFromServerStatic, this path passes the server's quantity through.
        getInstance().setOrderStatusFromServer(orderID, status, quantity);
    }

    /**
     * 设置强联网游戏额外透传服务器的业务数据
     */
    public void setBizInfoForStrongNetGameStatic(String businessInfo) {
        // Writes the preference only when the value differs from the stored one, as compared by
        // TextUtils.equals, so repeated identical calls cause no write.
        String orgBizInfo = SharedPreferencesUtil.getInstance().getString(PAY_MODULE_STRONG_NET_BIZ_INFO, "");
        PayLog.logDebug(TAG, "setBizInfoForStrongNetGameStatic orgBizInfo " + orgBizInfo + ",businessInfo " + businessInfo);
        if (TextUtils.equals(orgBizInfo, businessInfo)) {
            return;
        }
        SharedPreferencesUtil.getInstance().setString(PAY_MODULE_STRONG_NET_BIZ_INFO, businessInfo);
    }

    /**
     * 根据服务端结果设置订单状态：1成功，2失败
     */
    public void setOrderStatusFromServer(String orderID, int status, int quantity) {
        // Status 1 inserts a PAYSUCCESS record with the given quantity, and status 2 moves the
        // record to PAYFAIL. Any other status changes nothing.
        PayLog.logVerbose("setOrderStatusFromServer---orderID:" + orderID + ",status:" + status + ",quantity:" + quantity);
        PaySqliteHelper.PayStatus paysStatus = PaySqliteHelper.PayStatus.PAYFAIL;
        if (status == 1) {
            PaySqliteHelper.PayStatus successStatus = PaySqliteHelper.PayStatus.PAYSUCCESS;
            PayDataManager.getInstance().insertRecord(mContext, orderID, successStatus, "服务器回调支付成功", "", quantity, "");
        } else if (status == 2) {
            PayDataManager.getInstance().updateStatus(mContext, orderID, paysStatus, "服务器回调支付失败");
        }

    }

    /**
     * 设置支付状态
     *
     * @param status
     */
    public void setPayStatus(int status) {
        PayLog.logDebug(TAG, "setPayStatus---mPayStatus:" + status);
        // Uses the generic pay_error_fail text, so ADR_IAP_FAIL set through this overload shows
        // that text whenever toasts are on.
        setPayStatus(status, AppHelper.getInstance().getAppContext().getString(R.string.pay_error_fail));
    }

    /**
     * 设置支付状态
     *
     * @param status
     * @param payFailStr 支付失败的提示文案
     */
    public void setPayStatus(int status, String payFailStr) {
        PayLog.logDebug(TAG, "setPayStatus---mPayStatus:" + status);
        // The toast needs all three: status ADR_IAP_FAIL, isShowToast true, and a non-empty
        // message. The status itself is stored in every case.
        if (status == ADR_IAP_FAIL && isShowToast && payFailStr != null && payFailStr.length() > 0) {
            ToastHelper.getInstance().showOnUiThread(mContext, payFailStr, true);
        }
        mPayStatus = status;
    }

    /**
     * 获取支付状态
     */
    public int getPayStatus() {
        PayLog.logDebug(TAG, "getPayStatus");
        return mPayStatus;
    }

    /**
     * 游戏初始化
     *
     * @param pContext Application
     */
    public void initInApplication(Application pContext) {
        // Only logs here; it is a lifecycle hook with no behaviour in this class.
        PayLog.logDebug(TAG, "initInApplication");
    }

    public boolean launcherByGameCenter() {
        PayLog.logDebug(TAG, "launcherByGameCenter");
        // Always false in this class.
        return false;
    }

    /**
     * 如果有拦截登录,此处进行拦截
     */
    public void addInterruptView() {
        // Adds a touch-blocking overlay when both login switches are on. The mContext cast below
        // means it must be an Activity at that point.
        PayLog.logDebug(TAG, "addInterruptView");
        if (mContext == null) {
            return;
        }

        //服务端开关
        String key = XorCodec.xorDecode(new byte[]{66, 68, 82, 121, 64, 73, 84, 69, 67, 121, 74, 73, 65, 79, 72}, new byte[]{38});
        // The online parameter name is the string XorCodec decodes from the byte arrays just
        // above. When that value is missing or not an integer, the ad constant "forceLogin"
        // (default 0) is used instead.
        String serverValue = CommonConfig.getOnlineConfigParams(mContext, key);
        int forceLogin = ValueConverter.toIntOrDefault(serverValue, ConstantsLookup.getAdsInt("forceLogin", 0));
        int LoginInterrupt = ConstantsLookup.getAdsInt("LoginInterrupt", 0);

        // Both switches must be non-zero. With either at 0 no overlay is added.
        if (forceLogin == 0 || LoginInterrupt == 0) {
            PayLog.logDebug(TAG, "forceLogin:" + forceLogin + ",loginInterrupt:" + LoginInterrupt);
            return;
        }

        // Only one overlay exists at a time. Repeated calls do nothing until removeInterruptView
        // clears the field.
        if (interruptView == null) {
            interruptView = new View(mContext);
            // Returns true for every event, so the overlay consumes all touches and the views
            // underneath receive none.
            interruptView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PayLog.logDebug(TAG, "onTouch");
                    return true;
                }
            });

            // MATCH_PARENT in both directions makes the overlay cover the whole content area added
            // by addContentView.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            ((Activity) mContext).addContentView(interruptView, params);
        }
    }

    /**
     * 移除拦截登录View
     */
    private void removeInterruptView() {
        // Detaches the overlay from its parent if it is still attached, then clears the field so a
        // later addInterruptView can create a new one.
        PayLog.logDebug(TAG, "removeInterruptView");
        if (interruptView != null) {
            ViewGroup parent = (ViewGroup) interruptView.getParent();
            if (parent != null) {
                parent.removeView(interruptView);
            }
            interruptView = null;
        }
    }

    /**
     * 初始化类
     */
    public void init(Context pContext) {
        // Sets the context and reads the "SupportPay" ad constant, then moves the network and
        // storage work to a background task.
        PayLog.logDebug(TAG, "init");
        mContext = pContext;
        // The flag is written on getInstance(), which is the object that isSupportPayStatic reads.
        getInstance().supportPay = ConstantsLookup.getAdsBoolean("SupportPay", false);

        NamedTask ptwFacadeInitTask = new NamedTask("pay-" + "pay_init") {
            @Override
            public void execute() {
                PayLog.logDebug(TAG, "pay_init run");
                // All background work is skipped when the pay version is "1.0"; getPayVar returns
                // "2.1" here. The steps run in order: retry cached uploads, then
                // PayDataManager.clearAll, then query the server about the local order numbers.
                if (!"1.0".equals(getPayVarStatic())) {
                    // 重试上次未上报成功的数据
                    getInstance().initRetryUploadServerCache();

                    //清除没有用的数据
                    PayDataManager.getInstance().clearAll(PayManagerCom.this.getContext());

                    PayLog.logDebug(TAG, "是新版本，启动时立即去查询一下服务器，获取失败订单的支付结果");
                    String allFailedOrderIDs = getAllFailedOrderIDStatic();
                    // With no local order numbers there is nothing to ask, so no request is sent.
                    if (TextUtils.isEmpty(allFailedOrderIDs)) {
                        return;
                    }
                    // Same per-entry handling as the server branch of getFailedOrdersByPlatStatic,
                    // but it does not count down UNFINISH_ORDER_QUERY_TIMES and has no game
                    // callback. It only writes successes into the local store.
                    getInstance().queryOrdersServerStatus(allFailedOrderIDs, new ResultCallback<List<Map<String, String>>>() {
                        @Override
                        public void result(List<Map<String, String>> result) {
                            PayLog.logDebug(TAG, "触发获取未完成订单回调：" + result);
                            if (result != null) {
                                for (Map<String, String> map : result) {
                                    String isSuccessStr = map.get("platStatus");
                                    int isSuccess = "1".equals(isSuccessStr) ? 1 : 0;
                                    String quantityStr = map.get("quantity");
                                    int quantity = 1;
                                    if (!TextUtils.isEmpty(quantityStr)) {
                                        // Integer.parseInt throws on a non-numeric quantity; a
                                        // missing or empty value keeps the default of 1.
                                        quantity = Integer.parseInt(quantityStr);
                                    }
                                    if (isSuccess != 0) {
                                        setOrderStatusFromServerStatic(map.get("orderNo"), isSuccess, quantity);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        };

        // The task runs on TaskExecutor, so init returns before the retry and the query have
        // finished.
        TaskExecutor.submit(ptwFacadeInitTask);

    }

    /**
     * 初始化类
     */
    public void init(Context pContext, boolean isLogin) {
        // Only sets the context. It does not read "SupportPay" and does not start the background
        // task that init(Context) starts.
        PayLog.logDebug(TAG, "init---isLogin:" + isLogin);
        mContext = pContext;
    }

    /**
     * 隐私授权后初始化
     */
    public void initAfterPrivacy(Context pContext) {
        PayLog.logDebug(TAG, "initAfterPrivacy");
    }

    /**
     * 启动页初始化
     *
     * @param pContext Activity
     */
    public void initInStartAct(Context pContext) {
        PayLog.logDebug(TAG, "initInStartAct");
    }

    /**
     * 游戏第一个场景加载完成
     */
    public void initInGameFirstSceneLoadEnd(Context pContext) {
        PayLog.logDebug(TAG, "initInGameFirstSceneLoadEnd");
    }

    /**
     * 开放给外部：是否支持退出
     */
    public boolean supportExit() {
        // Always false in this class.
        return false;
    }

    /**
     * 退出游戏
     *
     * @param pContext
     */
    public void exitGame(Context pContext) {
        PayLog.logDebug(TAG, "exitGame");
        // Apps of type SDK or APP finish the given activity. Every other type finishes through the
        // host view from GameActivityHelper.
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            ((Activity) pContext).finish();
        } else if (AppType.APP.name.equals(AppHelper.getAppTypeName())) {
            ((Activity) pContext).finish();
        } else {
            if (pContext == null) {
                Context appContext = AppHelper.getInstance().getAppContext();
            }
            GameActivityHelper.getInstance().getHostView().finishAct();
        }

    }

    /**
     * 退出
     *
     * @param pContext
     */
    public void exit(Context pContext) {
        PayLog.logDebug(TAG, "exit");
    }

    /**
     * 是否支持支付功能
     */
    public boolean isSupportPay() {
        // Always false here; the static isSupportPayStatic reads the supportPay field instead.
        return false;
    }

    /**
     * 游戏调用方法，跳转至评论并评分
     */
    public void jumpStoreComment() {
        PayLog.logDebug(TAG, "jumpStoreComment");
    }

    /**
     * 游戏调用方法：查询游戏是否具备商店评论并评分权限
     */
    public boolean canJumpStoreComment() {
        PayLog.logDebug(TAG, "canJumpStoreComment");
        return false;
    }

    /**
     * 游戏调用方法，跳转至leisureSubject
     */
    public void jumpLeisureSubject() {
        PayLog.logDebug(TAG, "jumpLeisureSubject");
    }

    /**
     * 游戏调用方法，跳转至GameCenter
     */
    public void jumpGameCenter() {
        PayLog.logDebug(TAG, "jumpGameCenter");
    }

    /**
     * 游戏调用：上传游戏数据
     */
    public void uploadGameData(String info, UploadGameDataCallback uploadGameDataCallback) {
    }

    /**
     * 游戏调用方法，跳转至官方会员中心
     */
    public void gameCenter() {
        PayLog.logDebug(TAG, "gameCenter");
    }

    @Deprecated
    public void startCertification(CertificationDelegate delegate) {
        PayLog.logDebug(TAG, "startCertification");
        if (delegate != null) {
            // Any non-null delegate is told onSkip(0) at once, so no certification runs in this
            // class.
            delegate.onSkip(0);
        }
    }

    public void startCertification(CertificationDelegate delegate, int forType) {
        PayLog.logDebug(TAG, "startCertification---type:" + forType);
        if (delegate != null) {
            // Same immediate onSkip(0) as the deprecated overload; forType is only logged.
            delegate.onSkip(0);
        }
    }

    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        PayLog.logDebug(TAG, "onActivityResult---requestCode:" + pRequestCode + ",resultCode:" + pResultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PayLog.logDebug(TAG, "onRequestPermissionsResult---requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
    }

    /**
     * 启动时重试上次未上传成功的数据
     */
    private void initRetryUploadServerCache() {
        // Reloads the upload cache written by addUploadServerCache and sends each entry again.
        PayLog.logDebug(TAG, "initRetryUploadServerCache");
        String cache = SharedPreferencesUtil.getInstance().getString(mContext, "pay_upload_server_cache", "");
        PayLog.logDebug(TAG, "initRetryUploadServerCache---cache:" + cache);

        // An empty preference means nothing was left over from a previous run.
        if (TextUtils.isEmpty(cache)) {
            return;
        }

        // The preference holds a Gson JSON array of UploadServerBean, as written by
        // addUploadServerCache and removeUploadServerCache.
        List<UploadServerBean> tempList = new Gson().fromJson(cache, new TypeToken<List<UploadServerBean>>() {
        }.getType());

        // Replaces the in-memory list with the stored one, then retries from the last entry to the
        // first. The retry calls go through addUploadServerCache, whose duplicate check stops the
        // entries from being added twice.
        if (tempList.size() > 0) {
            //添加到缓存中
            uploadServerCacheList.clear();
            uploadServerCacheList.addAll(tempList);

            //遍历并重试
            for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
                UploadServerBean bean = uploadServerCacheList.get(i);
                String orderType = bean.getOrderType();
                String orderID = bean.getOrderID();
                int errCode = bean.getErrCode();
                //orderType为空时是发货结果上报，否则是平台支付结果上报
                if (TextUtils.isEmpty(orderType)) {
                    trackPayResultToServer(orderID);
                } else {
                    trackPlatPayResultToServer(orderID, orderType, errCode);
                }
            }
        }
    }

    /**
     * 添加到上传列表中（无订单类型与错误码）
     */
    private void addUploadServerCache(String orderID) {
        // Delivery reports are stored with orderType "", which is the key that
        // trackGameDaojuResult later passes to removeUploadServerCache.
        addUploadServerCache(orderID, "", -1);
    }

    /**
     * 添加到上传列表中，通过orderType区分
     */
    private void addUploadServerCache(String orderID, String orderType, int errCode) {
        PayLog.logDebug(TAG, "addUploadServerCache---orderID:" + orderID + ",orderType:" + orderType);

        // An empty orderID or a null orderType is ignored. An empty orderType is allowed, because
        // it marks delivery reports.
        if (TextUtils.isEmpty(orderID) || orderType == null) {
            return;
        }

        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean bean = uploadServerCacheList.get(i);
            String ordetTpye = bean.getOrderType();
            // Entries are unique by order ID and type together. Example: ("A","") for delivery and
            // ("A","1") for payment can both be cached, but a second ("A","1") is dropped.
            if (bean.getOrderID().equals(orderID) && ordetTpye.equals(orderType)) {
                //如果有重复就不再添加
                return;
            }
        }

        //添加到第一条
        UploadServerBean bean = new UploadServerBean(orderID, orderType, errCode);
        // The new entry goes to index 0, and the whole list is serialised back to the preference
        // after each add.
        uploadServerCacheList.add(0, bean);

        //更新本地的SP缓存
        String cacheJson = new Gson().toJson(uploadServerCacheList);
        PayLog.logDebug(TAG, "addUploadServerCache---cache:" + cacheJson);
        SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cacheJson);
    }

    /**
     * Removes the first match found scanning from the end and saves the list again. When nothing
     * matches, the preference is not rewritten.
     */
    private void removeUploadServerCache(String orderID, String orderType) {
        PayLog.logDebug(TAG, "removeUploadServerCache---orderID:" + orderID + ",orderType:" + orderType);

        if (TextUtils.isEmpty(orderID) || orderType == null) {
            return;
        }

        //如果有就移除
        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean bean = uploadServerCacheList.get(i);
            String orderTpye = bean.getOrderType();
            if (bean.getOrderID().equals(orderID) && orderTpye.equals(orderType)) {
                uploadServerCacheList.remove(i);

                //更新本地的SP缓存
                String cacheJson = new Gson().toJson(uploadServerCacheList);
                PayLog.logDebug(TAG, "removeUploadServerCache---cache:" + cacheJson);
                SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cacheJson);
                return;
            }
        }
    }

    public void thirdUserLogin(ProgressListener loginProgressListener) {
        PayLog.logDebug(TAG, "thirdUserLogin");
    }

    /**
     * 获取SDK支付通行证
     */
    public String getPlatKey() {
        // Empty string in this class.
        return "";
    }

    /**
     * 支付协议版本
     */
    public String getPayVar() {
        PayLog.logDebug(TAG, "游戏调用：获取支付协议版本 getPayVar，结果 : 2.1");
        // Any value other than "1.0" makes trackPlatPayResultToServer and trackPayResultToServer
        // upload to the server themselves.
        return "2.1";
    }

    /**
     * 商品的支付渠道
     *
     * @param sku
     * @return
     */
    public String getPayChannel(String sku) {
        PayLog.logDebug(TAG, "getPayChannel---productID:" + sku);
        // Empty in this class. When verifyOrder receives no channel, it takes this value.
        return "";
    }

    /**
     * 获取商品信息
     *
     * @param sku
     * @return
     */
    public String getProductInfo(String sku) {
        PayLog.logDebug(TAG, "getProductInfo---sku:" + sku);
        // Empty in this class.
        return "";
    }

    /**
     * 获取商品价格
     *
     * @param productID
     * @return
     */
    public float getProductPrice(String productID) {
        PayLog.logDebug(TAG, "getProductPrice---productID:" + productID);
        // 0 in this class. newOrderInfoPub sends this price when it creates an order.
        return 0;
    }

    /**
     * 获取商品名字
     *
     * @param productID
     * @return
     */
    public String getProductName(String productID) {
        PayLog.logDebug(TAG, "getProductName---productID:" + productID);
        return "";
    }

    /**
     * 获取商品描述
     *
     * @param productID
     * @return
     */
    public String getProductDesc(String productID) {
        PayLog.logDebug(TAG, "getProductDesc---productID:" + productID);
        return "";
    }

    /**
     * 获取货币
     */
    public String getCurrency() {
        PayLog.logDebug(TAG, "getCurrency");
        // Fixed currency code, used in the success statistic and in platform payment reports.
        return "CNY";
    }

    /**
     * 获取订单名字
     *
     * @param changeID
     * @return
     */
    public String getOrderName(String changeID) {
        PayLog.logDebug(TAG, "getOrderName---orderID:" + changeID);

        // Returns the product description of the first record with this order number, or "" when
        // there is none.
        List<PayData> queryOrder = PayDataManager.getInstance().findByOrderNum(mContext, changeID);
        if (queryOrder.size() > 0) {
            return queryOrder.get(0).productDesc;
        } else {
            return "";
        }
    }

    /**
     * 获取本地未完成订单信息，格式为 订单号:商品号:数量[:是否已确认]，以逗号分隔
     */
    public String getAllUnFinishOrderID() {
        // Builds orderNum:productId:quantity for each local record, adding a fourth field when
        // isAcknowledged is non-empty. Example: records (A,p1,1) and (B,p2,3) give
        // "A:p1:1,B:p2:3"; a type-2 product would add ":false". With no records the result is "".
        PayLog.logDebug(TAG, "getAllUnFinishOrderID");

        List<PayData> tempDatas = PayDataManager.getInstance().getAllData(getContext());
        if (tempDatas.size() > 0) {

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < tempDatas.size(); i++) {
                PayData payData = tempDatas.get(i);
                String isAcknowledgedStr = isAcknowledged(payData.orderNum, payData.productId);
                if (TextUtils.isEmpty(isAcknowledgedStr)) {
                    stringBuffer.append(payData.orderNum + ":" + payData.productId + ":" + payData.quantity);
                } else {
                    stringBuffer.append(payData.orderNum + ":" + payData.productId + ":" + payData.quantity + ":" + isAcknowledgedStr);
                }
                //避免结尾出现逗号
                if (i < tempDatas.size() - 1) {
                    stringBuffer.append(",");
                }
            }
            String orderNums = stringBuffer.toString();
            PayLog.logDebug(TAG, "getAllUnFinishOrderIDStatic---result:" + orderNums);
            return orderNums;
        }

        return "";
    }

    /**
     * 获取服务端订单状态
     */
    public int getServerStatus(final String orderID) {
        PayLog.logDebug(TAG, "getServerStatus---orderID:" + orderID);
        // Returns the first matching record's serverStatus, or 0 when no record exists.
        List<PayData> queryOrder = PayDataManager.getInstance().findByOrderNum(mContext, orderID);
        if (queryOrder.size() > 0) {
            return queryOrder.get(0).serverStatus;
        } else {
            return 0;
        }
    }

    public void buySuccessCallBackFormUser(final String orderID) {
        PayLog.logDebug(TAG, "buySuccessCallBackFormUser---orderID:" + orderID);
        // The order is marked PAYOVER locally first; trackPayResultToServer then reads the record
        // back and sends its status.
        PayDataManager.getInstance().updateStatus(mContext, orderID, PaySqliteHelper.PayStatus.PAYOVER, "交易完成");
        trackPayResultToServer(orderID);
    }

    /**
     * 指定商品是否有未完成订单
     *
     * @param productId
     * @return
     */
    public boolean hasUnFinishOrder(final String productId) {
        // Searches with findByOrderNo using the product id; any match counts as an unfinished
        // order for that product.
        List<PayData> queryOrder = PayDataManager.getInstance().findByOrderNo(mContext, productId);
        PayLog.logDebug(TAG, "游戏调用：指定商品是否有未完成订单 hasUnFinishOrderStatic---productID:" + productId
                + ", 结果：" + ((queryOrder.size() > 0) ? "存在未完成订单" : "不存在未完成订单")
        );

        return queryOrder.size() > 0 ? true : false;
    }

    /**
     * 是否需要恢复购买
     */
    public boolean isNeedRestore() {
        PayLog.logDebug(TAG, "isNeedRestore");
        // Always true in this class.
        return true;
    }

    /**
     * 恢复购买
     */
    public void startRestore(ResultCallback<List<Map<String, String>>> restoreCallback) {
        // Only logs here and never calls restoreCallback, so startRestoreStatic's callback is not
        // called in this class.
        PayLog.logDebug(TAG, "startRestore");
    }

    /**
     * 恢复购买
     * 注意：只能静态调用
     */
    public static void startRestoreStatic(final StartRestoreStaticCallback callback) {
        PayLog.logDebug(TAG, "游戏调用恢复购买 startRestoreStatic");
        getInstance().startRestore(new ResultCallback<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> result) {
                // A null result is turned into an empty list before it is logged and forwarded.
                if (result == null) {
                    result = new ArrayList<>();
                }
                PayLog.logDebug(TAG, "游恢复购买回调成功:" + result.toString());
                if (callback != null) {
                    callback.startRestoreStaticCallback(result);
                }
            }
        });
    }

    /**
     * 查询订单的服务端状态，只返回平台支付成功的订单
     */
    public void queryOrdersServerStatus(String orderIDs, final ResultCallback<List<Map<String, String>>> callback) {
        PayLog.logVerbose("queryOrdersServerStatus---orderIDs:" + orderIDs);

        // An empty ID string is answered at once with an empty list, and no request is sent.
        if (TextUtils.isEmpty(orderIDs)) {
            callback.result(new ArrayList<Map<String, String>>());
            return;
        }
        PayFacade.queryOrderStatus(orderIDs, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object out) {
                PayLog.logDebug(TAG, "queryOrdersServerStatus---onSuccess");

                List<Map<String, String>> resultInfo = new ArrayList<>();

                List<? extends Object> resultList = new ArrayList<>();
                // Accepts the legacy PayQryStatusOut and the V3 PayOrderInfoListOutV3 responses.
                // Any other type leaves the empty list, so the caller gets no entries.
                if (out instanceof PayQryStatusOut) {
                    resultList = ((PayQryStatusOut) out).getResult();
                } else if (out instanceof PayOrderInfoListOutV3) {
                    resultList = ((PayOrderInfoListOutV3) out).getData();
                }

                // A null or empty result list is answered with an empty list, the same as having
                // no matching orders.
                if (resultList == null || resultList.isEmpty()) {
                    callback.result(resultInfo);
                    return;
                }

                for (Object data : resultList) {
                    Map<String, String> orderInfo = new HashMap<String, String>();
                    String orderNo = "";
                    if (data instanceof PayQryStatus) {
                        PayQryStatus payQryStatus = (PayQryStatus) data;
                        orderNo = payQryStatus.getOrderNo();
                        String clientPayStatus = payQryStatus.getClientPayStatus();
                        // A client pay status of "1" overrides platStatus to "1" before filtering,
                        // so those orders are kept.
                        if ("1".equals(clientPayStatus)) {
                            payQryStatus.setPlatStatus("1");
                        }
                        String platStatus = payQryStatus.getPlatStatus();
                        //只处理成功的
                        if (!platStatus.equals("1")) {
                            continue;
                        }
                        //订单编号
                        orderInfo.put("orderNo", orderNo);
                        //商品编号
                        orderInfo.put("prodId", payQryStatus.getProdId());
                        //平台支付状态
                        orderInfo.put("platStatus", payQryStatus.getPlatStatus());
                        //客户端发货状态
                        orderInfo.put("clientStatus", payQryStatus.getClientStatus());
                        //数量
                        orderInfo.put("quantity", String.valueOf(payQryStatus.getProdNum()));
                        //平台单号
                        orderInfo.put("platOrderNo", payQryStatus.getPlatOrderNo());
                    } else if (data instanceof PayOrderInfoListOutV3.DataDTO) {
                        PayOrderInfoListOutV3.DataDTO payQryStatus = (PayOrderInfoListOutV3.DataDTO) data;
                        orderNo = payQryStatus.getOrderNo();
                        // V3 items are kept only for pay status 20 (success) or 21 (success,
                        // delivery pending). Example: 10 (failed) is skipped. A ship status of 10
                        // becomes clientStatus "1" and anything else becomes "0".
                        if (payQryStatus.getPayStatus() != PAY_STATUS_SUCCESS && payQryStatus.getPayStatus() != PAY_SUCCESS_ITEM_DELIVERY_PENDING) {
                            continue;
                        }
                        //订单编号
                        orderInfo.put("orderNo", orderNo);
                        //商品编号
                        orderInfo.put("prodId", payQryStatus.getProdId());
                        //平台支付状态
                        orderInfo.put("platStatus", "1");
                        //客户端发货状态
                        orderInfo.put("clientStatus", payQryStatus.getShipStatus() == SHIP_STATUS_SUCCESS ? "1" : "0");
                        //数量
                        orderInfo.put("quantity", String.valueOf(payQryStatus.getProdNum()));
                        //平台单号
                        orderInfo.put("platOrderNo", payQryStatus.getOrigThirdOrderNo());
                    }
                    // Items whose local record is null or has status 1 are dropped. The others
                    // gain local fields. An item of neither known type leaves orderNo empty and
                    // adds an empty map.
                    if (!TextUtils.isEmpty(orderNo)) {
                        List<PayData> queryOrder = PayDataManager.getInstance().findByOrderNum(AppHelper.getApplication(),
                                orderNo);
                        if (queryOrder != null && queryOrder.size() > 0) {
                            PayData data1 = queryOrder.get(0);
                            if (data1 == null || data1.status == 1) {
                                continue;
                            }
                            PayLog.logDebug(TAG, "游戏获取未完成订单 u3d++ 新增字段 " + data1.orderSign);
                            orderInfo.put("orderSign", data1.orderSign);
                            // The locally stored platform order number replaces the server's value
                            // only when it is non-empty.
                            if (!TextUtils.isEmpty(data1.pltOrderNum)) {
                                orderInfo.put("platOrderNo", data1.pltOrderNum);
                            }
                            orderInfo.put("productId", data1.productId);
                            orderInfo.put("productPrice", ValueConverter.toStringOrNull(data1.productPrice));
                            orderInfo.put("platCreateTime", data1.createTime);
                        }
                    }
                    resultInfo.add(orderInfo);
                }
                callback.result(resultInfo);

            }

            @Override
            public void onFailed(String code, String errorMsg) {
                // A failed request is answered with an empty list, so callers see the same result
                // as for no orders.
                PayLog.logDebug(TAG, "queryOrdersServerStatus---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                List<Map<String, String>> dataList = new ArrayList<>();
                callback.result(dataList);
            }
        });
    }

    /**
     * 查询待处理订单：补单和退款
     */
    public void getPendingOrdersByPlat() {
        // One request serves both lists, so both states move to QUERYING before it is sent.
        PayLog.logDebug(TAG, "getPendingOrdersByPlat");

        queryFixOrdersResult = UNFINISH_ORDER_QUERYING;
        queryRefundOrders = UNFINISH_ORDER_QUERYING;

        PayFacade.queryPendingOrders(mContext, new ResponseCallback<PayQryPendingOrderOutV3>() {
            @Override
            public void onSuccess(PayQryPendingOrderOutV3 payQryPendingOrderOutV3) {
                PayLog.logDebug(TAG, "getPendingOrdersByPlat---onSuccess---code:" + payQryPendingOrderOutV3.getCode()
                        + ",msg:" + payQryPendingOrderOutV3.getMsg() + ",data:" + new Gson().toJson(payQryPendingOrderOutV3.getData()));
                PayQryPendingOrderOutV3.DataDTO data = payQryPendingOrderOutV3.getData();
                // A response without data counts as a completed query with no orders. Both states
                // become QUERIED and any waiting callbacks get empty lists.
                if (data == null) {
                    fixOrderList = new ArrayList<>();
                    refundOrderList = new ArrayList<>();
                    queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                    queryRefundOrders = UNFINISH_ORDER_QUERIED;
                    if (getFixOrdersByPlatCallback != null) {
                        getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(fixOrderList);
                    }
                    if (getRefundProductCallback != null) {
                        getRefundProductCallback.onRefundProductCallback(refundOrderList);
                    }
                    return;
                }

                fixOrderList = new ArrayList<>();
                //补单列表
                ArrayList<PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO> fixOrders = data.getFixOrder();
                // A null or empty server list leaves the new empty list, and null items are
                // skipped.
                if (fixOrders != null && !fixOrders.isEmpty()) {
                    for (PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO fixOrder : fixOrders) {
                        if (fixOrder != null) {
                            Map<String, String> orderInfo = new HashMap<>();
                            //订单编号
                            orderInfo.put("orderNo", fixOrder.getOrderNo());
                            //商品编号
                            orderInfo.put("prodId", fixOrder.getProdId());
                            //数量
                            orderInfo.put("quantity", String.valueOf(fixOrder.getProdNum()));
                            fixOrderList.add(orderInfo);
                        }
                    }
                }

                refundOrderList = new ArrayList<>();
                //退款列表
                ArrayList<PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO> refundOrders = data.getRefundOrder();
                if (refundOrders != null && !refundOrders.isEmpty()) {
                    for (PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO refundOrder : refundOrders) {
                        if (refundOrder != null) {
                            Map<String, String> orderInfo = new HashMap<>();
                            //订单编号
                            orderInfo.put("orderNo", refundOrder.getOrderNo());
                            //商品编号
                            orderInfo.put("prodId", refundOrder.getProdId());
                            //数量
                            orderInfo.put("quantity", String.valueOf(refundOrder.getProdNum()));
                            refundOrderList.add(orderInfo);
                        }
                    }
                }

                // With a waiting callback, the list goes to it and the state becomes QUERIED. With
                // no callback and an empty list, the state still becomes QUERIED, so later callers
                // get an empty answer without a request. With no callback and a non-empty list,
                // the state stays QUERYING. Example: 2 orders and no caller leave QUERYING; the
                // next V3 getter hands over both orders and sets QUERIED.
                if (getFixOrdersByPlatCallback != null) {
                    queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                    PayStatisticUtil.getInstance().queryFixOrderStatistic(fixOrderList);
                    getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(fixOrderList);
                } else if (fixOrderList.isEmpty()) {
                    queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                }

                // Same three-way rule for the refund list and its state.
                if (getRefundProductCallback != null) {
                    queryRefundOrders = UNFINISH_ORDER_QUERIED;
                    PayStatisticUtil.getInstance().queryRefundProductStatistic(refundOrderList);
                    getRefundProductCallback.onRefundProductCallback(refundOrderList);
                } else if (refundOrderList.isEmpty()) {
                    queryRefundOrders = UNFINISH_ORDER_QUERIED;
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLog.logDebug(TAG, "getPendingOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                // Both cached lists become null, and any waiting callbacks get empty lists with
                // their state set to QUERIED.
                fixOrderList = null;
                refundOrderList = null;
                if (getFixOrdersByPlatCallback != null) {
                    queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                    getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
                }
                if (getRefundProductCallback != null) {
                    queryRefundOrders = UNFINISH_ORDER_QUERIED;
                    getRefundProductCallback.onRefundProductCallback(new ArrayList<Map<String, String>>());
                }
            }
        });
    }

    /**
     * 服务器获取补单列表
     */
    public void getFixOrdersByPlat(final ResultCallback<List<Map<String, String>>> callback) {
        // Legacy replenishment query. Each PayQryFixOrder becomes a map with orderNo, prodId,
        // action and quantity, and a failed request gives an empty list.
        PayLog.logDebug(TAG, "getFixOrdersByPlat");
        PayFacade.queryFixOrder(mContext, new ResponseCallback<PayQryFixOrderOut>() {
            @Override
            public void onSuccess(PayQryFixOrderOut payQryFixOrderOut) {
                PayLog.logDebug(TAG, "getFixOrdersByPlat---onSuccess---code:" + payQryFixOrderOut.getCode() + ",msg:"
                        + payQryFixOrderOut.getMsg() + ",listFixOrder:" + payQryFixOrderOut.getListFixOrder());

                List<Map<String, String>> resultInfo = new ArrayList<>();

                ArrayList<PayQryFixOrder> listFixOrder = payQryFixOrderOut.getListFixOrder();

                if (listFixOrder.size() > 0) {
                    for (PayQryFixOrder fixoOrder : listFixOrder) {
                        Map<String, String> orderInfo = new HashMap<>();
                        //订单编号
                        orderInfo.put("orderNo", fixoOrder.getOrderNo());
                        //商品编号
                        orderInfo.put("prodId", fixoOrder.getProdId());
                        orderInfo.put("action", fixoOrder.getAction());
                        //数量
                        orderInfo.put("quantity", fixoOrder.getProdNum() + "");
                        resultInfo.add(orderInfo);
                    }
                }
                callback.result(resultInfo);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLog.logDebug(TAG, "getFixOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                callback.result(new ArrayList<Map<String, String>>());
            }
        });
    }

    /**
     * 查询补单
     */
    public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback) {
        // PayApiFactory.enablePayApiV3 chooses between the shared pending-order query (V3) and the
        // older separate query.
        if (PayApiFactory.enablePayApiV3) {
            getFixOrdersByPlatStaticV3(callback);
        } else {
            getFixOrdersByPlatStaticV2(callback);
        }
    }

    /**
     * 查询补单：优先使用已缓存的待处理订单查询结果
     */
    public void getFixOrdersByPlatStaticV3(GetFixOrdersByPlatCallback callback) {
        PayLog.logDebug(TAG, "getFixOrdersByPlatStatic queryFixOrders " + queryFixOrders + " havePendingOrder " + havePendingOrder);
        // The callback is stored before any check, so a query that is already running can deliver
        // to it.
        getFixOrdersByPlatCallback = callback;
        // havePendingOrder is a static field set once when the class loads from
        // "pay_pending_order". When it is off, or the state is already QUERIED, the caller gets an
        // empty list at once. Otherwise a cached non-empty list is handed over once and cleared. A
        // new query starts only from NOT_QUERY; during QUERYING the stored callback waits for the
        // response.
        if (queryFixOrdersResult != UNFINISH_ORDER_QUERIED && havePendingOrder) {
            if (fixOrderList != null && !fixOrderList.isEmpty() && getFixOrdersByPlatCallback != null) {
                //预加载查询过，并且有缓存数据，直接返回
                queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(fixOrderList);
                fixOrderList = null;
            } else {
                //查询中则等待返回触发通知
                if (queryFixOrdersResult == UNFINISH_ORDER_NOT_QUERY) {
                    getInstance().getPendingOrdersByPlat();
                }
            }
        } else {
            if (callback != null) {
                callback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            }
        }
    }

    public static void getFixOrdersByPlatStaticV2(GetFixOrdersByPlatCallback callback) {
        PayLog.logDebug(TAG, "getFixOrdersByPlatStatic");

        // After the first result has gone to a non-null callback, every later call gets an empty
        // list and no request is sent.
        if (queryFixOrders) {
            if (callback != null) {
                callback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            }
        } else {
            getInstance().getFixOrdersByPlat(new ResultCallback<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> result) {
                    PayLog.logDebug(TAG, "触发获取复送订单回调：" + result);
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    //统计后台查询补单结果
                    PayStatisticUtil.getInstance().queryFixOrderStatistic(result);
                    if (callback != null) {
                        // The flag is set only when a callback exists, so a call with a null
                        // callback still allows a later query.
                        queryFixOrders = true;
                        callback.getFixOrdersByPlatCallback(result);
                    }
                }
            });
        }
    }

    public void getRefundProductByPlatStatic(GetRefundProductCallback callback) {
        // Same switch on enablePayApiV3 as the replenishment query.
        if (PayApiFactory.enablePayApiV3) {
            getRefundProductByPlatStaticV3(callback);
        } else {
            getRefundProductByPlatStaticV2(callback);
        }
    }

    /**
     * 查询退款商品：优先使用已缓存的待处理订单查询结果
     */
    public void getRefundProductByPlatStaticV3(GetRefundProductCallback callback) {
        PayLog.logDebug(TAG, "getRefundProductByPlatStatic");
        // Stored first so that a pending-order response arriving later can deliver to it.
        getRefundProductCallback = callback;
        // Mirrors getFixOrdersByPlatStaticV3, using queryRefundOrders and refundOrderList.
        if (queryRefundOrders != UNFINISH_ORDER_QUERIED && havePendingOrder) {
            if (refundOrderList != null && !refundOrderList.isEmpty() && getRefundProductCallback != null) {
                //预加载查询过，并且有缓存数据，直接返回
                queryRefundOrders = UNFINISH_ORDER_QUERIED;
                getRefundProductCallback.onRefundProductCallback(refundOrderList);
                refundOrderList = null;
            } else {
                //查询中则等待返回触发通知
                if (queryRefundOrders == UNFINISH_ORDER_NOT_QUERY) {
                    getInstance().getPendingOrdersByPlat();
                }
            }
        } else {
            if (callback != null) {
                callback.onRefundProductCallback(new ArrayList<Map<String, String>>());
            }
        }
    }

    public static void getRefundProductByPlatStaticV2(GetRefundProductCallback callback) {
        PayLog.logDebug(TAG, "getRefundProductByPlatStatic");

        // Same one-shot rule as the V2 replenishment query, using queryRefundProduct.
        if (queryRefundProduct) {
            if (callback != null) {
                callback.onRefundProductCallback(new ArrayList<Map<String, String>>());
            }
        } else {
            getInstance().getRefundProduct(new ResultCallback<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> result) {
                    PayLog.logDebug(TAG, "触发获取退款商品回调：" + result);

                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    //统计后台查询退款结果
                    PayStatisticUtil.getInstance().queryRefundProductStatistic(result);

                    if (callback != null) {
                        queryRefundProduct = true;
                        callback.onRefundProductCallback(result);
                    }
                }
            });
        }
    }


    /**
     * 服务器获取-退款商品查询
     */
    public void getRefundProduct(final ResultCallback<List<Map<String, String>>> callback) {
        // Legacy refund query. A null data object or refund list gives an empty list, and a failed
        // request also gives an empty list.
        PayLog.logDebug(TAG, "getRefundProduct");
        PayFacade.queryRefundProducts(mContext, new ResponseCallback<PayQryRefundProductOut>() {
            @Override
            public void onSuccess(PayQryRefundProductOut payQryRefundProductOut) {
                PayLog.logDebug(TAG, "getRefundProduct---onSuccess---code:" + payQryRefundProductOut.getCode()
                        + ",msg:" + payQryRefundProductOut.getMsg());

                List<Map<String, String>> resultInfo = new ArrayList<>();

                RefundProductData data = payQryRefundProductOut.getData();
                if (data != null && data.getRefundOrderList() != null) {
                    List<RefundProduct> refundOrderList = data.getRefundOrderList();
                    for (RefundProduct fixoOrder : refundOrderList) {
                        Map<String, String> orderInfo = new HashMap<>();
                        //订单编号
                        orderInfo.put("orderNo", fixoOrder.getOrderNo());
                        //商品编号
                        orderInfo.put("prodId", fixoOrder.getProdId());
                        //数量
                        orderInfo.put("quantity", fixoOrder.getProdNum() + "");
                        resultInfo.add(orderInfo);
                    }
                }
                callback.result(resultInfo);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLog.logDebug(TAG, "getFixOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                callback.result(new ArrayList<Map<String, String>>());
            }
        });
    }

    /**
     * 上报补单结果
     */
    public void fixOrderResultByPlat(String orderNO, String orderStats, String msg) {
        PayLog.logDebug(TAG, "fixOrderResultByPlat---orderNO:" + orderNO + ",orderStats:" + orderStats + ",msg:" + msg);
        // Sent with a null callback: its result is ignored and it is not added to the upload
        // cache.
        PayFacade.upResendResult(orderNO, orderStats, msg, null);
    }

    /**
     * 订单是否已确认；只对商品类型为2的商品返回结果
     */
    public String isAcknowledged(String orderID, String productID) {
        // Returns "true" or "false" only for product type 2, and "" otherwise. Example: type 2
        // gives "false" here, because isAcknowledged(orderID) returns false.
        if (getProductTypeStatic(productID) == 2) {
            return "" + isAcknowledged(orderID);
        }
        return "";
    }

    /**
     * 订单是否已确认
     */
    public boolean isAcknowledged(String orderID) {
        // Always false in this class.
        return false;
    }

    /**
     * 退款商品处理成功后的扩展处理
     *
     * @param orderNo
     */
    public void refundProductSuccess(String orderNo) {

    }

    /**
     * newOrderInfoPub calls this once the order is saved. Here it records the statistic and moves
     * mPayStatus to ADR_IAP_START.
     */
    public void buyProduct(final String productID, String orderID) {
        PayStatisticUtil.getInstance().buyProductStatistic(productID, orderID);
        setPayStatus(ADR_IAP_START);
    }

    /**
     * 开始购买商品
     */
    @Deprecated
    public String buyProduct(final String productID) {
        PayLog.logDebug(TAG, "buyProduct---productID:" + productID);
        // Sets ADR_IAP_START and returns "" in this class.
        setPayStatus(ADR_IAP_START);
        return "";
    }

    /**
     * 加载商品信息
     */
    public void loadProductInfo(String skus) {
    }

    /**
     * 获取商品类型
     *
     * @param productID 商品ID
     */
    public int getProductType(String productID) {
        PayLog.logDebug(TAG, "getProductType---productID:" + productID);
        // Every product is type 1 in this class, which keeps isAcknowledged returning "".
        return 1;
    }

    /**
     * 支付失败
     */
    public void payFailed(String orderID, final String toastMsg, boolean isUpload) {
        PayLog.logDebug(TAG, "payFailed---orderID:" + orderID + ",msg:" + toastMsg + ",isTrackToServer:" + isUpload);
        // The toast text also serves as the error message.
        payFailed(orderID, toastMsg, toastMsg, isUpload);
    }

    /**
     * 支付失败，使用默认错误码
     */
    public void payFailed(String orderID, final String toastMsg, String errorMsg, boolean isUpload) {
        // Uses the default failure code 30001.
        payFailed(orderID, PAY_FAIL_DEFAULT, toastMsg, errorMsg, isUpload);
    }

    /**
     * 支付失败
     */
    public void payFailed(String orderID, int errorCode, String toastMsg, String errorMsg, boolean isUpload) {
        // The product id is left empty.
        payFailed(orderID, "", errorCode, toastMsg, errorMsg, isUpload);
    }

    /**
     * 支付失败：隐藏进度、提示、统计、更新数据库并上报
     */
    public void payFailed(String orderID, String productId, int errorCode, String toastMsg, String errorMsg, boolean isUpload) {
        PayLog.logDebug(TAG, "payFailed---orderID:" + orderID + ",productId:" + productId + ",errorCode:" + errorCode + ",toastMsg:" + toastMsg + ",errorMsg:" + errorMsg + ",isTrackToServer:" + isUpload);

        // Steps run in order: hide the dialog, set FAIL (which may toast), record the statistic,
        // mark the local record PAYFAIL, notify the game, and upload only when isUpload is true.
        // Verification failures pass true. Offline and order-creation failures pass false and an
        // empty order ID.
        hidePayProgress();
        setPayStatus(ADR_IAP_FAIL, toastMsg);

        PayStatisticUtil.getInstance().buyFailedStatistic(getContext(), orderID, productId, errorCode, errorMsg);
        PayDataManager.getInstance().updateStatus(getContext(), orderID, PaySqliteHelper.PayStatus.PAYFAIL, errorMsg);
        if (newOrderInfoCallback != null) {
            if (errorCode != PAY_FAIL_LAST_FAIL) {
                newOrderInfoCallback.payFailedCallback(orderID, errorCode, errorMsg);
            } else {
                newOrderInfoCallback.payFailedCallback(orderID, -1, errorMsg);
            }
        }
        if (isUpload) {
            // Reported as order type "1" with the failure code. The upload happens only if a local
            // record exists, and it goes through the retry cache.
            trackPlatPayResultToServer(orderID, "1", errorCode);
        }
    }

    /**
     * 平台支付结果上报
     */
    public void trackPlatPayResultToServer(String orderID, String orderType) {
        // -1 is the error code when the caller has none.
        trackPlatPayResultToServer(orderID, orderType, -1);
    }

    /**
     * 平台支付结果上报
     */
    public void trackPlatPayResultToServer(String orderID, String orderType, int errCode) {
        PayLog.logDebug(TAG, "trackPlatPayResultToServer---orderID:" + orderID);
        // Nothing is reported when no local record matches the order.
        PayDataManager.getInstance().queryOrders(getContext(), orderID, new PaySqliteHelper.OrderQueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> list) {
                if (list.size() > 0) {
                    PayData data = list.get(0);
                    // Version "1.0" hands the stored serverStatus and message to the game callback
                    // and skips the server upload and the cache.
                    if ("1.0".equals(getPayVar())) {
                        if (trackPlatPayResultToServerCallback != null) {
                            String errMsg = data.statusMsg == null ? "" : data.statusMsg;
                            trackPlatPayResultToServerCallback.trackPlatPayResultToServer(orderID, String.valueOf(data.serverStatus)
                                    , errMsg, data.pltOrderNum, System.currentTimeMillis(), "");
                        }
                        return;
                    }
                    String errMsg = data.statusMsg == null ? "" : data.statusMsg;
                    // Sends the stored platform order number, product, serverStatus, receipt,
                    // price and quantity, together with the caller's code and order type.
                    trackPlatSDKPayResult(orderID, data.pltOrderNum, data.productId, String.valueOf(data.serverStatus),
                            errCode, errMsg, data.receiptId, data.productPrice, getCurrency(), orderType, data.quantity);
                }
            }
        });
    }

    /**
     * 平台支付结果上报服务器，成功前缓存以便重试
     */
    public void trackPlatSDKPayResult(String orderNo, String pltOrderNo, String productId,
                                      String payResult, int resCode, String resMsg, String receiptId,
                                      float price, String currency, String orderType, int quantity) {
        PayLog.logDebug(TAG, "trackPlatSDKPayResult---orderID:" + orderNo
                + ",pltOrderNum:" + pltOrderNo + ",productId" + productId + ",status:" + payResult + ",resCode:" + resCode + ",resMsg:" + resMsg + ",receipt:" + receiptId
                + ",amount:" + price + ",currency:" + currency + ",orderType:" + orderType + ",quantity:" + quantity
        );
        // The entry is cached before the request, so a report cut off by the process ending is
        // retried by init. Only success removes it; a failed request leaves it cached.
        addUploadServerCache(orderNo, orderType, resCode);
        PayFacade.upPayStatus(orderNo, productId, payResult, pltOrderNo, resCode, resMsg, receiptId, price, currency, orderType, quantity, new ResponseCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean pResultBean) {
                removeUploadServerCache(orderNo, orderType);
            }

            @Override
            public void onFailed(String pCode, String pError) {
            }
        });
    }

    /**
     * 发货结果上报
     */
    public void trackPayResultToServer(String orderID) {
        PayLog.logDebug(TAG, "trackPayResultToServer---orderID:" + orderID);
        // Reads the local record back and sends its status, so it reports whatever
        // buySuccessCallBackFormUser or another caller stored last.
        PayDataManager.getInstance().queryOrders(getContext(), orderID, new PaySqliteHelper.OrderQueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> list) {
                if (list.size() > 0) {
                    PayData data = list.get(0);
                    if ("1.0".equals(getPayVar())) {
                        if (trackPayResultToServerCallback != null) {
                            trackPayResultToServerCallback.trackPayResultToServer(orderID, String.valueOf(data.status), "", System.currentTimeMillis());
                        }
                    } else {
                        trackGameDaojuResult(orderID, data.pltOrderNum, String.valueOf(data.status), data.statusMsg, data.receiptId);
                    }
                }
            }
        });
    }

    /**
     * 发货结果上报服务器，成功前缓存以便重试
     */
    public void trackGameDaojuResult(String orderID, String pltOrderNum, String state, String errorMsg, String receipt) {
        PayLog.logDebug(TAG, "trackGameDaojuResult---orderID:" + orderID
                + ",pltOrderNum:" + pltOrderNum + ",status:" + state + ",resMsg:" + errorMsg + ",receipt:" + receipt
        );
        // Cached with an empty order type; the success callback removes it with the same "" key.
        addUploadServerCache(orderID);
        //统计：客户端上传服务器发货
        PayStatisticUtil.getInstance().sendPropertyStatistic(orderID, pltOrderNum, state, errorMsg);
        PayFacade.upSendStatus(orderID, state, pltOrderNum, errorMsg, receipt, new ResponseCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean pResultBean) {
                removeUploadServerCache(orderID, "");
            }

            @Override
            public void onFailed(String pCode, String pError) {
            }
        });

    }

    /**
     * 创建订单
     */
    public void newOrderInfo(String productId, String passData, final ResultCallback<String> callback) {
        newOrderInfoPub(productId, passData, false, callback);
    }

    /**
     * 创建订单(强联网游戏)
     */
    public void newOrderInfoBuyStrongNet(String productId, String passData, final ResultCallback<String> callback) {
        newOrderInfoPub(productId, passData, true, callback);
    }

    /**
     * 创建订单
     */
    public void newOrderInfoPub(String productId, String passData, final boolean isNetWorkGame, final ResultCallback<String> callback) {
        // An offline device fails immediately with 10001. No order request is sent and the result
        // callback is not called.
        if (!NetworkChecker.getInstance().isNetworkConnected(getContext())) {
            //网络断开
            String failedTips = AppHelper.getApplication().getString(R.string.base_pay_network_error);
            ToastHelper.getInstance().showOnUiThread(getContext(), failedTips, false);
            PayLog.logError(TAG, "支付失败：当前手机无网络");
            getInstance().payFailed("", PAY_FAIL_NETWORK_ERROR, failedTips, failedTips, false);
            return;
        }
        // The static getters route through getInstance(); in this class they give "", "", 0 and
        // "".
        String productName = getProductNameStatic(productId);
        String productDesc = getProductDescStatic(productId);
        float productPrice = getProductPriceStatic(productId);
        String payChannel = getPayChannelStatic(productId);
        // Generic failure text shown for the blacklist and order-creation failures below.
        final String payTypeTips = AppHelper.getApplication().getString(R.string.base_pay_payment_failed);

        final ResponseCallback<Object> responseCallback = new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object pResultBean) {
                String orderNo = "";
                String orderSign = "";
                // Reads the number and signature from either response version. Any other response
                // type leaves both as "".
                if (pResultBean instanceof PayNewOrderOut) {
                    PayNewOrderOut newOrder = (PayNewOrderOut) pResultBean;
                    orderNo = newOrder.getOrderNo();
                    orderSign = newOrder.getOrderSign();
                } else if (pResultBean instanceof PayNewOrderOutV3) {
                    PayNewOrderOutV3 newOrderV3 = (PayNewOrderOutV3) pResultBean;
                    orderNo = newOrderV3.getData().getOrderNo();
                    orderSign = newOrderV3.getData().getOrderSign();
                }

                //统计：创建订单成功
                PayPerformanceTracker.reportCreateOrder(true, orderNo);
                PayPerformanceTracker.startCallPaySdkApi();
                // The game hears the order number before the local record is saved and before
                // buyProduct runs.
                callback.result(orderNo);

                PayData data = new PayData();
                data.orderNum = orderNo;
                data.orderSign = orderSign;
                data.productId = productId;

                // The strong-network path stores passData as businessInfo; the normal path stores
                // it as ext2.
                if (isNetWorkGame) {
                    savePayExtToSp(orderNo, "", passData);
                } else {
                    savePayExtToSp(orderNo, passData, "");
                }

                PayLog.logDebug(TAG, "=====newOrderInfo---productId ==:" + productId + ",orderSign ==:" + orderSign + ",passData = " + passData);
                // The saved record holds the order number, signature and product id. verifyOrder
                // and doPlatSucceed later add status and platform data to it.
                PayDataManager.getInstance().saveData(getContext(), data);
                buyProduct(productId, orderNo);
            }

            @Override
            public void onFailed(String pCode, String pError) {
                //统计：创建订单失败
                PayPerformanceTracker.reportCreateOrder(false, "");
                PayPerformanceTracker.reportBeforePay(false, "", PayPerformanceTracker.createOrderEvent);
                PayPerformanceTracker.reportAllScene(false, "", PayPerformanceTracker.createOrderEvent);

                PayLog.logError(TAG, "支付失败：创建订单失败，服务器返回信息为 code = " + pCode + ", msg = " + pError);
                //断网处理
                if (TextUtils.equals(ErrorCode.NET_ERR.code, pCode) && !NetworkChecker.getInstance().
                        isNetworkConnected(AppHelper.getApplication())) {
                    //网络断开
                    String failedTips = AppHelper.getApplication().getString(R.string.base_pay_network_error);
                    PayLog.logError(TAG, "支付失败：当前手机无网络");
                    payFailed("", productId, PAY_FAIL_NETWORK_ERROR, failedTips, failedTips, false);
                    return;
                }

                if ("-1".equals(pCode)) {
                    payFailed("", productId, PAY_FAIL_CREATE_ORDER_BLACKLIST, payTypeTips, "user in blacklist", false);
                } else {
                    payFailed("", productId, PAY_FAIL_CREATE_ORDER_FAIL, payTypeTips, "create order failed,code:" + pCode + ",msg:" + pError, false);
                }
            }
        };

        // The tracker events are recorded before the request is sent.
        PayPerformanceTracker.reportCreateOrderPre();
        //统计：开始创建订单
        PayPerformanceTracker.startCreateOrder();
        // The strong-network request sends "" as ext and passData as business info; the normal
        // request sends passData as ext.
        if (isNetWorkGame) {
            PayFacade.newOrderWithBizInfo(getContext(), productId, productName, productDesc, productPrice, payChannel, "", passData, responseCallback);
        } else {
            PayFacade.newOrder(this.getContext(), productId, productName, productDesc, productPrice, payChannel, passData, responseCallback);
        }
    }

    /**
     * Nothing is stored for an empty order ID or when both values are empty. Otherwise a JSON
     * object with ext2 and businessInfo is saved under the tag "pay_module_ext_info", keyed by
     * order ID. Example: normal path with "lvl=3" gives ext2 "lvl=3" and businessInfo "".
     */
    private void savePayExtToSp(String orderId, String ext2, String businessInfo) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (TextUtils.isEmpty(ext2) && TextUtils.isEmpty(businessInfo)) {
            return;
        }
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("ext2", ext2);
        extInfo.put("businessInfo", businessInfo);
        SharedPreferencesUtil.getInstance().setStringWithTag("pay_module_ext_info", orderId, new Gson().toJson(extInfo));
    }

    /**
     * 平台支付成功，直接支付方式
     */
    public void platSucceedDirect(String orderID, String platOrderID, String sku, String token, VerifyCallback dtc) {
        PayLog.logDebug(TAG, "platSucceedDirect---orderID:" + orderID
                + ",platOrderID:" + platOrderID
                + ",sku:" + sku
                + ",token:" + token);
        // Direct payments use order type "4" and quantity 1, whereas the plain platSucceed
        // overloads default to type "1".
        platSucceed(orderID, platOrderID, sku, token, 1, "4", dtc);
    }

    /**
     * 平台支付成功，直接支付方式，带收据
     */
    public void platSucceedDirect(String orderID, String platOrderID, String sku, String token, String receiptId, VerifyCallback dtc) {
        PayLog.logDebug(TAG, "platSucceedDirect---orderID:" + orderID
                + ",platOrderID:" + platOrderID
                + ",sku:" + sku
                + ",token:" + token
                + ",receiptId:" + receiptId);
        // Same type "4" and quantity 1, with the receipt passed through.
        platSucceed(orderID, platOrderID, sku, token, 1, "4", receiptId, dtc);
    }

    /**
     * 平台支付成功，直接支付方式，带收据与用户
     */
    public void platSucceedDirect(String orderID, String platOrderID, String sku, String token, String receiptId, String userId, VerifyCallback dtc) {
        PayLog.logDebug(TAG, "platSucceedDirect---orderID:" + orderID
                + ",platOrderID:" + platOrderID
                + ",sku:" + sku
                + ",token:" + token
                + ",receiptId:" + receiptId);
        // userId goes into the userId slot, which the full platSucceed later passes to verifyOrder
        // as externalPurchaseId.
        platSucceed(orderID, platOrderID, sku, token, 1, "4", receiptId, userId, "", "", dtc);
    }

    public void verifyOrder(String orderId, String pltOrderNum, String productId, String token, int quantity, String receipt, OrderCallback listener) {
        PayLog.logDebug(TAG, "verifyOrder---orderID:" + orderId
                + ",platOrderID:" + pltOrderNum
                + ",sku:" + productId
                + ",token:" + token
                + ",receiptId:" + receipt);
        // Fills the external-purchase IDs and the channel with empty strings.
        verifyOrder(orderId, pltOrderNum, productId, token, quantity, receipt, "", "", "", listener);
    }

    public void verifyOrder(String orderId, String pltOrderNum, String productId, String token, int quantity, String receipt, String externalPurchaseId, String combineExternalPurchaseId, OrderCallback listener) {
        // An empty channel makes the full verifyOrder fall back to getPayChannel.
        verifyOrder(orderId, pltOrderNum, productId, token, quantity, receipt, externalPurchaseId, combineExternalPurchaseId, "", listener);
    }

    /**
     * 验单：已在验单中的订单直接返回，未开启服务器验单时直接视为成功
     */
    public void verifyOrder(String orderId, String pltOrderNum, String productId, String token, int quantity, String receipt, String externalPurchaseId, String combineExternalPurchaseId, String whixhSdk, OrderCallback listener) {
        PayLog.logDebug(TAG, "verifyOrder---orderID:" + orderId
                + ",platOrderID:" + pltOrderNum
                + ",sku:" + productId
                + ",token:" + token
                + ",receiptId:" + receipt
                + ",payChnl:" + whixhSdk);
        // A local record with serverStatus 3 stops here. The listener gets onOrderVerifying, and
        // no new record or server call is made.
        List<PayData> queryOrder = PayDataManager.getInstance().findByOrderNum(getContext(), orderId);
        if (queryOrder != null && queryOrder.size() > 0) {
            PayData data = queryOrder.get(0);
            if (data != null && data.serverStatus == 3) {
                if (listener != null) {
                    listener.onOrderVerifying(orderId, pltOrderNum);
                }
                return;
            }
        }

        PayLog.logDebug(TAG, "开始验单");
        // A VERIFY record holding the platform number, quantity and receipt is written before any
        // server call.
        PayDataManager.getInstance().insertRecord(getContext(), orderId, PaySqliteHelper.PayStatus.VERIFY, "验单中", pltOrderNum, quantity, receipt);

        //在线参数控制是否进行服务器验单
        int verifyStatus = ConstantsLookup.getAdsInt(VERIFY_STATUS, 0);
        PayLog.logDebug(TAG, "verifyOrder---verifyStatus:" + verifyStatus);
        if (verifyStatus == 0) {
            if (listener != null) {
                PayLog.logDebug(TAG, "当前支付模式不支持服务器验单 直接跳过验单步骤");
                listener.onOrderSucceed(orderId, pltOrderNum, "local");
            }
            return;
        }

        // An empty channel falls back to getPayChannel, which returns "" in this class.
        if (TextUtils.isEmpty(whixhSdk)) {
            whixhSdk = getPayChannel(productId);
        }
        int productType = getProductType(productId);
        // The extra statistic is recorded only when the channel equals Channel.GOOGLE.
        if (TextUtils.equals(Channel.GOOGLE, whixhSdk)) {
            PayStatisticUtil.getInstance().doOnPurchasesUpdatedStatistic(productId, orderId, combineExternalPurchaseId);
        }
        //统计：开始验单
        PayStatisticUtil.getInstance().startVerifyOrderStatistic(productId, orderId, pltOrderNum);
        PayPerformanceTracker.startAfterPay(orderId);
        //走服务器验单
        com.common.pay.PayManager.getInstance().verifyOrder(whixhSdk, orderId, pltOrderNum, productId, productType, token, quantity, externalPurchaseId, combineExternalPurchaseId, new OrderCallback() {
            @Override
            public void onOrderVerifying(String platOrderId, String platOrderId1) {
            }

            @Override
            public void onOrderSucceed(String platOrderId, String platOrderId1, String verify) {
                if (listener != null) {
                    listener.onOrderSucceed(platOrderId, platOrderId1, verify);
                }
            }

            @Override
            public void onOrderFailed(String pltOrderNum, String errCode, String errMsg) {
                if (listener != null) {
                    listener.onOrderFailed(pltOrderNum, errCode, errMsg);
                }
            }
        });
    }

    /**
     * 平台支付成功
     */
    public void platSucceed(String orderID, String platOrderID) {
        PayLog.logDebug(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID);
        // Uses an empty token and no listener; this resolves to quantity 1 and order type "1".
        platSucceed(orderID, platOrderID, "", "", null);
    }

    /**
     * 平台支付成功
     */
    public void platSucceed(String orderID, String platOrderID, String sku) {
        PayLog.logDebug(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + sku);
        platSucceed(orderID, platOrderID, sku, "", null);
    }

    /**
     * 平台支付成功，带用户
     */
    public void platSucceed(String orderID, String platOrderID, String sku, String userId) {
        PayLog.logDebug(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + sku);
        // Uses order type "1" and quantity 1, passing userId through.
        platSucceed(orderID, platOrderID, sku, "", 1, "1", "", userId, "", "", null);
    }

    public void platSucceed(String orderID, String platOrderID, String sku, String token, VerifyCallback dtc) {
        PayLog.logDebug(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token);
        platSucceed(orderID, platOrderID, sku, token, 1, dtc);
    }

    public void platSucceed(String orderID, String platOrderID, String sku, String token, String payChnl, VerifyCallback dtc) {
        PayLog.logDebug(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",payChnl:" + payChnl);
        // Only the channel is set; userId and purchaseType are empty.
        platSucceed(orderID, platOrderID, sku, token, 1, "1", "", "", "", payChnl, dtc);
    }

    public void platSucceed(String orderID, String platOrderID, String sku, String token, int quantity, VerifyCallback dtc) {
        PayLog.logDebug(TAG, "平台支付成功 platSucceed---orderID:" + orderID
                + ",platOrderID:" + platOrderID
                + ",sku:" + sku
                + ",token:" + token
                + ",quantity:" + quantity);
        // The default order type is "1".
        platSucceed(orderID, platOrderID, sku, token, quantity, "1", dtc);
    }

    public void platSucceed(String orderID, String platOrderID, String sku, String token, int quantity, String orderType, VerifyCallback dtc) {
        PayLog.logDebug(TAG, "platSucceed---orderID:" + orderID
                + ",platOrderID:" + platOrderID
                + ",sku:" + sku
                + ",token:" + token
                + ",quantity:" + quantity
                + ",orderType:" + orderType);
        platSucceed(orderID, platOrderID, sku, token, quantity, orderType, "", dtc);
    }

    public void platSucceed(String orderID, String platOrderID, String sku, String token, int quantity, String orderType, String receiptId, VerifyCallback dtc) {
        PayLog.logDebug(TAG, "platSucceed---orderID:" + orderID
                + ",platOrderID:" + platOrderID
                + ",sku:" + sku
                + ",token:" + token
                + ",quantity:" + quantity
                + ",orderType:" + orderType
                + ",receiptId:" + receiptId);
        platSucceed(orderID, platOrderID, sku, token, quantity, orderType, receiptId, "", "", "", dtc);
    }

    public void platSucceed(String orderID, String platOrderID, String sku, String token, int quantity, String orderType, String receiptId, String userId, VerifyCallback dtc) {
        PayLog.logDebug(TAG, "platSucceed---orderID:" + orderID
                + ",platOrderID:" + platOrderID
                + ",sku:" + sku
                + ",token:" + token
                + ",quantity:" + quantity
                + ",orderType:" + orderType
                + ",receiptId:" + receiptId
                + ",userId:" + userId);
        platSucceed(orderID, platOrderID, sku, token, quantity, orderType, receiptId, userId, "", "", dtc);
    }

    public void platSucceed(String orderID, String platOrderID, String sku, String token, int quantity, String orderType, String receiptId, String userId, String purchaseType, VerifyCallback dtc) {
        platSucceed(orderID, platOrderID, sku, token, quantity, orderType, receiptId, userId, purchaseType, "", dtc);
    }

    /**
     * 平台支付成功：验单，成功后发货，失败后按支付失败处理
     */
    public void platSucceed(final String orderID, String platOrderID, final String sku, String token, final int quantity,
                            final String orderType, final String receiptId, String userId, String purchaseType,
                            String payChnl, final VerifyCallback listener) {
        PayLog.logDebug(TAG, "platSucceed---orderID:" + orderID
                + ",platOrderID:" + platOrderID
                + ",sku:" + sku
                + ",token:" + token
                + ",quantity:" + quantity
                + ",orderType:" + orderType
                + ",receiptId:" + receiptId
                + ",purchaseType:" + purchaseType
                + ",payChnl:" + payChnl);

        // The verification timer starts before verifyOrder, because verifyOrder may answer
        // synchronously.
        PayPerformanceTracker.startOrderVerify(orderID);
        // userId and purchaseType fill verifyOrder's externalPurchaseId and
        // combineExternalPurchaseId slots, and payChnl fills its channel slot.
        verifyOrder(orderID, platOrderID, sku, token, quantity, receiptId, userId, purchaseType, payChnl, new OrderCallback() {
            @Override
            public void onOrderSucceed(String succeedOrderId, String succeedPlatOrderId, String verify) {
                PayPerformanceTracker.reportVerifyOrder(true, orderID);
                PayLog.logDebug(TAG, "验单成功 platSucceed---onOrderSucceed---succeedOrderId:" + succeedOrderId + ",succeedPlatOrderId:" + succeedPlatOrderId + ",verify:" + verify);
                if (listener != null) {
                    listener.onVerifySucceed();
                }
                //统计：客户端发货开始
                PayPerformanceTracker.startSendProperty(orderID);
                // The IDs come from the verify callback, while the order type, quantity and
                // receipt come from this call's arguments.
                doPlatSucceed(succeedOrderId, succeedPlatOrderId, verify, orderType, quantity, receiptId);
            }

            @Override
            public void onOrderFailed(String failOrderId, String errCode, String errorMsg) {
                PayPerformanceTracker.reportVerifyOrder(false, orderID);
                PayLog.logDebug(TAG, "支付失败：验单失败  platSucceed---onOrderFailed---failOrderId:" + failOrderId + ",code:" + errCode + ",errorMsg:" + errorMsg);
                // For the THIRD_SERVER_PAY_ERR code the method returns here, so there is no
                // payFailed, no state change and no upload.
                if (TextUtils.equals(ErrorCode.THIRD_SERVER_PAY_ERR.code, errCode)) {
                    return;
                }
                PayPerformanceTracker.reportAllScene(false, orderID, PayPerformanceTracker.orderVerifyEvent);
                // Every other verify failure becomes code 30002 and is uploaded through payFailed.
                payFailed(failOrderId, sku, PAY_FAIL_VERIFY_FAIL,
                        AppHelper.getApplication().getString(R.string.base_pay_payment_failed), "verify order failed,code:" + errCode + ",msg:" + errorMsg, true);
            }

            @Override
            public void onOrderVerifying(String verifyOrderId, String verifyPlatOrderId) {
                PayLog.logDebug(TAG, "platSucceed---onOrderVerifying---verifyOrderId:" + verifyOrderId + ",verifyPlatOrderID:" + verifyPlatOrderId);
            }
        });
    }

    /**
     * 验单成功后的处理：更新数据库、上报并通知游戏
     */
    private void doPlatSucceed(final String orderId, final String platOrderId, String verify, String orderType, int quantity, String receiptId) {
        PayLog.logDebug(TAG, "doPlatSucceed---orderID:" + orderId + ",platOrderID:" + platOrderId + ",verify:" + verify + ",orderType:" + orderType + ",quantity:" + quantity + ",receiptId:" + receiptId);

        // The dialog is hidden and SUCCESS is set before the duplicate check, so a repeated
        // success still updates both.
        hidePayProgress();
        setPayStatus(ADR_IAP_SUCCESS);

        // 订单服务端状态已为1时不重复处理
        List<PayData> queryOrder = PayDataManager.getInstance().findByOrderNum(getContext(), orderId);
        if (queryOrder != null && queryOrder.size() > 0) {
            PayData data = queryOrder.get(0);
            if (data != null && data.serverStatus == 1) {
                return;
            }
        }

        PayStatisticUtil.getInstance().buySucceedStatistic(getContext(), orderId, platOrderId, getCurrency(), verify, orderType, quantity);
        // The success record is written before the report is requested; trackPlatPayResultToServer
        // then reads it back.
        PayDataManager.getInstance().insertRecord(this.mContext, orderId, PaySqliteHelper.PayStatus.PAYSUCCESS,
                "服务器支付回调成功", platOrderId, quantity, receiptId);
        trackPlatPayResultToServer(orderId, orderType);

        PayLog.logDebug(TAG, "platSucceed---orderID: newOrderInfoCallback " + newOrderInfoCallback);
        // The record is read again so the game receives the whole stored PayData as JSON.
        List<PayData> queryOrder1 = PayDataManager.getInstance().findByOrderNum(getContext(), orderId);
        if (queryOrder1.isEmpty()) {
            return;
        }
        PayData data = queryOrder1.get(0);
        Gson gson = new Gson();
        String json = gson.toJson(data);
        // The in-app order callback takes priority; the external-purchase callback is used only
        // when no order callback was ever registered.
        if (newOrderInfoCallback != null) {
            PayLog.logDebug(TAG, "platSucceed---orderID:" + orderId + ",json:" + json);
            newOrderInfoCallback.platSucceedCallback(orderId, json);
        } else if (mExternalPurchaseCallback != null) {
            PayLog.logDebug(TAG, "onExternalPurchaseSuccessCallBack---orderID:" + orderId + ",json:" + json);
            mExternalPurchaseCallback.onExternalPurchaseSuccessCallBack(orderId, json);
        }

    }

    public Context getContext() {
        // Returns whatever init or setContext stored last, possibly null.
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }

    public void onDestroy() {
        PayLog.logDebug(TAG, "onDestroy");
    }

    public void onResume() {
        PayLog.logDebug(TAG, "onResume");
    }

    public void onPause() {
        PayLog.logDebug(TAG, "onPause");
    }

    public void onStop() {
        PayLog.logDebug(TAG, "onStop");
        // Dismisses the dialog but keeps the reference and the pending timeout; hidePayProgress
        // handles both later.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onStart() {
        PayLog.logDebug(TAG, "onStart");
    }

    public void onLoginResult(boolean pResult) {
        PayLog.logDebug(TAG, "onLoginResult---success：" + pResult);
        // Only a successful login removes the touch-blocking overlay.
        if (pResult) {
            removeInterruptView();
        }
    }

    public void launcherOnCreate(Intent newIntent) {
        PayLog.logDebug(TAG, "launcherOnCreate");
    }

    /**
     * 隐藏支付进度框
     */
    private void hidePayProgress() {
        // Uses the same context checks as showPayProgress. On the UI thread it cancels the
        // timeout, then dismisses and clears the dialog if it is showing.
        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
            return;
        }
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayLog.logDebug(TAG, "hidePayProgress");
                if (progressHandler == null) {
                    progressHandler = new ProgressHandler(getInstance());
                }
                progressHandler.removeMessages(ProgressHandler.PROGRESS_TIME_WHAT);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * 游戏调用方法，跳转至游戏推荐
     */
    public void jumpGameRecommend() {
        PayLog.logDebug(TAG, "jumpGameRecommend");
    }


    /**
     * 是否从服务器获取失败订单
     */
    public boolean isGetFailOrderByServer() {
        // Always true here, so getFailedOrdersByPlatStatic takes the server branch.
        return true;
    }

    /**
     * 是否从服务器拉取失败订单信息
     *
     * @return true 需要  false 不需要
     */
    public boolean queryUnFinishOrderFromServer() {
        PayLog.logDebug(TAG, "queryUnFinishOrderFromServer");
        // Always true in this class.
        return true;
    }

    /**
     * 设置是否显示支付失败的提示文案
     *
     * @param isShowToast true 显示  false 不显示
     */
    public void showPayFailToastStatic(boolean isShowToast) {
        PayLog.logDebug(TAG, "showPayFailToastStatic---isShow:" + isShowToast);
        // Only affects later failure toasts; the status values are stored as before.
        this.isShowToast = isShowToast;
    }

    /**
     * 是否需要实名认证：默认值为false且在线参数GameCert为3时需要
     */
    public boolean needCertification(boolean def) {
        PayLog.logDebug(TAG, "needCertification---def:" + def);
        // A true default is returned as it is. Otherwise the online "GameCert" value decides: 3
        // gives true, anything else gives false. Example: def false with "3" gives true, and with
        // "2" or a missing value gives false.
        if (def) {
            return def;
        }

        int certificationInfo = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("GameCert"), 0);
        if (certificationInfo == 3) {
            return true;
        }
        return def;
    }

    /**
     * 是否限制支付：根据实名信息弹出对应提示
     */
    public boolean isLimitPay() {
        PayLog.logDebug(TAG, "isLimitPay");
        // Certification info 1 shows the limit dialog and returns true. Values -1 and 0 start the
        // certification check and also return true. Any other value, for example 2, allows payment
        // and returns false.
        if (CommonConfig.getCertificationInfo() == 1) {
            CertificationBridge.showLimitPayDialog(mContext);
            return true;
        }
        if (CommonConfig.getCertificationInfo() != -1 && CommonConfig.getCertificationInfo() != 0) {
            return false;
        }
        CertificationBridge.startCheckFromPayLimit(mContext);
        return true;
    }

    public void getSubscriptionResult(String productID, String productKey, SubscriptionResultCallback callback) {
        PayLog.logDebug(TAG, "getSubscriptionResult---pProductID:" + productID + ",pProductKey:" + productKey);
        if (callback != null) {
            // Answers at once with status 0, an empty key and an empty message.
            callback.getSubscriptionResultCallBack(productID, "", 0, "");
        }
    }

    public void manageSubscriptionStatic(String sku) {
        PayLog.logDebug(TAG, "manageSubscriptionStatic---sku:" + sku);
    }

    public String restoreProduct(String productID) {
        PayLog.logDebug(TAG, "restoreProduct---productID:" + productID);
        return "";
    }

    public void getExternalPurchaseResultStatic(ExternalPurchaseCallback externalPurchaseCallback) {
        PayLog.logDebug(TAG, "getExternalPurchaseResultStatic.");
        // Stored for doPlatSucceed, which uses it only while newOrderInfoCallback is null.
        mExternalPurchaseCallback = externalPurchaseCallback;
    }

    /**
     * 进度框超时后自动隐藏
     */
    private static class ProgressHandler extends Handler {
        /**
         * The only message code this handler acts on, used for the dialog timeout.
         */
        private static final int PROGRESS_TIME_WHAT = 2748;

        /**
         * The manager is held weakly, so a queued timeout message does not keep it strongly
         * reachable.
         */
        private WeakReference<PayManagerCom> weakReference;

        public ProgressHandler(PayManagerCom payManagerCom) {
            weakReference = new WeakReference<>(payManagerCom);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only the timeout message triggers hidePayProgress, and only while the manager is
            // still reachable.
            if (message.what == PROGRESS_TIME_WHAT) {
                PayManagerCom payManagerCom = weakReference.get();
                if (payManagerCom != null) {
                    payManagerCom.hidePayProgress();
                }
            }
        }
    }

}
