/*
 * Singleton that posts a form-encoded order-verification request. On NET_ERR it schedules a
 * Handler message carrying the request, URL, action and a decremented delayTimes; handleMessage
 * calls postVerify again with those values. Success and other codes go straight to the callback.
 * The callback and handler live in the shared instance, so every pending replay uses the callback
 * from the most recent postVerify call.
 */
package com.common.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import app.config.AppHelper;
import app.gate.NetworkUtils;
import app.util3.ToastHelper;
import pay.PayLog;
import pay.PayNetRequest;
import pay.ResponseCallback;
import pay.VerifyOrderCallback;

/**
 * 支付充值验证重试
 */
public class PayVerifyRetry {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private final static PayVerifyRetry instance = new PayVerifyRetry();

    /**
     * Overwritten by each postVerify. If two verifications overlap, a replay of the first reports
     * to the second's callback.
     */
    private VerifyOrderCallback<PayVerifyOrderNoResponse> callback;

    /**
     * Created lazily on the first postVerify call.
     */
    private PayRetryHandler handler;

    private PayVerifyRetry() {
    }

    public static PayVerifyRetry getInstance() {
        return instance;
    }

    /**
     * Holds the outer object only weakly, so a queued message does not keep it reachable.
     */
    private static class PayRetryHandler extends Handler {
        //弱引用，防止内存泄漏
        private WeakReference<PayVerifyRetry> outerRef;

        public PayRetryHandler(PayVerifyRetry outer) {
            super();
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only on messages whose what matches the value set when a retry is scheduled.
            if (msg.what == 0xABC) {
                // The response Type travels in obj because a Bundle cannot hold it.
                Type type = (Type) msg.obj;
                Bundle bundle = msg.getData();
                Serializable bean = bundle.getSerializable("bean");
                String baseUrl = bundle.getString("baseUrl");
                String action = bundle.getString("action");
                int delayTimes = bundle.getInt("delayTimes");
                PayVerifyRetry outer = outerRef.get();
                // If the outer object is gone, the retry is dropped after logging and no callback
                // fires.
                if (null == outer) {
                    PayLog.logDebug(PayNetRequest.logTag, "COMVerifyRetryNetUtil---instance is null");
                    return;
                }
                // delayTimes arrives already decremented by the sender.
                outer.postVerify(bean, baseUrl, action, type, delayTimes, outer.callback);
            }
        }
    }

    /**
     * @param delayTimes 延迟执行次数，执行一次延迟6秒
     */
    public void postVerify(Object request, String baseUrl, String action, Type type, int delayTimes, VerifyOrderCallback<PayVerifyOrderNoResponse> callback) {
        if (handler == null) {
            // The no-argument Handler binds to the current thread's Looper. The first call must
            // therefore come from a thread that has one, and later replays run on that thread.
            handler = new PayRetryHandler(instance);
        }
        PayLog.logDebug(PayNetRequest.logTag, "COMVerifyRetryNetUtil---postDelay---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
        this.callback = callback;
        PayNetRequest.postForm(request, baseUrl, action, type, new ResponseCallback<PayVerifyOrderNoResponse>() {

            @Override
            public void onSuccess(PayVerifyOrderNoResponse response) {
                PayLog.logDebug(PayNetRequest.logTag, "COMVerifyRetryNetUtil---postDelay---success---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
                if (null != callback) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLog.logDebug(PayNetRequest.logTag, "COMVerifyRetryNetUtil---postDelay---onFailed---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes + ",code:" + code + ",errorMsg:" + errorMsg);
                // Only NET_ERR retries here; PayExperienceRetry also retries THIRD_SERVER_PAY_ERR.
                if (ErrorCode.NET_ERR.code.equals(code)) {
                    // An empty network type is treated as offline, and a toast is shown on each
                    // such failure.
                    if (NetworkUtils.getNetworkType(AppHelper.getApplication()).equals("")) {
                        ToastHelper.getInstance().showOnUiThread(AppHelper.getTopActivity(), AppHelper.getApplication().getString(R.string.base_pay_network_error), true);
                        // When offline, retries continue down to zero. For example, delayTimes 3
                        // gives attempts at 3, 2, 1 and 0, and the failure at 0 is reported: four
                        // attempts with 18 seconds of delay.
                        if (delayTimes > 0) {
                            Message msg = Message.obtain();
                            msg.what = 0xABC;
                            msg.obj = type;
                            Bundle bundle = new Bundle();
                            // request must be Serializable whenever a retry is scheduled, or this
                            // cast throws.
                            bundle.putSerializable("bean", (Serializable) request);
                            bundle.putString("baseUrl", baseUrl);
                            bundle.putString("action", action);
                            bundle.putInt("delayTimes", delayTimes - 1);
                            msg.setData(bundle);
                            // Each retry waits 6 seconds.
                            handler.sendMessageDelayed(msg, 6 * 1000L);
                        } else {
                            if (null != callback) {
                                callback.onFailed(code, errorMsg);
                            }
                        }
                    } else {
                        // When online, retries happen only while delayTimes is above 7. Starting
                        // at 10, attempts run at 10, 9, 8 and 7, and the failure at 7 is reported.
                        // A start of 7 or less fails at once.
                        if (delayTimes > 7) {
                            Message msg = Message.obtain();
                            msg.what = 0xABC;
                            msg.obj = type;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", (Serializable) request);
                            bundle.putString("baseUrl", baseUrl);
                            bundle.putString("action", action);
                            bundle.putInt("delayTimes", delayTimes - 1);
                            msg.setData(bundle);
                            handler.sendMessageDelayed(msg, 6 * 1000L);
                        } else {
                            if (null != callback) {
                                callback.onFailed(code, errorMsg);
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(code, errorMsg);
                    }
                }
            }
        });
    }

}
