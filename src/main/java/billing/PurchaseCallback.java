/*
 * Callback contract for Play Billing purchase updates, with a readiness check the implementer
 * answers.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseCallback {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

    boolean isReady();

}
