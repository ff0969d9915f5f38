/*
 * Checks an ad response held in the flow context against rules from the scene configuration, then
 * either stores it or fails the step. execute reads "adResponse" from the AdContext and calls
 * verifyResponse. verifyResponse picks a rule array through getVerifyRules by ad type, then checks
 * each rule either by reading an AdResponse field reflectively or by invoking a method of this
 * class by name, such as isAppInstalled. On success the response is inserted through the shared
 * database provider and the result is reported from that callback; on failure handleVerifyError
 * reports an error instead.
 */
package com.vallania.sdk.flow.components;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.ArrayUtils;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.api.ApiProviderManager;
import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.api.DatabaseApiProvider;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

@SceneComponent(value = "ad_response_verify",threadMode = SceneComponent.ThreadMode.BACKGROUND)
public class AdResponseVerifyComponent extends BaseComponent {
    /**
     * Set by execute and read by verifyResponse when it builds tracking events, so a direct call
     * to verifyResponse tracks with whatever context was last stored here.
     */
    public AdContext context;
    @Override
    public final void execute(AdContext adContext, EventExecutor eventExecutor, JSONObject jsonObject) {
        try {
            VallaniaLog.logDuration(32);
            // Stored on the inherited field before verification, so the rest of the component sees
            // the same configuration that verifyResponse receives.
            sceneParams = jsonObject;
            this.context = adContext;
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] start");
            // A missing entry yields null, which verifyResponse rejects, so the failure path below
            // runs.
            AdResponse response = (AdResponse) adContext.getParam("adResponse");

            // On failure a load_lifecycle event with site ad_verify_failed is tracked, and the
            // early return keeps the rejected response out of the database.
            if (!verifyResponse(jsonObject, response, adContext)){
                TrackEventData verifyFailedParams = new TrackEventData(response, adContext, "load_lifecycle")
                        .addData("site", "ad_verify_failed");

                TrackManager.getInstance().track(verifyFailedParams);
                handleVerifyError(eventExecutor,adContext,ComponentError.createCustomInternalMsg(20105,"adResponse verification failed"));
                return;
            }
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] 校验通过");
            VallaniaLog.logDuration(33);
            // 将 AdResponse 保存到数据库
            ApiProviderManager manager = ApiProviderManager.getInstance();
            // The provider lives on the singleton manager and is created on first use, so later
            // components reuse the same instance.
            if (manager.databaseProvider == null) {
                manager.databaseProvider = new DatabaseApiProvider();
            }
            // Success is reported only from inside this callback, so the executor is not told the
            // step finished until the insert has answered.
            manager.databaseProvider.execute("insert", response, null, adContext, true, new ApiResultCallback()  {
                @Override
                public void onResult(Object result) {
                    VallaniaLog.logDuration(34);
                    // 保存完成后汇报结果
                    reportResult(eventExecutor, true, null,adContext);
                }
            });

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, LogMessageBuilder.build("[AdResponseVerifyComponent] 校验异常 :" ,e));
            // Any exception, including a failed cast of the context parameter, ends in the same
            // error code as a failed rule, with the exception message appended.
            handleVerifyError(eventExecutor,adContext,ComponentError.createCustomInternalMsg(20105,"adResponse verification failed " +e.getMessage()));
        }

    }

    /**
     * Marks the campaign load as finished and removes the response from the context before
     * reporting, so later steps cannot read a response that failed verification; if any of this
     * throws, the error is only logged.
     */
    public final void handleVerifyError(EventExecutor eventExecutor, AdContext adContext, ComponentError componentError) {
        try {
            adContext.putParam("load_campaign_status", "finish");
            adContext.removeParam("adResponse");
            reportResult(eventExecutor, false, componentError, adContext);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] handleAdVerifyError Failed: "+componentError);
        }

    }

    /**
     * 校验广告响应数据
     */
    public final boolean verifyResponse(JSONObject params, AdResponse response, AdContext context) {
        // Returns false for a null response or any exception, and true when no verifyFields key or
        // no matching rule array exists; otherwise rules run in order and the first failing rule
        // returns false.
        if (response == null) {
            return false;
        }
        // 如果未配置 verifyFields，默认通过，不做校验
        if (params == null || !params.has("verifyFields")) {
            return true;
        }
        try {
            String adType = response.getAdType();
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] 广告类型: "+adType);
            JSONArray rules = AdResponseVerifyComponent.getVerifyRules(adType, params);
            if (rules == null) {
                // 无匹配规则视为通过
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] 未找到验证规则，跳过验证");
                return true;
            }
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] 使用验证规则，规则数量: "+rules.length());
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                // A rule with no type counts as a field rule; types other than field and custom
                // are skipped and so pass.
                String type = rule.optString("type", "field");
                if ("field".equals(type)) {
                    String fieldName = rule.getString("field");
                    Object value = null;
                    try {
                        // Only fields declared directly on AdResponse are found; an unknown name
                        // leaves value null, which fails required and equals rules but passes a
                        // rule with neither.
                        Field field = AdResponse.class.getDeclaredField(fieldName);
                        field.setAccessible(true);
                        value = field.get(response);
                    } catch (Exception e) {
                    }
                    // 必填字段校验
                    if (rule.optBoolean("required", false)) {
                        // For example {"field":"title","required":true} fails when title is null
                        // or "".
                        if (value == null || (value instanceof String && ((String) value).isEmpty())) {
                            TrackManager.getInstance().track(new TrackEventData(response, this.context, "m_campaign_filtered")
                                    .addData("filter_reason", "field校验失败，field："+value));
                            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] 校验失败：field校验失败"+", field="+fieldName+", value" + value);
                            return false;
                        }
                        int arrayConstant = ArrayUtils.INVALID_INDEX;
                        // 数组类型的字段不能为空
                        if ((value instanceof Object[] || value instanceof int[] || value instanceof double[]
                                || value instanceof float[] || value instanceof long[] || value instanceof boolean[]
                                || value instanceof char[] || value instanceof byte[] || value instanceof short[])
                                && !ArrayUtils.isNotEmpty(value)){
                            TrackManager.getInstance().track(new TrackEventData(response, this.context, "m_campaign_filtered")
                                    .addData("filter_reason", "field array校验失败，field："+value));
                            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] 校验失败：field array校验失败"+", field="+fieldName+", value" + value);
                            return false;
                        }
                    }
                    // 相等校验
                    if (rule.has("equals")) {
                        Object expected = rule.get("equals");
                        // Values are compared by their string forms, so "equals": 1 matches an int
                        // field holding 1 as well as a String field holding "1".
                        if (value == null || !value.toString().equals(expected.toString())) {
                            TrackManager.getInstance().track(new TrackEventData(response, this.context, "m_campaign_filtered")
                                    .addData("filter_reason", "field校验失败，field："+value));
                            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] 校验失败：field校验失败");
                            return false;
                        }
                    }
                } else if ("custom".equals(type)) {
                    // The named method must be declared on the runtime class with parameters
                    // (JSONObject, AdResponse, AdContext); args is null when the rule has none.
                    String method = rule.getString("method");
                    JSONObject args = rule.optJSONObject("args");
                    Object result = null;
                    try {
                        // 按名称反射调用本类中的自定义校验方法
                        result = getClass().getDeclaredMethod(method, JSONObject.class, AdResponse.class, AdContext.class)
                                .invoke(this, args, response, context);
                    } catch (Exception e) {
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdResponseVerifyComponent] invokeCustomCheck Failed: " ,e));
                        result = null;
                    }
                    // expected defaults to true and is compared as a string, so a rule naming
                    // isAppInstalled with "expected": false passes only when the package is not
                    // installed, while a lookup or invoke failure always fails the rule.
                    Object expected = rule.has("expected") ? rule.get("expected") : Boolean.TRUE;
                    if (result == null || !result.toString().equals(expected.toString())) {
                        TrackManager.getInstance().track(new TrackEventData(response, this.context, "m_campaign_filtered")
                                .addData("filter_reason", "custom校验失败"));
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] 校验失败：custom校验失败");
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "    >> [AdResponseVerifyComponent] 验证过程异常",e);
            // A rule that is not an object, or that lacks its "field" or "method" key, throws here
            // and fails the whole verification.
            return false;
        }
    }

    /**
     * 获取对应广告类型的验证规则列表
     * 
     * 支持两种格式：
     * 1. 对象格式：按广告类型配置不同的验证规则，找不到时使用 "default"
     * 2. 数组格式：所有广告类型使用相同的验证规则
     * 
     * @param adType 广告类型
     * @param sceneParams 场景参数配置
     * @return 验证规则列表，如果未配置返回 null
     */
    public static JSONArray getVerifyRules(String adType, JSONObject sceneParams) {
        // For {"verifyFields":{"banner":[...],"default":[...]}} and ad type "video", the "default"
        // array is returned; an object with neither key falls past the array check and yields
        // null.
        try {
            if (sceneParams.has("verifyFields")) {
                Object verifyFieldsObj = sceneParams.get("verifyFields");
                // 对象格式：根据广告类型获取不同的校验配置
                if (verifyFieldsObj instanceof JSONObject) {
                    JSONObject verifyFieldsMap = (JSONObject) verifyFieldsObj;
                    // 先查找广告类型特定的 verifyFields
                    if (verifyFieldsMap.has(adType)) {
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] 找到广告类型特定验证规则: "+adType);
                        // A value under this key that is not an array throws, and the catch below
                        // returns null, which verifyResponse treats as a pass.
                        return verifyFieldsMap.getJSONArray(adType);
                    }
                    // 如果没有，使用 default
                    if (verifyFieldsMap.has("default")) {
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] 使用默认验证规则");
                        return verifyFieldsMap.getJSONArray("default");
                    }
                }
                // 数组格式：所有广告类型使用相同的验证规则
                if (verifyFieldsObj instanceof JSONArray) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdResponseVerifyComponent] 使用默认数组格式验证规则");
                    return (JSONArray) verifyFieldsObj;
                }
            }
            return null;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "    >> [AdResponseVerifyComponent] 获取验证字段配置异常", e);
            return null;
        }
    }

    /**
     * Reached only through a custom rule; args.packageNameField names the AdResponse field that
     * holds the package name.
     */
    private boolean isAppInstalled(JSONObject args, AdResponse adResponse, AdContext context) {
        if (args == null || adResponse == null || context == null) {
            return false;
        }
        try {
            String packageNameField = args.optString("packageNameField", "");
            
            Object packageNameObj = null;
            try {
                // An empty or unknown field name throws here and is swallowed, leaving null, so
                // the method returns false.
                Field field = AdResponse.class.getDeclaredField(packageNameField);
                field.setAccessible(true);
                packageNameObj = field.get(adResponse);
            } catch (Exception e) {
            }
            
            // A field that holds a non-String value throws ClassCastException here, which the
            // outer catch turns into false.
            String packageName = (String) packageNameObj;
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            // Without an application context the package manager cannot be reached, so the check
            // fails rather than passes.
            Context appContext = AppContextHolder.getInstance().getContext();
            if (appContext == null) {
                return false;
            }
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which the catch maps to false.
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }



}
