/*
 * Handles each response of a status poll started by DelayedQuery.postDelayedQuery. A successful
 * response is classified by DelayedQuery.checkStatus, which also spends attempts. The code it
 * returns decides whether the same task is reposted after a delay, the caller gets an error, or
 * the caller gets the response. A transport or server failure ends the poll at once, with no
 * retry.
 */
package pay;

import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;

public class DelayedQueryCallback implements ResponseCallback {
    public final DelayedQueryTask task;

    public DelayedQueryCallback(DelayedQueryTask task) {
        this.task = task;
    }

    public void onSuccess(NetResultBean networkResult) {
        DelayedQuery.log("COMRetryNetUtil---postDelayQuery---success---baseUrl:" + this.task.baseUrl + ",action:" + this.task.action + ",delayTimes:" + this.task.delayTimes, new Object[0]);
        
        String status = DelayedQuery.checkStatus(this.task.owner, networkResult, this.task.attempts);
        ResponseCallback responseCallback;
        
        switch (status) {
            case "-100":
                // The delay depends on the attempts left: with 2 left it waits 2*2000+2000 = 6000
                // ms, and with 0 left it waits 2000 ms, so the waits shrink as the budget runs
                // down.
                DelayedQuery.getHandler(this.task.owner).postDelayed(this.task.runnables[0], this.task.attempts.get() * 2000L + 2000L);
                break;
            case "-101":
                if (this.task.callback != null) {
                    responseCallback = this.task.callback;
                    ErrorCode errorCode = ErrorCode.SERVER_ERR;
                    responseCallback.onFailed(errorCode.code, errorCode.msg);
                    return;
                }
                return;
            case "-102":
                if (this.task.callback != null) {
                    responseCallback = this.task.callback;
                    ErrorCode errorCode = ErrorCode.PAY_FAIL;
                    responseCallback.onFailed(errorCode.code, errorCode.msg);
                    return;
                }
                return;
            default:
                if (this.task.callback != null) {
                    this.task.callback.onSuccess(networkResult);
                    return;
                }
                return;
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        DelayedQuery.log("COMRetryNetUtil---postDelayQuery---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg, new Object[0]);
        
        if (this.task.callback != null) {
            this.task.callback.onFailed(errorCode, errorMsg);
        }
    }

    /**
     * Raw-type bridge from ResponseCallback; the cast throws ClassCastException if the result is
     * not a NetResultBean.
     */
    @Override
    public void onSuccess(Object result) {
        onSuccess((NetResultBean) result);
    }
}
