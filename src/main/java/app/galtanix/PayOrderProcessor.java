/*
 * Builds and sends the payment-order requests behind PayOrderApi: creating an order, verifying a
 * purchase, reporting a payment result, updating ship status and querying pending or specific
 * orders. Each public method fills a parameter map from app, device and channel lookups, adds
 * nested JSON strings from the private build* helpers, and hands the map to PayNetRequest,
 * DelayedQuery or PayExperienceRetry, which deliver the result to the caller's listener. The
 * static flag enableRemoveNewOrder picks the branch in verifyOrder and, together with the last
 * recorded request result, the branch in newOrder. Both methods record the branch taken through
 * PayFacade.setRecentPayType. loadExtInfo keeps a single-entry static cache of the per-order
 * extension data that buildExtInfoFromOrder reads during verification.
 */
package app.galtanix;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.config2.OnlineConfig;
import app.gate.DomainConfig;
import app.pay.api.PayOrderApi;
import app.util3.AppIdUtils;
import app.util3.ChannelUtil;
import app.util3.ConfigCache;
import app.util3.UnionIdUtils;
import app.util3.ValueConverter;
import analytics.StatisticFilter;
import pay.DelayedQuery;
import pay.PayFacade;
import pay.PayLog;
import pay.PayNetRequest;
import pay.ResponseCallback;
import pay.VerifyOrderCallback;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.AppType;
import com.common.common.Channel;
import com.common.common.CommonConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.common.pay.PayExperienceRetry;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.bean.PayNewOrderOutV3;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 支付订单接口实现。
 *
 * <p>处理预下单、订单校验、支付结果上报、出货状态更新及订单状态查询等业务。
 */
public class PayOrderProcessor implements PayOrderApi {

    /**
     * The online parameter is converted with the bundled constant (0 when that is absent) passed
     * as the fallback value. Only a result of exactly 1 turns the flag on.
     */
    private static String removeNewOrderKey = "enableRemoveNewOrder";
    /**
     * Evaluated once, when the class is initialized. Being public and non-final, it keeps that
     * value unless some code assigns it directly.
     */
    public static boolean enableRemoveNewOrder = ValueConverter.toIntOrDefault(
            CommonConfig.getOnlineConfigParams("enable_remove_new_order"),
            ConstantsLookup.getAdsInt(removeNewOrderKey, 0)) == 1;
    /**
     * Shared by buildUserSegmentationJson and loadExtInfo. The other builders create a new Gson on
     * each call.
     */
    private static final Gson gson = new Gson();

    /**
     * Holds the map from the last loadExtInfo call that had a non-empty order number, tagged under
     * _cache_order_no. Volatile makes a new reference visible across threads. The map itself is
     * returned to callers, so anything a caller puts into it also changes the cached entry.
     */
    private static volatile Map<String, String> orderCache = null;

    /**
     * 构建用户终端信息 JSON。
     *
     * @return 用户终端信息 JSON 字符串
     */
    private static String buildUserInfoJson() {
        // All values are strings, so the SDK level is converted; for example, API level 33 becomes
        // "33". The idfa key is always sent as an empty string.
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("model", AppHelper.getOsVersion());
        userInfo.put("os", "1");
        userInfo.put("androidId", AppHelper.getAndroidId());
        userInfo.put("idfa", "");
        userInfo.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        userInfo.put("lang", LocaleUtils.getInstance().getLocaleTag(AppHelper.getApplication()));
        userInfo.put("gaid", ConfigCache.getInstance().getValue());
        userInfo.put("oaid", DevicesUtils.getHardwareId());
        return new Gson().toJson(userInfo);
    }

