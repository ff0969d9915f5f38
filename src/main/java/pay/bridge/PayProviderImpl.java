/*
 * Implements PayProvider as a stateless facade: each method forwards its arguments either to the
 * payment manager's singleton from getInstance or to its static methods, and returns that result
 * unchanged. The ad-removal statistics calls go to PayStatisticUtil instead, and the two
 * order-creation methods call PayPerformanceTracker.startPayFlow first. No argument is checked
 * here, so null handling and threading are left to the callee.
 */
package pay.bridge;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import app.galtanix.PayPerformanceTracker;
import app.listener.ProgressListener;

import com.common.pay.PayManagerCom;
import com.common.pay.PayStatisticUtil;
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

public class PayProviderImpl implements PayProvider {
    /**
     * Context-only setup; the overload taking isRemoveServerData further down forwards to a
     * separate manager method, so the two stay distinct.
     */
    @Override
    public void init(Context context) {
        PayManagerCom.getInstance().init(context);
    }

    /**
     * Kept apart from init so the manager receives a distinct call; the order of the init variants
     * is up to the host, since nothing here sequences them.
     */
    @Override
    public void initAfterPrivacy(Context context) {
        PayManagerCom.getInstance().initAfterPrivacy(context);
    }

    @Override
    public void initInStartAct(Context context) {
        PayManagerCom.getInstance().initInStartAct(context);
    }

    /**
     * Takes the Application itself rather than a Context; nothing here checks when or how often it
     * is called.
     */
    @Override
    public void initInApplication(Application application) {
        PayManagerCom.getInstance().initInApplication(application);
    }

    /**
     * The lifecycle callbacks below are plain relays: the manager only sees them if the host
     * forwards each one, and this class adds no ordering of its own.
     */
    @Override
    public void onResume() {
        PayManagerCom.getInstance().onResume();
    }

    @Override
    public void onStart() {
        PayManagerCom.getInstance().onStart();
    }

    @Override
    public void onStop() {
        PayManagerCom.getInstance().onStop();
    }

    @Override
    public void onPause() {
        PayManagerCom.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        PayManagerCom.getInstance().onDestroy();
    }

    /**
     * Passes the launching Intent through untouched; launcherByGameCenter below takes no argument
     * and returns the manager's answer directly.
     */
    @Override
    public void launcherOnCreate(Intent intent) {
        PayManagerCom.getInstance().launcherOnCreate(intent);
    }

    @Override
    public boolean launcherByGameCenter() {
        return PayManagerCom.getInstance().launcherByGameCenter();
    }

