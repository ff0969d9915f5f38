/*
 * Runs a bidding round for an ad slot over three groups of adapters, S2S, BKS and C2S, and keeps
 * its progress in the public status field. setBidConfig must load the configs first. setRequestBid
 * then builds adapters on the calling thread and hands the round to a thread pool, which starts
 * the C2S loads and the S2S and BKS remote auctions and waits on a three-count latch. Adapters
 * report into mBidLoadAdapters, which is kept sorted by price from high to low, and after the wait
 * its head becomes winAdapter. loadRealWinBid and onBidLoad then load the winner; on failure they
 * fall back to the next loaded bidder or a waterfall adapter and report win or loss prices through
 * notifyBidResult.
 */
package app.bid;

import android.content.Context;
import android.text.TextUtils;

import com.utils.AdsBidStatus;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.AdsNetController;
import ads.mediation.BaseAdAdapter;
import app.ads.config.AdPlatConfig;
import app.ads.config.BidPlatConfig;
import app.bidding.ThreadPool;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import bidding.remote.AuctionCallback;
import bidding.remote.RemoteAction;

public class BaseBidController extends BaseAdController {
    private static final String TAG = "BaseBidController";
    private List<BidPlatConfig> bidConfigs;
    /**
     * Current winner of the round. clearCache never finishes it, and closeBid and
     * closeExploratoryBid finish and clear it.
     */
    private BaseAdAdapter winAdapter = null;
    /**
     * Drives the whole flow. setRequestBid starts a round only from DEFAULT, NOBID, LOAD_FAIL,
     * BID_FIL or CLOSE. After the wait it moves to RESULT or BID_FIL, then to LOAD, LOAD_SUC or
     * LOAD_FAIL as the winner loads.
     */
    public AdsBidStatus status = AdsBidStatus.DEFAULT;
    public ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters = new ConcurrentHashMap<>();//所有BKS adapter
    public ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters = new ConcurrentHashMap<>();//所有S2S adapter
    public ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidPlatIdAdapters = new ConcurrentHashMap<>();//所有C2S adapter
    /**
     * Holds the adapters that have reported a bid, sorted by price in descending order, so index 0
     * is always the current best bid. Iterating it needs a lock on the list itself, as clearCache
     * does.
     */
    public List<BaseAdAdapter> mBidLoadAdapters = Collections.synchronizedList(new ArrayList<>());
    /**
     * Timeout in seconds. It is multiplied by 1000 for the per-adapter request timeout, so the
     * default 10 gives 10000 ms, and the round waits that plus 1000 ms.
     */
    public double mBidRequestOutTime = 10;
    //等待 S2S、BKS、C2S 三组竞价返回
    private CountDownLatch countDownLatch;
    private boolean isS2SBack = false; //s2s 是否请求回来
    private boolean isBKSBack = false; //BKS 是否请求回来
    private boolean isC2SBack = false;//c2s 是否请求回来

    @Deprecated
    private volatile BaseAdAdapter showBannerAdapter = null;

    @Deprecated
    public volatile boolean isStartRequestBid = false;


