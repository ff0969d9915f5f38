package app.pay.google;

import java.util.Map;

/**
 * Google 支付结果回调：失败、统计事件、需要服务器验单的成功订单
 */
public interface Downloader {

    /**
     * 支付失败
     *
     * @param merchantOrderNo 客户端订单号
     */
    void onFail(String merchantOrderNo, int error, String tips, String message);

    void doEvent(Map<String, String> mapEvent);

    /**
     * 平台支付成功的订单交给服务器验单，验单成功后执行 runnable
     */
    void doServerResult(boolean result, Map<String, String> stringMap, Runnable runnable);
}
