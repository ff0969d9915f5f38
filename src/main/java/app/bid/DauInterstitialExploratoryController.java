/*
 * Coordinates interstitial ad groups that compete on price. Groups with groupType 1 sit outside a
 * price ladder, and groupType 2 and 3 groups form a ladder keyed and sorted by floor price; every
 * kept group is also indexed by ad unit code. load() starts all out groups and probes the ladder
 * around a stored price, and the load success and failure callbacks move that probe one tier up or
 * down. show() picks the highest-priced successful group, saves its price and forwards show, click
 * and close events to the outer listener; closing a normally shown ad starts probing again.
 */
package app.bid;

import ad.listeners.FullScreenAdListener;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.utils.ExploratoryPriceMode;
import com.utils.ExploratoryPriceRequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import ad.config.storage.Downloader;
import ads.AppUtils;
import ads.mediation.BaseAdAdapter;
import app.ads.config.AdzBaseConfig;
import app.ads.config.InterstitialAdConfig;
import app.util3.ValueConverter;
import ad.listeners.AdControllerListener;


//插屏类AD比价控制管理者。
public class DauInterstitialExploratoryController implements FullScreenAdListener, AdControllerListener {
    private String         TAG                              = "DAUInterstitialExploratoryControllerManager";
    /**
     * Storage key for the reference price, which is kept as a float; read in the constructor and
     * written by setExploratoryPrice.
     */
    private final String            EXPLORATORY_PRICE_SAVA_KEY       = "EXPLORATORY_PRICE_SAVA_KEY_INT";
    /**
     * Delay in milliseconds (10 s) before the fallback probe at firstExploratoryPrice runs, when
     * there is no stored price and no group has reported a load result.
     */
    private final long              OUT_REQUEST_MONITOR              = 10*1000;

    private Handler                                           mHandler                         = null;
    private Context                                     ctx                              = null;
    /**
     * Reference price that ladder probing centres on: loaded from storage, raised on a better load
     * and overwritten by each normal show.
     */
    private double                                      exploratoryPrice                 = 0;
    /**
     * Floor price of the tier being probed downward by tryDefaultExploratoryPriceRequest; 0 means
     * no down probe is pending.
     */
    private double                                      downExploratoryPrice             = 0;
    /**
     * Makes the initial ladder probe start once: whichever of tryFirstExploratoryPriceRequest, the
     * monitor, onAdLoadSuccess or onAdLoadFail runs first sets it and the rest skip the start.
     */
    private volatile boolean                            hasStartExploratoryPriceRequest  = false;
    private List<InterstitialAdConfig>                 dauInterstitialConfigs            = null;
    /**
     * Every group kept by code, out groups and ladder tiers alike; show(), isLoaded() and the
     * second-price lookup scan this map.
     */
    private volatile ConcurrentHashMap<String, InterstitialExploratoryController> allInterstitialControllers       = new   ConcurrentHashMap<String,InterstitialExploratoryController>();
    private volatile ConcurrentHashMap<String, InterstitialExploratoryController> outInterstitialControllers       = new   ConcurrentHashMap<String,InterstitialExploratoryController>();
    /**
     * Ladder tiers in ascending floor-price order, with at most one group per price, so a key
     * snapshot is already sorted and index 0 is the lowest tier.
     */
    private volatile ConcurrentSkipListMap<Double,InterstitialExploratoryController> priceInterstitialControllers     = new ConcurrentSkipListMap<Double,InterstitialExploratoryController> ();
    /**
     * Group most recently chosen to show, by either show() or the advance-show fallback.
     */
    private volatile InterstitialExploratoryController            showDAUInterstitialExploratoryController = null;
    private FullScreenAdListener                                 adsManagerlistener               = null;
    /**
     * Floor price of the last groupType 3 config, used as the start price when there is no stored
     * price or when the first load result is a failure.
     */
    private double                                      firstExploratoryPrice            = 0;
    /**
     * Set by load(); reSetExploratoryAdzConfigs checks it so that newly added out groups are
     * loaded at once.
     */
    private volatile boolean                            isRequestAds                     = false;