    /**
     * 构建扩展信息 JSON。
     *
     * @param ext2   扩展字段2
     * @param bizInfo 业务信息
     * @return 扩展信息 JSON 字符串
     */
    private static String buildExtInfoJson(String ext2, String bizInfo) {
        // With default Gson settings, a null map value is left out of the output, so a null ext2
        // or bizInfo drops that key; buildExtInfoFromOrder turns such values into "" instead.
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("ext1", PayManagerCom.getPlatKeyStatic());
        extInfo.put("ext2", ext2);

        Map<String, Object> ext3Map = new HashMap<>();
        // Empty or null names become "" so these three keys are always present. modelLevel is
        // passed through unchanged.
        ext3Map.put("mainGameName", TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName()) ? "" : StatisticFilter.getInstance().getMainGameName());
        ext3Map.put("gameName", TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ? "" : StatisticFilter.getInstance().getGameName());
        ext3Map.put("modelName", TextUtils.isEmpty(StatisticFilter.getInstance().getModeName()) ? "" : StatisticFilter.getInstance().getModeName());
        ext3Map.put("modelLevel", StatisticFilter.getInstance().getModeLevel());
        // ext3 is stored as a JSON string inside the outer JSON, so the receiver gets it doubly
        // encoded. ext4 at the end is encoded the same way. buildExtInfoFromOrder builds the same
        // structure and must stay in step with this method.
        extInfo.put("ext3", new Gson().toJson(ext3Map));

        try {
            extInfo.put("bizInfo", bizInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        extInfo.put("ext4", buildUserSegmentationJson());
        return new Gson().toJson(extInfo);
    }

    /**
     * 构建第三方支付渠道所需信息 JSON。
     *
     * @param channelName     渠道名
     * @param credentials     凭证（Amazon 渠道为 receiptId）
     * @param userId          用户标识（Amazon、Xiaomi 渠道）
     * @return 第三方信息 JSON 字符串
     */
    private static String buildThirdInfoJson(String channelName, String credentials, String userId) {
        // Only the four channel constants checked here add fields; any other channel name, or
        // null, yields "{}".
        Map<String, String> thirdInfo = new HashMap<>();
        if (TextUtils.equals(Channel.GOOGLE, channelName)) {
            thirdInfo.put("credentials", credentials);
            thirdInfo.put("group", DomainConfig.getInstance().getGroup());
        } else if (TextUtils.equals(Channel.AMAZON, channelName)) {
            thirdInfo.put("userId", userId);
            // In this branch the credentials go under receiptId rather than credentials.
            thirdInfo.put("receiptId", credentials);
        } else if (TextUtils.equals(Channel.HUAWEI, channelName)) {
            thirdInfo.put("credentials", credentials);
            thirdInfo.put("appId", ConstantsLookup.getPayString("HUAWEI_APP_ID", "huawei_app_id", "HUAWEI_APP_ID"));
        } else if (TextUtils.equals(Channel.XIAOMI, channelName)) {
            // This branch sends only the user id, under uid, and leaves out credentials.
            thirdInfo.put("uid", userId);
        }
        return new Gson().toJson(thirdInfo);
    }

    /**
     * 构建用户分层信息 JSON。
     *
     * @return 用户分层信息 JSON 字符串
     */
    private static String buildUserSegmentationJson() {
        Map<String, String> params = new HashMap<>(2);
        // A missing online value falls back to "", so the result is {"user_segmentation_label":""}
        // rather than an empty object.
        params.put("user_segmentation_label", ValueConverter.toStringOrDefault(
                CommonConfig.getOnlineConfigParams("GetUserSegmentationLabel"), ""));
        return gson.toJson(params);
    }

    /**
     * 构建业务信息 JSON。
     *
     * @return 业务信息 JSON 字符串
     */
    private static String buildBizInfoJson() {
        // Rebuilt on every call, so each request carries the current channel caches. Callers put
        // the result into their parameter map as a single string value.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", PayFacade.getGameId());
        params.put("appVer", AppHelper.getVersionName(AppHelper.getApplication()));
        params.put("instVer", CommonConfig.getInstallVersion(AppHelper.getApplication()));
        params.put("chnlFlag", ChannelUtil.getInstance().getPrimaryChannelCache());
        params.put("chnlCountry", ChannelUtil.getInstance().getLocalRegionCache());
        params.put("chnlAb", ChannelUtil.getInstance().getChannelIdText());
        params.put("chnlAzb", ChannelUtil.getInstance().getEffectiveChannelIdText());
        params.put("afid", UnionIdUtils.getAppsFlyerId(AppHelper.getApplication()));
        params.put("adid", AppIdUtils.getAppId());
        params.put("chnl", AppHelper.getChannel());
        return new Gson().toJson(params);
    }

    /**
     * 更新出货状态（通用方法）。
     *
     * @param orderNo   订单号
     * @param shipStatus 出货状态
     * @param listener  回调
     */
    private void updateShipStatus(String orderNo, int shipStatus,
                                   ResponseCallback<NetResultBean> listener) {
        PayLog.logDebug("PayModule-PayManagerCom", "COMPayUtil---updateShipStatus");
        Map<String, Object> params = new HashMap<>();
        // The same rule appears in every request built in this class: an SDK-type app sends its
        // app key as aid, and any other app type sends the union id.
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            params.put("aid", UnionIdUtils.getUmengAppKey(AppHelper.getApplication()));
        } else {
            params.put("aid", AppHelper.getUnionId());
        }
        params.put("deviceId", DevicesUtils.getOrCreateDeviceId(false));
        params.put("orderNo", orderNo);
        params.put("shipStatus", shipStatus);
        PayLog.logDebug("PayModule-PayManagerCom", "updateShipStatus params = " + params);
        // Posted as a form with apiVer set to "3.0". The NetResultBean response goes straight to
        // the listener, so all three ship-status callers share this endpoint and response
        // handling.
        PayNetRequest.postFormVersioned(params, PayFacade.getServerUrl(),
                "/PayServer/api/v3/order/updateShipStatus",
                new TypeToken<NetResultBean>() {
                }.getType(), "3.0", "apiVer", listener);
    }

