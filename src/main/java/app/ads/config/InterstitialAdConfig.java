/*
 * Interstitial slot settings: adds play type, image countdown, spacing between interstitials and a
 * bid timeout to the base slot fields.
 */
package app.ads.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 插页广告配置
 */
public class InterstitialAdConfig extends AdzBaseConfig {


    public int playinters = 0;  //0-图片    1-视频+图片   2-视频
    public double countDown = 5.0;  //图片播放时间    0-插页式必须等到广告展示完毕才消失
    public double interOtherItst = 5.0;  //Itst显示后多少秒也呢乖显示另一个Itst
    public double bidTime0ut = 10; //插页式的广售超时
    /**
     * Each entry is an untyped key-value map; the list is empty by default.
     */
    public List<HashMap<String,Object>> delayRequestConfig = new ArrayList<>();


    public InterstitialAdConfig(int adzType, String adzCode) {
        this.adzType = adzType;
        this.adzCode = adzCode;
    }

    public InterstitialAdConfig() {
    }

}
