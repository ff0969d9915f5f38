/*
 * Serializable data holder for a payment-result record: amount, currency, order and platform order
 * numbers, pay channel, date, status, receipt, result code and message, plus app, device and OS
 * details. It has only fields with plain getters and setters, and no checks or conversion happen
 * on set. @Keep keeps the class and its members by name when code is shrunk.
 */
package com.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PayUpResultIn implements Serializable {
    /**
     * Stored as float, so amounts with cents are not exact: 0.1 becomes the nearest binary float.
     */
    private float amount;
    private String appVer;
    private String chnl;
    private String currency;
    private String lang;
    private String orderNo;
    private String orderType;
    /**
     * Every new instance starts with "1"; only setOs changes it.
     */
    private String os = "1";
    private String payChnl;
    private String payDate;
    private String payStatus;

    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int prodNum;
    private String receipt;
    private String resMsg;
    private String userId;

    /**
     * The accessors are named differently from this field: getAppId and setAppId read and write
     * aid. Code that maps by field name therefore sees aid, while code that maps by accessor name
     * sees appId.
     */
    private String aid;
    private String deviceId;
    private String osVer;
    /**
     * Defaults to 0 when unset, the same as an explicit 0.
     */
    private int resCode;
    /**
     * The underscore is kept in both field and accessor names, getPlatform_ver and
     * setPlatform_ver.
     */
    private String platform_ver;
    private String platOrderNo;

    public float getAmount() {
        return this.amount;
    }

    public String getAppId() {
        return this.aid;
    }

    public String getAppVer() {
        return this.appVer;
    }

    public String getChnl() {
        return this.chnl;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getLang() {
        return this.lang;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getOs() {
        return this.os;
    }

    public String getOsVer() {
        return this.osVer;
    }

    public String getPayChnl() {
        return this.payChnl;
    }

    public String getPayDate() {
        return this.payDate;
    }

    public String getPayStatus() {
        return this.payStatus;
    }

    public String getPlatOrderNo() {
        return this.platOrderNo;
    }

    public String getPlatform_ver() {
        return this.platform_ver;
    }

    public int getProdNum() {
        return this.prodNum;
    }

    public String getReceipt() {
        return this.receipt;
    }

    public int getResCode() {
        return this.resCode;
    }

    public String getResMsg() {
        return this.resMsg;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAppId(String aid) {
        this.aid = aid;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setPayChnl(String payChnl) {
        this.payChnl = payChnl;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setPlatform_ver(String platform_ver) {
        this.platform_ver = platform_ver;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
