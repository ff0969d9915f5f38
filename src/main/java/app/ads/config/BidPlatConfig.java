package app.ads.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Per-platform bidding settings, kept in AdzBaseConfig.bidPlatVirIds.
 */
public class BidPlatConfig {
    public int platformId = 0; //广告平台
    public int adzPlat = 0; //广告平台 本地代码分发的
    public String adIdVals = ""; //广告位
    public int adzType = -1;    //广告类型
    public boolean isVideoInter = false; //如果插页广告的播放属性 和 播放类型 都是视频的话 请填true
    /**
     * A string here, while AdPlatConfig.rate is a double with the same 7.15 default.
     */
    public String rate = "7.15";  //汇率
    public int showTimeOut = 2;    //显示出去显示的时间
    public List<VirIds> platVirIds = Collections.synchronizedList(new ArrayList<VirIds>());//mediation聚合平台下的子从屏蔽虚拟币种
    public double floorPrice;
    //客户端内部字段，标识当前平台是否开启请求竞价
    public int openRtb;
    public int platType;//平台类型 ： 1-企业级平台（非排名用），2-广告聚合平台（可排名）
    public int sharePercent;
    public int  closeAutoRetry; //自动重试，默认 0-不开启 1-开启
    public int materialType;//1-客户端本地渲染；2-接口渲染
    /**
     * Same four-counter format as AdPlatConfig.timesLimit.
     */
    public String timesLimit = "0,0,0,0"; //已访问次数：激励且其他类型广告修复次数(region,error, duration, adaction)
    public double reqInter;
    public HashMap<String, String> customParams = new HashMap<>();//轮询带参数

    @Override
    public String toString() {
        return String.format("platformId=%s, adIdVals=%s, adzType=%s, timesLimit=%s", platformId, adIdVals, adzType, timesLimit);
    }
}
