/*
 * Turns revenue callbacks from several ad sources into one ads_revenue analytics event and
 * forwards the amount to the purchase bridge, the game and tracking reporters. Each public report
 * method follows the same path: remember the incoming adzCode, replace bean.adzCode with the code
 * of the ad currently shown, log the revenue to MetaReporter, turn the source's precision value
 * into an int, build the shared properties with getProperties, then send. Because bean.adzCode is
 * overwritten in place, passing the same bean again would remap the already remapped code. Methods
 * that take canReport send zero revenue and keep the amount under outlier when it is false.
 */
package ads;

import android.text.TextUtils;

import com.common.common.utils.DevicesUtils;

import java.util.HashMap;

import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import adtrack.MetaReporter;
import adtrack.OpTrackReporter;
import analytics.StatisticFilter;
import analytics.StatisticHelper;
import app.ads.config.PriceFilterConfig;
import app.route.ReportAppPurchaseBridge;

public class AdRevenueReporter {
    /**
     * The string values of these keys are the names written into the event map, so changing one
     * changes the reported data.
     */
    private static String EVENT_ID = "ads_revenue";
    private static String KEY_PLATID = "platId";
    private static String KEY_ADZCODE = "adzCode";
    private static String KEY_CLASSNAME = "ad_class_name";
    private static String KEY_IS_INVALID_REVENUE = "is_invalid_revenue";
    private static String KEY_PRECISION = "precision_type";
    private static String KEY_REVENUT = "revenue";
    private static String KEY_SETID = "setId";
    private static String KEY_FLOWGROUPID = "flowGroupId";
    private static String KEY_ROTAID = "rotaId";
    private static String KEY_SPECIAL_ADZCODE = "special_adzcode";
    private static String KEY_SPECIAL_VALUE = "special_value";
    private static String KEY_CREATIVEID = "creative_id";
    private static String KEY_CREATIVEID_THIRD = "creative_id_third";
    private static String KEY_OUTLIER = "outlier";
    /**
     * Precision strings received from Pangle, Max and Tradplus; the report methods map them to 1
     * for estimated, 2 for publisher defined, 3 for exact and 0 otherwise.
     */
    private static final String TYPE_EXACT = "exact";
    private static final String TYPE_ESTIMATED = "estimated";
    private static final String TYPE_DEFINED = "publisher_defined";
    private static final String TYPE_UNDEFINED = "undefined";
    private static final String KEY_CREATIVEID_SDK = "creative_id_sdk";
    private static final String KEY_RINGER_MODE = "ringer_mode";
    private static final String KEY_MEDIA_VALUME = "media_volume";
    private static final String KEY_SECOND_PRICE_MAX = "second_price_max";
    private static final String KEY_SECOND_PRICE_BACKUP = "second_price_backup";
    private static final String KEY_SHOW_TYPE = "show_type";

    public static AdRevenueReporter instance;

    /**
     * Lazily creates the shared reporter on first use.
     */
    public static AdRevenueReporter getInstance(){
        if(instance == null){
            synchronized (AdRevenueReporter.class){
                if(instance == null){
                    instance = new AdRevenueReporter();
                }
            }
        }
        return instance;
    }


    private void log(String log){
    }

