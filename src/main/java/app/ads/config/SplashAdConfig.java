/*
 * Splash slot settings with a skip button flag, a maximum display time and a hot-start flag.
 */
package app.ads.config;

/**
 * 开屏广告配置
 */
public class SplashAdConfig extends AdzBaseConfig {

    public int skipBtn = 1; //是否显示系统自带跳过按钮
    public double showMaxTime = 5; //逻辑最大显示时间
    public int hotsplash = 0; //是否支持热启动开屏   1-是
    public SplashAdConfig() {
        reqOutTime = 3;
    }

    /**
     * Unlike the no-argument constructor, this one leaves reqOutTime at the base 8.0, not 3.
     */
    public SplashAdConfig(int adzType, String adzCode,int hotsplash) {
        this.adzType = adzType;
        this.adzCode = adzCode;
        this.hotsplash = hotsplash;
    }
}
