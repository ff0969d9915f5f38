package app.pay.api;

import android.content.Context;

import com.common.pay.NetResultBean;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;

import pay.ResponseCallback;
import pay.VerifyOrderCallback;

/**
 * The pay server's order requests behind one interface. Every result comes back through the callback
 * passed in, not as a return value.
 */
public interface PayOrderApi {

    /**
     * 创建支付预订单
     */
    void newOrder(Context context,  String productId, String productName, String productDesc, float price, String payChannel, String ext2, String bizInfo, ResponseCallback callback);

    /**
     * 上报支付结果
     */
    void upPayStatus(String orderNo, String productId, String payStatus, String platOrderNo, int resCode, String resMsg,
                     String receiptId, float price, String currency, String orderType, int quantity, ResponseCallback<NetResultBean> callback);

    /**
     * 上报发货状态
     */
    void upSendStatus(String orderNo, String status, String platOrderNo, String msg, String receipt, ResponseCallback<NetResultBean> callback);

    /**
     * 请求Order信息（spu维度）
     */
    void queryFixedOrder(Context context, ResponseCallback<PayQryFixOrderOut> callback);

    /**
     * 支付成功验证
     */
    void verifyOrder(String payChannel, String orderNo, String thirdOrderNo, String productId, int productType, String token, int quantity, String userId, VerifyOrderCallback<PayVerifyOrderNoResponse> callback);

    /**
     * 上报退款商品处理完成
     */
    void upRefundResult(String orderNo, ResponseCallback<NetResultBean> responseCallback);

    /**
     * 上报补单结果
     */
    void upResendResult(String orderNo, String status, String msg, ResponseCallback<NetResultBean> responseCallback);

    /**
     * 获取是否补单消息
     */
    void queryPendingOrders(Context context, ResponseCallback<PayQryPendingOrderOutV3> callback);

    /**
     * 获取构建产品中心映射
     */
    void queryRefundProducts(Context context, ResponseCallback<PayQryRefundProductOut> callback);

    /**
     * 查询订单支付状态
     */
    void queryStatus(String orderNo, int count, ResponseCallback responseCallback);

}
