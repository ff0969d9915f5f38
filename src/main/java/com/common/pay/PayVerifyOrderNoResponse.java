/*
 * Order-verification response body. It adds a data object holding newestThirdOrderNo to the code
 * and msg inherited from NetResultBean. PayExperienceRetry and PayVerifyRetry pass it unchanged to
 * their callbacks' onSuccess.
 */
package com.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PayVerifyOrderNoResponse extends NetResultBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The parts are joined with no separators, so the text reads like
        // data=Data{...}code=...msg=....
        return "PayVerifyOrderNoResponse{" +
                "data=" + data +
                "code=" + getCode() +
                "msg=" + getMsg() +
                '}';
    }

    @Keep
    public static class Data implements Serializable {
        private String newestThirdOrderNo;

        public String getNewestThirdOrderNo() {
            return newestThirdOrderNo;
        }

        public void setNewestThirdOrderNo(String newestThirdOrderNo) {
            this.newestThirdOrderNo = newestThirdOrderNo;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "newestThirdOrderNo='" + newestThirdOrderNo + '\'' +
                    '}';
        }
    }
}
