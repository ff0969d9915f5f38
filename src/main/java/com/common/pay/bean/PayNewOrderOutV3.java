/*
 * Models the reply to a new-order payment request. It inherits the common result fields from
 * NetResultBean and adds one data object, which holds the order number, a linked order number, an
 * order signature, and the third party's order number and result, all as strings. There are only
 * plain getters and setters with no checks, so any field that was never set reads as null.
 */
package com.common.pay.bean;

import androidx.annotation.Keep;

import com.common.pay.NetResultBean;

@Keep
public class PayNewOrderOutV3 extends NetResultBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    @Keep
    public static class DataDTO {
        private String orderSign;
        private String linkedOrderNO;
        private String orderNo;
        private String thirdResult;
        private String thirdOrderNO;

        public String getLinkedOrderNO() {
            return this.linkedOrderNO;
        }

        public String getOrderNo() {
            return this.orderNo;
        }

        public String getOrderSign() {
            return this.orderSign;
        }

        public String getThirdOrderNO() {
            return this.thirdOrderNO;
        }

        public String getThirdResult() {
            return this.thirdResult;
        }

        public void setLinkedOrderNO(String linkedOrderNO) {
            this.linkedOrderNO = linkedOrderNO;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderSign(String orderSign) {
            this.orderSign = orderSign;
        }

        public void setThirdOrderNO(String thirdOrderNO) {
            this.thirdOrderNO = thirdOrderNO;
        }

        public void setThirdResult(String thirdResult) {
            this.thirdResult = thirdResult;
        }
    }
}
