/*
 * Refresh interstitial slot settings: the base slot fields plus a display refresh time defaulting
 * to 0.
 */
package app.ads.config;

/**
 * 刷新插页广告配置
 */
public class RefreshAdConfig extends AdzBaseConfig {

    public double showRefreshTime = 0.0;

    public RefreshAdConfig(int adzType, String adzCode) {
        this.adzType = adzType;
        this.adzCode = adzCode;
    }

    public RefreshAdConfig() {
    }

}
