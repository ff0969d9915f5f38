/*
 * Feed slot settings: AdzBaseConfig's fields only, with a constructor setting type and code.
 */
package app.ads.config;

/**
 * Feed原生广告配置
 */
public class FeedAdConfig extends AdzBaseConfig {

    public FeedAdConfig(int adzType, String adzCode) {
        this.adzType = adzType;
        this.adzCode = adzCode;
    }

    public FeedAdConfig() {
    }

}