    /**
     * Builds the property map common to every source; precision is passed in because each caller
     * derives it differently. It runs after bean.adzCode has been remapped, so the game values and
     * the video check use the shown code, not the incoming one.
     */
    private HashMap<String, Object> getProperties(AdRevenueBean bean, int PRECISION_TYPE){
        HashMap<String, Object> props = new HashMap<>(32);
        props.put(KEY_PLATID, bean.platId);
        props.put(KEY_ADZCODE, bean.adzCode);
        props.put(KEY_CLASSNAME, bean.className);
        props.put(KEY_PRECISION, PRECISION_TYPE);
        props.put(KEY_IS_INVALID_REVENUE, bean.isInvalidRevenue);

        props.put(KEY_SETID, bean.setId);
        props.put(KEY_FLOWGROUPID,bean.flowGroupId);
        props.put(KEY_ROTAID, bean.rotaId);
        props.put(KEY_SECOND_PRICE_MAX, bean.second_price_max);
        props.put(KEY_SECOND_PRICE_BACKUP, bean.second_price_backup);
        //设备铃声模式
        props.put(KEY_RINGER_MODE, DevicesUtils.getRingerMode());
        //多媒体音量
        props.put(KEY_MEDIA_VALUME, DevicesUtils.getMediaVolume());
        // putAll runs after the fixed keys, so any game value whose key matches one of them
        // replaces it.
        props.putAll(AdEventReporter.getInstance().getGameValueParam(bean.adzCode));
        String videoName = StatisticFilter.getInstance().getVideoName();
        //只有新游推广位才需要视频名字
        if(!TextUtils.isEmpty(videoName) && AppUtils.isVideoPromotionPosition(bean.adzCode)){
            props.put("video_name",videoName);
        }

        addCreativeId(bean, props);

        return props;
    }

    /**
     * The three creative ids default to empty strings because the bean's setters ignore empty
     * input, so these keys are always present.
     */
    private void addCreativeId(AdRevenueBean bean, HashMap<String, Object> props){
        props.put(KEY_CREATIVEID, bean.creativeId);

        props.put(KEY_CREATIVEID_THIRD, bean.creativeIdPrimary);

        props.put(KEY_CREATIVEID_SDK, bean.creativeIdSdk );
    }

    private void printAdsRevenue(AdRevenueBean bean, String adPlatform) {
    }

    /**
     * Reports Admob revenue once canReportAdmobPurchase has decided; the simple class name
     * replaces the full one in the event, while the purchase bridge still gets bean.className in
     * full. MetaReporter logs the amount before the decision is applied, so it also sees filtered
     * outliers.
     */
    private void reportAdmobPurchase(AdRevenueBean bean, boolean canReport, String className){
        String realAdzcode = bean.adzCode;
        bean.adzCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(bean.adzCode);
        MetaReporter.getInstance().logEvent(bean.revenut);
        double revenut = bean.revenut;
        HashMap<String, Object> props = getProperties(bean, bean.precisionType);
        props.put(KEY_CLASSNAME, className);

        props.put(KEY_SPECIAL_ADZCODE, realAdzcode);
        // The best price of the shown code is added only when remapping changed the code, letting
        // the event carry both the original and the shown placement.
        if(!TextUtils.equals(bean.adzCode, realAdzcode)) {
            props.put(KEY_SPECIAL_VALUE, DauAdzManager.getInstance().getAdzCodeBestPrice(bean.adzCode));
        }
        if(canReport){
            props.put(KEY_REVENUT, revenut);

            ReportAppPurchaseBridge.getInstance().reportAdsRevenue(
                    (float) revenut, bean.platId, bean.adzCode, bean.className, bean.precisionType);

            AdsAdapterHelper.getInstance().reportAdsRevenueToGame(bean.adzCode, revenut);

            OpTrackReporter.getInstance().reportPurchase(revenut, bean.adzCode);

        }else{
            // A rejected amount is sent as zero revenue with the real value kept under outlier;
            // e.g. a rejected 0.5 gives revenue 0 and outlier 0.5, and nothing goes to the bridge,
            // the game or OpTrackReporter.
            props.put(KEY_REVENUT, 0);
            props.put(KEY_OUTLIER, revenut);
        }
        printAdsRevenue(bean, "admob");
        // The event is tracked in both branches, after any forwarding calls.
        StatisticHelper.trackEventSync(EVENT_ID, props, 1);
    }

    /**
     * 判断能否上报purchase
     * @param priceConfig adplat->config
     */
    public boolean canReportAdmobPurchase(AdRevenueBean bean, HashMap<String, PriceFilterConfig> priceConfig){
        String[] arrays =  bean.className.split("\\.");
        String simpleName = arrays[arrays.length-1];
        boolean canReport = true;
        if (!priceConfig.isEmpty()) {
            canReport = AdsShowManager.canReportPurchase(
                    bean.revenut,
                    AdsShowManager.getAdzPlatByName(simpleName),
                    priceConfig
            );
        }

        reportAdmobPurchase(bean, canReport, simpleName);
        return canReport;
    }

