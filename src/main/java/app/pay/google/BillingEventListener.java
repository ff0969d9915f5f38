package app.pay.google;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * GooglePayHelper 的事件：连接就绪、验签通过的购买、确认或消耗结果、连接失败
 */
public interface BillingEventListener {

    void onBillingReady();

    void onPurchasesUpdated(List<Purchase> purchases);

    void onConsumeFinished(String token, BillingResult result);

    void onBillingUnavailable();
}
