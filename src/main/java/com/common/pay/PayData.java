package com.common.pay;

import androidx.annotation.Keep;

/**
 * 本地订单记录，对应表 PayInfo 的一行。
 * status：0 未完成，1 游戏已发货，2 失败；serverStatus：0 未知，1 平台支付成功，2 失败，3 验单中
 */
@Keep
public class PayData {
    public String orderNum = "";
    public String pltOrderNum = "";
    public String productId = "";
    public float productPrice;
    public String productDesc = "";
    public int status;
    public int serverStatus;
    public String createTime = "";
    public String statusMsg = "";
    public int quantity = 1;
    public String orderSign = "";
    public String receiptId = "";

    @Override
    public String toString() {
        return "PayData{orderNum=" + orderNum + ", pltOrderNum=" + pltOrderNum + ", productId=" + productId
                + ", productPrice=" + productPrice + ", status=" + status + ", serverStatus=" + serverStatus
                + ", quantity=" + quantity + ", orderSign=" + orderSign + ", statusMsg=" + statusMsg + "}";
    }
}
