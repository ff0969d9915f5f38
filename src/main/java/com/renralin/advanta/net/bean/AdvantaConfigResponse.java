/*
 * Wraps the reply to a configuration request: a status code, a change flag, an error message and
 * the AdvantaConfig payload, exposed through plain getters and setters with no checks.
 */
package com.renralin.advanta.net.bean;

/**
 * advanta 配置下发
 */
public class AdvantaConfigResponse {

    /**
     * Status is held as a String, so callers must compare text values such as "0" rather than
     * ints; it is null when never set.
     */
    private String status;//"-1":无此媒体账号信息 "3":缓存控制 "5":广告内容和形式不匹配 "6":反查失败(无法识别的网络id) "7":媒体流控 "0":成功
    /**
     * As a plain int it reads 0 when never set, which looks the same as the documented no-update
     * value.
     */
    private int change;//0无更新；1有更新（仅status=3时才有）
    private String msg;//错误详情
    private AdvantaConfig advantaConfig;
    public AdvantaConfig getAdvantaConfig() {
        return advantaConfig;
    }

    public int getChange() {
        return change;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setAdvantaConfig(AdvantaConfig advantaConfig) {
        this.advantaConfig = advantaConfig;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AdvantaConfigResponse{" +
                "status='" + status + '\'' +
                ", change=" + change +
                ", advantaConfig=" + advantaConfig +
                ", msg='" + msg + '\'' +
                '}';
    }
}
