/*
 * Carries the fields of a new payment order request as a serializable bean: callers fill it
 * through setters, and toString renders every field for logging. Only bizInfo, chnl2Flag and ext3
 * have getters, so the rest can be read back only by field access such as serialization, or
 * through toString. @Keep stops code shrinking from removing or renaming the class.
 */
package com.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PayNewOrderIn implements Serializable {

	/**
	 * Set by setAppId, not by a setter named after the field, and printed as appId in toString.
	 */
	private String aid; //AppId
	private String gameId;
	private String appVer; //APP版本号
	private String pkg;
	private String chnl; //渠道id
	private String model; //设备
	/**
	 * Defaults to "1" for any order whose caller never calls setOs; a null passed to setOs
	 * replaces the default.
	 */
	private String os = "1"; //系统类型，默认1
	private String osVer; //osVer
	private String deviceId; //deviceId
	private String userId; //userId
	private String lang;
	private String prodId; //productId
	private String prodName; //prodName
	private String body;
	/**
	 * Defaults to "CNY"; setCurrency overwrites it, including with null.
	 */
	private String currency = "CNY";//货币类型，默认CNY
	/**
	 * A float with no initializer, so an unset amount is 0.0; toString prints it unquoted, e.g.
	 * amount=6.0.
	 */
	private float amount; //金额
	private String payChnl; //支付渠道id
	private String payChnl2; //支付渠道id2
	private String instVer;
	private String androidId; //Android Id
	private String idfa; //idfa
	private String payAppId; //支付appId
	private String ext1; //扩展数据ext1
	private String ext2; //扩展数据ext2
	private String chnlFlag;
	private String chnlCountry; //当前的国家
	private String chnlAb;
	private String chnlAzb;
	private String gaid; //GAID
	private String afid; //AFID
	private String oaid; //OAID
	private String adid; //ADID
	private String chnl2Flag;
	private String bizInfo; //扩展数据
	private String ext3; //扩展数据ext3

	/**
	 * Leaves every field null except os, currency and amount, which keep the initial values above.
	 */
	public PayNewOrderIn() {
	}

	public String getBizInfo() {
		return bizInfo;
	}

	public String getChnl2Flag() {
		return chnl2Flag;
	}

	public String getExt3() { return ext3;}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public void setAfid(String afid) {
		this.afid = afid;
	}

	/**
	 * Accepts any float, including zero or negative values; no range is checked here.
	 */
	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	/**
	 * The parameter is appId but the stored field is aid; there is no setAid.
	 */
	public void setAppId(String appId) {
		this.aid = appId;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public void setBizInfo(String bizInfo) {
		this.bizInfo = bizInfo;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setChnl(String chnl) {
		this.chnl = chnl;
	}
	public void setChnl2Flag(String chnl2Flag) {this.chnl2Flag = chnl2Flag;}

	public void setChnlAb(String chnlAb) {
		this.chnlAb = chnlAb;
	}

	public void setChnlAzb(String chnlAzb) {
		this.chnlAzb = chnlAzb;
	}

	public void setChnlCountry(String chnlCountry) {this.chnlCountry = chnlCountry;}

	public void setChnlFlag(String chnlFlag) {
		this.chnlFlag = chnlFlag;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setExt3(String ext3) { this.ext3 = ext3;}

	public void setGaid(String gaid) {
		this.gaid = gaid;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}

	public void setInstVer(String instVer) {
		this.instVer = instVer;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOaid(String oaid) {
		this.oaid = oaid;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public void setPayAppId(String payAppId) {
		this.payAppId = payAppId;
	}

	public void setPayChnl(String payChnl) {
		this.payChnl = payChnl;
	}
	/**
	 * payChnl2 is independent of payChnl; setting one leaves the other unchanged.
	 */
	public void setPayChnl2(String payChnl2) {this.payChnl2 = payChnl2;}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Builds one line from all fields in declaration order; string fields are quoted, and an unset
	 * one prints as 'null', e.g. userId='null'.
	 */
	@Override
	public String toString() {
		return "PayNewOrderIn{" +
				"appId='" + aid + '\'' +
				", gameId='" + gameId + '\'' +
				", appVer='" + appVer + '\'' +
				", pkg='" + pkg + '\'' +
				", chnl='" + chnl + '\'' +
				", model='" + model + '\'' +
				", os='" + os + '\'' +
				", osVer='" + osVer + '\'' +
				", deviceId='" + deviceId + '\'' +
				", userId='" + userId + '\'' +
				", lang='" + lang + '\'' +
				", prodId='" + prodId + '\'' +
				", prodName='" + prodName + '\'' +
				", body='" + body + '\'' +
				", currency='" + currency + '\'' +
				", amount=" + amount +
				", payChnl='" + payChnl + '\'' +
				", payChnl2='" + payChnl2 + '\'' +
				", instVer='" + instVer + '\'' +
				", androidId='" + androidId + '\'' +
				", idfa='" + idfa + '\'' +
				", payAppId='" + payAppId + '\'' +
				", ext1='" + ext1 + '\'' +
				", ext2='" + ext2 + '\'' +
				", chnlFlag='" + chnlFlag + '\'' +
				", chnlCountry='" + chnlCountry + '\'' +
				", chnlAb='" + chnlAb + '\'' +
				", chnlAzb='" + chnlAzb + '\'' +
				", gaid='" + gaid + '\'' +
				", afid='" + afid + '\'' +
				", oaid='" + oaid + '\'' +
				", adid='" + adid + '\'' +
				", chnl2Flag='" + chnl2Flag + '\'' +
				", bizInfo='" + bizInfo + '\'' +
				", ext3='" + ext3 + '\'' +
				'}';
	}
}