    /**
     * Result codes and permission arrays are relayed as given, empty arrays included, so any
     * matching on requestCode happens in the manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayManagerCom.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PayManagerCom.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback) {
        PayManagerCom.getInstance().getFixOrdersByPlatStatic(callback);
    }

    /**
     * Unlike the fixed-order query above, this uses a static manager method rather than the
     * singleton.
     */
    @Override
    public void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback) {
        PayManagerCom.getFailedOrdersByPlatStatic(callback);
    }

    /**
     * The interface name and the manager name differ: this forwards to
     * getRefundProductByPlatStatic on the singleton.
     */
    @Override
    public void getRefundProduct(GetRefundProductCallback callback) {
        PayManagerCom.getInstance().getRefundProductByPlatStatic(callback);
    }

    @Override
    public void getExternalPurchaseResultStatic(ExternalPurchaseCallback callback) {
        PayManagerCom.getInstance().getExternalPurchaseResultStatic(callback);
    }

    @Override
    public void fixOrderResultByPlatStatic(String orderId, String transactionId, String payload) {
        PayManagerCom.fixOrderResultByPlatStatic(orderId, transactionId, payload);
    }

    /**
     * The four ad-removal and restore events go to static methods of PayStatisticUtil rather than
     * to the payment manager.
     */
    @Override
    public void onRestoreAdsStatic() {
        PayStatisticUtil.onRestoreAdsStatic();
    }

    @Override
    public void onRemoveAdsStatic() {
        PayStatisticUtil.onRemoveAdsStatic();
    }

    @Override
    public void onRestoreVideoAdsStatic() {
        PayStatisticUtil.onRestoreVideoAdsStatic();
    }

    @Override
    public void onRemoveVideoAdsStatic() {
        PayStatisticUtil.onRemoveVideoAdsStatic();
    }

    /**
     * String getters such as this one and getPayVarStatic return the manager's static values
     * unchanged, null included.
     */
    @Override
    public String getPlatKeyStatic() {
        return PayManagerCom.getPlatKeyStatic();
    }

    /**
     * setPayStatusStatic takes an order id but getPayStatusStatic below takes none, so any
     * per-order mapping is up to the manager.
     */
    @Override
    public void setPayStatusStatic(int payStatus, String orderId) {
        PayManagerCom.setPayStatusStatic(payStatus, orderId);
    }

    @Override
    public int getPayStatusStatic() {
        return PayManagerCom.getPayStatusStatic();
    }

    @Override
    public String getPayChannel(String payChannel) {
        return PayManagerCom.getInstance().getPayChannel(payChannel);
    }

    @Override
    public String getPayVarStatic() {
        return PayManagerCom.getPayVarStatic();
    }

    /**
     * Two overloads: this one passes no fromAct, while the next passes the caller's int fromAct
     * through unchanged.
     */
    @Override
    public void startCertification(CertificationDelegate delegate) {
        PayManagerCom.getInstance().startCertification(delegate);
    }

    @Override
    public void startCertification(CertificationDelegate delegate, int fromAct) {
        PayManagerCom.getInstance().startCertification(delegate, fromAct);
    }

    @Override
    public boolean needCertification(boolean alwaysCertificate) {
        return PayManagerCom.getInstance().needCertification(alwaysCertificate);
    }

    @Override
    public void payClickEventStatic(String extra) {
        PayManagerCom.payClickEventStatic(extra);
    }

    @Override
    public void payShowEventStatic(String extra) {
        PayManagerCom.payShowEventStatic(extra);
    }

    @Override
    public void payFailEventStatic(String extra) {
        PayManagerCom.payFailEventStatic(extra);
    }

    /**
     * The interface spells the name isNeedResotreStatic; it forwards to the manager's
     * isNeedRestoreStatic.
     */
    @Override
    public boolean isNeedResotreStatic() {
        return PayManagerCom.isNeedRestoreStatic();
    }

    @Override
    public void showPayFailToastStatic(boolean isShowing) {
        PayManagerCom.getInstance().showPayFailToastStatic(isShowing);
    }

    @Override
    public boolean isSupportPayStatic() {
        return PayManagerCom.isSupportPayStatic();
    }

    /**
     * The casing differs from the manager's queryOrderFromServerStatic; retryCount is passed as
     * given with no bound applied here, so 0 or a negative count reaches the manager.
     */
    @Override
    public void queryOrderfromServerStatic(String orderId, int retryCount) {
        PayManagerCom.queryOrderFromServerStatic(orderId, retryCount);
    }

    @Override
    public boolean queryUnFinishOrderFromServerStatic() {
        return PayManagerCom.queryUnFinishOrderFromServerStatic();
    }

    @Override
    public boolean supportMsgPayStatic() {
        return PayManagerCom.supportMsgPayStatic();
    }

    @Override
    public int getServerStatusStatic(String orderId) {
        return PayManagerCom.getServerStatusStatic(orderId);
    }

    @Override
    public String getProductNameStatic(String productId) {
        return PayManagerCom.getProductNameStatic(productId);
    }

    @Override
    public void startRestoreStatic(StartRestoreStaticCallback callback) {
        PayManagerCom.startRestoreStatic(callback);
    }

    @Override
    public boolean hasUnFinishOrderStatic(String productId) {
        return PayManagerCom.hasUnFinishOrderStatic(productId);
    }

    @Override
    public String getAllUnFinishOrderIDStatic() {
        return PayManagerCom.getAllUnFinishOrderIDStatic();
    }

    @Override
    public String getAllFailedOrderIDStatic() {
        return PayManagerCom.getAllFailedOrderIDStatic();
    }

    /**
     * Returns the manager's String directly; the three-argument overload further down instead
     * reports through a TrackPlatPayResultToServerCallback and returns nothing.
     */
    @Override
    public String buyProductStatic(String productId) {
        return PayManagerCom.buyProductStatic(productId);
    }

    @Override
    public void refundProductFinishStatic(String productId) {
        PayManagerCom.refundProductFinishStatic(productId);
    }

    @Override
    public void buyProductEventStatic(String productId, String extra) {
        PayManagerCom.buyProductEventStatic(productId, extra);
    }

    @Override
    public String restoreProductStatic(String productId) {
        return PayManagerCom.restoreProductStatic(productId);
    }

    @Override
    public String getProductInfoStatic(String productId) {
        return PayManagerCom.getProductInfoStatic(productId);
    }

    @Override
    public void loadProductInfoStatic(String productId) {
        PayManagerCom.loadProductInfoStatic(productId);
    }

    /**
     * Both ids and the callback are relayed; any result arrives through the callback, since this
     * method returns nothing.
     */
    @Override
    public void getSubscriptionResultStatic(String productId, String orderId, SubscriptionResultCallback callback) {
        PayManagerCom.getSubscriptionResultStatic(productId, orderId, callback);
    }

    @Override
    public void manageSubscriptionStatic(String productId) {
        PayManagerCom.getInstance().manageSubscriptionStatic(productId);
    }

    @Override
    public boolean isShowBuyPriceMoreThen30Static() {
        return PayManagerCom.isShowBuyPriceMoreThen30Static();
    }

    @Override
    public void buySuccessCallBackFormUserStatic(String orderInfo, TrackPayResultToServerCallback callback) {
        PayManagerCom.buySuccessCallBackFormUserStatic(orderInfo, callback);
    }

    @Override
    public void thirdUserLogin(ProgressListener listener) {
        PayManagerCom.getInstance().thirdUserLogin(listener);
    }

    @Override
    public void jumpGameRecommendStatic() {
        PayManagerCom.jumpGameRecommendStatic();
    }

    @Override
    public void gameCenterStatic() {
        PayManagerCom.gameCenterStatic();
    }

    @Override
    public void setBizInfoForStrongNetGameStatic(String bookingOrderNo) {
        PayManagerCom.getInstance().setBizInfoForStrongNetGameStatic(bookingOrderNo);
    }

    /**
     * startPayFlow runs before the manager call, so it happens even if that call throws;
     * newOrderInfoByGameStatic uses the same order.
     */
    @Override
    public void newOrderInfoByStrongNetGameStatic(String location, String firstTime, NewOrderInfoCallback callback) {
        PayPerformanceTracker.startPayFlow();
        PayManagerCom.newOrderInfoByStrongNetGameStatic(location, firstTime, callback);
    }

    /**
     * exit and supportExit both use the singleton; nothing here ties exit to supportExit's answer,
     * so a caller that wants that check makes it itself.
     */
    @Override
    public void exit(Context activity) {
        PayManagerCom.getInstance().exit(activity);
    }

    @Override
    public boolean supportExit() {
        return PayManagerCom.getInstance().supportExit();
    }

    @Override
    public void jumpLeisureSubject() {
        PayManagerCom.getInstance().jumpLeisureSubject();
    }

    /**
     * Same pattern as the strong-net variant: the tracker call comes first, then the static
     * manager method with productId, cpOrderId and callback.
     */
    @Override
    public void newOrderInfoByGameStatic(String productId, String cpOrderId, NewOrderInfoCallback callback) {
        PayPerformanceTracker.startPayFlow();
        PayManagerCom.newOrderInfoByGameStatic(productId, cpOrderId, callback);
    }

    @Override
    public void jumpStoreComment() {
        PayManagerCom.getInstance().jumpStoreComment();
    }

    @Override
    public void jumpGameCenter() {
        PayManagerCom.getInstance().jumpGameCenter();
    }

    /**
     * Overload of buyProductStatic selected by adding userId and a callback; protuctId is passed
     * on as the product id.
     */
    @Override
    public void buyProductStatic(String protuctId, String userId, TrackPlatPayResultToServerCallback callback) {
        PayManagerCom.buyProductStatic(protuctId, userId, callback);
    }

    @Override
    public boolean canJumpStoreComment() {
        return PayManagerCom.getInstance().canJumpStoreComment();
    }

    @Override
    public void uploadGameData(String data, UploadGameDataCallback callback) {
        PayManagerCom.getInstance().uploadGameData(data, callback);
    }

    /**
     * Each MotionEvent is handed over as is and nothing is returned, so the host cannot learn here
     * whether the event was handled.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        PayManagerCom.getInstance().dispatchTouchEvent(event);
    }

    @Override
    public boolean isLimitPay() {
        return PayManagerCom.getInstance().isLimitPay();
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context activity) {
        PayManagerCom.getInstance().initInGameFirstSceneLoadEnd(activity);
    }

    /**
     * Second init overload; isRemoveServerData is passed through, and which overload runs depends
     * only on the argument list.
     */
    @Override
    public void init(Context activity, boolean isRemoveServerData) {
        PayManagerCom.getInstance().init(activity, isRemoveServerData);
    }
}
