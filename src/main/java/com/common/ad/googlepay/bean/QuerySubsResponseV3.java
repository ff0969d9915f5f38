/*
 * Holds a parsed subscription query result: an envelope extending NetResultBean wraps a DataDTO,
 * which carries a list of PayOrderDtoListDTO order records. Each record returns its stored fields
 * through getters, except the period end, which is stored as a long and returned only as a
 * formatted date string. @Keep on each class stops code shrinking from removing or renaming them.
 */
package com.common.ad.googlepay.bean;

import androidx.annotation.Keep;

import com.common.pay.NetResultBean;

import java.util.Date;
import java.util.List;

import app.util3.ValueConverter;

@Keep
public class QuerySubsResponseV3 extends NetResultBean {

    /**
     * Null until setData is called, and getData returns it unchanged, so callers must handle a
     * response that has no data.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    @Keep
    public static class DataDTO {
        /**
         * May be null or empty; the setter stores the caller's list and the getter returns that
         * same list.
         */
        private List<PayOrderDtoListDTO> payOrderDtoList;

        public List<PayOrderDtoListDTO> getPayOrderDtoList() {
            return payOrderDtoList;
        }

        public void setPayOrderDtoList(List<PayOrderDtoListDTO> payOrderDtoList) {
            this.payOrderDtoList = payOrderDtoList;
        }

        @Keep
        public static class PayOrderDtoListDTO {
            private String amount;
            private String currency;
            private String deviceId;
            /**
             * Wrapped in new Date(long) by getEndTimeOfPeriod, so it is read as milliseconds since
             * the epoch; 0 formats as the epoch instant itself.
             */
            private long endTimeOfPeriod;
            private String orderNo;
            private String prodId;
            private String userId;
            private String purchaseToken;
            private int isExpired;

            public String getAmount() {
                return amount;
            }

            public String getCurrency() {
                return currency;
            }

            public String getDeviceId() {
                return deviceId;
            }

            /**
             * Formats on every call: wraps the millisecond value in a Date and passes it to
             * ValueConverter.DateFormats.format, so callers get text in that formatter's pattern
             * rather than the number.
             */
            public String getEndTimeOfPeriod() {
                return ValueConverter.DateFormats.format(new Date(endTimeOfPeriod));
            }

            public int getIsExpired() {
                return isExpired;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getProdId() {
                return prodId;
            }

            public String getPurchaseToken() {
                return purchaseToken;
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

            public void setIsExpired(int isExpired) {
                this.isExpired = isExpired;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            @Override
            public String toString() {
                // Prints endTimeOfPeriod as the raw long, unlike getEndTimeOfPeriod, and prints
                // the purchase token in full.
                return "PayOrderDtoListDTO{" +
                        "amount='" + amount + '\'' +
                        ", currency='" + currency + '\'' +
                        ", deviceId='" + deviceId + '\'' +
                        ", endTimeOfPeriod=" + endTimeOfPeriod +
                        ", orderNo='" + orderNo + '\'' +
                        ", prodId='" + prodId + '\'' +
                        ", userId='" + userId + '\'' +
                        ", purchaseToken='" + purchaseToken + '\'' +
                        ", isExpired=" + isExpired +
                        '}';
            }
        }
    }
}