    public void initBid(Context context) {
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * Builds one adapter for each config and files it by bid type. Configs with openRtb 1 pick
     * their class by material and zone type and are always S2S. Other configs pick their class by
     * platform id and take the bid type that platform maps to. A null class or adapter skips the
     * config. A repeated platformId replaces the earlier adapter in its map. Status becomes
     * REQUEST only once some adapter is filed.
     */
    private void addBidAdapter(List<BidPlatConfig> list){
        for (int i = 0; i < list.size(); i++) {
            BidPlatConfig conf = list.get(i);
            Class<?> adapterClass;
            if (conf.openRtb==1) {
                adapterClass = getClassByOrtbMaterial(conf.materialType,conf.adzType);
            }else {
                adapterClass = getClassByBidAdPlatId(conf.platformId);
            }
            if(adapterClass != null){
                AdsBidType adsBidType;
                if (conf.openRtb==1) {
                    adsBidType=AdsBidType.S2S;
                }else {
                    adsBidType=getPlatIdBidType(conf.platformId);
                }
                AdPlatConfig platConfig = new AdPlatConfig();
                platConfig.platId = conf.platformId;
                platConfig.rate = ValueConverter.toDouble(conf.rate);
                platConfig.adIdVals = conf.adIdVals;
                platConfig.admobPlatVirIds = conf.platVirIds;
                platConfig.timesLimit = conf.timesLimit;
                platConfig.showOutTime = conf.showTimeOut;
                platConfig.sharePercent = conf.sharePercent;
                platConfig.platType = conf.platType;
                platConfig.reqInter=conf.reqInter;
                platConfig.adzPlat =conf.adzPlat;
                platConfig.customParams=conf.customParams;
                BaseAdAdapter adapter = newDAUAdsdapter(adapterClass, platConfig);
                if (adapter!=null) {
                    // Converts seconds to milliseconds, for example 10 becomes 10000.
                    adapter.setReqOutTime(ValueConverter.toInt(mBidRequestOutTime*1000));
                    adapter.setBiddingType(adsBidType);
                    adapter.setFloorPrice(conf.floorPrice);
                    if (adsBidType.equals(AdsBidType.S2S)) {
                        mS2SBidPlatIdAdapters.put(conf.platformId, adapter);
                        setBidStatus(AdsBidStatus.REQUEST);
                    }else if (adsBidType.equals(AdsBidType.C2S)){
                        mC2SBidPlatIdAdapters.put(conf.platformId, adapter);
                        setBidStatus(AdsBidStatus.REQUEST);
                    }else if (adsBidType.equals(AdsBidType.BKS)){
                        mBKSBidPlatIdAdapters.put(conf.platformId, adapter);
                        setBidStatus(AdsBidStatus.REQUEST);
                    }
                }
            }
        }
    }

    /**
     * Returns null in this class, and addBidAdapter skips any config for which this yields null.
     */
    public BaseAdAdapter newDAUAdsdapter(Class<?> adapterClass, AdPlatConfig config) {
        return null;
    }

    /**
     * Best ready waterfall adapter for onBidLoad to compare against. A null result here lets any
     * loaded bidder win that comparison.
     */
    public BaseAdAdapter getWfReadyBestPriceAdapter(){
        return null;
    }


    /**
     * Called at the end of every round, after checkBiddingComplete has set status and winAdapter.
     */
    public void checkRequestComplete() {
    }
    /**
     * Ends the round and releases the winner. For the video type it starts a new round at once,
     * because CLOSE is one of the states setRequestBid accepts. It skips that restart when the
     * network controller reports that requests stop without a network.
     */
    public void closeBid() {
        setBidStatus(AdsBidStatus.CLOSE);
        if (winAdapter != null) {
            winAdapter.finish();
            winAdapter = null;
        }
        boolean videoAd = TextUtils.equals(AdType, "video");
        if (videoAd && !AdsNetController.getInstance().isStopRequestWithNoNet()) {
            setRequestBid();
        }
    }


    /**
     * Same as closeBid but never starts a new round.
     */
    public void closeExploratoryBid() {
        setBidStatus(AdsBidStatus.CLOSE);
        if (winAdapter != null) {
            winAdapter.finish();
            winAdapter = null;
        }
    }

    public void close() {}

    @Deprecated
    public void onBidAdStarted() {
    }

    public BaseAdAdapter selectAdapter(){
        return null;
    }
    public void setVideoStateCallBack() {}


    /**
     * Entry point of a round. With no configs it parks in NOBID. A NOBID status is reset to
     * DEFAULT so a later config can bid. Any state of an active round, such as REQUEST, RESULT,
     * LOAD, LOAD_SUC or SHOW, returns early so two rounds never overlap.
     */
    public void setRequestBid() {
        if (isNoBidConfig()) {//没有竞价配置
            setBidStatus(AdsBidStatus.NOBID);
            return;
        }

        if (status==AdsBidStatus.NOBID){
            setBidStatus(AdsBidStatus.DEFAULT);
        }

        if (status!=AdsBidStatus.DEFAULT&&status!=AdsBidStatus.LOAD_FAIL
                &&status!=AdsBidStatus.BID_FIL&&status!=AdsBidStatus.CLOSE){
            return;
        }
        // Clears the previous round's maps, flags and list before new adapters are filed,
        // otherwise old adapters would be requested again.
        clearCache();
        addBidAdapter(bidConfigs);

        // 在线程池中开始竞价
        ThreadPool.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                //1. 创建计数器， 等待三组竞价返回
                final CountDownLatch latch = new CountDownLatch(3);
                // Publishes the latch under the controller lock so the cleanup at the end of the
                // round can tell whether the field still holds this round's latch.
                synchronized (BaseBidController.this) { countDownLatch = latch; }

                //2. 准备竞价的 adapter
                // 2.1 S2S 竞价
                ConcurrentHashMap<Integer, BidRequest> s2sBids = new ConcurrentHashMap<>();
                // Only adapters that pass both canShowFourLimit and canReqInterAd are asked for a
                // BidRequest, and null requests are dropped, so s2sBids may be smaller than the
                // map.
                Iterator<Map.Entry<Integer, BaseAdAdapter>> it = mS2SBidPlatIdAdapters.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, BaseAdAdapter> next = it.next();
                    int key = next.getKey();
                    BaseAdAdapter value = next.getValue();
                    BidRequest bidRequest = null;
                    if (value.canShowFourLimit()){
                        if (value.canReqInterAd()){
                         bidRequest = value.handleBidder();
                        }
                    }
                    if (bidRequest != null) {
                        s2sBids.put(key, bidRequest);
                    }
                }

                // With no S2S requests there is no remote callback to count down, so the count is
                // taken here.
                if(s2sBids.isEmpty() && countDownLatch!=null){
                    countDownLatch.countDown();
                    isS2SBack = true;
                }
                // 2.2 BKS 竞价
                ConcurrentHashMap<Integer, BidRequest> bksBids = new ConcurrentHashMap<>();
                Iterator<Map.Entry<Integer, BaseAdAdapter>> bksIterator = mBKSBidPlatIdAdapters.entrySet().iterator();
                while (bksIterator.hasNext()) {
                    Map.Entry<Integer, BaseAdAdapter> next = bksIterator.next();
                    int key = next.getKey();
                    BaseAdAdapter value = next.getValue();
                    BidRequest bidRequest = null;
                    if (value.canShowFourLimit()){
                        if (value.canReqInterAd()){
                            bidRequest = value.handleBidder();
                        }
                    }
                    if (bidRequest != null) {
                        bksBids.put(key, bidRequest);
                    }
                }
                // Same reasoning as the S2S group: no BKS requests means no callback, so the count
                // is taken here.
                if(bksBids.isEmpty() && countDownLatch!=null){
                    countDownLatch.countDown();
                    isBKSBack=true;
                }

                // 2.3 C2S 竞价 不准备adapter
                isC2SBack = true;
                if (mC2SBidPlatIdAdapters.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                }

                //3. 开始请求 C2S 竞价
                // 3.1 开始请求 C2S 竞价，实际是每个竞价的 adapter load
                startRequestC2SBid();

                //4. 开始请求 S2S 竞价
                if (!s2sBids.isEmpty()) {
                    // 4.1 开始请求 S2S 竞价
                    startS2SRemoteBid(s2sBids, AdsBidType.S2S);
                }

                //5.开始BKS竞价
                if (!bksBids.isEmpty()) {
                    // C2S loads start before the remote auctions, and all three run while this
                    // thread blocks on the latch.
                    startBKSRemoteBid(bksBids, AdsBidType.BKS);
                }

                //6. 等待竞价结果
                try {
                    // The wait is bounded. With the default of 10 s it returns after 11000 ms at
                    // most, and the round then judges only the bids that have arrived. An
                    // interruption is printed and treated the same as a timeout.
                    latch.await(ValueConverter.toLongOrDefault((mBidRequestOutTime*1000) + 1*1000,11000), TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //根据已返回的竞价选出胜者
                checkBiddingComplete();
                //决策最后结果
                checkRequestComplete();

                // Setting the latch to null, if it still belongs to this round, makes any callback
                // that arrives after this round skip its countDown, because every caller checks
                // for null first.
                synchronized (BaseBidController.this) { if (countDownLatch == latch) countDownLatch = null; }
            }
        });