    public DauInterstitialExploratoryController(List<InterstitialAdConfig> configs, Context ctx, FullScreenAdListener listener) {
        dauInterstitialConfigs          = configs;
        this.adsManagerlistener         = listener;
        this.ctx                        = ctx;
        // The stored price is read before any controller exists, so the first probe in load() can
        // use it.
        exploratoryPrice                = AppUtils.getSpFloat(EXPLORATORY_PRICE_SAVA_KEY,0f);
        // Delayed up-tier loads and the fallback monitor are posted to the main looper.
        if(mHandler==null) mHandler     = new Handler(Looper.getMainLooper());
        createInterstitialExploratoryController();
    }

    //创建次优择取器
    private void createInterstitialExploratoryController(){

        // Each controller gets this object as both its full-screen listener and its controller
        // listener, so all group events return here.
        for (InterstitialAdConfig config : dauInterstitialConfigs) {
            InterstitialExploratoryController controller = new InterstitialExploratoryController(config,ctx,this,this);

            // Out groups are loaded directly by load() and never enter the ladder.
            if(config.groupType == 1){
                outInterstitialControllers.put(config.adzCode,controller);
            }else if(config.groupType  == 2){
                //每个阶梯只能存一个广告位（规则）
                if(priceInterstitialControllers.containsKey(config.floorPrice)) continue;
                // For groupType 2 the first config at a floor price keeps the tier, and later
                // duplicates are skipped entirely by the continue, so they are not added to
                // allInterstitialControllers either.
                priceInterstitialControllers.put(config.floorPrice,controller);
            }else if(config.groupType  == 3){
                // groupType 3 always takes the tier, and the group it displaces is dropped from
                // the code map. For example, a type 2 group A at 1.5 followed by a type 3 group B
                // at 1.5 leaves only B, in both maps.
                if(priceInterstitialControllers.containsKey(config.floorPrice)) {
                    InterstitialExploratoryController replacedController = priceInterstitialControllers.get(config.floorPrice);
                    allInterstitialControllers.remove(replacedController.config.adzCode);
                }
                // Later groupType 3 configs overwrite this value, so the last one listed sets the
                // fallback start price.
                firstExploratoryPrice = config.floorPrice;
                priceInterstitialControllers.put(config.floorPrice,controller);
            }
            // A groupType outside 1 to 3 reaches here too, so such a group is tracked by code but
            // is neither loaded by load() nor part of the ladder.
            allInterstitialControllers.put(config.adzCode, controller);
        }

       // Flags the lowest tier once the ladder is complete.
       setMinimumExploratoryPriceGroup();

    }

    /**
     * Returns the custom parameters of the first out group with a config, in the map's iteration
     * order, or null when there is none; show paths pass them to the chosen group.
     */
    private HashMap<String,String> getOutCustomParams(){

        Iterator<InterstitialExploratoryController> Iterator = outInterstitialControllers.values().iterator();
        while (Iterator.hasNext()){
            InterstitialExploratoryController controller = Iterator.next();
            if (controller.config != null) {
                return  controller.config.customParams;
            }
        }

        return null;
    }

    private boolean isCustomNoPlatConfig(AdzBaseConfig config) {
        //自定义无平台，不参与比价
        boolean isCustomNoPlatConfig =false;
        // Because && binds tighter than ||, this is true for a null config, for any union type
        // other than the custom one, or when all three platform lists are empty;
        // reSetExploratoryAdzConfigs drops configs for which it is true.
        if(config == null || config.adzUnionType != Downloader.CUSTOM_ADZ_UNION_TYPE
                || config.bidPlatVirIds.isEmpty() && config.adPlatDistribConfigs.isEmpty()
                && config.outAdPlatDistribConfigs.isEmpty()){
            isCustomNoPlatConfig =true;
        }
        return isCustomNoPlatConfig;
    }

    /**
     * Called from onShowAd so that each out group records the show report.
     */
    private void reportExploratoryPricePlatformBack(){

        //用于比价统计次数
        Iterator<InterstitialExploratoryController> Iterator = outInterstitialControllers.values().iterator();
        while (Iterator.hasNext()){

            InterstitialExploratoryController controller = Iterator.next();
            controller.reportPlatformBack();
        }

    }

    /**
     * Called at the start of show(), before a winner is picked.
     */
    private void reportExploratoryPriceRequest(){

        //用于比价统计次数
        Iterator<InterstitialExploratoryController> Iterator = outInterstitialControllers.values().iterator();
        while (Iterator.hasNext()){
            InterstitialExploratoryController controller = Iterator.next();
            controller.reportExploratoryPlatformRequest();
        }
    }

