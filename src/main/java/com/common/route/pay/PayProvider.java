/*
 * Payment and platform contract: init entry points for several startup stages, product queries and
 * purchases keyed by productId, order tracking, restore and refund calls, ad-removal toggles,
 * certification, and hooks named after Android Activity callbacks. Results come back either as
 * String, int or boolean return values or through callback interfaces.
 */
package com.common.route.pay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import app.listener.ProgressListener;

import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;
import com.common.route.pay.callback.UploadGameDataCallback;

import provider.BaseProvider;

public interface PayProvider extends BaseProvider {

    /**
     * This overload adds a boolean show flag to the Context-only init declared next.
     */
    void init(Context context, boolean show);

    void init(Context context);

    void initAfterPrivacy(Context context);

    void initInApplication(Application context);

    void initInStartAct(Context context);

    void initInGameFirstSceneLoadEnd(Context context);

    /**
     * The outcome comes back through UploadGameDataCallback as success(), or as fail with an int
     * code and a message.
     */
    void uploadGameData(String value, UploadGameDataCallback callback);

    boolean canJumpStoreComment();

    void showPayFailToastStatic(boolean show);

    int getServerStatusStatic(String productId);

    void loadProductInfoStatic(String productId);

    /**
     * Returns a String directly, whereas the overload below takes a caller-supplied orderID and
     * reports through TrackPlatPayResultToServerCallback.
     */
    String buyProductStatic(String productId);

    void buyProductStatic(String productId, String orderID, TrackPlatPayResultToServerCallback callback);

    void buyProductEventStatic(String productId, String orderID);

    String restoreProductStatic(String productId);

    String getProductNameStatic(String productId);

    String getProductInfoStatic(String productId);

    /**
     * Takes a token along with productId and delivers the answer to SubscriptionResultCallback
     * instead of returning it.
     */
    void getSubscriptionResultStatic(String productId, String token, SubscriptionResultCallback callback);

    void manageSubscriptionStatic(String productId);

    int getPayStatusStatic();

    /**
     * The setter ties the int status to a productId, while getPayStatusStatic takes no product.
     */
    void setPayStatusStatic(int payStatus, String productId);

    void getExternalPurchaseResultStatic(ExternalPurchaseCallback callback);

    String getPayVarStatic();

    boolean isShowBuyPriceMoreThen30Static();

    boolean supportMsgPayStatic();

    void payShowEventStatic(String cpProductId);

    void payClickEventStatic(String cpProductId);

    void payFailEventStatic(String cpProductId);

    /**
     * Removal and restore come in two matched pairs, one for ads and one for video ads.
     */
    void onRemoveAdsStatic();

    void onRestoreAdsStatic();

    void onRemoveVideoAdsStatic();

    void onRestoreVideoAdsStatic();

    String getPlatKeyStatic();

    void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback);

    boolean hasUnFinishOrderStatic(String productId);

    /**
     * Reports through NewOrderInfoCallback, whose methods carry the new order id, a platform order
     * id on success, or a pay status and error code on failure.
     */
    void newOrderInfoByGameStatic(String productID, String productType, NewOrderInfoCallback callback);

    void startRestoreStatic(StartRestoreStaticCallback callback);

    boolean isNeedResotreStatic();

    void queryOrderfromServerStatic(String productId, int payResult);

    void buySuccessCallBackFormUserStatic(String orderId, TrackPayResultToServerCallback callback);

    /**
     * This and the next method return order IDs packed into one String rather than a collection.
     */
    String getAllUnFinishOrderIDStatic();

    String getAllFailedOrderIDStatic();

    void fixOrderResultByPlatStatic(String platKey, String storelocal, String cpOrderID);

    void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback);

    void getRefundProduct(GetRefundProductCallback getRefundProduct);

    void refundProductFinishStatic(String orderId);

    boolean isSupportPayStatic();

    void gameCenterStatic();

    void setBizInfoForStrongNetGameStatic(String bizInfo);

    /**
     * Uses the same callback type as newOrderInfoByGameStatic; business info reaches the provider
     * separately through setBizInfoForStrongNetGameStatic.
     */
    void newOrderInfoByStrongNetGameStatic(String productID, String productType, NewOrderInfoCallback callback);

    void thirdUserLogin(ProgressListener listener);

    boolean queryUnFinishOrderFromServerStatic();

    /**
     * Same signature as Activity.onRequestPermissionsResult, so a host can pass its arguments
     * through unchanged.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onPause();

    void onDestroy();

    void onResume();

    void dispatchTouchEvent(MotionEvent ev);

    void exit(Context context);

    boolean supportExit();

    void startCertification(CertificationDelegate delegate);

    /**
     * Adds an int delay for the age-certificate dialog to the one-argument overload above.
     */
    void startCertification(CertificationDelegate delegate, int mShowAgeCertificateDialogDelay);

    boolean needCertification(boolean isLowerVersion);

    void jumpLeisureSubject();

    void jumpGameCenter();

    void onStart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop();

    String getPayChannel(String cpProductId);

    boolean isLimitPay();

    boolean launcherByGameCenter();

    void launcherOnCreate(Intent intent);

    void jumpGameRecommendStatic();

    void jumpStoreComment();

}
