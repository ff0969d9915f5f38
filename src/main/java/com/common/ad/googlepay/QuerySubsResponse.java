/*
 * Reply to the legacy subscription-status query: code and message come from NetResultBean, and
 * spList holds one Status per reported subscription. SubsStatusQuery.querySubsLegacy names this
 * type in its TypeToken, so the reply handed to the caller's ResponseCallback has this shape.
 * @Keep stops shrinking from renaming the fields.
 */
package com.common.ad.googlepay;

import com.common.pay.NetResultBean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class QuerySubsResponse extends NetResultBean {
    /**
     * Starts null, so it stays null unless the reply supplies a list or setSpList runs; check for
     * null before iterating.
     */
    private List<Status> spList;

    public List<Status> getSpList() {
        return spList;
    }


    public void setSpList(List<Status> spList) {
        this.spList = spList;
    }


    @Override
    public String toString() {
        // Reads code and msg through the inherited getters and prints each Status through its own
        // toString.
        return "QuerySubsResponse{" +
                "code='" + getCode() + '\'' +
                ", msg='" + getMsg() + '\'' +
                ", spList=" + spList +
                '}';
    }


    /**
     * State of one subscription, identified by package, subscription id and purchase token.
     */
    @Keep
    public static class Status {
        private String pkg = "";
        private String subscriptionId = "";
        private String purchaseToken = "";
        /**
         * Start and expiry times are kept as the text received and never parsed here, so any
         * comparison needs the caller to parse them first.
         */
        private String startTimeStr = "";
        private String expiryTimeStr = "";
        /**
         * The int fields default to 0 when never set, so a 0 cannot be told apart from an absent
         * value.
         */
        private int autoRenewing;
        private int paymentState;
        private int cancelReason;
        /**
         * Like the other strings, orderId and linkedPurchaseToken start empty, so "" rather than
         * null marks a missing value unless a setter stores null.
         */
        private String orderId = "";
        private String linkedPurchaseToken = "";
        /**
         * isExpired is an int, not a boolean, and this class gives no meaning to its values.
         */
        private int isExpired;
        private int insertStatus;

        public int getAutoRenewing() {
            return autoRenewing;
        }


        public int getCancelReason() {
            return cancelReason;
        }


        public String getExpiryTimeStr() {
            return expiryTimeStr;
        }


        public int getInsertStatus() {
            return insertStatus;
        }


        public int getIsExpired() {
            return isExpired;
        }


        public String getLinkedPurchaseToken() {
            return linkedPurchaseToken;
        }


        public String getOrderId() {
            return orderId;
        }


        public int getPaymentState() {
            return paymentState;
        }


        public String getPkg() {
            return pkg;
        }


        public String getPurchaseToken() {
            return purchaseToken;
        }


        public String getStartTimeStr() {
            return startTimeStr;
        }


        public String getSubscriptionId() {
            return subscriptionId;
        }


        public void setAutoRenewing(int autoRenewing) {
            this.autoRenewing = autoRenewing;
        }


        public void setCancelReason(int cancelReason) {
            this.cancelReason = cancelReason;
        }


        public void setExpiryTimeStr(String expiryTimeStr) {
            this.expiryTimeStr = expiryTimeStr;
        }


        public void setInsertStatus(int insertStatus) {
            this.insertStatus = insertStatus;
        }


        public void setIsExpired(int isExpired) {
            this.isExpired = isExpired;
        }


        public void setLinkedPurchaseToken(String linkedPurchaseToken) {
            this.linkedPurchaseToken = linkedPurchaseToken;
        }


        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }


        public void setPaymentState(int paymentState) {
            this.paymentState = paymentState;
        }


        public void setPkg(String pkg) {
            this.pkg = pkg;
        }


        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }


        public void setStartTimeStr(String startTimeStr) {
            this.startTimeStr = startTimeStr;
        }


        public void setSubscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
        }


        @Override
        public String toString() {
            // Prints every field, strings quoted and ints bare.
            return "Status{" +
                    "pkg='" + pkg + '\'' +
                    ", subscriptionId='" + subscriptionId + '\'' +
                    ", purchaseToken='" + purchaseToken + '\'' +
                    ", startTimeStr='" + startTimeStr + '\'' +
                    ", expiryTimeStr='" + expiryTimeStr + '\'' +
                    ", autoRenewing=" + autoRenewing +
                    ", paymentState=" + paymentState +
                    ", cancelReason=" + cancelReason +
                    ", orderId='" + orderId + '\'' +
                    ", linkedPurchaseToken='" + linkedPurchaseToken + '\'' +
                    ", isExpired=" + isExpired +
                    ", insertStatus=" + insertStatus +
                    '}';
        }
    }
}