    /**
     * Clears any pending down probe and returns every group to DEFAULT mode. Ladder groups also
     * lose retry permission and their try count, so that only the tiers picked afterwards can
     * retry.
     */
    private void setAllDefaultExploratoryPriceStatus(){

        downExploratoryPrice = 0;
        String group = "";
        Iterator<InterstitialExploratoryController> Iterator = allInterstitialControllers.values().iterator();
        while (Iterator.hasNext()){
            InterstitialExploratoryController controller = Iterator.next();
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            if(controller.config.groupType != 1){
                group = group + controller.config.adzCode + " ";
                controller.setCanStartRetryRequest(false);
                controller.resetCurrentTryTimes();
            }
        }
    }

    /**
     * The keys come out ascending, so element 0 is the lowest floor. The flag is only set here;
     * reSetExploratoryAdzConfigs clears the old flags before calling this again.
     */
    private void setMinimumExploratoryPriceGroup(){
        List<Double> prices       = new ArrayList<Double>(priceInterstitialControllers.keySet());

        if(!prices.isEmpty() && priceInterstitialControllers.get(prices.get(0)) != null){
            priceInterstitialControllers.get(prices.get(0)).setMinimumExploratoryPriceGroup(true);
        }
    }
    /**
     * Gives every out group the price that won the show.
     */
    private void setOutInterstitialControllersShowPrice(double price){

        Iterator<InterstitialExploratoryController> Iterator = outInterstitialControllers.values().iterator();
        while (Iterator.hasNext()){
            InterstitialExploratoryController controller = Iterator.next();
            controller.setShowPrice(price);
        }
    }

    /**
     * Loads every out group without checking its state; load() is the only shown caller.
     */
    private void startOutExploratoryPriceRequest(){

        //用于比价统计次数
        Iterator<InterstitialExploratoryController> Iterator = outInterstitialControllers.values().iterator();
        while (Iterator.hasNext()){
            InterstitialExploratoryController controller = Iterator.next();
            controller.load();
        }
    }

    /**
     * Fallback used when no group is in success state: it takes any loaded group with a non-zero
     * best price, and strict > keeps the first one on a tie. Unlike show(), it does not save the
     * price, and because it marks the group as an advance show, onAdClose does not probe again for
     * it.
     */
    private void tryAdvanceShowController(){

        //如果external有loaded广告，且外站广告loaded，则直接展示
        double fmaxPrice = 0;
        InterstitialExploratoryController  fmaxPriceController = null;
        Iterator<InterstitialExploratoryController> Iterator = allInterstitialControllers.values().iterator();
        while (Iterator.hasNext()){
            InterstitialExploratoryController controller = Iterator.next();
            if(!controller.isLoaded())continue;
            double maxPrice = controller.getBestPrice();
            if(maxPrice==0)continue;
            if(fmaxPrice==0){
                fmaxPrice = maxPrice;
                fmaxPriceController = controller;
            }else if(maxPrice > fmaxPrice){
                fmaxPrice = maxPrice;
                fmaxPriceController = controller;
            }
        }
        if(fmaxPriceController!=null){
            setOutInterstitialControllersShowPrice(fmaxPrice);
            fmaxPriceController.setOutAdvanceShowController(true);
            showDAUInterstitialExploratoryController = fmaxPriceController;
            fmaxPriceController.exploratoryAdvanceShow(getOutCustomParams());
        }
    }

