/*
 * Serializable record of one Google purchase: product, price, type, client and platform order
 * numbers, purchase token, state-machine code, quantity, acknowledgement flag and purchase type.
 * Every object field starts at a non-null default. The String setters other than setProId ignore
 * null or empty input, so a later partial update cannot blank a value already stored. setProId,
 * setType, setQuantity, setStateMachine and setPurchaseType always overwrite.
 */
package com.common.ad;

import android.text.TextUtils;

import java.io.Serializable;

public class PayGoogleBean implements Serializable {
    private String proId = "";//产品ID
    private String productName = "";//产品名称
    private Float price = 0F;
    private Integer type = 0;
    private String payOrderNo = "";//客户端订单号
    private String googleToken = "";//google token
    /**
     * Defaults to 0, the same number as GoogleMachineEnum.INIT's code, although nothing in this
     * class ties the field to that enum.
     */
    private int stateMachine;//状态机
    private String version = "";
    private String platOrderNo = "";//平台的订单号
    /**
     * Defaults to 1, so a record with no explicit quantity counts as a single item.
     */
    private int quantity = 1;//数量
    private boolean isAcknowledged = false;//是否已执行确认方法
    private int purchaseType = 0;//订阅状态

    public PayGoogleBean() {
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public Float getPrice() {
        return price;
    }

    public String getProId() {
        return proId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getStateMachine() {
        return stateMachine;
    }

    public Integer getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public boolean isAcknowledged() {
        return isAcknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        isAcknowledged = acknowledged;
    }

    /**
     * Null or empty tokens are dropped, so an existing token survives any update that carries
     * none.
     */
    public void setGoogleToken(String googleToken) {
        if (TextUtils.isEmpty(googleToken)) {
            return;
        }
        this.googleToken = googleToken;
    }

    public void setPayOrderNo(String payOrderNo) {
        if (TextUtils.isEmpty(payOrderNo)) {
            return;
        }
        this.payOrderNo = payOrderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        if (TextUtils.isEmpty(platOrderNo)) {
            return;
        }
        this.platOrderNo = platOrderNo;
    }

    /**
     * A price of exactly 0 leaves the stored price unchanged. For example, setPrice(0F) after
     * setPrice(4.99F) keeps 4.99.
     */
    public void setPrice(Float price) {
        if (price == 0F) {
            return;
        }
        this.price = price;
    }

    /**
     * Unlike the other String setters, this one accepts empty or null and overwrites the product
     * id.
     */
    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setProductName(String productName) {
        if (TextUtils.isEmpty(productName)) {
            return;
        }
        this.productName = productName;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStateMachine(int stateMachine) {
        this.stateMachine = stateMachine;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }
        this.version = version;
    }

    /**
     * Quantity and the acknowledgement flag are printed inside quotes like the String fields, and
     * purchaseType is not included.
     */
    @Override
    public String toString() {
        return "PayGoogleBean{" +
                "proId='" + proId + '\'' +
                ", productName='" + productName + '\'' +
                ", price=" + price +
                ", type=" + type +
                ", payOrderNo='" + payOrderNo + '\'' +
                ", googleToken='" + googleToken + '\'' +
                ", stateMachine=" + stateMachine +
                ", version='" + version + '\'' +
                ", platOrderNo='" + platOrderNo + '\'' +
                ", quantity='" + quantity + '\'' +
                ", isAcknowledged ='" + isAcknowledged + '\'' +
                '}';
    }
}