    /**
     * Reports revenue of in-house ads; unlike the other sources it adds the rate and a fixed USD
     * currency, passes an empty class name to the bridge and makes no OpTrackReporter call.
     * Precision comes straight from bean.precisionType as set by the caller.
     */
    public void reportAdvAppPurchaseIfCan(AdRevenueBean bean, boolean canReport){
        String realAdzcode = bean.adzCode;
        bean.adzCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(bean.adzCode);
        MetaReporter.getInstance().logEvent(bean.revenut);

        int precisionType = bean.precisionType;
        HashMap<String, Object> props = getProperties(bean, precisionType);

        props.put("rate", bean.rate);
        props.put("currency", "USD");
        props.put(KEY_SPECIAL_ADZCODE, realAdzcode);
        if(!TextUtils.equals(bean.adzCode, realAdzcode)) {
            props.put(KEY_SPECIAL_VALUE, DauAdzManager.getInstance().getAdzCodeBestPrice(bean.adzCode));
        }
        if(canReport){
            props.put(KEY_REVENUT, bean.revenut);
            ReportAppPurchaseBridge.getInstance().reportAdsRevenue(
                    (float) bean.revenut, bean.platId, bean.adzCode, "", precisionType);

            AdsAdapterHelper.getInstance().reportAdsRevenueToGame(bean.adzCode, bean.revenut);
        }else{
            props.put(KEY_REVENUT, 0);
            props.put(KEY_OUTLIER, bean.revenut);
        }


        printAdsRevenue(bean, "inHouse");
        StatisticHelper.trackEventSync(EVENT_ID, props, 1);
    }
    /**
     * Reports revenue from the irs source with no filter. Only the string "BID" maps to precision
     * 3; any other value, an empty string included, maps to 2. The event is tracked before the
     * bridge and game calls, the reverse of the order in the filtered methods.
     */
    public void reportIrsAppPurchase(AdRevenueBean bean){
        String realAdzcode = bean.adzCode;
        bean.adzCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(bean.adzCode);
        MetaReporter.getInstance().logEvent(bean.revenut);
        double revenut      = bean.revenut;
        int precisionType;
        switch (bean.precisionTypeStr){
            case "BID":
                precisionType = 3;
                break;
            default:
                precisionType = 2;
        }
        HashMap<String, Object> props = getProperties(bean, precisionType);

        props.put(KEY_REVENUT, revenut);
        props.put(KEY_SPECIAL_ADZCODE, realAdzcode);
        if(!TextUtils.equals(bean.adzCode, realAdzcode)) {
            props.put(KEY_SPECIAL_VALUE, DauAdzManager.getInstance().getAdzCodeBestPrice(bean.adzCode));
        }
        printAdsRevenue(bean, "irs");
        StatisticHelper.trackEventSync(EVENT_ID, props, 1);

        ReportAppPurchaseBridge.getInstance().reportAdsRevenue(
                (float) revenut, bean.platId, bean.adzCode, bean.className, precisionType);

        AdsAdapterHelper.getInstance().reportAdsRevenueToGame(bean.adzCode, revenut);
    }