    //参加比价的广告请求，初始为默认的组，具体请按一类组，阶梯组，首次组
    private void tryDefaultExploratoryPriceRequest(double price){
        // The snapshot is sorted ascending. A zero price or an empty ladder means there is nothing
        // to probe from, so the method does nothing.
        final List<Double>  prices       = new ArrayList<Double>(priceInterstitialControllers.keySet());
        if(price == 0 || prices.isEmpty()) {
            return;
        }

        // A price below the lowest tier has no tier below it, so probing walks up from the lowest
        // tier. For example, with tiers [1, 2, 3, 5], a price of 0.5 loads tier 1.
        if(price < prices.get(0)){
            setAllDefaultExploratoryPriceStatus();
            tryUpExploratoryPriceRequest(price);
            return;
        }

        //开始加载参与低位比价的组（阶梯组）时，设置全部加载组的比价模式初始化成默认
        setAllDefaultExploratoryPriceStatus();

        // Finds the first tier strictly above the price. With tiers [1, 2, 3, 5]: price 2.5 gives
        // up 3, down 2 and lower 1; price 1.5 gives up 2, down 1 and no lower; price 2 gives up 3
        // and down 2, because a tier equal to the price counts as down.
        int                index         = 0;
        int                size          = prices.size();
        double downRequestPrice = 0;
        double upRequestPrice = 0;
        //再下一级的价格，用于决定上位组的比价模式
        double lowerRequestPrice = 0;

        for (; index < size ; index++) {

            if(prices.get(index) > price){

                upRequestPrice = prices.get(index);
                if(index - 1 >=0 ){
                    downRequestPrice = prices.get(index - 1);
                }
                // Reuses the loop index to reach two tiers below the up tier; the break is needed
                // because the index was just changed.
                index = index - 2;
                if(index >=0 ){
                    lowerRequestPrice = prices.get(index);
                }
                break;

            }

        }

        //已经是最大的情况
        if(upRequestPrice ==0 && size >= 1){
                // With tiers [1, 2, 3, 5] and price 6 no tier is higher, so only the top tier, 5,
                // is probed downward.
                downRequestPrice = prices.get(size - 1);
        }

        final double finalUpRequestPrice =upRequestPrice;

        // The down tier starts at once: it loads if it was never requested, and if it already
        // succeeded only its mode is cleared, since it already has a fill at this level.
        if(downRequestPrice >0 ){

            this.downExploratoryPrice = downRequestPrice;
            final InterstitialExploratoryController downExploratoryController = priceInterstitialControllers.get(downExploratoryPrice);
            if(downExploratoryController != null){
                downExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DOWN);
                downExploratoryController.setCanStartRetryRequest(true);
                if(downExploratoryController.isExploratoryPriceRequestDefault()){
                    downExploratoryController.load();
                }else if(downExploratoryController.isExploratoryPriceRequestSuccess()){

                    //已经加载完成,要立即 修改为默认
                    downExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                }

            }

        }

