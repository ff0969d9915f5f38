/*
 * Rewarded video slot settings: adds close-button timing, a video type and a bid timeout of 10 to
 * the base slot fields.
 */
package app.ads.config;

/**
 * 激励视频广告配置
 */
public class RewardVideoAdConfig extends AdzBaseConfig {

    public int closeBtn = 0;   //关闭按钮显示时机 0-关闭前无关闭按钮,关闭后显示关闭按钮;1-关闭前有关闭按钮
    public int videotype = 0; // 激励视频的视频类型
    public double bidTime0ut = 10; //激励视频的广售超时

    public RewardVideoAdConfig(int adzType, String adzCode) {
        this.adzType = adzType;
        this.adzCode = adzCode;
    }

    public RewardVideoAdConfig() {

    }

}