    /**
     * 构建订单流程的扩展信息 JSON。
     *
     * @param orderNo 订单号
     * @return 扩展信息 JSON 字符串
     */
    private String buildExtInfoFromOrder(String orderNo) {
        // Reads the extension data saved for this order, or the cached copy. The stored key
        // businessInfo is sent under the key bizInfo.
        Map<String, String> extInfoMap = loadExtInfo(orderNo);
        String ext2 = extInfoMap.get("ext2");
        String bizInfo = extInfoMap.get("businessInfo");

        // Null or empty values become "", so unlike buildExtInfoJson the ext2 and bizInfo keys
        // always appear in the output.
        if (TextUtils.isEmpty(ext2)) {
            ext2 = "";
        }
        if (TextUtils.isEmpty(bizInfo)) {
            bizInfo = "";
        }

        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("ext1", PayManagerCom.getPlatKeyStatic());
        extInfo.put("ext2", ext2);

        Map<String, Object> ext3Map = new HashMap<>();
        ext3Map.put("mainGameName", TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName()) ? "" : StatisticFilter.getInstance().getMainGameName());
        ext3Map.put("gameName", TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ? "" : StatisticFilter.getInstance().getGameName());
        ext3Map.put("modelName", TextUtils.isEmpty(StatisticFilter.getInstance().getModeName()) ? "" : StatisticFilter.getInstance().getModeName());
        ext3Map.put("modelLevel", StatisticFilter.getInstance().getModeLevel());
        extInfo.put("ext3", new Gson().toJson(ext3Map));
        extInfo.put("bizInfo", bizInfo);
        extInfo.put("ext4", buildUserSegmentationJson());

