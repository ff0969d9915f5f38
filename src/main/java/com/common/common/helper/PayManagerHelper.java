/*
 * Forwards payment, order, subscription, certification, store-navigation and activity-lifecycle
 * calls to a PayProvider, looked up once from ServiceLocator, behind a lazily created process-wide
 * singleton. Each forwarding method first tests, directly or through the method it delegates to,
 * whether that provider was found. When it was not, the call does nothing, returns a fixed neutral
 * value, or immediately invokes the supplied callback with empty or placeholder data, so the
 * caller's flow still completes. The lookup happens only in the private constructor and the field
 * is never reassigned. A provider must therefore be registered with ServiceLocator before the
 * first getInstance call, or every later call takes the fallback path for the life of the process.
 */
package com.common.common.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.pay.PayProvider;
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

import java.util.ArrayList;

import app.listener.ProgressListener;
import service.ServiceLocator;

public class PayManagerHelper {

    /**
     * volatile is needed for the double-checked locking in getInstance: without it, another thread
     * could see a non-null reference before the constructor's write to payProvider is visible.
     */
    private static volatile PayManagerHelper mInstance;

    /**
     * The outer null check skips the class lock on every call once the instance exists. The inner
     * check, made under the lock, stops two threads that both saw null from each building an
     * instance, so the provider lookup runs only once.
     */
    public static PayManagerHelper getInstance() {
        if (mInstance == null) {
            synchronized (PayManagerHelper.class) {
                if (mInstance == null) {
                    mInstance = new PayManagerHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Set once by the constructor and never changed afterwards. Null means no PayProvider was
     * available at construction time, and the methods below treat that as payment being
     * unavailable.
     */
    private PayProvider payProvider;

    private PayManagerHelper() {
        // The provider is resolved here rather than on each call, so one registered after the
        // singleton is built is never picked up by this instance.
        payProvider= ServiceLocator.getInstance().getService(PayProvider.class);
    }

    public String buyProductStatic(String productId) {
        if(payProvider == null ){
            // Empty string is the no-provider result of every String-returning method in this
            // class except getPayVarStatic.
            return "";
        }
        return payProvider.buyProductStatic(productId);
    }

    /**
     * With no provider the tracking callback is still invoked synchronously. It receives the given
     * SKU, "0", empty strings in the remaining text slots and the current wall-clock time in
     * milliseconds, so the caller gets a result record instead of waiting for one that never
     * arrives. orderId is not used on this path.
     */
    public void buyProductStatic(String orderId, String productSku, @Nullable TrackPlatPayResultToServerCallback trackPlatPayResultToUnityFunc) {
        if(payProvider == null ){
            if(trackPlatPayResultToUnityFunc != null ){
                trackPlatPayResultToUnityFunc.trackPlatPayResultToServer(productSku,"0","","", System.currentTimeMillis(),"");
            }
            return;
        }
        payProvider.buyProductStatic(orderId,productSku,trackPlatPayResultToUnityFunc);
    }

    public void buyProductEventStatic(String key, @Nullable String json) {
        if(payProvider == null ){
            return;
        }
        payProvider.buyProductEventStatic(key,json);
    }

    /**
     * The fallback reports three empty strings and zero through the tracking callback rather than
     * dropping the call; the argument s is not used on this path.
     */
    public void buySuccessCallBackFormUserStatic(String s, @Nullable TrackPayResultToServerCallback trackPayResultToServerCallback) {
        if(payProvider == null ){
            if(trackPayResultToServerCallback != null ){
                trackPayResultToServerCallback.trackPayResultToServer("","","",0);
            }
            return;
        }
        payProvider.buySuccessCallBackFormUserStatic(s,trackPayResultToServerCallback);
    }

    public boolean canJumpStoreComment() {
        if(payProvider == null ){
            return false;
        }
        return payProvider.canJumpStoreComment();
    }

    /**
     * A null event is passed through to the provider unchanged; only a missing provider stops the
     * forward.
     */
    public void dispatchTouchEvent(@Nullable MotionEvent motionEvent) {
        if(payProvider == null ){
            return;
        }
        payProvider.dispatchTouchEvent(motionEvent);
    }

    public void exit(@Nullable Context context) {
        if(payProvider == null ){
            return;
        }
        payProvider.exit(context);
    }

    public void fixOrderResultByPlatStatic(@Nullable String transationID, @Nullable String productID, @Nullable String productSku) {
        if(payProvider == null ){
            return;
        }
        payProvider.fixOrderResultByPlatStatic(transationID,productID,productSku);
    }

    public void gameCenterStatic() {
        if(payProvider == null ){
            return;
        }
        payProvider.gameCenterStatic();
    }

    /**
     * Without a provider both order-ID getters return an empty string, which the caller cannot
     * tell apart from a provider reporting no IDs.
     */
    public String getAllFailedOrderIDStatic() {
        if(payProvider == null ){
            return "";
        }
        return payProvider.getAllFailedOrderIDStatic();
    }

    public String getAllUnFinishOrderIDStatic() {
        if(payProvider == null ){
            return "";
        }
        return payProvider.getAllUnFinishOrderIDStatic();
    }

    /**
     * Without a provider it is the callback's success method that runs, with two empty strings as
     * its arguments.
     */
    public void getExternalPurchaseResultStatic(@Nullable ExternalPurchaseCallback externalPurchaseCallback) {
        if(payProvider == null ){
            if(externalPurchaseCallback != null ){
                externalPurchaseCallback.onExternalPurchaseSuccessCallBack("","");
            }
            return;
        }
        payProvider.getExternalPurchaseResultStatic(externalPurchaseCallback);
    }

    /**
     * The fallback hands over a fresh empty ArrayList, so the caller sees no failed orders rather
     * than null. A new list is built on each such call, so modifying it does not affect later
     * results.
     */
    public void getFailedOrdersByPlatStatic(@Nullable GetFailedOrdersByPlatCallback getFailedOrdersByPlatCallback) {
        if(payProvider == null ){
            if(getFailedOrdersByPlatCallback != null ){
                getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<>());
            }
            return;
        }
        payProvider.getFailedOrdersByPlatStatic(getFailedOrdersByPlatCallback);
    }

    /**
     * Same empty-list fallback as getFailedOrdersByPlatStatic, reported through the fix-orders
     * callback.
     */
    public void getFixOrdersByPlatStatic(@Nullable GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        if(payProvider == null ){
            if(getFixOrdersByPlatCallback != null ){
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<>());
            }
            return;
        }
        payProvider.getFixOrdersByPlatStatic(getFixOrdersByPlatCallback);
    }

    public String getPayChannel(String productSku) {
        if(payProvider == null ){
            return "";
        }
        return payProvider.getPayChannel(productSku);
    }

    /**
     * Zero is the no-provider status here and in getServerStatusStatic, so a zero result may mean
     * either a real status or no provider.
     */
    public int getPayStatusStatic() {
        if(payProvider == null ){
            return 0;
        }
        return payProvider.getPayStatusStatic();
    }

    /**
     * Falls back to this fixed string, unlike the other String getters, which fall back to an
     * empty string.
     */
    public String getPayVarStatic() {
        if(payProvider == null ){
            return "2.1";
        }
        return payProvider.getPayVarStatic();
    }

    public String getPlatKeyStatic() {
        if(payProvider == null ){
            return "";
        }
        return payProvider.getPlatKeyStatic();
    }

    public String getProductInfoStatic(String productSku) {
        if(payProvider == null ){
            return "";
        }
        return payProvider.getProductInfoStatic(productSku);
    }

    public String getProductNameStatic(String productId) {
        if(payProvider == null ){
            return "";
        }
        return payProvider.getProductNameStatic(productId);
    }

    /**
     * A missing provider is reported as an empty list of refunded products, delivered
     * synchronously on the caller's thread.
     */
    public void getRefundProduct(@Nullable GetRefundProductCallback getRefundProductCallback) {
        if(payProvider == null ){
            if(getRefundProductCallback != null ){
                getRefundProductCallback.onRefundProductCallback(new ArrayList<>());
            }
            return;
        }
        payProvider.getRefundProduct(getRefundProductCallback);
    }

    /**
     * The orderId is not used when the provider is missing; 0 is returned for any order.
     */
    public int getServerStatusStatic(String orderId) {
        if(payProvider == null ){
            return 0;
        }
        return payProvider.getServerStatusStatic(orderId);
    }

    /**
     * The fallback delivers empty strings and 0 through the subscription callback; transationID
     * and sku are not used on this path.
     */
    public void getSubscriptionResultStatic(String transationID, String sku, @Nullable SubscriptionResultCallback subscriptionResultCallback) {
        if(payProvider == null ){
            if(subscriptionResultCallback != null ){
                subscriptionResultCallback.getSubscriptionResultCallBack("","",0,"");
            }
            return ;
        }
        payProvider.getSubscriptionResultStatic(transationID,sku,subscriptionResultCallback);
    }

    /**
     * Reports no unfinished order for any key when there is no provider.
     */
    public boolean hasUnFinishOrderStatic(String key) {
        if(payProvider == null ){
            return false;
        }
        return payProvider.hasUnFinishOrderStatic(key);
    }

    public void init(@Nullable Context context) {
        if(payProvider == null ){
            return;
        }
        payProvider.init(context);
    }

    public void initAfterPrivacy(Context context) {
        if(payProvider == null ){
            return;
        }
        payProvider.initAfterPrivacy(context);
    }

    public void initInApplication(@Nullable Application application) {
        if(payProvider == null ){
            return;
        }
        payProvider.initInApplication(application);
    }

    public void initInGameFirstSceneLoadEnd(@Nullable Context context) {
        if(payProvider == null ){
            return;
        }
        payProvider.initInGameFirstSceneLoadEnd(context);
    }

    public void initInStartAct(@Nullable Context context) {
        if(payProvider == null ){
            return;
        }
        payProvider.initInStartAct(context);
    }

    /**
     * 是否限制付费
     */
    public boolean isLimitPay() {
        // With no provider this reports payment as limited (true), which agrees with
        // isSupportPayStatic returning false in the same situation.
        if(payProvider == null ){
            return true;
        }
        return payProvider.isLimitPay();
    }

    public boolean isNeedResotreStatic() {
        if(payProvider == null ){
            return false;
        }
        return payProvider.isNeedResotreStatic();
    }

    public boolean isShowBuyPriceMoreThen30Static() {
        if(payProvider == null ){
            return false;
        }
        return payProvider.isShowBuyPriceMoreThen30Static();
    }

    /**
     * False when no provider is present, so callers that gate purchase UI on this check hide it in
     * that case.
     */
    public boolean isSupportPayStatic() {
        if(payProvider == null ){
            return false;
        }
        return payProvider.isSupportPayStatic();
    }

    public void jumpGameCenter() {
        if(payProvider == null ){
            return;
        }
        payProvider.jumpGameCenter();
    }

    public void jumpGameRecommendStatic() {
        if(payProvider == null ){
            return;
        }
        payProvider.jumpGameRecommendStatic();
    }

    public void jumpLeisureSubject() {
        if(payProvider == null ){
            return;
        }
        payProvider.jumpLeisureSubject();
    }

    public void jumpStoreComment() {
        if(payProvider == null ){
            return;
        }
        payProvider.jumpStoreComment();
    }

    public boolean launcherByGameCenter() {
        if(payProvider == null ){
            return false;
        }
        return payProvider.launcherByGameCenter();
    }

    public void launcherOnCreate(@Nullable Intent intent) {
        if(payProvider == null ){
            return;
        }
        payProvider.launcherOnCreate(intent);
    }

    public void loadProductInfoStatic(String orderIds) {
        if(payProvider == null ){
            return;
        }
        payProvider.loadProductInfoStatic(orderIds);
    }

    public void manageAllSubscriptionStatic() {
        // Delegates with an empty SKU, so it reuses manageSubscriptionStatic's null-provider
        // check. How the provider handles an empty SKU is decided by the provider.
        manageSubscriptionStatic("");
    }

    public void manageSubscriptionStatic(@Nullable String skuId) {
        if(payProvider == null ){
            return;
        }
        payProvider.manageSubscriptionStatic(skuId);
    }

    /**
     * The caller's default serves as the fallback answer and is also passed to the provider, so
     * the caller chooses the result for the no-provider case.
     */
    public boolean needCertification(boolean defaultResult) {
        if(payProvider == null ){
            return defaultResult;
        }
        return payProvider.needCertification(defaultResult);
    }

    /**
     * The fallback reports failure through payFailedCallback, with empty strings and code -1.
     * orderId and seperateStringFromDic are not used on this path.
     */
    public void newOrderInfoByGameStatic(@Nullable String orderId, @Nullable String seperateStringFromDic, @Nullable NewOrderInfoCallback newOrderInfoCallback) {
        if(payProvider == null ){
            if(newOrderInfoCallback != null ){
                newOrderInfoCallback.payFailedCallback("",-1,"");
            }
            return;
        }
        payProvider.newOrderInfoByGameStatic(orderId,seperateStringFromDic,newOrderInfoCallback);
    }

    /**
     * Same failure fallback as newOrderInfoByGameStatic: payFailedCallback receives empty strings
     * and -1.
     */
    public void newOrderInfoByStrongNetGameStatic(@Nullable String orderId, @Nullable String seperateStringFromDic, @Nullable NewOrderInfoCallback newOrderInfoCallback) {
        if(payProvider == null ){
            if(newOrderInfoCallback != null ){
                newOrderInfoCallback.payFailedCallback("",-1,"");
            }
            return;
        }
        payProvider.newOrderInfoByStrongNetGameStatic(orderId,seperateStringFromDic,newOrderInfoCallback);
    }

    /**
     * requestCode, resultCode and data are forwarded as received; without a provider the result is
     * dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(payProvider == null ){
            return;
        }
        payProvider.onActivityResult(requestCode,resultCode,data);
    }

    public void onDestroy() {
        if(payProvider == null ){
            return;
        }
        payProvider.onDestroy();
    }

    public void onPause() {
        if(payProvider == null ){
            return;
        }
        payProvider.onPause();
    }

    public void onRemoveAdsStatic() {
        if(payProvider == null ){
            return;
        }
        payProvider.onRemoveAdsStatic();
    }

    public void onRemoveVideoAdsStatic() {
        if(payProvider == null ){
            return;
        }
        payProvider.onRemoveVideoAdsStatic();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(payProvider == null ){
            return;
        }
        payProvider.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestoreAdsStatic() {
        if(payProvider == null ){
            return;
        }
        payProvider.onRestoreAdsStatic();
    }

    public void onRestoreVideoAdsStatic() {
        if(payProvider == null ){
            return;
        }
        payProvider.onRestoreVideoAdsStatic();
    }

    public void onResume() {
        if(payProvider == null ){
            return;
        }
        payProvider.onResume();
    }

    public void onStart() {
        if(payProvider == null ){
            return;
        }
        payProvider.onStart();
    }

    public void onStop() {
        if(payProvider == null ){
            return;
        }
        payProvider.onStop();
    }

    public void payClickEventStatic(String prodId) {
        if(payProvider == null ){
            return;
        }
        payProvider.payClickEventStatic(prodId);
    }

    public void payFailEventStatic(String prodId) {
        if(payProvider == null ){
            return;
        }
        payProvider.payFailEventStatic(prodId);
    }

    public void payShowEventStatic(String prodId) {
        if(payProvider == null ){
            return;
        }
        payProvider.payShowEventStatic(prodId);
    }

    public void queryOrderfromServerStatic(String key, int num) {
        if(payProvider == null ){
            return;
        }
        payProvider.queryOrderfromServerStatic(key,num);
    }

    /**
     * Returns true without a provider, while hasUnFinishOrderStatic returns false in the same
     * situation; what true means is set by the provider.
     */
    public boolean queryUnFinishOrderFromServerStatic() {
        if(payProvider == null ){
            return true;
        }
        return payProvider.queryUnFinishOrderFromServerStatic();
    }

    public void refundProductFinishStatic(String productID) {
        if(payProvider == null ){
            return;
        }
        payProvider.refundProductFinishStatic(productID);
    }

    public String restoreProductStatic(String prodId) {
        if(payProvider == null ){
            return "";
        }
        return payProvider.restoreProductStatic(prodId);
    }

    public void setBizInfoForStrongNetGameStatic(@Nullable String orderId) {
        if(payProvider == null ){
            return;
        }
        payProvider.setBizInfoForStrongNetGameStatic(orderId);
    }

    /**
     * Status and orderId are dropped when there is no provider, so a later getPayStatusStatic
     * still returns 0.
     */
    public void setPayStatusStatic(int status, String orderId) {
        if(payProvider == null ){
            return;
        }
        payProvider.setPayStatusStatic(status,orderId);
    }

    public void showPayFailToastStatic(boolean isShow) {
        if(payProvider == null ){
            return;
        }
        payProvider.showPayFailToastStatic(isShow);
    }

    /**
     * The fallback fails certification with code 0 and an empty message; thirdPartPlatForm is not
     * used on this path.
     */
    public void startCertification(@Nullable CertificationDelegate certificationDelegate, int thirdPartPlatForm) {
        if(payProvider == null ){
            if(certificationDelegate != null ){
                certificationDelegate.onFailed(0,"");
            }
            return;
        }
        payProvider.startCertification(certificationDelegate,thirdPartPlatForm);
    }

    /**
     * The fallback passes a new empty list, so the caller proceeds as if nothing were restorable.
     */
    public void startRestoreStatic(@Nullable StartRestoreStaticCallback startRestoreStaticCallback) {
        if(payProvider == null ){
            if(startRestoreStaticCallback != null ){
                startRestoreStaticCallback.startRestoreStaticCallback(new ArrayList<>());
            }
            return;
        }
        payProvider.startRestoreStatic(startRestoreStaticCallback);
    }

    public boolean supportExit() {
        if(payProvider == null ){
            return false;
        }
        return payProvider.supportExit();
    }

    public boolean supportMsgPayStatic() {
        if(payProvider == null ){
            return false;
        }
        return payProvider.supportMsgPayStatic();
    }

    /**
     * The fallback reports progress value 1 with an empty message through the listener, so a
     * waiting caller is released.
     */
    public void thirdUserLogin(@Nullable ProgressListener progressListener) {
        if(payProvider == null ){
            if(progressListener != null ){
                progressListener.onProgress(1,"");
            }
            return;
        }
        payProvider.thirdUserLogin(progressListener);
    }

    /**
     * The fallback calls fail with code 0 and an empty message; data is discarded.
     */
    public void uploadGameData(@Nullable String data, @Nullable UploadGameDataCallback uploadGameDataCallback) {
        if(payProvider == null ){
            if(uploadGameDataCallback != null ){
                uploadGameDataCallback.fail(0,"");
            }
            return;
        }
        payProvider.uploadGameData(data,uploadGameDataCallback);
    }


    /**
     * Overload that carries the isRoles flag. The flag is forwarded unchanged, and a missing
     * provider makes the call do nothing, as in the single-argument init.
     */
    public void init(@Nullable Context context, boolean isRoles) {
        if(payProvider == null ){
            return;
        }
        payProvider.init(context,isRoles);
    }

    public void startCertification(CertificationDelegate certificationDelegate) {
        if(payProvider == null ){
            if(certificationDelegate != null ){
                certificationDelegate.onFailed(0,"");
            }
            return;
        }
        payProvider.startCertification(certificationDelegate);
    }
}
