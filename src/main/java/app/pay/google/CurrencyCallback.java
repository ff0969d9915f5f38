package app.pay.google;

/**
 * 拿到商品详情后回调其货币代码
 */
public interface CurrencyCallback {

    void onGetCurrency(String currencyCode);
}
