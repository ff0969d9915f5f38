/*
 * Record naming an order, its type and an error code. All three are set by the constructor and can
 * be changed through setters. It is not Serializable, unlike the other result beans here.
 */
package com.common.pay;

import androidx.annotation.Keep;

@Keep
public class UploadServerBean {

    private String orderID;
    private String orderType;
    private int errCode;

    /**
     * @param orderID   订单ID
     */
    public UploadServerBean(String orderID, String orderType, int errCode) {
        this.orderID = orderID;
        this.orderType = orderType;
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String toString() {
        // errCode is an int but is printed in quotes, as in errCode='5'.
        return "UploadServerBean{" +
                "orderID='" + orderID + '\'' +
                ", orderType='" + orderType + '\'' +
                ", errCode='" + errCode + '\'' +
                '}';
    }
}
