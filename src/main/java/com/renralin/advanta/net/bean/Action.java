/*
 * Holds the click behaviour of one ad resource: app jump parameters and URL, a download package
 * name, app-market download details and a custom web URL. It is a plain mutable bean with getters
 * and setters and no checks. Any field stays null when it is never set, and Resource keeps one
 * instance as its action.
 */
package com.renralin.advanta.net.bean;

public class Action {
    /**
     * App应用跳转参数
     */
    private String att;

    /**
     * App应用跳转url 需要服务端 自行处理跳转参数数据
     */
    private String atu;

    /**
     * 下载包的包名
     */
    private String dlpkg;

    /**
     * 点击跳转下载的应用 信息（应用市场下载）
     */
    private ToImportAppInfo toImportAppInfo;
    /**
     * 自定义url记录
     */
    private String webUrl;

    public String getAtt() {
        return att;
    }

    public String getAtu() {
        return atu;
    }

    public String getDlpkg() {
        return dlpkg;
    }

    public ToImportAppInfo getToImportAppInfo() {
        return toImportAppInfo;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAtt(String att) {
        this.att = att;
    }

    public void setAtu(String atu) {
        this.atu = atu;
    }

    public void setDlpkg(String dlpkg) {
        this.dlpkg = dlpkg;
    }

    public void setToImportAppInfo(ToImportAppInfo toImportAppInfo) {
        this.toImportAppInfo = toImportAppInfo;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String toString() {
        // The nested app info is printed through its own toString and comes last, even though it
        // is declared before webUrl.
        return "Action{" +
                "att='" + att + '\'' +
                ", atu='" + atu + '\'' +
                ", dlpkg='" + dlpkg + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", toImportAppInfo=" + toImportAppInfo +
                '}';
    }
}
