/*
 * Callback for a payment result, plus exceptions and messages that each carry a time value.
 */
package pay.callback;

import loader.LoadResults;

/**
 * 支付相关回调
 */
public interface ResultListener extends BaseCallback {

    /**
     * 支付结果回调
     */
    void onResult(LoadResults.Result result);

    void onException(Exception exception, long time);

    void onMessage(String message, long time);

}
