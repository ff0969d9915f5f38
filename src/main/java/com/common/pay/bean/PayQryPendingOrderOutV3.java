/*
 * Models a reply for pending orders, split into orders to fix and orders to refund. Each list
 * holds entries with an order number, a product id and a product count. Common result fields come
 * from NetResultBean, and the nested types only hold values.
 */
package com.common.pay.bean;

import androidx.annotation.Keep;

import com.common.pay.NetResultBean;

import java.util.ArrayList;

@Keep
public class PayQryPendingOrderOutV3 extends NetResultBean {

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
         * Both lists are null when unset. Getters hand back the stored ArrayList itself and
         * setters keep the passed reference, so changes a caller makes are shared with this bean.
         */
        private ArrayList<PendingOrderDTO> fixOrder;
        private ArrayList<PendingOrderDTO> refundOrder;

        public ArrayList<PendingOrderDTO> getFixOrder() {
            return fixOrder;
        }

        public ArrayList<PendingOrderDTO> getRefundOrder() {
            return refundOrder;
        }

        public void setFixOrder(ArrayList<PendingOrderDTO> fixOrder) {
            this.fixOrder = fixOrder;
        }

        public void setRefundOrder(ArrayList<PendingOrderDTO> refundOrder) {
            this.refundOrder = refundOrder;
        }

        @Keep
        public static class PendingOrderDTO {
            private String orderNo;
            private String prodId;
            /**
             * Product count as an int, 0 when not set.
             */
            private int prodNum;

            public String getOrderNo() {
                return orderNo;
            }

            public String getProdId() {
                return prodId;
            }

            public int getProdNum() {
                return prodNum;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setProdId(String prodId) {
                this.prodId = prodId;
            }

            public void setProdNum(int prodNum) {
                this.prodNum = prodNum;
            }
        }
    }
}
