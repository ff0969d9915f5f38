/*
 * Asks the pay server for the current state of subscriptions, each given as a purchase token and
 * subscription id. querySubs checks PayApiFactory.enablePayApiV3 on every call: when set,
 * querySubsV3 posts a parameter map to the v3 querySubscriptions path and expects
 * QuerySubsResponseV3; otherwise querySubsLegacy posts a QuerySubsRequest to querySubStatus.do and
 * expects QuerySubsResponse. Both go through VolleyRequests.sendRequest to
 * PayFacade.getServerUrl() and report to the same callback, which therefore gets a different
 * response type depending on the flag.
 */
package com.common.ad.googlepay;

import app.config.AppHelper;

import android.os.Build;

import app.gate.DomainConfig;
import app.pay.PayApiFactory;
import app.util3.UnionIdUtils;

import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.pay.PayManagerCom;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pay.PayFacade;
import pay.PayLog;
import pay.ResponseCallback;
import pay.VolleyRequests;

public class SubsStatusQuery {

    public static void querySubs(final List<QuerySubsRequest.QueryItem> spList, final ResponseCallback callback) {
        if (PayApiFactory.enablePayApiV3) {
            SubsStatusQuery.querySubsV3(spList, callback);
        } else {
            SubsStatusQuery.querySubsLegacy(spList, callback);
        }
    }

    public static void querySubsLegacy(final List<QuerySubsRequest.QueryItem> spList, final ResponseCallback callback) {
        QuerySubsRequest QuerySubsRequest = new QuerySubsRequest();
        QuerySubsRequest.setPkg(AppHelper.getApplication().getPackageName());
        QuerySubsRequest.setSpList(spList);
        // SDK builds use the Umeng app key as the app id, other builds the union id; querySubsV3
        // makes the same choice for aid.
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            QuerySubsRequest.setAppId(UnionIdUtils.getUmengAppKey(AppHelper.getApplication()));
        } else {
            QuerySubsRequest.setAppId(AppHelper.getUnionId());
        }
        QuerySubsRequest.setGameId(PayFacade.getGameId());
        QuerySubsRequest.setAppVer(AppHelper.getVersionName(AppHelper.getApplication()));
        QuerySubsRequest.setChnl(AppHelper.getChannel());
        QuerySubsRequest.setModel(Build.MODEL);
        // Sends the numeric API level, for example "34", not the release name.
        QuerySubsRequest.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        QuerySubsRequest.setDeviceId(AppHelper.getOrCreateDeviceId(false));
        QuerySubsRequest.setInstVer(CommonConfig.getInstallVersion(AppHelper.getApplication()));
        VolleyRequests.sendRequest(QuerySubsRequest, PayFacade.getServerUrl(), "/PayServer/publish/querySubStatus.do", new TypeToken<QuerySubsResponse>() {
        }.getType(), callback);
    }

    public static void querySubsV3(final List<QuerySubsRequest.QueryItem> spList, final ResponseCallback callback) {
        final Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            params.put("aid", UnionIdUtils.getUmengAppKey(AppHelper.getApplication()));
        } else {
            params.put("aid", AppHelper.getUnionId());
        }
        params.put("pkg", AppHelper.getApplication().getPackageName());
        params.put("payChnl", PayManagerCom.getInstance().getPayChannel(""));
        params.put("group", DomainConfig.getInstance().getGroup());
        List<Map<String, Object>> queryDetail = new ArrayList<>();
        // A null spList throws NullPointerException here before any request is sent, while the
        // legacy path just stores it; an empty list sends an empty subscribeList.
        for (QuerySubsRequest.QueryItem queryItem : spList) {
            Map<String, Object> map = new HashMap<>();
            map.put("purchaseToken", queryItem.getPurchaseToken());
            // The subscription id travels under the key prodId in this API.
            map.put("prodId", queryItem.getSubscriptionId());
            queryDetail.add(map);
        }
        params.put("subscribeList", queryDetail);
        PayLog.logDebug("PayModule-PayManagerCom", "querySubsStatus params : " + params);
        VolleyRequests.sendRequest(params, PayFacade.getServerUrl(), "/PayServer/api/v3/order/querySubscriptions", new TypeToken<QuerySubsResponseV3>() {
        }.getType(), callback);
    }
}