    /**
     * Reports Pangle revenue with no filter, mapping its precision string as listed with the
     * constants above; an unknown value gives 0.
     */
    public void reportPangleAppPurchase(AdRevenueBean bean){
        String realAdzcode = bean.adzCode;
        bean.adzCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(bean.adzCode);
        MetaReporter.getInstance().logEvent(bean.revenut);
        double revenut      = bean.revenut;
        int precisionType;
        switch (bean.precisionTypeStr){
            case TYPE_ESTIMATED:
                precisionType = 1;
                break;
            case TYPE_DEFINED:
                precisionType = 2;
                break;
            case TYPE_EXACT:
                precisionType = 3;
                break;
            default:
                precisionType = 0;
        }

        HashMap<String, Object> props = getProperties(bean, precisionType);
        props.put(KEY_REVENUT, revenut);
        props.put(KEY_SPECIAL_ADZCODE, realAdzcode);
        if(!TextUtils.equals(bean.adzCode, realAdzcode)) {
            props.put(KEY_SPECIAL_VALUE, DauAdzManager.getInstance().getAdzCodeBestPrice(bean.adzCode));
        }
        printAdsRevenue(bean, "pangle");
        StatisticHelper.trackEventSync(EVENT_ID, props, 1);

        ReportAppPurchaseBridge.getInstance().reportAdsRevenue(
                (float) revenut, bean.platId, bean.adzCode, bean.className, precisionType);

        AdsAdapterHelper.getInstance().reportAdsRevenueToGame(bean.adzCode, revenut);
    }

    /**
     * Reports Max revenue; a non-empty jhAdzCode is used as the shown code directly, skipping the
     * ShowAdsManager lookup, and show_type is added, which is -1 when never set. Accepted amounts
     * also go to OpTrackReporter.reportMaxPurchase.
     */
    public void reportMaxAppPurchase(AdRevenueBean bean, boolean canReport){
        String realAdzcode = bean.adzCode;
        bean.adzCode = TextUtils.isEmpty(bean.jhAdzCode) ? ShowAdsManager.getInstance().getCurrentShowAdsCode(bean.adzCode) : bean.jhAdzCode;
        MetaReporter.getInstance().logEvent(bean.revenut);
        double revenut      = bean.revenut;
        int precisionType;
        switch (bean.precisionTypeStr){
            case TYPE_EXACT:
                precisionType = 3;
                break;
            case TYPE_ESTIMATED:
                precisionType = 1;
                break;
            case TYPE_DEFINED:
                precisionType = 2;
                break;
            // Undefined falls through to the default branch, so it and any unknown string give 0.
            case TYPE_UNDEFINED:
            default:
                precisionType = 0;
        }
        HashMap<String, Object> props = getProperties(bean, precisionType);
        props.put(KEY_SHOW_TYPE, bean.showType);
        props.put(KEY_SPECIAL_ADZCODE, realAdzcode);
        if(!TextUtils.equals(bean.adzCode, realAdzcode)) {
            props.put(KEY_SPECIAL_VALUE, DauAdzManager.getInstance().getAdzCodeBestPrice(bean.adzCode));
        }
        if(canReport){
            props.put(KEY_REVENUT, revenut);
            ReportAppPurchaseBridge.getInstance().reportAdsRevenue(
                    (float) revenut, bean.platId, bean.adzCode, bean.className, precisionType);
            AdsAdapterHelper.getInstance().reportAdsRevenueToGame(bean.adzCode, revenut);
            OpTrackReporter.getInstance().reportMaxPurchase(revenut, bean.adzCode);
        }else{
            props.put(KEY_REVENUT, 0);
            props.put(KEY_OUTLIER, revenut);
        }
        printAdsRevenue(bean, "max");
        StatisticHelper.trackEventSync(EVENT_ID, props, 1);
    }

    /**
     * Reports Tradplus revenue with no filter, using the same precision mapping as Pangle.
     */
    public void reportTradplusAppPurchase(AdRevenueBean bean){
        String realAdzcode = bean.adzCode;
        bean.adzCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(bean.adzCode);
        MetaReporter.getInstance().logEvent(bean.revenut);
        double revenut      = bean.revenut;
        int precisionType;
        switch (bean.precisionTypeStr){
            case TYPE_ESTIMATED:
                precisionType = 1;
                break;
            case TYPE_DEFINED:
                precisionType = 2;
                break;
            case TYPE_EXACT:
                precisionType = 3;
                break;
            default:
                precisionType = 0;
        }
        HashMap<String, Object> props = getProperties(bean, precisionType);
        props.put(KEY_REVENUT, revenut);
        props.put(KEY_SPECIAL_ADZCODE, realAdzcode);
        if(!TextUtils.equals(bean.adzCode, realAdzcode)) {
            props.put(KEY_SPECIAL_VALUE, DauAdzManager.getInstance().getAdzCodeBestPrice(bean.adzCode));
        }
        printAdsRevenue(bean, "tradplus");
        StatisticHelper.trackEventSync(EVENT_ID, props, 1);

        ReportAppPurchaseBridge.getInstance().reportAdsRevenue(
                (float) revenut, bean.platId, bean.adzCode, bean.className, precisionType);

        AdsAdapterHelper.getInstance().reportAdsRevenueToGame(bean.adzCode, revenut);
    }


