package app.ads.config;

/**
 * 广告位信息
 */
public class AdzInfo {

    public String adzId = "";   //广告位ID
    /**
     * -1 marks an invalid ad slot until a real type is set.
     */
    public int adzType = -1;   //广告位类型 -1-无效
    public int adzUnionType = 0; //广告聚合类型
    public String adzCode = ""; //广告位编码 价值不大
    /**
     * Same four-counter format as AdPlatConfig.timesLimit.
     */
    public String timesLimit = "0,0,0,0"; //已访问次数：激励且其他类型广告修复次数(region,error, duration, adaction)
    public int platformId = 0;  //广告平台
    public int adzPlat = 0;   //广告平台
    /**
     * Client-side platform id, kept apart from platformId and adzPlat.
     */
    public int pPlatId = 0;   //客户端自用 平台id
    public int bidding;  //1:rtb出价
    public int playinters = 0;  //仅仅针对插页式广告
    public String virId = "";      //仅仅针对mediation下子平台  激励视频下虚拟币种
    public int setId = 0; //广告设置ID
    public int flowGroupId = 0;  //流量分组
    public int rotaId = 0;  //轮询设置ID
    public String adzReserved = "";  //广告位预留字段
    public String setReserved = "";  //广告设置预留字段
    public String flowGroupReserved = ""; //流量分组预留字段
    public String rotaReserved = ""; //轮询预留字段
    public int showTimeOut = 2;    //显示出去显示的时间
    public String apiCreativeId = "";
    public boolean canOnlineInstall = false;
    @Override
    public String toString() {
        // Leaves out the reserved strings and group ids, which keeps log lines short.
        return String.format("adzId=%s, adzType=%s, adzUnionType=%s, platformId=%s, pPlatId=%s, playinters=%s, virId=%s", adzId, adzType, adzUnionType, platformId, pPlatId, playinters, virId);
    }
}
