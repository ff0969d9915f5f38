/*
 * Holds the settings for one ad request in public fields with chainable setters: a placement id, a
 * template width and height, a flag that turns off clicks on self-rendered native views, and an
 * SDK name that starts as "bluex". setCodeId turns a null or empty id into an empty string, and
 * setSdkName keeps the current name when it is given an empty one.
 */
package com.alsatro.sdk.ads.config;

import android.text.TextUtils;

import com.alsatro.sdk.util.AdsLogger;

/**
 * 广告的配置
 **/
public class BXAdConfig {
    public String codeId = ""; //normal Ad Id
    public int templateWidth = 0;
    public int templateHeight = 0;
    public boolean closeNativeViewClick = false; //native view click
    public String sdkName = "bluex";

    public String getSdkName() {
        return sdkName;
    }

    /**
     * Final, so subclasses cannot change the rule that keeps the current name on empty input. For
     * example, setSdkName(null) leaves "bluex" in place.
     */
    public final void setSdkName(String sdkName) {
        this.sdkName = TextUtils.isEmpty(sdkName) ? this.sdkName : sdkName;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getTemplateHeight() {
        return templateHeight;
    }

    public int getTemplateWidth() {
        return templateWidth;
    }

    public boolean isCloseNativeViewClick() {
        return closeNativeViewClick;
    }

    /** 设置是否关闭自渲染View的点击 **/
    public BXAdConfig setCloseNativeViewClick(boolean closeNativeViewClick) {
        this.closeNativeViewClick = closeNativeViewClick;
        return this;
    }

    /**
     * Returns this so calls can chain, as in new BXAdConfig().setCodeId(id).setTemplateViewSize(w,
     * h).
     */
    public BXAdConfig setCodeId(String codeId) {
        codeId = TextUtils.isEmpty(codeId) ? "" : codeId;
        this.codeId = codeId;

        return this;
    }

    /**
     * Both sizes are stored as given, with no range or sign check; the log line records them
     * first.
     */
    public BXAdConfig setTemplateViewSize(int viewWidth, int viewHeight) {
        AdsLogger.info("设置模板尺寸,viewWidth = " + viewWidth + " , viewHeight = " + viewHeight);

        this.templateWidth = viewWidth;
        this.templateHeight = viewHeight;

        return this;
    }
}