    /**
     * Mutable carrier of one revenue callback; the report methods overwrite adzCode, so the
     * original code survives only in the event's special_adzcode.
     */
    public static class AdRevenueBean{

        public String adzCode;
        /**
         * precisionType is read only by the Admob and in-house paths; the other sources use
         * precisionTypeStr, which must be non-null because a switch on a null String throws
         * NullPointerException.
         */
        public int precisionType;
        public String precisionTypeStr;
        public int platId;
        public double revenut;
        public String className;
        public boolean isInvalidRevenue = false;
        public int setId = 0;
        public int flowGroupId = 0;
        public int rotaId = 0;
        public String creativeId = "";
        public String creativeIdPrimary = "";
        public String creativeIdSdk = "";
        public String jhAdzCode;
        public int showType = -1;
        /**
         * Private, yet read by getProperties in the outer class; both stay 0 unless their setters
         * are called.
         */
        private double second_price_max = 0;
        private double second_price_backup = 0;

        public double rate;

        public boolean isInvalidRevenue() {
            return isInvalidRevenue;
        }

        public void setInvalidRevenue(boolean invalidRevenue) {
            isInvalidRevenue = invalidRevenue;
        }

        public void setPrecisionType(int precisionType) {
            this.precisionType = precisionType;
        }

        public void setPrecisionTypeStr(String precisionTypeStr) {
            this.precisionTypeStr = precisionTypeStr;
        }

        public void setRotaMessage(int setId, int flowGroupId, int rotaId){
            this.setId = setId;
            this.flowGroupId = flowGroupId;
            this.rotaId = rotaId;
        }

        /**
         * Empty or null ids are ignored, so the default or an earlier value is kept.
         */
        public void setCreativeId(String creativeId){
            if(TextUtils.isEmpty(creativeId)){
                return;
            }
            this.creativeId = creativeId;
        }

        public void setCreativeIdPrimary(String creativeIdPrimary){
            if(TextUtils.isEmpty(creativeIdPrimary)){
                return;
            }
            this.creativeIdPrimary = creativeIdPrimary;
        }

        public void setCreativeIdSdk(String creativeIdSdk){
            if(TextUtils.isEmpty(creativeIdSdk)){
                return;
            }
            this.creativeIdSdk = creativeIdSdk;
        }

        public void setJhAdzCode(String jhAdzCode){
            this.jhAdzCode = jhAdzCode;
        }

        public void setShowType(int showType){
            this.showType = showType;
        }

        public void setSecond_price_max(double second_price_max) {
            this.second_price_max = second_price_max;
        }

        public void setSecond_price_backup(double second_price_backup) {
            this.second_price_backup = second_price_backup;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public AdRevenueBean(double revenut, int platId, String adzCode, String className) {
            this.revenut = revenut;
            this.platId = platId;
            this.adzCode = adzCode;
            this.className = className;
        }

        /**
         * Prints only the main fields; creative ids, rota data and prices are left out.
         */
        @Override
        public String toString() {
            return "AdsRevenueBean{" +
                    "adzCode='" + adzCode + '\'' +
                    ", className='" + className + '\'' +
                    ", isInvalidRevenue=" + isInvalidRevenue +
                    ", precisionType=" + precisionType +
                    ", platId=" + platId +
                    ", revenut=" + revenut +
                    '}';
        }
    }

}
