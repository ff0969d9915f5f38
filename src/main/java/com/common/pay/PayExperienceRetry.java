/*
 * Posts a JSON order-verification request and re-sends it after 6 seconds when the failure code is
 * NET_ERR or THIRD_SERVER_PAY_ERR. Success and all other codes go straight to the stored callback.
 * request() saves its arguments in fields so that retry() can replay them on the main thread.
 * retryCount is only ever incremented, so a later request() on the same instance continues the
 * earlier count.
 */
package com.common.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.config.AppHelper;
import app.gate.NetworkChecker;
import app.util3.ToastHelper;
import pay.PayLog;
import pay.PayNetRequest;
import pay.ResponseCallback;
import pay.VerifyOrderCallback;

public class PayExperienceRetry {

    /**
     * Shared by the offline and online limits below. Three online retries leave room for seven
     * offline ones before the offline limit of 10.
     */
    private int retryCount = 0; // 当前重试次数

    private String baseUrl;
    private String action;
    private Map<String, Object> params;
    private VerifyOrderCallback<PayVerifyOrderNoResponse> callback;  // 原始回调重试成功后第一时间回调

    /**
     * Bound to the main looper, so each delayed replay starts on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()); // 主线程


    public void request(String baseUrl, String action, Map<String, Object> params, VerifyOrderCallback<PayVerifyOrderNoResponse> callback) {
        this.baseUrl = baseUrl;
        this.action = action;
        this.params = params;
        this.callback = callback;
        PayNetRequest.postJson(params, baseUrl, action, new TypeToken<PayVerifyOrderNoResponse>() {
        }.getType(), new ResponseCallback<PayVerifyOrderNoResponse>() {
            @Override
            public void onSuccess(PayVerifyOrderNoResponse response) {
                // A null response reaches neither onSuccess nor onFailed.
                if (response != null) {
                    PayLog.logDebug("PayModule-IPayExperience", "request success---baseUrl:" + baseUrl + ",action:" + action + "retryCount:" + retryCount);
                    if (PayExperienceRetry.this.callback != null) {
                        PayExperienceRetry.this.callback.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLog.logDebug("PayModule-IPayExperience", "request fail--- code = " + code + ", errorMsg = " + errorMsg + "retryCount:" + retryCount);
                if (TextUtils.equals(ErrorCode.NET_ERR.code, code) || TextUtils.equals(ErrorCode.THIRD_SERVER_PAY_ERR.code, code)) {  //网络请求失败 重试
                    // When offline, a toast is shown on every failure. Starting from 0, retries
                    // happen at counts 0 through 9, so the 11th attempt's failure is passed on.
                    if (!NetworkChecker.getInstance().isNetworkConnected(AppHelper.getApplication())) {
                        ToastHelper.getInstance().showOnUiThread(AppHelper.getTopActivity(), AppHelper.getApplication().getString(R.string.base_pay_network_error), true);
                        if (retryCount >= 10) { // 达到上限提示网络错误没有网络错误重试
                            if (PayExperienceRetry.this.callback != null) {
                                PayExperienceRetry.this.callback.onFailed(code, errorMsg);
                            }
                        } else {    // 重试指定次数后提示用户处理
                            retry();
                        }
                    } else {
                        // When online, only three retries happen. The attempt made with retryCount
                        // 3 reports failure.
                        if (retryCount < 3) { // 未达上限时重试
                            retry();
                        } else {
                            if (PayExperienceRetry.this.callback != null) {
                                PayExperienceRetry.this.callback.onFailed(code, errorMsg);
                            }
                        }
                    }
                } else {
                    if (PayExperienceRetry.this.callback != null) {
                        PayExperienceRetry.this.callback.onFailed(code, errorMsg);
                    }
                }

            }
        });
    }


    private void retry() {
        // Incrementing before the post means the replayed attempt already sees the new count in
        // its checks.
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-enters request() with the saved fields, so the same callback keeps receiving
                // the final outcome.
                request(baseUrl, action, params, callback);
            }
        }, 6000);
    }


}