        // Runs on the caller's thread right after the round is queued, not after its results.
        reportBidderRequest();
    }

    public void setBidFalse(){
        status = AdsBidStatus.BID_FIL;
    }

    public void setBidShowStatus(){
        status = AdsBidStatus.SHOW;
    }


    /**
     * DEFAULT counts as no bid because no round has produced a result yet.
     */
    public boolean isNoBid() {
        return status == AdsBidStatus.NOBID || status == AdsBidStatus.DEFAULT;
    }


    @Deprecated
    public void loadBid(){
        // Checked again inside the task because closeBid may clear winAdapter before the task
        // runs.
        if (winAdapter==null)
            return;
        status = AdsBidStatus.LOAD;
        ThreadPool.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (winAdapter==null)
                    return;
                winAdapter.handle(0);
            }
        });
    }


    @Deprecated
    public void showBidAd(){
        if (winAdapter==null)
            return;
        status = AdsBidStatus.SHOW;
        winAdapter.startShowAd();
    }

    /**
     * The list is sorted in descending order, so index 0 is the top bid and index 1 the runner-up.
     * Example: prices 2.5, 1.8 and 0 make the 2.5 adapter the winner with lose price 1.8 and
     * status RESULT. A top price of 0 or less, or an empty list, means BID_FIL.
     */
    private void checkBiddingComplete(){
        if (mBidLoadAdapters.isEmpty()) {
            setBidStatus(AdsBidStatus.BID_FIL);
            return;
        } else {
            double bidPrice = mBidLoadAdapters.get(0).getAdPrice();
            if (bidPrice > 0) {
                BaseAdAdapter winAdapter = mBidLoadAdapters.get(0);
                setWinAdapter(winAdapter);
                if (mBidLoadAdapters.size() > 1) {
                    if (mBidLoadAdapters.get(1) != null) {
                        int platId = mBidLoadAdapters.get(1).getAdPlatId();
                        double losePrice = mBidLoadAdapters.get(1).getAdPrice();
                        winAdapter.setLosePlat(platId);
                        winAdapter.setLosePrice(losePrice);
                    }
                }
                winAdapter.notifyBidPriceHeigh();
                setBidStatus(AdsBidStatus.RESULT);
            } else {
                setBidStatus(AdsBidStatus.BID_FIL);
            }
        }
    }

    /**
     * Sets LOAD before the load starts, because onBidLoad ignores any result unless the status is
     * LOAD.
     */
    public void loadRealWinBid(BaseAdAdapter adapter){
        if (adapter==null)
            return;
        setBidStatus(AdsBidStatus.LOAD);
        ThreadPool.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                adapter.handle(0);
            }
        });
    }

    /**
     * Takes the outcome of loading the winner. While the status is not LOAD, late or repeated
     * reports are dropped. A success requires both the flag and isLoaded. In that case every
     * priced bidder is told the result and the status ends at LOAD_SUC.
     */
    public void onBidLoad(BaseAdAdapter adapter,boolean loadSuccess){
        if (!isLoadBidStatus()){
            return;
        }
        if (loadSuccess&&adapter.isLoaded()) {
            setWinAdapter(adapter);
            notifyBidResult(true,adapter.getAdPrice());
            setBidStatus(AdsBidStatus.LOAD_SUC);
            return;
        } else {
            // A success flag without a loaded ad still gets a win notice, and then the adapter is
            // treated as failed.
            if(loadSuccess){
                adapter.checkReceiveBidResult(true,adapter.getAdPrice(),"wtf",new HashMap<String, Object>());
            }
            setWinAdapter(null);
            // Zeroes the failed adapter's price and re-sorts so it falls to the end and is not
            // picked again.
            adapter.setBidAdPrice(0);
            sortList(mBidLoadAdapters);

            BaseAdAdapter platRealBestAdapter = GetLoadC2SBidAdapter();
            if (platRealBestAdapter == null) {//没有可用的已加载竞价 adapter，直接失败
                // No other loaded bidder is left. The loss is reported at the top price plus a
                // small random amount, for example 1.20 becomes a value from 1.2001 up to just
                // under 1.2101. On an empty list it is reported at that small amount alone.
                double advPrice = mBidLoadAdapters.isEmpty() ? 0 : mBidLoadAdapters.get(0).getAdPrice();
                double returnPrice = advPrice + (Math.random() / 100) + 0.0001;
                notifyBidResult(false,returnPrice);
                setBidStatus(AdsBidStatus.LOAD_FAIL);
                return;
            }

            BaseAdAdapter wfReadyBestAdapter=getWfReadyBestPriceAdapter();
            // A tie goes to the bidding adapter because of the >= comparison. The winner then
            // loads through loadRealWinBid, which sets LOAD again, so its own outcome comes back
            // here and can fall through to the next candidate.
            if (wfReadyBestAdapter == null || platRealBestAdapter.getAdPrice() >= wfReadyBestAdapter.getAdPrice()) {//第三方竞争过adv
                setWinAdapter(platRealBestAdapter);
                platRealBestAdapter.notifyBidPriceHeigh();
                if (wfReadyBestAdapter != null) {
                    platRealBestAdapter.setLosePrice(wfReadyBestAdapter.getAdPrice());
                    platRealBestAdapter.setLosePlat(wfReadyBestAdapter.getAdPlatId());
                }
                loadRealWinBid(platRealBestAdapter);
                return;
            }
            double advPrice = mBidLoadAdapters.isEmpty() ? 0 : mBidLoadAdapters.get(0).getAdPrice();
            // The waterfall adapter won. The loss is reported at its price when that is above the
            // top bid, otherwise at the top bid plus the same random step.
            double returnPrice = wfReadyBestAdapter.getAdPrice() > advPrice ? wfReadyBestAdapter.getAdPrice() : advPrice + (Math.random() / 100) + 0.0001;
            notifyBidResult(false,returnPrice);
            setBidStatus(AdsBidStatus.LOAD_FAIL);
        }
    }

    /**
     * Sorts in descending order of price. A positive difference puts o1 first, equal prices
     * compare as 0, and the doubleValue calls show that getAdPrice returns a boxed Double.
     */
    private void sortList(List<BaseAdAdapter> list) {
        if (list.size() < 1) {
            return;
        }
        try {
            Collections.sort(list, new Comparator<BaseAdAdapter>() {
                @Override
                public int compare(BaseAdAdapter o1, BaseAdAdapter o2) {
                    return o1.getAdPrice() - o2.getAdPrice() > 0 ? -1 : (o1.getAdPrice().doubleValue() == o2.getAdPrice().doubleValue() ? 0 : 1);
                }
            });
        } catch (Exception e) {
            // 排序失败时保持原顺序
        }
    }

    /**
     * Finishes and drops every listed adapter except the current winner and the one being shown,
     * since those are still in use. It also resets the three maps and the return flags for the
     * next round.
     */
    private void clearCache(){
        isBKSBack = false;
        isS2SBack = false;
        isC2SBack = false;
        mS2SBidPlatIdAdapters.clear();
        mC2SBidPlatIdAdapters.clear();
        mBKSBidPlatIdAdapters.clear();
        synchronized (mBidLoadAdapters) {
        Iterator<BaseAdAdapter> it = mBidLoadAdapters.iterator();
        while (it.hasNext()) {
            BaseAdAdapter adapter = it.next();
            if (adapter != null) {
                if (adapter != winAdapter && adapter != mShowAdapter) {
                    adapter.finish();
                }
            }
            it.remove();
        }
        }
    }


    
    @Deprecated
    public boolean canNotifyBidResult(){
        return !isSuccessBidAd() && status != AdsBidStatus.REQUEST;
    }

    /**
     * 传给各广告平台竞价结果
     * 价格大于 0 的 adapter 中，第一位使用传入的结果，其余均为竞败
     */
    public void notifyBidResult(boolean isSuccess,double price){
        if(!mBidLoadAdapters.isEmpty()){
            for (int i = 0; i < mBidLoadAdapters.size(); i++) {
                BaseAdAdapter adapter=mBidLoadAdapters.get(i);
                if (adapter.getAdPrice()<=0){
                    continue;
                }
                if(i==0){//竞爭胜出者
                    adapter.checkReceiveBidResult(isSuccess,price, "wtf", new HashMap<String, Object>());
                }else{
                    adapter.checkReceiveBidResult(false,price, "wtf", new HashMap<String, Object>());
                }
            }
        }
    }

    public BaseAdAdapter getBidWinAdapter(){
        return winAdapter;
    }

    public boolean isSuccessBidAd(){
        return status == AdsBidStatus.RESULT;
    }

    public boolean isBidLoadSuccess(){
        return status == AdsBidStatus.LOAD_SUC;
    }

    public boolean isLoadFail(){
        return status == AdsBidStatus.LOAD_FAIL;
    }

    public boolean isLoadBidStatus(){
        return status==AdsBidStatus.LOAD;
    }

    public boolean isBidFail(){
        return status==AdsBidStatus.BID_FIL;
    }

    public boolean isRequestBidStatus(){
        return status==AdsBidStatus.REQUEST;
    }

    public boolean isBidClose(){
        return status == AdsBidStatus.CLOSE;
    }

    public boolean isBidShow(){
        return status==AdsBidStatus.SHOW;
    }

    public void setBidStatus(AdsBidStatus status){
        this.status=status;
    }

    /**
     * Must run before setRequestBid, or isNoBidConfig holds and the round parks in NOBID. A null
     * config leaves the earlier timeout and configs in place.
     */
    public void setBidConfig() {
        if (config!=null) {
            this.mBidRequestOutTime=config.bidTimeOut;
            this.bidConfigs = config.bidPlatVirIds;
        }
    }


    public boolean isNoBidConfig() {
        return config == null || bidConfigs == null || bidConfigs.isEmpty();
    }

    public void setWinAdapter(BaseAdAdapter baseAdAdapter){
        winAdapter=baseAdAdapter;
    }

    @Deprecated
    public void setSelectAdapter(BaseAdAdapter adapter){
    }

    @Deprecated
    public void setSelectBannerShowAdapter(BaseAdAdapter adapter){
        showBannerAdapter=adapter;
    }
    @Deprecated
    public void showBidBannerAd(BaseAdAdapter adapter){
        status = AdsBidStatus.SHOW;
        adapter.setShowTime(System.currentTimeMillis());
        adapter.startShowAd();
    }

    private void log(String sta){
    }

