/*
 * Polls a payment server until a payment result is final or a retry budget runs out, and
 * separately resends a request after failures. Both entry points build a Runnable, keep it in a
 * one-element array so the same task can repost itself, and post it to one shared Handler; each
 * run sends a versioned form request through PayNetRequest. For status polling, DelayedQueryTask
 * and DelayedQueryCallback pass each response to resolveStatus, which spends from a shared
 * AtomicInteger and returns a code telling the callback to repost, fail or deliver. Each call
 * creates its own counter, so concurrent polls keep separate budgets.
 */
package pay;

import android.os.Handler;
import android.text.TextUtils;

import com.common.pay.NetResultBean;
import com.common.pay.PayQryStatus;
import com.common.pay.PayQryStatusOut;
import com.common.pay.PayStatisticUtil;
import com.common.pay.bean.PayOrderInfoListOutV3;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DelayedQuery {
    
    /**
     * Built when the singleton is first created, so tasks run on the Looper of the thread that
     * first calls getInstance; that thread needs a Looper, or the Handler constructor throws.
     */
    private final Handler handler = new Handler();

    private static class SingletonHolder {
        public static final DelayedQuery INSTANCE = new DelayedQuery();
    }

    public static void log(String msg, Object[] args) {
        logFormat(msg, args);
    }

    /**
     * Static bridges that let DelayedQueryCallback, a separate class, reach the private
     * resolveStatus and handler.
     */
    public static String checkStatus(DelayedQuery instance, NetResultBean result, AtomicInteger remainingAttempts) {
        return instance.resolveStatus(result, remainingAttempts);
    }

    public static Handler getHandler(DelayedQuery instance) {
        return instance.handler;
    }

    /**
     * Maps a query response to a code read by DelayedQueryCallback: "0" means final (deliver the
     * result), "-100" means not final with attempts left (repost), "-101" means the response
     * listed no order (server error), and "-102" means still not final after the budget is spent
     * (payment failure). Only the first list entry is examined, and a statistics event is recorded
     * for it on every call.
     */
    private <T extends NetResultBean> String resolveStatus(T result, AtomicInteger remainingAttempts) {
        String newStatus = "0";
        boolean shouldRetry = false;
        
        String platStatus;
        // Status-list responses count as final only when the platform status is exactly "1";
        // TextUtils.equals also treats a null status as not final.
        if (result instanceof PayQryStatusOut) {
            List<PayQryStatus> statusList = ((PayQryStatusOut) result).getResult();
            if (statusList == null || statusList.isEmpty()) {
                return "-101";
            }
            
            PayQryStatus status = statusList.get(0);
            platStatus = status.getPlatStatus();
            String statusInfo = "platStatus: " + platStatus + ", payStatus: " + status.getClientStatus() + ", clientPayStatus: " + status.getClientPayStatus();
            
            PayStatisticUtil.getInstance().queryPayStatusEvent(status.getProdId(), status.getOrderNo(), statusInfo);
            
            if (!TextUtils.equals(platStatus, "1")) {
                shouldRetry = true;
            }
        } else {
            // Result types other than the two handled here are passed through as final, without
            // touching the counter.
            if (!(result instanceof PayOrderInfoListOutV3)) {
                return newStatus;
            }
            
            List<PayOrderInfoListOutV3.DataDTO> dataList = ((PayOrderInfoListOutV3) result).getData();
            if (dataList == null || dataList.isEmpty()) {
                return "-101";
            }
            
            PayOrderInfoListOutV3.DataDTO order = dataList.get(0);
            long payStatus = order.getPayStatus();
            PayStatisticUtil.getInstance().queryPayStatusEvent(order.getProdId(), order.getOrderNo(), String.valueOf(payStatus));
            
            // Order-list responses count as final only for pay status 20 or 21.
            if (payStatus != 20 && payStatus != 21) {
                shouldRetry = true;
            }
        }
        
        if (shouldRetry) {
            // Each non-final response spends one attempt. With delayTimes 2 the counter goes 1, 0,
            // then -1, so two reposts happen and the third non-final response yields "-102"; at
            // most delayTimes + 1 queries are sent.
            int attemptsLeft = remainingAttempts.decrementAndGet();
            logFormat("COMRetryNetUtil---postDelayQuery---delayTime:" + attemptsLeft);
            
            if (attemptsLeft < 0) {
                newStatus = "-102";
            } else {
                newStatus = "-100";
            }
        }
        
        return newStatus;
    }

    private static void logFormat(String format, Object... args) {
        PayLog.logDebug("PayModule-Net", String.format(format, args));
    }

    public static DelayedQuery getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T extends NetResultBean> void postDelayedQuery(Object requestBody, String baseUrl, String action, Type type, 
            String version, String pver, int delayTimes, ResponseCallback<T> callback) {
        logFormat("COMRetryNetUtil---postDelayQuery---start---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
        
        // The counter starts at delayTimes and is shared by every run, because DelayedQueryTask
        // keeps this same reference.
        AtomicInteger remainingAttempts = new AtomicInteger(delayTimes);
        // The array lets the task and its callback reach the Runnable itself in order to repost
        // it; a local variable cannot be referenced inside its own initializer.
        final Runnable[] taskHolder = new Runnable[1];
        
        taskHolder[0] = new DelayedQueryTask(this, requestBody, baseUrl, action, type, version, pver, 
                delayTimes, remainingAttempts, callback, taskHolder);
        
        // The first query goes out at once, with no delay.
        handler.post(taskHolder[0]);
    }

    public <T extends NetResultBean> void postDelayedRequest(final Object requestBody, final String baseUrl, 
            final String action, final Type type, final String version, final String payMethod, 
            final int delayTimes, final ResponseCallback<T> callback) {
        logFormat("COMRetryNetUtil---postDelay---start---baseUrl:" + baseUrl + ", action:" + action + ", delayTimes:" + delayTimes);
        
        // Only failures spend from this counter; any successful response ends the loop at once,
        // whatever its content.
        final AtomicInteger remainingAttempts = new AtomicInteger(delayTimes);
        final Runnable[] taskHolder = new Runnable[1];
        
        taskHolder[0] = new Runnable() {
            public void run() {
                PayNetRequest.postFormVersioned(requestBody, baseUrl, action, type, version, payMethod, new ResponseCallback<T>() {
                    public void onSuccess(T result) {
                        logFormat("COMRetryNetUtil---postDelay---success---baseUrl:" + baseUrl + ", action:" + action);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    public void onFailed(String errorCode, String errorMsg) {
                        // Failures include network errors and server codes other than "0" or
                        // "0000". With delayTimes 1, the first failure leaves 0 and retries after
                        // 60 seconds. The second leaves -1 and forwards that failure's code and
                        // message, so at most delayTimes + 1 requests are sent.
                        int attemptsLeft = remainingAttempts.decrementAndGet();
                        logFormat("COMRetryNetUtil---postDelay---onFailed---code:" + errorCode + ", errorMsg:" + errorMsg + ", attemptsLeft:" + attemptsLeft);
                        
                        if (attemptsLeft >= 0) {
                            getHandler(DelayedQuery.this).postDelayed(taskHolder[0], 60000L);
                        } else if (callback != null) {
                            callback.onFailed(errorCode, errorMsg);
                        }
                    }
                });
            }
        };
        
        handler.post(taskHolder[0]);
    }

    /**
     * Private, so the holder's INSTANCE is the only instance.
     */
    private DelayedQuery() {
    }
}
