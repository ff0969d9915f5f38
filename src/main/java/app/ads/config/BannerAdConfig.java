/*
 * Banner slot settings: adds refresh, close-button and bid-timing values to the shared slot fields
 * of AdzBaseConfig.
 */
package app.ads.config;

import gson.config.bean.local.EcpmBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 横幅广告配置
 */
public class BannerAdConfig extends AdzBaseConfig {


    public double banRefreshTime = 30.0; //横幅刷新时间
    public int closeBtn = 0;    //关闭按钮显示时间 0-立即显示;大于0时为倒计时时间
    public double banCloseTime = 60.0; //横幅关闭按钮的时间
    public double bidTime0ut = 3.0; //纯横幅的广售超时
    /**
     * This field hides AdzBaseConfig.spaceTime (default 0.0), so code holding the object as
     * AdzBaseConfig reads and writes the base field, not this 30.
     */
    public double spaceTime = 30; //横幅广告的最小选择间隔
    public double interOtherItst = 0; //横幅刷新时,如果已经加载出来了Itst,需要多少秒后才能显示,0则只在展示的时候判断另一个itst,是否存在,如果存在,则等待.
    public int bannerType = 0; // 0:固定刷新; 1:普通;2:智能或弹性刷新
    public double bidAdvanceTime = 10 ;  //提前多长时间信息
    public double banShowInterTime = 0;//横幅广告显示间隔时间(判断广告请求的间隔用),与载入时机时相同则忽略此(bidAdvanceTime)时间
    public List<EcpmBanner> ecpmBannerList = new ArrayList<>();

    /**
     * Sets only the type and code; every other field keeps its default.
     */
    public BannerAdConfig(int adzType, String adzCode) {
        this.adzType = adzType;
        this.adzCode = adzCode;
    }

    public BannerAdConfig() {

    }
}
