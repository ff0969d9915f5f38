/*
 * Native slot settings: only AdzBaseConfig's fields, with a constructor setting type and code.
 */
package app.ads.config;

/**
 * 原生广告配置
 */
public class NativeAdConfig extends AdzBaseConfig {

    public NativeAdConfig(int adzType, String adzCode) {
        this.adzType = adzType;
        this.adzCode = adzCode;
    }

    public NativeAdConfig() {
    }

}
