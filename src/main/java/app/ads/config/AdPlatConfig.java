/*
 * Holds the settings of one ad platform entry, the element type of the adPlatDistribConfigs and
 * outAdPlatDistribConfigs lists in AdzBaseConfig. Every field is public and mutable with a
 * default, so code that must change one entry without touching the shared one should work on a
 * deepClone copy. toString reports only the platform id, ad ids, percent and priority.
 */
package app.ads.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 单个平台配置
 */
public class AdPlatConfig {

    public int platId = 0;//广告平台
    public int adzPlat = 0;//广告平台
    public String adIdVals = "";//广告位
    public int groupId = 1;//相同levle的平台归为一组
    public int priority = 0;//广告平台优先级
    public double percent = 0;//广告平台请求占比
    public double reqInter = 0;//广告平台(平台聚合)的请求时间间隔
    public double banShowTime = 0;//横幅
    public double vSplaShowTm = 0;//开屏广告
    public int clickAreaLegal = 0;//激励/插页式广告 :  1:仅允许拍屏部分区域生效;
    public int doublePop = 0;//0 - 不支持双弹窗 ;  1-支持双弹窗
    /**
     * Four comma-separated counts; the default keeps all four at 0.
     */
    public String timesLimit = "0,0,0,0"; //已访问次数：激励且其他类型广告修复次数(region,error, duration, adaction)
    public int clsbtnPosition = 0;
    public String clsbtnSize = "0,0";
    public int ensure = 0;
    public double maxReqFailTimes = 0; //每个平台最多连续请求失败的次数
    public double retryTimes = 0; //每个平台失败重试次数(默认0,不重试)
    public int sharePercent;//插页式广告份额超出概率（具体平台，例如A平台分配5%）
    public int platType;//平台类型 ： 1-企业级平台（非排名用），2-广告聚合平台（可排名）
    /**
     * Single calls on this synchronized list are thread-safe, but iterating it still needs a lock
     * on the list itself.
     */
    public List<VirIds> admobPlatVirIds = Collections.synchronizedList(new ArrayList<VirIds>());//mediation聚合平台下的子从屏蔽虚拟币种
    public int  closeAutoRetry; //自动重试，默认 0-不开启 1-开启
    public int floorBidGroup; //底价标识，默认 0-不开启 1-开启
    public int initBidGroup; //初始底价标识，默认 0-不开启 1-开启
    public int rotaTimeout = 0;//仅用于mediation的子平台轮询，超时时间，该网络最久允许可以查询多久，超时立刻遍历下一个网络
    public int showOutTime = 2;    //显示出去显示的时间
    public double price = 0;   //平台的报价
    public double rate = 7.15;   //平台的汇率
    public String currency = "USD";   //平台的报价币种
    public int w; //宽度
    public int h; //高度
    /**
     * A plain HashMap, not synchronized like the lists above.
     */
    public HashMap<String, String> customParams = new HashMap<>();//轮询带参数

    /**
     * 深拷贝
     */
    public AdPlatConfig deepClone() {
        // Copies field by field, so any new field must be added here too or the clone keeps its
        // default.
        AdPlatConfig config = new AdPlatConfig();
        config.platId = this.platId;
        config.adzPlat = this.adzPlat;
        config.adIdVals = this.adIdVals;
        config.groupId = this.groupId;
        config.priority = this.priority;
        config.percent = this.percent;
        config.reqInter = this.reqInter;
        config.banShowTime = this.banShowTime;
        config.vSplaShowTm = this.vSplaShowTm;
        config.clickAreaLegal = this.clickAreaLegal;
        config.doublePop = this.doublePop;
        config.timesLimit = this.timesLimit;
        config.clsbtnPosition = this.clsbtnPosition;
        config.clsbtnSize = this.clsbtnSize;
        config.ensure = this.ensure;
        config.maxReqFailTimes = this.maxReqFailTimes;
        config.retryTimes = this.retryTimes;
        config.sharePercent = this.sharePercent;
        config.platType = this.platType;
        // The clone gets its own synchronized list over the same VirIds elements: adding or
        // removing on one list leaves the other alone, but a change inside an element shows in
        // both. Null stays null.
        config.admobPlatVirIds = this.admobPlatVirIds == null ? null : Collections.synchronizedList(new ArrayList<VirIds>(this.admobPlatVirIds));
        config.closeAutoRetry = this.closeAutoRetry;
        config.floorBidGroup = this.floorBidGroup;
        config.initBidGroup = this.initBidGroup;
        config.rotaTimeout = this.rotaTimeout;
        config.showOutTime = this.showOutTime;
        config.price = this.price;
        config.rate = this.rate;
        config.currency = this.currency;
        config.w = this.w;
        config.h = this.h;
        // Keys and values are Strings, so a new map makes the copy complete; null stays null.
        config.customParams = this.customParams == null ? null : new HashMap<>(this.customParams);
        return config;
    }

    @Override
    public String toString() {
        return String.format("platId=%s, adIdVals=%s, percent=%s, priority=%s", platId, adIdVals, percent, priority);
    }
}
