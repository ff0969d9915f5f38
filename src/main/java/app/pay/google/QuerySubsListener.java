package app.pay.google;

/**
 * 购买记录与订阅信息查询结束回调
 */
public interface QuerySubsListener {

    void onComplete();
}