/*     Manager C2S Bid     */
    private void  startRequestC2SBid(){
        // Adapters that cannot bid this round are reported at once with price 0. This covers an
        // adapter whose platform is already showing, one over its show limit, one inside its
        // request interval, or one with a request in progress. Reporting them keeps the C2S count
        // able to reach the map size. Only the others start a load through handleBidder.
        for (Map.Entry<Integer, BaseAdAdapter> entry : mC2SBidPlatIdAdapters.entrySet()) {
            // Re-arms the countdown in notifyBidAdapterLoad after the round set isC2SBack to true
            // for the empty case.
            isC2SBack=false;
            int key = entry.getKey();
            BaseAdAdapter value = entry.getValue();
            if (mShowAdapter !=null && mShowAdapter.getAdPlatId()==key){//已经有此广告展示,不再请求
                value.setBidAdPrice(0);
                notifyBidAdapterLoad(value);
                continue;
            }

            if (value.canShowFourLimit() == false) {
                value.setBidAdPrice(0);
                notifyBidAdapterLoad(value);
                continue;
            }

            if (value.canReqInterAd() == false) {
                value.setBidAdPrice(0);
                notifyBidAdapterLoad(value);
                continue;
            }

            if (value.isRequestingC2SInstanceAds()){ //精准化请求的时候。请求过程是有效期间。
                value.setBidAdPrice(0);
                notifyBidAdapterLoad(value);
                continue;
            }


            value.handleBidder();
        }
    }

    /**
     * Looks only in the REQUEST, LOAD and RESULT states. Scanning the descending list, the first
     * requested and loaded adapter decides the result, and the current winner is passed over while
     * loading. That first match is returned if priced, and null otherwise, since every later entry
     * is priced no higher. Bid type is not checked.
     */
    public BaseAdAdapter GetLoadC2SBidAdapter() {
        if (isRequestBidStatus()||isLoadBidStatus()||isSuccessBidAd()){
            for (int i = 0; i < mBidLoadAdapters.size(); i++) {
                BaseAdAdapter adapter = mBidLoadAdapters.get(i);
                if (adapter!= null &&adapter.isRequestAndLoad()&&adapter.isLoaded()){
                    if (isLoadBidStatus() ) {
                        BaseAdAdapter curWinAdapter = getBidWinAdapter();
                        if (curWinAdapter!=null &&
                                adapter == curWinAdapter) {
                            continue;
                        }
                    }
                    //列表按价格降序，只看第一个已加载的 adapter
                    if (adapter.getAdPrice() > 0) {
                        return adapter;
                    } else {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds each adapter once and keeps the list in price order. For C2S adapters it counts C2S
     * entries. Example: with three C2S adapters in the map, the third distinct report makes the
     * count 3, and the group counts the latch down.
     */
    public void notifyBidAdapterLoad(BaseAdAdapter adapter){
        if (!mBidLoadAdapters.contains(adapter)){
            mBidLoadAdapters.add(adapter);
            sortList(mBidLoadAdapters);
        }

        if (adapter.getBiddingType() == AdsBidType.C2S){
            int c2sCounts=0;
            for (int i=0;i<mBidLoadAdapters.size();i++){
                if (mBidLoadAdapters.get(i).getBiddingType()==AdsBidType.C2S){
                    c2sCounts++;
                }
            }
            // The countdown fires when the number of C2S entries in the list equals the size of
            // the C2S map. A repeated report at that count does not fire it again.
            if (c2sCounts==mC2SBidPlatIdAdapters.size() && !isC2SBack){
                isC2SBack=true;
                CountDownLatch latch = countDownLatch;
                if (latch!=null)
                    latch.countDown();
            }
        }
    }

    /**
     * 比较竞价 adapter 与非竞价平台 adapter 的价格，返回胜出者
     */
    public BaseAdAdapter GetCompareC2SPricePlat(BaseAdAdapter vivoAdapter, BaseAdAdapter platAdapter) {
        // A non-bidding first argument simply returns platAdapter. When a bidding adapter is
        // compared with a non-bidding one and does not beat it, the bidding adapter loses and
        // nothing changes. Otherwise, or when there is no non-bidding rival, the bidding adapter
        // leaves the bid list and C2S map, starts filling through handle(0) and is sent a win
        // notice.
        if (vivoAdapter != null && vivoAdapter.isBidding()) {

            if (platAdapter != null && !platAdapter.isBidding()) { // 与非竞价平台比较价格
                // A tie goes to the non-bidding platform, for example 2.0 against 2.0.
                if (vivoAdapter.getAdPrice()<=platAdapter.getAdPrice()){
                    return platAdapter;
                }
                //移出竞价列表
                mBidLoadAdapters.remove(vivoAdapter);
                mC2SBidPlatIdAdapters.remove(vivoAdapter.getAdPlatId());
                // Only a round in RESULT state has a standing winner to repair. An empty list
                // becomes BID_FIL. If the removed adapter was the winner, the new head wins with
                // the runner-up's loss data, or BID_FIL when the head has no price.
                if (isSuccessBidAd()) {
                    if (mBidLoadAdapters.isEmpty()) {
                        setWinAdapter(null);
                        setBidFalse();
                    } else {
                        if (vivoAdapter==getBidWinAdapter()){//移出的是当前胜出者，重新选出胜者
                            BaseAdAdapter winAdapter = mBidLoadAdapters.get(0);
                            if (winAdapter.getAdPrice()>0) {
                                BaseAdAdapter runnerUpAdapter=null;
                                if (mBidLoadAdapters.size()>=2){
                                    runnerUpAdapter=mBidLoadAdapters.get(1);
                                    if (runnerUpAdapter.getAdPrice()>0){
                                        winAdapter.setLosePlat(runnerUpAdapter.getAdPlatId());
                                        winAdapter.setLosePrice(runnerUpAdapter.getAdPrice());
                                    }
                                }
                                winAdapter.notifyBidPriceHeigh();
                                setWinAdapter(winAdapter);
                            } else {
                                setWinAdapter(null);
                                setBidFalse();
                            }
                        }
                    }
                }
                // Only raises the recorded lose price. For example, a bid of 3.0 against platform
                // 2.0 with a stored lose price of 1.5 ends with lose price 2.0.
                if (platAdapter.getAdPrice()>= vivoAdapter.getLosePrice()){
                    vivoAdapter.setLosePrice(platAdapter.getAdPrice());
                    vivoAdapter.setLosePlat(platAdapter.getAdPlatId());
                }

                vivoAdapter.setIsOutPlatC2SShowAdapter(true);
                vivoAdapter.handle(0);
                vivoAdapter.checkReceiveBidResult(true,vivoAdapter.getAdPrice(), "wtf", new HashMap<String, Object>());

                return vivoAdapter;
            }
            //移出竞价列表
            mBidLoadAdapters.remove(vivoAdapter);
            mC2SBidPlatIdAdapters.remove(vivoAdapter.getAdPlatId());
            if (isSuccessBidAd()) {
                if (mBidLoadAdapters.isEmpty()) {
                    setWinAdapter(null);
                    setBidFalse();
                } else {
                    if (vivoAdapter == getBidWinAdapter()) {//移出的是当前胜出者，重新选出胜者
                        BaseAdAdapter winAdapter = mBidLoadAdapters.get(0);
                        if (winAdapter.getAdPrice() > 0) {
                            BaseAdAdapter runnerUpAdapter = null;
                            if (mBidLoadAdapters.size() >= 2) {
                                runnerUpAdapter = mBidLoadAdapters.get(1);
                                if (runnerUpAdapter.getAdPrice() > 0) {
                                    winAdapter.setLosePlat(runnerUpAdapter.getAdPlatId());
                                    winAdapter.setLosePrice(runnerUpAdapter.getAdPrice());
                                }
                            }
                            winAdapter.notifyBidPriceHeigh();
                            setWinAdapter(winAdapter);
                        } else {
                            setWinAdapter(null);
                            setBidFalse();
                        }
                    }
                }
            }

            //没有可比较的平台，不计算竞败价而直接调用handle开始填充
            vivoAdapter.setLosePrice(0);
            vivoAdapter.setLosePlat(-1);
            vivoAdapter.setIsOutPlatC2SShowAdapter(true);

            vivoAdapter.handle(0);
            vivoAdapter.checkReceiveBidResult(true, vivoAdapter.getAdPrice(), "wtf", new HashMap<String, Object>());
            return vivoAdapter;
        }
        return platAdapter;
    }

    /*     Manager S2S Remote Bid     */
    private void startS2SRemoteBid(ConcurrentHashMap<Integer, BidRequest> map, AdsBidType adsBidType){
        // Sends this round's S2S requests and routes each returned result to its adapter by
        // platform id. Ids that fail to convert, or convert to 0, are ignored. Adapters that were
        // asked but ended with no price are recorded as not received. The latch is counted down
        // once per callback.
        RemoteAction remote = new RemoteAction(map, adsBidType, mBidRequestOutTime);
        remote.startRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> list) {
                // Snapshot of the ids actually requested, which can be fewer than the adapters in
                // the map.
                List<Integer> ArrayListplatIds =new ArrayList<>(map.keySet());

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        BidResult bid = list.get(i);
                        if (bid != null) {
                            int platId = ValueConverter.toIntOrDefault(bid.getPlatformId(),0);
                            if (platId != 0) {
                                BaseAdAdapter adapter = mS2SBidPlatIdAdapters.get(platId);
                                if (adapter != null) {
                                    adapter.onBidResult(bid);
                                }
                            }
                        }
                    }
                }

                for (Integer platId:ArrayListplatIds){
                    BaseAdAdapter adapter = mS2SBidPlatIdAdapters.get(platId);
                    //没有出价的 adapter 记录为未收到竞价
                    if (adapter!=null&&adapter.getAdPrice()<=0){
                        adapter.recordAdReqInterReceiveMessage(false);
                    }
                }

                isS2SBack = true;
                CountDownLatch latch = countDownLatch;
                if (latch != null) {
                    latch.countDown();
                }
            }
        });
    }


    private void startBKSRemoteBid(ConcurrentHashMap<Integer, BidRequest> bkmap, AdsBidType adsBidType) {
        // Same as the S2S auction but over the BKS map through startBKSRemoteAction, counting down
        // the BKS share of the latch.
        RemoteAction remote = new RemoteAction(bkmap, adsBidType, mBidRequestOutTime);
        remote.startBKSRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> list) {
                // Snapshot of the BKS ids that were actually requested.
                List<Integer> ArrayListplatIds = new ArrayList<>(bkmap.keySet());

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        BidResult bid = list.get(i);
                        if (bid != null) {
                            int platId = ValueConverter.toIntOrDefault(bid.getPlatformId(), 0);
                            if (platId != 0) {
                                BaseAdAdapter adapter = mBKSBidPlatIdAdapters.get(platId);
                                if (adapter != null) {
                                    adapter.onBidResult(bid);
                                }
                            }
                        }
                    }
                }


                for (Integer platId : ArrayListplatIds) {
                    BaseAdAdapter adapter = mBKSBidPlatIdAdapters.get(platId);
                    //没有出价的 adapter 记录为未收到竞价
                    if (adapter != null && adapter.getAdPrice() <= 0) {
                        adapter.recordAdReqInterReceiveMessage(false);
                    }
                }

                isBKSBack = true;

                CountDownLatch latch = countDownLatch;
                if (latch != null) {
                    latch.countDown();
                }
            }
        });
    }

}
