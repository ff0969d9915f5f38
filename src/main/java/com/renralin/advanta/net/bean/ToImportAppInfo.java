/*
 * Holds the app-market target of a click, a numeric app id and a package name, set through plain
 * setters; Action keeps one as toImportAppInfo.
 */
package com.renralin.advanta.net.bean;

/**
 * 点击应用市场下载的app包信息
 */
public class ToImportAppInfo {

    private int appId;
    private String pkg;
    public int getAppId() {
        return appId;
    }

    public String getPkg() {
        return pkg;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }



    @Override
    public String toString() {
        return "ToImportAppInfo{" +
                "appId=" + appId +
                ", pkg='" + pkg + '\'' +
                '}';
    }
}
