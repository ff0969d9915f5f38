package app.ads.config;

import gson.config.bean.local.ItstShowIntervalRange;
import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 各类广告配置对象的基类（保存广告SET的相关配置）
 */
public class AdzBaseConfig {

    public String appId = "";  //应用ID
    public String adzCode = "";  //广告位编码
    public String adzId = "";    //广告位ID
    /**
     * -1 means no ad type has been set.
     */
    public int adzType = -1;   //广告类型
    public int adzUnionType = 0;  //0-正常广告位 1-移动eCPMON/2-移动瀑布流/3-移动自有渠道
    public String adzUnionIdVals = "";  //联盟广告位ID
    public int adzRefreshVer = 0; //广告位刷新版本号 默认0
    public int adSize = 0;   //广告位尺寸 0-1*1  1-1*2 2-2*1
    public int acceptType = 0; //轮询模式下接收广告时机 0-不区分 (默认0) 1-图片加载完成 2-图片加载前
    public double skipOutTime = 2.0; //跳过、点击 等逻辑延时时间
    /**
     * Seconds. After this the request is treated as timed out by the logic.
     */
    public double reqOutTime = 8.0; //最大请求时间，超出该时间还未请求到广告，则走逻辑超时
    public double spaceTime = 0.0;   //最小展示间隔时间
    public double delayTime = 0; //广告激活延时拉取时间 0-不延时  默认 0
    public double dayDelayTime = 0;    //广告激活日延时拉取时间 0-不延时  默认 0
    public int priority = -1; //询价优先级
    public double reqInterTime = 60; //最小请求间隔时间
    /**
     * Four comma-separated counters: region, error, duration, adaction.
     */
    public String timesLimit = "0,0,0,0"; //已访问次数： region,error, duration, adaction
    public int setId = 0;  //广告SET设置ID
    public int flowGroupId = 0; //流量分组
    public int rotaId = 0; //广告轮询ID
    public String adzReserved = ""; //广告位预留字段
    public String setReserved = "";
    public String flowGroupReserved = "";
    public String rotaReserved = "";
    public int customReqTiming = 0;//1- 客户端生命周期后台请求
    public int reqOpzRule;//用于控制穿山甲平台接入方案的广告请求逻辑
    public List<String> ecpmLevels = Collections.synchronizedList(new ArrayList<String>()); //eCPM分级
    /**
     * Synchronized lists, so platform distribution can be changed while other threads read it.
     */
    public List<AdPlatConfig> adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>());  //广告平台分发数据
    public List<AdPlatConfig> outAdPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>());  //广告平台分发数据
    public List<VirIds> admobPlatVirIds = Collections.synchronizedList(new ArrayList<VirIds>());//mediation聚合平台下的子从屏蔽虚拟币种
    public double bidTimeOut = 10.0; //rtb广售超时时间
    public List<BidPlatConfig> bidPlatVirIds = Collections.synchronizedList(new ArrayList<BidPlatConfig>());//rtb广售竞价因子
    public int showOutTime = 2;    //显示出去显示的时间
    public int admobMediationAutoInit;//web端开启，mediation下的子平台是否随着主平台自动加载
    public String AdType; //adType  独立扩展
    public double resetPeriod; //重置维度  独立扩展
    public double timeLimit; //限制时长  独立扩展
    public int timesShow; //展示次数限制  独立扩展
    public String amazonIds; //api源竞价
    public int groupType = 1;  // N-轮询量方案: D-分组方案
    public double floorPrice = 0;   //底线广告
    public int reqinter =2 ;    //间隔请求
    public int retryTimes=0;//重试次数
    //外部归因
    public HashMap<String, String> customParams = new HashMap<>();
    //价格过滤 ,整个广告位维度的
    public HashMap<String, PriceFilterConfig> priceFilterMap = new HashMap<>();
    //是否canplay
    public boolean hasOfflineAds = false;
    //共享缓存池广告位
    public HashSet<String> sharedCachePoolCode = new HashSet<>();
    /**
     * Null until set, so readers must check for null, unlike the other collections.
     */
    public List<ItstShowIntervalRange> itstShowIntervalRanges = null;

    @Override
    public String toString() {
        // The label differs from the class name. Log searches should use this label.
        return "DAUAdzBaseConfig{" +
                "adzCode='" + adzCode + '\'' +
                ", adzUnionType=" + adzUnionType +
                ", adzId='" + adzId + '\'' +
                ", adPlatDistribConfigs=" + adPlatDistribConfigs +
                ", customParams=" + customParams +
                '}';
    }
}