        if(upRequestPrice > 0){

            final InterstitialExploratoryController upExploratoryController = priceInterstitialControllers.get(upRequestPrice);
            if(upExploratoryController != null){
                upExploratoryController.setCanStartRetryRequest(true);

                // The up tier gets UP_AND_DOWN only when a second tier exists below the down tier,
                // so that its failure can trigger a further down probe in onAdLoadFail.
                if(lowerRequestPrice == 0 ){
                    upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.UP);
                }else{
                    upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.UP_AND_DOWN);

                }
                // The up tier loads 3 s later, and the check is repeated when the runnable runs
                // because a callback or a new probe may have reset the mode to DEFAULT in the
                // meantime.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //比价模式已恢复默认，不再加载
                        if(upExploratoryController.getExploratoryPriceMode() == ExploratoryPriceMode.DEFAULT){
                            return;
                        }
                        if(upExploratoryController.isExploratoryPriceRequestDefault()){
                            upExploratoryController.load();
                        }else if(upExploratoryController.isExploratoryPriceRequestSuccess()){
                            //已经加载完成，要立即修改为默认
                            upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                            // An up tier that already has a fill passes the climb to the next tier
                            // above it.
                            tryUpExploratoryPriceRequest(finalUpRequestPrice);
                        }else{
                            upExploratoryController.isExploratoryPriceRequesting();
                        }

                    }
                },3000);


            }
        }

    }

    /**
     * Scans from the top for the highest tier strictly below the given price; with [1, 2, 3, 5]
     * and 3 it picks 2. A result of 0 means the lowest tier was reached.
     */
    private void tryDownExploratoryPriceRequest(double downRequestPrice){
        final List<Double>  prices       = new ArrayList<Double>(priceInterstitialControllers.keySet());

        double exploratoryPrice = 0;
        for (int index = prices.size()-1 ; index >=0 ; index--) {

            if(prices.get(index) < downRequestPrice){

                exploratoryPrice = prices.get(index);
                break;

            }

        }
        if(exploratoryPrice == 0) return;
        final InterstitialExploratoryController downExploratoryController = priceInterstitialControllers.get(exploratoryPrice);

        if(downExploratoryController != null){
            downExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DOWN);
            if(downExploratoryController.isExploratoryPriceRequestDefault()){
                downExploratoryController.load();
            }else if(downExploratoryController.isExploratoryPriceRequestSuccess()){
                downExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            }else{
                downExploratoryController.isExploratoryPriceRequesting();
            }
        }
    }

    private void tryFirstExploratoryPriceRequest(){

        // A stored price starts probing right away. Otherwise, if a groupType 3 floor exists, the
        // monitor is scheduled; with neither, probing waits for the first group load result.
        if(exploratoryPrice > 0 && !hasStartExploratoryPriceRequest){
            hasStartExploratoryPriceRequest =true;
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        }else if(firstExploratoryPrice>0){
            mHandler.postDelayed(firstExploratoryPriceRequestMonitor, OUT_REQUEST_MONITOR);
        }

    }

    /**
     * Loads the lowest tier strictly above the given price. Tiers that already succeeded are
     * skipped by the recursion: with [1, 2, 3, 5], a climb from 2 with tier 3 filled goes on to
     * load 5. Depth is bounded by the number of tiers.
     */
    private void tryUpExploratoryPriceRequest(double upRequestPrice){

        final List<Double>  prices       = new ArrayList<Double>(priceInterstitialControllers.keySet());

        double exploratoryPrice = 0;
        for (int index = 0 , size = prices.size() ; index < size ; index++) {

            if(prices.get(index) > upRequestPrice){

                exploratoryPrice = prices.get(index);
                break;

            }

        }
        if(exploratoryPrice == 0) return;
        final InterstitialExploratoryController  upExploratoryController = priceInterstitialControllers.get(exploratoryPrice);

        if(upExploratoryController != null){
            upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.UP);
            if(upExploratoryController.isExploratoryPriceRequestDefault()){
                upExploratoryController.load();
            }else if(upExploratoryController.isExploratoryPriceRequestSuccess()){
                upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                tryUpExploratoryPriceRequest(exploratoryPrice);
            }else{
                upExploratoryController.isExploratoryPriceRequesting();
            }
        }

    }

    public boolean isExploratoryIntShow(){
        // True only when a group has been chosen to show and that group reports
        // isPossiblyShowActivity.
        if(showDAUInterstitialExploratoryController != null && showDAUInterstitialExploratoryController.isPossiblyShowActivity()){
            return true;
        }
        return false;
    }

    /**
     * Any loaded group counts, out groups included, whatever its request status.
     */
    public boolean isLoaded(){

        Iterator<InterstitialExploratoryController> Iterator = allInterstitialControllers.values().iterator();
        while (Iterator.hasNext()){
            InterstitialExploratoryController controller = Iterator.next();
            if(controller.isLoaded()) return true;
        }
        return  false;
    }

    public boolean isRequestAds(){
        return isRequestAds;
    }

    //开始广告展示的比价机制
    public void load() {
        // Nothing shown clears this flag, so later config resets keep loading new out groups.
        isRequestAds = true;
        startOutExploratoryPriceRequest();
        // Out groups are started before the ladder probe.
        tryFirstExploratoryPriceRequest();

    }

    //组件接口回调实现
    @Override
    public void onShowController(GroupExploratoryController controller) {

        //比价组件，展示上屏后，所有体外组件添加已贡献的组件id
        for(InterstitialExploratoryController outExploratoryController : outInterstitialControllers.values()){

            // Each out group records the platform id of the adapter that the showing group used.
            outExploratoryController.addNonApiShowCount(controller.getShowAdapterPlatId());
        }
    }

    @Override
    public void onVideoCompleted(String adzCode) {
    }

    @Override
    public void onVideoRewarded(String adzCode, String verify) {
    }

    @Override
    public void onShowAd(String adzCode) {
        // The out groups report first, then the event goes to the outer listener.
        reportExploratoryPricePlatformBack();
        if(adsManagerlistener != null){
            adsManagerlistener.onShowAd(adzCode);
        }
    }
    @Override
    public void onClickAd(String adzCode) {
        if(adsManagerlistener != null){
            adsManagerlistener.onClickAd(adzCode);
        }
    }

    /**
     * Load results reach this class through onAdLoadSuccess and onAdLoadFail, which do the
     * forwarding, so these full-screen callbacks stay empty.
     */
    @Override
    public void onAdLoad(String adzCode) {
    }
    @Override
    public void onAdLoadFailed(String adzCode, String message) {
    }

    @Override
    public void onCloseAd(String adzCode) {

    }

    /**
     * Fallback start for the ladder at firstExploratoryPrice; any load result cancels it, and the
     * flag check stops a second start.
     */
    private Runnable firstExploratoryPriceRequestMonitor = new Runnable() {
        @Override
        public void run() {

            if(!hasStartExploratoryPriceRequest){
                hasStartExploratoryPriceRequest =true;
                tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
            }

        }
    };

    @Override
    public void onVideoStateCallBack() {

    }

    // 获取其余组的 最大，备用价格
    @Override
    public HashMap<String,Double> getOtherSecondPriceMap(GroupExploratoryController showController, BaseAdAdapter showAdapter){
        // Collects the highest second_price_max and second_price_backup from the other loaded
        // groups, skipping the showing group by code. A missing value counts as 0, so if no group
        // qualifies the map holds two zeros; null is returned only for a null showController.
        if(showController == null) return null;
        boolean isExploratoryShowed = showController.isOutAdvanceShowController();
        log(" getOtherSecondPriceMap isOutAdvanceShowController "+isExploratoryShowed);

        double otherGroupMaxPrice = 0;
        double otherGroupBackupPrice = 0;

        for(InterstitialExploratoryController otherController : allInterstitialControllers.values()){
            if(otherController == null)continue;
            if(TextUtils.equals(showController.config.adzCode ,otherController.config.adzCode)) {
                log(" 展示广告位，跳过");
                continue;
            }
            if(!otherController.isLoaded()){
                log(" isLoaded false 不参与二价计算 "+otherController.config.adzCode);
                continue;
            };
            // For an advance show, any loaded group is compared; for a normal show, only groups in
            // success state count.
            if (!isExploratoryShowed && !otherController.isExploratoryPriceRequestSuccess()) {
                log(" 展示广告位非提前展示 排除非成功状态广告位 "+otherController.config.adzCode);
                continue; //正常的展示逻辑，需要展示时一定是成功状态
            }

            HashMap<String,Double> otherSecondPriceMap = otherController.getBestPrice(showAdapter);
            if(otherSecondPriceMap == null || otherSecondPriceMap.isEmpty()) continue;
            otherGroupMaxPrice = Math.max(otherGroupMaxPrice,ValueConverter.toDoubleOrDefault(otherSecondPriceMap.get("second_price_max"),0d));
            otherGroupBackupPrice =  Math.max(otherGroupBackupPrice,ValueConverter.toDoubleOrDefault(otherSecondPriceMap.get("second_price_backup"),0d));

        }

        HashMap<String,Double> selfSecondPriceMap = new HashMap<>();
        selfSecondPriceMap.put("second_price_max",otherGroupMaxPrice);
        selfSecondPriceMap.put("second_price_backup",otherGroupBackupPrice);

        return selfSecondPriceMap;
    }


    @Override
    public void onAdLoadSuccess(GroupExploratoryController controller) {

        // A load result means the ladder can be started here, so the timed fallback is no longer
        // needed.
        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);
        if(adsManagerlistener != null){
            adsManagerlistener.onAdLoad(controller.config.adzCode);
        }
        double bestPrice =controller.getBestPrice();
        // The reference price only rises here: a stored 1.2 and a best price of 2.0 save 2.0.
        if(exploratoryPrice < bestPrice){

            setExploratoryPrice(bestPrice);

        }

        ExploratoryPriceMode exploratoryPriceMode = controller.getExploratoryPriceMode();
        // The first load result starts probing at the possibly raised price. After that, a DOWN
        // success ends the descent, while an UP or UP_AND_DOWN success goes on climbing from this
        // group's floor.
        if(!hasStartExploratoryPriceRequest){
            hasStartExploratoryPriceRequest =true;
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        }else if(exploratoryPriceMode == ExploratoryPriceMode.DOWN){
            //低位比价组件成功
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
        }else if(exploratoryPriceMode == ExploratoryPriceMode.UP){
            //高位比价组件成功
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            tryUpExploratoryPriceRequest(controller.config.floorPrice);
        }else if(exploratoryPriceMode == ExploratoryPriceMode.UP_AND_DOWN){
            //地位比价组件成功
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            tryUpExploratoryPriceRequest(controller.config.floorPrice);
        }

    }

    @Override
    public void onAdLoadFail(String reason,GroupExploratoryController controller) {

        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);
        if(adsManagerlistener != null){
            adsManagerlistener.onAdLoadFailed(controller.config.adzCode,reason);
        }

        ExploratoryPriceMode exploratoryPriceMode = controller.getExploratoryPriceMode();
        // If the first load result is a failure, probing starts from firstExploratoryPrice instead
        // of the stored price.
        if(!hasStartExploratoryPriceRequest){
            hasStartExploratoryPriceRequest =true;
            tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
        }else if(exploratoryPriceMode == ExploratoryPriceMode.DOWN){
            //低价比价失败，继续低价比价
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // Stops when this group still has retry permission but no down probe is pending. Only
            // the tier picked by tryDefaultExploratoryPriceRequest gets that permission and the
            // pending marker, so a repeat failure of that tier stops here.
            if(controller.isCanStartRetryRequest() && downExploratoryPrice == 0) {
                return;
            }
            // If the failed group is the pending down tier, its marker is cleared before the probe
            // moves on.
            if(downExploratoryPrice == controller.config.floorPrice){
                downExploratoryPrice = 0;
            }
            // Walks down one tier. With [1, 2, 3, 5], a failed down tier 3 loads tier 2 in DOWN
            // mode.
            tryDownExploratoryPriceRequest(controller.config.floorPrice);
        }else if(exploratoryPriceMode == ExploratoryPriceMode.UP_AND_DOWN){
            //地位比价失败，有低位价格时继续低位比价
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // With price 2.5 on [1, 2, 3, 5], down is 2 and up is 3; if tier 3 fails, tier 1 (the
            // tier below the pending down tier) is probed. An UP failure starts nothing further.
            if(downExploratoryPrice != 0) {
                //启动低价比价尝试
                double downExploratoryPriceTemp = downExploratoryPrice;
                downExploratoryPrice = 0;
                tryDownExploratoryPriceRequest(downExploratoryPriceTemp);
            }
        }
    }

    public void pause() {
        for(InterstitialExploratoryController controller : allInterstitialControllers.values()){
            controller.pause();
        }
    }

    public void reSetConfig(List<AdzBaseConfig> configs){

    }

    public void reSetExploratoryAdzConfigs(List<InterstitialAdConfig> configs){
        // An empty or null list gives every group a blank config holding only its type and code,
        // then empties all three maps.
        if(configs == null || configs.isEmpty()){
            for(InterstitialExploratoryController controller : allInterstitialControllers.values()){
                controller.reSetConfig(new InterstitialAdConfig(controller.config.adzType, controller.config.adzCode));
            }
            outInterstitialControllers.clear();
            priceInterstitialControllers.clear();
            allInterstitialControllers.clear();
            return;
        }

        ConcurrentHashMap<String, InterstitialExploratoryController> newAllInterstitialControllers       = new   ConcurrentHashMap<String,InterstitialExploratoryController>();
        ConcurrentHashMap<String, InterstitialExploratoryController> newOutInterstitialControllers       = new   ConcurrentHashMap<String,InterstitialExploratoryController>();
        ConcurrentSkipListMap<Double,InterstitialExploratoryController> newPriceInterstitialControllers     = new ConcurrentSkipListMap<Double,InterstitialExploratoryController> ();
        double newFirstExploratoryPrice = 0;

        for (InterstitialAdConfig config : configs) {

            InterstitialExploratoryController controller;
            // An existing controller is kept and gets the new config even if it is then excluded;
            // an excluded controller is absent from the new maps, so the loop below blanks its
            // config.
            if(allInterstitialControllers.containsKey(config.adzCode)){
                controller = allInterstitialControllers.get(config.adzCode);
                controller.reSetConfig(config);
                if (isCustomNoPlatConfig(config)){
                    continue;
                }
            }else{
                if (isCustomNoPlatConfig(config)){
                    continue;
                }
                controller             = new InterstitialExploratoryController(config, ctx, this, this);
            }

            // The same tier rules as at construction apply, now to the new maps.
            if(config.groupType == 1){
                newOutInterstitialControllers.put(config.adzCode,controller);
            }else if(config.groupType  == 2){
                if(newPriceInterstitialControllers.containsKey(config.floorPrice)) continue;
                newPriceInterstitialControllers.put(config.floorPrice,controller);
            }else if(config.groupType  == 3){
                if(newPriceInterstitialControllers.containsKey(config.floorPrice)) {
                    InterstitialExploratoryController firstController = newPriceInterstitialControllers.get(config.floorPrice);
                    newAllInterstitialControllers.remove(firstController.config.adzCode);
                }
                newFirstExploratoryPrice = config.floorPrice;
                newPriceInterstitialControllers.put(config.floorPrice,controller);
            }
            // Groups kept in the new set have their stop flag cleared.
            controller.setStopExploratory(false);
            newAllInterstitialControllers.put(config.adzCode, controller);

        }

        // Old groups lose the lowest-tier flag, because the new lowest tier is flagged after the
        // swap. Groups that are missing from the new set get a blank config.
        ArrayList<String> oldConfigs = new ArrayList<>(allInterstitialControllers.keySet());
        InterstitialExploratoryController oldController;
        for(String oldAdzCode: oldConfigs){
            oldController = allInterstitialControllers.get(oldAdzCode);
            oldController.setMinimumExploratoryPriceGroup(false);
            if (!newAllInterstitialControllers.containsKey(oldAdzCode)) {
                oldController.reSetConfig(new InterstitialAdConfig(oldController.config.adzType, oldController.config.adzCode));
            }
        }

        dauInterstitialConfigs = configs;
        allInterstitialControllers = newAllInterstitialControllers;
        outInterstitialControllers = newOutInterstitialControllers;
        priceInterstitialControllers = newPriceInterstitialControllers;
        // firstExploratoryPrice becomes 0 when the new set has no groupType 3 config, which
        // disables the timed fallback.
        firstExploratoryPrice = newFirstExploratoryPrice;

        setMinimumExploratoryPriceGroup();
        // After load() has been called, only out groups that are not yet requesting are loaded;
        // the ladder waits for the next probe.
        if (isRequestAds) {
            for(InterstitialExploratoryController controller : newOutInterstitialControllers.values()){
                if (!controller.isRequestAds()) {
                    controller.load();
                }
            }
        }

    }

    public void resume() {
        for(InterstitialExploratoryController controller : allInterstitialControllers.values()){
            controller.resume();
        }
    }

    // 保存比价价格
    public void setExploratoryPrice(double exploratoryPrice) {
        this.exploratoryPrice = exploratoryPrice;
        // The price is saved as a float, with 0 as the fallback value.
        AppUtils.setSpFloat(EXPLORATORY_PRICE_SAVA_KEY,ValueConverter.toFloatOrDefault(exploratoryPrice,0f));
    }

    public void show() {

        reportExploratoryPriceRequest();
        InterstitialExploratoryController  fmaxPriceController = null;
        double fmaxPrice = 0;

        //选出请求成功且已加载的最高价组件
        Iterator<InterstitialExploratoryController> Iterator = allInterstitialControllers.values().iterator();
        while (Iterator.hasNext()){
            InterstitialExploratoryController controller = Iterator.next();
            // Each group updates its bid status before the check, so success and loaded are judged
            // on current state.
            controller.checkExploratoryPriceBidStatus();
            // Only groups in success state that are loaded and have a non-zero price compete; on a
            // tie, the first one in iteration order is kept.
            if(!controller.isExploratoryPriceRequestSuccess() || !controller.isLoaded() ) continue;
            double maxPrice = controller.getBestPrice();
            if(maxPrice==0)continue;

            if(fmaxPriceController == null){
                fmaxPriceController = controller;
                fmaxPrice = maxPrice;
            }else if(fmaxPrice < maxPrice){
                fmaxPriceController = controller;
                fmaxPrice = maxPrice;
            }
        }

        if(fmaxPriceController != null){

            //把最高价格通知给体外组件
            setOutInterstitialControllersShowPrice(fmaxPrice);

            //记录好最后一次展示价格
            setExploratoryPrice(fmaxPrice);

            fmaxPriceController.setOutAdvanceShowController(false);

            // Resetting the winner's status to DEFAULT means it must succeed again before a later
            // show() can pick it.
            fmaxPriceController.setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.DEFAULT);
            showDAUInterstitialExploratoryController  = fmaxPriceController;
            fmaxPriceController.show(getOutCustomParams());

        }else {
            // With no group in success state, the best loaded group is shown ahead of the ladder
            // result.
            tryAdvanceShowController();
        }
    }

    private void log(String msg){
    }

    @Override
    public void onAdClose(GroupExploratoryController controller) {
        if(adsManagerlistener != null){
            adsManagerlistener.onCloseAd(controller.config.adzCode);
        }
        // Only a normal show probes again, around the price that show() just saved; an advance
        // show does not.
        if(!controller.isOutAdvanceShowController()){
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        }

    }

    public void close() {

    }

}
