/*
 * Queries the pay server for gifts granted to this install and reports back which gift orders were
 * delivered. getQryGivenGift is gated by the online given_gift switch and makes at most one
 * successful query per instance; it turns the response into string maps that are cached in
 * GivenGiftCache and passed to the callback. upSendGivenGiftResult marks an order string as sent
 * in the cache and posts its ids to the server. Both requests identify the app with an aid and the
 * device id, and both pick their base URL from an online or local flag.
 */
package app.provider;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.util3.SdkLog;
import app.util3.UnionIdUtils;
import app.util3.ValueConverter;

import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.givengift.bean.GivenGift;
import com.common.common.givengift.bean.GivenGiftData;
import com.common.common.givengift.bean.PayQryGivenGiftOut;
import com.common.common.givengift.bean.UpGivenGiftResult;
import com.common.common.announcement.net.NetCallback;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bean.UpSendResponse;
import app.net.NetHelper;
import app.gift.GivenGiftCache;

public class GivenGiftProviderImpl implements GivenGiftProvider {
    private String logTag = "GivenGiftProviderImp";
    private static String onlineConfigKey = "given_gift";
    /**
     * Set only after a successful query with a non-null callback; after that, every call answers
     * with an empty list without contacting the server.
     */
    private boolean queried = false;//查询到赠送物品标记,true表示已查询,false表示未查询

    //查询订单
    private static String queryPath = "/PayServer/givenGift/qryGivenGift";
    //上报发送结果
    private static String upResultPath = "/PayServer/givenGift/upSendGivenGiftResult";

    /**
     * The online enable_remove_new_order value is read through toIntOrDefault, falling back to the
     * local enableRemoveNewOrder constant, which itself defaults to 0. Only the value 1 selects
     * the first base URL; 0, 2 or anything else selects the second.
     */
    private String getBaseUrl() {
        boolean useNewPayServer;
        int localNew = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("enable_remove_new_order"),
                ConstantsLookup.getAdsInt("enableRemoveNewOrder", 0));
        if (localNew == 1) {
            useNewPayServer = true;
        } else {
            useNewPayServer = false;
        }

        return useNewPayServer ? "https://payverify.payserver.example:8640"
                : "https://pay.payserver.example:8609";
    }

    @Override
    public void getQryGivenGift(final GetGivenGiftCallback callback) {
        boolean haveGivenGift = false;
        // The feature is off unless the online given_gift value is exactly 1.
        int onlineConfig = ValueConverter.toIntOrDefault(
                CommonConfig.getOnlineConfigParams(onlineConfigKey), 0 //默认禁用这个功能
        );
        if (onlineConfig == 1) {
            haveGivenGift = true;
        }
        SdkLog.debugWithTag(this.logTag, "getQryGivenGift: haveGivenGift = " + haveGivenGift + ", queryGivenGift = " + queried);
        // When the feature is disabled or the query already succeeded, answers with an empty list
        // right away so callers still get a response.
        if (queried || !haveGivenGift) {
            if (callback != null) {
                callback.onGivenGiftCallback(new ArrayList<>());
            }
            return;
        }

        Map<String, Object> dataMap = new HashMap<>();
        // SDK-type apps identify themselves with the Umeng app key; others use the union id.
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            String appkey = UnionIdUtils.getUmengAppKey(AppHelper.getApplication());
            dataMap.put("aid", appkey);
        } else {
            dataMap.put("aid", AppHelper.getUnionId());
        }
        dataMap.put("deviceId", AppHelper.getOrCreateDeviceId(false));

        String url = getBaseUrl() + queryPath;
        Type type = new TypeToken<PayQryGivenGiftOut>() {}.getType();

        //开始查询
        NetHelper.post(dataMap, url, 1, type, new NetCallback<PayQryGivenGiftOut>() {
            @Override
            public void onSuccess(PayQryGivenGiftOut response) {
                SdkLog.debugWithTag(logTag, "getQryGivenGift---onSuccess---code:" + response.getCode()
                        + ",msg:" + response.getMsg());

                // Each gift becomes a map of orderNo, prodId and quantity, all strings, e.g.
                // quantity 3 becomes "3"; a missing data block or gift list yields an empty list.
                List<Map<String, String>> giftList = new ArrayList<>();
                GivenGiftData data = response.getData();
                if (data != null && data.getGiftList() != null) {
                    List<GivenGift> list = data.getGiftList();
                    for (GivenGift gift : list) {
                        Map<String, String> giftMap = new HashMap<>();
                        giftMap.put("orderNo", gift.getId());//订单id
                        giftMap.put("prodId", gift.getProdId());//产品id
                        giftMap.put("quantity", "" + gift.getProdNum());//数量--字符串
                        giftList.add(giftMap);
                    }
                }
                // The list is cached even when empty and even when no callback was given.
                GivenGiftCache.saveGifts(giftList);//保存礼物信息

                if (callback != null) {
                    // This is the only place the flag is set, so a null callback or a failed
                    // request leaves later calls free to query again.
                    queried = true;//设置已查询标记
                    SdkLog.debugWithTag(logTag, "getQryGivenGift result = " + giftList);
                    callback.onGivenGiftCallback(giftList);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                SdkLog.debugWithTag(logTag, "getQryGivenGift---onFailed---code:" + code
                        + ",errorMsg:" + errorMsg);

                // Failures report an empty list, the same as a disabled feature, and leave the
                // flag unset.
                if (callback != null) {
                    callback.onGivenGiftCallback(new ArrayList<>());
                }
            }
        });
    }

    @Override
    public void upSendGivenGiftResult(String orderNo) {
        SdkLog.debugWithTag(logTag, "upSendGivenGiftResult: orderNO:" + orderNo);
        if (TextUtils.isEmpty(orderNo)) {
            SdkLog.error(logTag, "upSendGivenGiftResult: empty orderNo !");
            return;
        }

        // The whole order string is marked sent before the server is contacted, whatever the
        // upload outcome.
        GivenGiftCache.markSent(orderNo);//标记当前订单已发送

        Map<String, Object> dataMap = new HashMap<>();
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            String appkey = UnionIdUtils.getUmengAppKey(AppHelper.getApplication());
            dataMap.put("aid", appkey);
        } else {
            dataMap.put("aid", AppHelper.getUnionId());
        }
        dataMap.put("deviceId", AppHelper.getOrCreateDeviceId(false));

        // orderNo may hold several ids separated by commas: "A1,B2" yields two results, "A1,"
        // yields one because split drops trailing empty parts, and ",A1" yields an empty id plus
        // A1.
        String[] orderIds = orderNo.split(",");
        List<UpGivenGiftResult> list = new ArrayList<>();
        for (String orderId : orderIds) {
            UpGivenGiftResult result = new UpGivenGiftResult();
            result.setId(orderId);
            list.add(result);
        }
        dataMap.put("upSendGiftResList", list);

        String url = getBaseUrl() + upResultPath;
        int method = 1;
        Type type = new TypeToken<UpSendResponse>() {}.getType();
        // The server outcome is only logged; nothing is retried or returned to the caller.
        NetHelper.post(dataMap, url, method, type, new NetCallback<UpSendResponse>() {
            @Override
            public void onSuccess(UpSendResponse response) {
                SdkLog.debugWithTag(logTag, "upSendGivenGiftResult---onSuccess---code:"
                        + response.getCode() + ",msg:" + response.getMsg());
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                SdkLog.debugWithTag(logTag, "upSendGivenGiftResult---onFailed---code:"
                        + code + ",errorMsg:" + errorMsg);
            }
        });
    }
}
