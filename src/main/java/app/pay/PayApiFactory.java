package app.pay;

/**
 * 支付接口版本选择
 */
public class PayApiFactory {

    /**
     * 使用 v3 支付接口（/PayServer/api/v3/...，由 app.galtanix.PayOrderProcessor 实现）
     */
    public static boolean enablePayApiV3 = true;
}