        return new Gson().toJson(extInfo);
    }

    /**
     * 对字符串计算摘要签名。
     *
     * @param str 待签名字符串
     * @return 签名结果
     */
    public static String sign(String str) {
        // getBytes() with no argument uses the platform default charset, and a null str throws
        // NullPointerException. newOrder signs an all-digit order number, so the charset does not
        // change that result.
        return HexDigests.hashHex(str.getBytes());
    }

    /**
     * 读取订单对应的扩展信息（优先使用缓存）。
     *
     * @param orderNo 订单号
     * @return 扩展信息 Map
     */
    public static Map<String, String> loadExtInfo(String orderNo) {
        // A cache hit needs a non-empty order number that equals the tag stored in the cached map.
        // An empty or null order number always goes to storage.
        if (!TextUtils.isEmpty(orderNo) && orderCache != null &&
                orderNo.equals(orderCache.get("_cache_order_no"))) {
            return orderCache;
        }

        Map<String, String> extInfo = null;
        if (!TextUtils.isEmpty(orderNo)) {
            // Per-order data is kept as a JSON string in SharedPreferences under the tag
            // pay_module_ext_info, keyed by the order number.
            String extInfoStr = SharedPreferencesUtil.getInstance().getStringWithTag(
                    "pay_module_ext_info", orderNo, "");
            if (!TextUtils.isEmpty(extInfoStr)) {
                try {
                    // A parse failure is logged and leaves extInfo null. A stored value that
                    // parses to JSON null also leaves it null, so both cases fall back below.
                    extInfo = gson.fromJson(extInfoStr,
                            new TypeToken<Map<String, String>>() {
                            }.getType());
                } catch (Exception e) {
                    PayLog.logError("PayModule-IPayExperience", "getSpExtInfo parse error: " + e.getMessage());
                }
            }
        }

        if (extInfo == null) {
            // The fallback reads one global business-info value that is not tied to any order, and
            // wraps it as the only entry under businessInfo.
            String businessInfo = SharedPreferencesUtil.getInstance().getString(
                    "pay_module_strong_net_biz_info", "");
            extInfo = new HashMap<>();
            extInfo.put("businessInfo", businessInfo);
        }

        // Caching adds _cache_order_no to the returned map, so callers see that extra key. Results
        // for an empty order number are neither tagged nor cached.
        if (!TextUtils.isEmpty(orderNo)) {
            extInfo.put("_cache_order_no", orderNo);
            orderCache = extInfo;
        }

        return extInfo;
    }

    /**
     * 生成订单号。
     * <p>格式：年4位 + 月2位 + 日2位 + 时2位 + 分2位 + 秒2位 + 毫秒3位 + 随机4位 + 随机4位（共25位）。
     *
     * @return 生成的订单号
     */
    public static String generateOrderNo() {
        // Field widths add up to 4+2+2+2+2+2+3+4+4 = 25 digits, as the doc says. Calendar reports
        // the fields in the device's default time zone, even when the instant comes from the
        // server.
        Calendar now = Calendar.getInstance();
        // A non-zero value from OnlineConfig replaces the device clock as the time source. A zero
        // leaves the current local time in place.
        long serverTime = OnlineConfig.getServerTime();
        if (serverTime != 0) {
            now.setTimeInMillis(serverTime);
        }
        int yyyy = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0 and becomes 1 here, printed as "01".
        int MM = now.get(Calendar.MONTH) + 1;
        int dd = now.get(Calendar.DAY_OF_MONTH);
        int hh = now.get(Calendar.HOUR_OF_DAY);
        int mm = now.get(Calendar.MINUTE);
        int ss = now.get(Calendar.SECOND);
        int SSS = now.get(Calendar.MILLISECOND);
        // Each suffix is drawn independently from 0–9999 and zero-padded; for example, 7 prints as
        // "0007". This gives 10^8 combinations within any one millisecond.
        Random random = new SecureRandom();
        int firstSuffix = random.nextInt(10000);
        int secondSuffix = random.nextInt(10000);

        // Locale.ENGLISH keeps the digits ASCII even when the device locale uses another numeral
        // system, so the order number and its signature stay plain digits.
        return String.format(Locale.ENGLISH, "%04d%02d%02d%02d%02d%02d%03d%04d%04d",
                yyyy, MM, dd, hh, mm, ss, SSS, firstSuffix, secondSuffix);
    }

    /**
     * 状态码转换：字符串状态 → 服务端状态码。
     *
     * @param statusStr 字符串状态
     * @return 服务端状态码
     */
    private static int toPayStatusCode(String statusStr) {
        // The mapping is "0"→0, "1"→20 and "2"→10. Null or any other string also gives 0, the same
        // as "0".
        if (TextUtils.equals("0", statusStr)) {
            return 0;
        } else if (TextUtils.equals("1", statusStr)) {
            return 20;
        } else if (TextUtils.equals("2", statusStr)) {
            return 10;
        }
        return 0;
    }

    // ========== PayOrderApi 实现 ==========

    /**
     * 创建支付预订单。
     * <p>最近一次请求成功且在线参数开启时，本地生成订单号及签名；
     * 否则向服务端请求预下单。
     */
    @Override
    public void newOrder(Context context, String prodId, String prodName, String prodDesc,
                          float price, String payChannel, String ext2,
                          String bizInfo, ResponseCallback listener) {
        // A null status means no request has been recorded, and the method then takes the server
        // path. The local path also needs the flag, so with the flag off every call goes to
        // preOrder.
        RequestStatusRecord.RecentStatus status = Volley.getRecentRequestInfo();
        if (status != null && status.getRequestSuccess() && enableRemoveNewOrder) {
            PayLog.logDebug("PayModule-IPayExperience",
                    "最近一次请求的网络质量状态良好_在线参数配置:" + enableRemoveNewOrder + "命中验单轻量化");
            // The recent pay type is set before the callback runs, so verifyOrder and other readers of
            // PayFacade see mode 2 on the local path and mode 1 on the server path.
            PayFacade.setRecentPayType(2);
            // The local path makes no network call. The listener receives a PayNewOrderOut
            // synchronously on the caller's thread, while the server path later delivers a
            // PayNewOrderOutV3 asynchronously.
            PayNewOrderOut newOrderInfo = new PayNewOrderOut();
            String newOrderNo = generateOrderNo();
            String orderSign = sign(newOrderNo);
            newOrderInfo.setOrderNo(newOrderNo);
            newOrderInfo.setOrderSign(orderSign);
            if (listener != null) {
                listener.onSuccess(newOrderInfo);
            }
        } else {
            PayLog.logDebug("PayModule-IPayExperience",
                    "最近一次请求的网络质量状态不佳_在线参数配置:" + enableRemoveNewOrder + "命中预下单");
            PayFacade.setRecentPayType(1);
            Map<String, Object> params = new HashMap<>();
            // The amount is the float price as given, with the currency fixed to CNY. prodNum is
            // the string "1" here, while upPayStatus sends the integer 1.
            params.put("amount", price);
            params.put("apiVer", "3.0");
            // Two different business-info values go out: the request-level bizInfo built from app
            // and channel data, and the caller's bizInfo nested inside extInfo.
            params.put("bizInfo", buildBizInfoJson());
            params.put("currency", "CNY");
            if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
                params.put("aid", UnionIdUtils.getUmengAppKey(AppHelper.getApplication()));
            } else {
                params.put("aid", AppHelper.getUnionId());
            }
            params.put("deviceId", AppHelper.getOrCreateDeviceId(false));
            params.put("extInfo", buildExtInfoJson(ext2, bizInfo));
            params.put("payChnl", payChannel);
            params.put("pkg", AppHelper.getApplication().getPackageName());
            params.put("prodId", prodId);
            params.put("prodName", prodName);
            params.put("prodNum", "1");
            params.put("regionCode", DevicesUtils.getSerialNumber(AppHelper.getApplication()));
            params.put("userId", PayFacade.getUserId(context));
            params.put("userInfo", buildUserInfoJson());
            PayLog.logDebug("PayModule-PayManagerCom", "newOrder params : " + params);

            PayNetRequest.postFormVersioned(params, PayFacade.getServerUrl(),
                    "/PayServer/api/v3/order/preOrder",
                    new TypeToken<PayNewOrderOutV3>() {
                    }.getType(), "3.0", "apiVer", listener);
        }
    }

    /**
     * 上报支付结果给服务端。
     */
    @Override
    public void upPayStatus(String orderNo, String prodId, String payStatus, String platOrderNo,
                            int failCode, String failResult, String receiptId,
                            float price, String currency, String orderType,
                            int quantity, ResponseCallback<NetResultBean> listener) {
        PayLog.logDebug("PayModule-PayManagerCom", "COMPayUtil---upResendResult");
        // This request carries no extInfo or thirdInfo. The order is identified by orderNo alone,
        // with the price and currency passed by the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("amount", price);
        params.put("apiVer", "3.0");
        params.put("currency", currency);
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            params.put("aid", UnionIdUtils.getUmengAppKey(AppHelper.getApplication()));
        } else {
            params.put("aid", AppHelper.getUnionId());
        }
        params.put("deviceId", DevicesUtils.getDeviceId());
        params.put("orderNo", orderNo);
        // The caller's string status is mapped by toPayStatusCode; for example, "1" is sent as 20.
        params.put("payStatus", toPayStatusCode(payStatus));
        params.put("prodNum", 1);
        // The product type is looked up from PayManagerCom by prodId, not passed in, and then
        // mapped by toProdTypeCode.
        int prodType = toProdTypeCode(PayManagerCom.getInstance().getProductType(prodId));
        params.put("prodType", prodType);
        params.put("bizInfo", buildBizInfoJson());
        params.put("userInfo", buildUserInfoJson());
        // -1 means no fail code, and the key is then left out. failResult is put on every call.
        if (failCode != -1) {
            params.put("failCode", failCode);
        }
        params.put("failResult", failResult);
        PayLog.logDebug("PayModule-PayManagerCom", "upSendStatus params = " + params);

        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The integer 10 fills the same count argument that queryStatus fills with its
                // retry count.
                DelayedQuery.getInstance().postDelayedRequest(params, PayFacade.getServerUrl(),
                        "/PayServer/api/v3/order/payResult",
                        new TypeToken<NetResultBean>() {
                        }.getType(), "3.0", "apiVer",
                        10, listener);
            }
        });
    }

    /**
     * 上报订单出货状态（shipStatus = 10）。
     */
    @Override
    public void upSendStatus(String orderNo, String status, String platOrderNo,
                             String msg, String receipt,
                             ResponseCallback<NetResultBean> listener) {
        PayLog.logDebug("PayModule-PayManagerCom", "COMPayUtil---upSendStatus");
        // Ship status 10 is also sent by upResendResult, and 12 is sent by upRefundResult. All three
        // go through the same endpoint.
        updateShipStatus(orderNo, 10, listener);
    }

    /**
     * 服务端校验订单。
     * <p>根据在线参数选择 /purchaseOrder 或 /verifyOrder 流程。
     */
    @Override
    public void verifyOrder(String payChannel, String orderNo, String thirdOrderNo,
                               String prodId, int prodType, String credentials, int prodNum,
                               String userId, VerifyOrderCallback<PayVerifyOrderNoResponse> listener) {
        // The flag alone chooses the path here. A newOrder that fell back to preOrder because of a
        // failed recent request is still verified through purchaseOrder when the flag is on.
        boolean enableNewOrder = enableRemoveNewOrder;
        if (enableNewOrder) {
            // 新订单校验流程
            PayFacade.setRecentPayType(2);
            Map<String, Object> params = new HashMap<>();
            params.put("apiVer", "3.0");
            params.put("prodId", prodId);
            params.put("currency", "CNY");
            params.put("prodNum", prodNum);
            params.put("prodType", toProdTypeCode(prodType));
            // payStatus is fixed at 20, the same code toPayStatusCode gives for "1". orderNo is
            // sent both as orderNo and as linkedOrderNo.
            params.put("payStatus", 20);
            params.put("orderNo", orderNo);
            params.put("linkedOrderNo", orderNo);
            params.put("thirdOrderNo", thirdOrderNo);
            params.put("pkg", AppHelper.getApplication().getPackageName());
            params.put("deviceId", AppHelper.getOrCreateDeviceId(false));
            params.put("userId", PayFacade.getUserId(AppHelper.getApplication()));
            // Amount and product name come from PayManagerCom's product data for prodId, not from
            // the caller.
            params.put("amount", PayManagerCom.getInstance().getProductPrice(prodId));
            params.put("payChnl", payChannel);
            params.put("prodName", PayManagerCom.getInstance().getProductName(prodId));
            if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
                params.put("aid", UnionIdUtils.getUmengAppKey(AppHelper.getApplication()));
            } else {
                params.put("aid", AppHelper.getUnionId());
            }
            params.put("bizInfo", buildBizInfoJson());
            params.put("userInfo", buildUserInfoJson());
            // The extension data comes from what was stored for this order, through the
            // loadExtInfo cache, not from newOrder's arguments.
            params.put("extInfo", buildExtInfoFromOrder(orderNo));
            params.put("thirdInfo", buildThirdInfoJson(payChannel, credentials, userId));
            PayLog.logDebug("PayModule-IPayExperience", "verifyOrder params = " + params);

            // A new PayExperienceRetry is created for every verification. The anonymous callback
            // only logs and forwards to the caller's listener, skipping a null listener.
            PayExperienceRetry payExperienceRetry = new PayExperienceRetry();
            payExperienceRetry.request(PayFacade.getServerUrl(),
                    "/PayServer/api/v3/order/purchaseOrder", params,
                    new VerifyOrderCallback<PayVerifyOrderNoResponse>() {
                        @Override
                        public void onFailed(String code, String msg) {
                            PayLog.logDebug("PayModule-IPayExperience",
                                    "verifyOrder onOrderFailed--- code = " + code + ", errorMsg = " + msg);
                            if (listener != null) {
                                listener.onFailed(code, msg);
                            }
                        }

                        @Override
                        public void onSuccess(PayVerifyOrderNoResponse response) {
                            PayLog.logDebug("PayModule-IPayExperience",
                                    "verifyOrder onOrderSuccess--- code = " + response.getCode() +
                                    ", msg = " + response.getMsg());
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        }
                    });
        } else {
            // 老订单校验流程
            PayFacade.setRecentPayType(1);
            // The older request sends fewer fields: no bizInfo, userInfo or extInfo, productId in
            // place of prodId, and a device id from DevicesUtils.getDeviceId.
            Map<String, Object> params = new HashMap<>();
            params.put("amount", PayManagerCom.getInstance().getProductPrice(prodId));
            params.put("apiVer", "3.0");
            params.put("currency", "CNY");
            if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
                params.put("aid", UnionIdUtils.getUmengAppKey(AppHelper.getApplication()));
            } else {
                params.put("aid", AppHelper.getUnionId());
            }
            params.put("deviceId", DevicesUtils.getDeviceId());
            params.put("linkedOrderNo", orderNo);
            params.put("orderNo", orderNo);
            params.put("payChnl", payChannel);
            params.put("pkg", AppHelper.getApplication().getPackageName());
            params.put("prodNum", prodNum);
            params.put("prodType", toProdTypeCode(prodType));
            params.put("productId", prodId);
            params.put("thirdInfo", buildThirdInfoJson(payChannel, credentials, userId));
            params.put("thirdOrderNo", thirdOrderNo);
            PayLog.logDebug("PayModule-PayManagerCom", "verifyOrder params = " + params);

            PayExperienceRetry payExperienceRetry = new PayExperienceRetry();
            payExperienceRetry.request(PayFacade.getServerUrl(),
                    "/PayServer/api/v3/order/verifyOrder", params,
                    new VerifyOrderCallback<PayVerifyOrderNoResponse>() {
                        @Override
                        public void onFailed(String code, String msg) {
                            PayLog.logDebug("PayModule-PayManagerCom",
                                    "verifyOrder onOrderFailed--- code = " + code + ", errorMsg = " + msg);
                            if (listener != null) {
                                listener.onFailed(code, msg);
                            }
                        }

                        @Override
                        public void onSuccess(PayVerifyOrderNoResponse response) {
                            PayLog.logDebug("PayModule-PayManagerCom",
                                    "verifyOrder onOrderSuccess--- code = " + response.getCode() +
                                    ", msg = " + response.getMsg());
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        }
                    });
        }
    }

    /**
     * 退单查询（接口保留，实现为空）。
     */
    @Override
    public void queryRefundProducts(Context context,
                                     ResponseCallback<PayQryRefundProductOut> listener) {
        // 接口保留，实现为空
    }

    /**
     * 查询固定订单（接口保留，实现为空）。
     */
    @Override
    public void queryFixedOrder(Context context, ResponseCallback<PayQryFixOrderOut> listener) {
        // 接口保留，实现为空
    }

    /**
     * 上报退款商品的出货状态（shipStatus = 12）。
     */
    @Override
    public void upRefundResult(String orderNo, ResponseCallback<NetResultBean> listener) {
        PayLog.logDebug("PayModule-PayManagerCom", "COMPayUtil---upyRefundProductResult");
        // Refunds reuse the common ship-status request with status 12, so only the status value
        // separates them from delivery reports.
        updateShipStatus(orderNo, 12, listener);
    }

    /**
     * 上报补单结果（shipStatus = 10）。
     */
    @Override
    public void upResendResult(String orderNo, String status, String msg,
                               ResponseCallback<NetResultBean> listener) {
        // Only the order number and the fixed status 10 are sent; status and msg are not part of
        // the request.
        updateShipStatus(orderNo, 10, listener);
    }

    /**
     * 查询未完成的支付订单。
     */
    @Override
    public void queryPendingOrders(Context context,
                                   ResponseCallback<PayQryPendingOrderOutV3> listener) {
        PayLog.logDebug("PayModule-PayManagerCom", "COMPayUtil---queryPendingOrder");
        // The request identifies only the app, device and user, so the server decides which orders
        // count as pending.
        Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            params.put("aid", UnionIdUtils.getUmengAppKey(AppHelper.getApplication()));
        } else {
            params.put("aid", AppHelper.getUnionId());
        }
        params.put("deviceId", DevicesUtils.getOrCreateDeviceId(false));
        params.put("userId", PayFacade.getUserId(context));
        PayLog.logDebug("PayModule-PayManagerCom", "queryPendingOrder params = " + params);
        // The response is parsed into PayQryPendingOrderOutV3 and passed to the listener
        // unchanged.
        PayNetRequest.postFormVersioned(params, PayFacade.getServerUrl(),
                "/PayServer/api/v3/order/list/pending",
                new com.google.gson.reflect.TypeToken<PayQryPendingOrderOutV3>() {
                }.getType(), "3.0", "apiVer", listener);
    }

    /**
     * 查询订单支付状态。
     */
    @Override
    public void queryStatus(String orderNo, int count, ResponseCallback listener) {
        PayLog.logDebug("PayModule-PayManagerCom", "COMPayUtil---qryPayStatus");
        // An empty or null order number fails at once with PARAM_ERR and sends nothing. This
        // method calls listener without a null check, so callers must pass one.
        if (TextUtils.isEmpty(orderNo)) {
            ErrorCode errorCode = ErrorCode.PARAM_ERR;
            listener.onFailed(errorCode.code, errorCode.msg);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            params.put("aid", UnionIdUtils.getUmengAppKey(AppHelper.getApplication()));
        } else {
            params.put("aid", AppHelper.getUnionId());
        }
        // The pay channel is looked up with an empty-string argument rather than taken from the
        // order.
        params.put("payChnl", PayManagerCom.getInstance().getPayChannel(""));
        params.put("pkg", AppHelper.getApplication().getPackageName());
        // Several orders can be queried at once as a comma-separated string; for example, "A,B" is
        // sent as the array ["A","B"].
        params.put("orderNos", !TextUtils.isEmpty(orderNo) ? orderNo.split(",") : new String[0]);
        PayLog.logDebug("PayModule-PayManagerCom", "qryPayStatus params = " + params + ",retryCount " + count);
        // A positive count hands the query to DelayedQuery with that count, and zero or a negative
        // count sends one immediate request. The immediate path posts JSON through postJson
        // without the apiVer arguments, while the delayed path passes "3.0"/"apiVer".
        if (count > 0) {
            DelayedQuery.getInstance().postDelayedQuery(params, PayFacade.getServerUrl(),
                    "/PayServer/api/v3/order/list/queryOrderInfoListByOrderNos",
                    new TypeToken<PayOrderInfoListOutV3>() {
                    }.getType(), "3.0", "apiVer",
                    count, listener);
        } else {
            PayNetRequest.postJson(params, PayFacade.getServerUrl(),
                    "/PayServer/api/v3/order/list/queryOrderInfoListByOrderNos",
                    new TypeToken<PayOrderInfoListOutV3>() {
                    }.getType(), listener);
        }
    }

    /**
     * 产品类型编码转换（本地类型 → 服务端编码）。
     *
     * @param type 本地产品类型
     * @return 服务端编码
     */
    private static int toProdTypeCode(int type) {
        // The mapping is 1→20, 2→10 and 3→30. Any other type also gives 20, the same as type 1.
        if (type == 1) {
            return 20;
        } else if (type == 2) {
            return 10;
        } else if (type == 3) {
            return 30;
        }
        return 20;
    }
}
