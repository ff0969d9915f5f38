/*
 * Models a reply that lists order records. NetResultBean supplies the common result fields, and
 * data holds one DataDTO per order with product, package, user, device, amount, currency, pay
 * status and original third-party order number. Accessors store and return values exactly as
 * given, without validation.
 */
package com.common.pay.bean;

import androidx.annotation.Keep;

import com.common.pay.NetResultBean;

import java.util.List;

@Keep
public class PayOrderInfoListOutV3 extends NetResultBean {

    /**
     * Null until set. The getter returns this same list object, so edits made through it change
     * this bean.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    @Keep
    public static class DataDTO {
        private String prodId;
        /**
         * Held as a long while the other order fields are strings; this class reads no meaning
         * from the status value.
         */
        private long payStatus;
        private String pkg;
        private String orderNo;
        /**
         * Kept as text, so this class never parses or rounds the amount; whoever reads it must
         * convert it.
         */
        private String amount;
        private String userId;
        private String deviceId;
        private String origThirdOrderNo;
        private String currency;

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrigThirdOrderNo() {
            return origThirdOrderNo;
        }

        public long getPayStatus() {
            return payStatus;
        }

        public String getPkg() {
            return this.pkg;
        }

        public String getProdId() {
            return this.prodId;
        }

        public String getUserId() {
            return userId;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPayStatus(long payStatus) {
            this.payStatus = payStatus;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public void setProdId(String prodId) {
            this.prodId = prodId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * These two have getters but no setters, so callers can only read them, and they stay 0
         * unless something fills the fields directly.
         */
        private int prodNum;
        private int shipStatus;

        public int getProdNum() {
            return prodNum;
        }

        public int getShipStatus() {
            return shipStatus;
        }
    }
}
