/*
 * Runs a bidding auction for a native ad group across three channels: S2S and BKS requests sent
 * through RemoteAction, and C2S adapters that bid on the client and report back. setRequestBid
 * builds adapters from the bid config, starts every channel on the thread pool and waits on a
 * latch with one count per channel until all report or the timeout passes. checkBiddingComplete
 * then takes the highest-priced entry of mBidLoadAdapters as the winner. The status field tracks
 * the sequence: REQUEST, then RESULT or BID_FIL, then LOAD through loadRealWinBid, then LOAD_SUC
 * or LOAD_FAIL in onBidLoad, and later SHOW or CLOSE.
 */
package app.bid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

import ads.mediation.BaseAdAdapter;
import bidding.BidRequest;
import bidding.BidResult;
import app.ads.config.AdPlatConfig;
import app.ads.config.BidPlatConfig;
import bidding.remote.AuctionCallback;
import bidding.remote.RemoteAction;
import app.bidding.ThreadPool;
import app.util3.ValueConverter;

public class NativeGroupController extends BaseAdController {


    public String TAG =" DAUNativeGroupController ";

    // 竞价状态下 成功的广告
    private BaseAdAdapter winAdapter = null;
    /**
     * Current auction stage. setRequestBid starts a new auction only from DEFAULT, LOAD_FAIL,
     * BID_FIL, SHOW, CLOSE or LOAD_SUC.
     */
    public  AdsBidStatus status = AdsBidStatus.DEFAULT;
    /**
     * Adapters of each bidding type for the current auction, keyed by platform id; addBidAdapter
     * fills these maps and clearCache empties them before each new auction.
     */
    public  ConcurrentHashMap< Integer,BaseAdAdapter> mBKSBidPlatIdAdapters = new ConcurrentHashMap<>();
    public ConcurrentHashMap< Integer,BaseAdAdapter> mS2SBidPlatIdAdapters = new ConcurrentHashMap<>();
    public ConcurrentHashMap< Integer,BaseAdAdapter> mC2SBidPlatIdAdapters = new ConcurrentHashMap<>();
    /**
     * Adapters that have reported a price. notifyBidAdapterLoad and onBidLoad keep this list
     * sorted from highest to lowest price, so index 0 is the leader and index 1 supplies the
     * runner-up price.
     */
    public List<BaseAdAdapter> mBidLoadAdapters =  Collections.synchronizedList(new ArrayList<BaseAdAdapter>());
    public  Handler mHandler;
    /**
     * Bid timeout in seconds. setBidConfig replaces any value of 5 or less with 10, and it is
     * multiplied by 1000 for the adapter and latch timeouts.
     */
    public double mBidRequestOutTime=10.0d;
    private List<BidPlatConfig> bidConfigs;
    /**
     * Each flag is set once its channel has reported and is reset by clearCache.
     * notifyBidAdapterLoad checks the C2S flag so that a C2S round that has already completed does
     * not count the latch down again.
     */
    private boolean isS2SBack = false;
    private boolean isBKSBack = false;
    private boolean isC2SBack = false;

    /**
     * Created with a count of three at the start of each auction run, one count per channel, and
     * set to null once the wait ends. Callbacks copy it to a local first because it can become
     * null between their check and the countDown.
     */
    private CountDownLatch countDownLatch;


    @Override
    public void init(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        super.init(context);
    }

    /**
     * An auction is skipped when there is no controller config or no bid platform list;
     * setRequestBid maps this case to the NOBID status.
     */
    public boolean isNoBidConfig(){
        if (config==null ||bidConfigs==null || bidConfigs.isEmpty())
            return true;
        return false;
    }

    /**
     * DEFAULT counts as no bid as well, so a controller that has never bid reports the same as one
     * without bid platforms.
     */
    public boolean isNoBid(){
         return status == AdsBidStatus.NOBID || status == AdsBidStatus.DEFAULT;
    }

    public boolean isBidFail() {
        return status == AdsBidStatus.BID_FIL;
    }
    //竞价失败
    public void setBidFalse() {
        this.status=AdsBidStatus.BID_FIL;
    }

    public boolean isBidLoadSuccess(){

        return status == AdsBidStatus.LOAD_SUC ;
    }


    public boolean isLoadBidStatus(){

        return status == AdsBidStatus.LOAD;
    }

    public boolean isLoadFail() {
        return status ==AdsBidStatus.LOAD_FAIL;
    }

    /**
     * config must be non-null here. Example: a configured timeout of 3 becomes 10 seconds, while 8
     * stays 8. bidConfigs is assigned only here, so this must run before setRequestBid, or
     * isNoBidConfig keeps reporting that there is no config.
     */
    public void setBidConfig() {
        mBidRequestOutTime=config.bidTimeOut;
        if(mBidRequestOutTime<=5){
            //超时不大于5的情况 给定默认时间
            mBidRequestOutTime=10d;
        }
        bidConfigs = config.bidPlatVirIds;

    }



    /**
     * Decides between a bidding adapter, target, and another adapter, b, and returns the one to
     * use. If target is missing or is not bidding, b is returned unchanged. When b is a
     * non-bidding adapter priced at least as high as target, b is returned and target is left
     * untouched. Otherwise target is taken out of the auction lists. If it was the current RESULT
     * winner, the next list entry replaces it. Target is then loaded with handle(0) and told it
     * won at its own price.
     */
    public BaseAdAdapter GetCompareC2SPricePlat(BaseAdAdapter target,BaseAdAdapter b){


        if (target==null || ! target.isBidding())
            return  b;
        else {

            if (b!=null && !b.isBidding()) {
                //两家 只留一家
                if (target.getAdPrice() <= b.getAdPrice()) {
                    return b;
                }

                // Target is removed first, so the list head used below is the best remaining
                // bidder and not target itself.
                mBidLoadAdapters.remove(target);
                mC2SBidPlatIdAdapters.remove(target.getAdPlatId());
                if (isSuccessBidAd()) {
                    if (mBidLoadAdapters.isEmpty()) {
                        setWinAdapter(null);
                        setBidFalse();
                    } else {
                        // The winner is replaced only when it was target; any other winner stays.
                        // The new head needs a positive price, and the entry after it, if it has a
                        // positive price, becomes the head's loss reference.
                        if (target == getBidWinAdapter()) {
                            BaseAdAdapter bidWinAdapter = mBidLoadAdapters.get(0);

                            if (bidWinAdapter.getAdPrice() > 0) {
                                if (mBidLoadAdapters.size() >= 2) {
                                    BaseAdAdapter loseAdapter = mBidLoadAdapters.get(1);
                                    if (loseAdapter.getAdPrice() > 0) {
                                        bidWinAdapter.setLosePlat(loseAdapter.getAdPlatId());
                                        bidWinAdapter.setLosePrice(loseAdapter.getAdPrice());
                                    }
                                }
                                bidWinAdapter.notifyBidPriceHeigh();
                                setWinAdapter(bidWinAdapter);

                            } else {
                                //检测失败
                                setWinAdapter(null);
                                setBidFalse();
                            }


                        }
                    }
                }


                // b's price becomes target's loss price only if it is not below the one target
                // already holds. For example, target at 2.0 holding 1.2 against b at 1.5 records
                // 1.5 and b's platform.
                if (b.getAdPrice() >= target.getLosePrice()) {
                    target.setLosePrice(b.getAdPrice());
                    target.setLosePlat(b.getAdPlatId());
                }
                target.setIsOutPlatC2SShowAdapter(true);
                target.handle(0);

                target.checkReceiveBidResult(true, target.getAdPrice(), "wtf",new HashMap<>());

                return target;
            }
            else {
                // With b null or itself bidding there is no outside price to compare, so target
                // wins outright and its loss price is reset to 0 with platform -1.
                mBidLoadAdapters.remove(target);
                mC2SBidPlatIdAdapters.remove(target.getAdPlatId());
                if (isSuccessBidAd()) {
                    if (mBidLoadAdapters.isEmpty()) {
                        setWinAdapter(null);
                        setBidFalse();
                    } else {
                        if (target == getBidWinAdapter()) {
                            BaseAdAdapter bidWinAdapter = mBidLoadAdapters.get(0);

                            if (bidWinAdapter.getAdPrice() > 0) {
                                if (mBidLoadAdapters.size() >= 2) {
                                    BaseAdAdapter loseAdapter = mBidLoadAdapters.get(1);
                                    if (loseAdapter.getAdPrice() > 0) {
                                        bidWinAdapter.setLosePlat(loseAdapter.getAdPlatId());
                                        bidWinAdapter.setLosePrice(loseAdapter.getAdPrice());
                                    }
                                }
                                bidWinAdapter.notifyBidPriceHeigh();
                                setWinAdapter(bidWinAdapter);

                            } else {
                                //检测失败
                                setWinAdapter(null);
                                setBidFalse();
                            }

                        }
                    }
                }

                target.setLosePrice(0.0d);
                target.setLosePlat(-1);
                target.setIsOutPlatC2SShowAdapter(true);
                target.handle(0);

                target.checkReceiveBidResult(true, target.getAdPrice(), "wtf",new HashMap<>());

                return target;
            }
        }
    }

    ///查找 正在加载的 C2S 平台且 加载为优先级高的广告
    public   BaseAdAdapter GetLoadC2SBidAdapter(){
        // The search runs only while requesting, loading or holding a result. Because the list is
        // sorted high to low, the first adapter that is both request-and-load and loaded decides
        // the outcome. It is returned if its price is above 0; otherwise the method returns null,
        // since every later entry is priced no higher. During LOAD the current winner is skipped,
        // so onBidLoad gets the next candidate after a failed load.
        if( isRequestBidStatus()|| isLoadBidStatus() || isSuccessBidAd()) {
            for (int i = 0; i < mBidLoadAdapters.size(); i++) {
                BaseAdAdapter adapter = mBidLoadAdapters.get(i);
                if (adapter != null && adapter.isRequestAndLoad() && adapter.isLoaded()){
                    //判断是否可以当车头
                    if(isLoadBidStatus() && adapter == getBidWinAdapter()){

                    }else{
                        if (adapter.getAdPrice() <= 0)
                            return null;
                        else {
                            return adapter;
                        }
                    }

                }

            }

        }

                return null;

    }


    public boolean isRequestBidStatus(){
        return  status == AdsBidStatus.REQUEST;
    }
    /**
     * RESULT means the auction has picked a winner that has not been loaded yet.
     */
    public boolean isSuccessBidAd(){
        return status == AdsBidStatus.RESULT ;
    }


    public  BaseAdAdapter getBidWinAdapter() {
        return winAdapter;
    }



    /**
     * Relies on mBidLoadAdapters already being sorted, and the head wins only with a positive
     * price. For example, prices [2.0, 1.1] make the first adapter the winner, with the second
     * adapter's platform and 1.1 as its loss values, and set status to RESULT. An empty list or a
     * head priced at 0 gives BID_FIL without touching winAdapter.
     */
    private void checkBiddingComplete() {
        if (mBidLoadAdapters.isEmpty()) {
            setBidStatus(AdsBidStatus.BID_FIL);
        } else {
            BaseAdAdapter bidWinAdapter = mBidLoadAdapters.get(0);
            if (bidWinAdapter.getAdPrice() > 0) {
                setWinAdapter(bidWinAdapter);
                if (mBidLoadAdapters.size() > 1) {
                    BaseAdAdapter loseAdapter = mBidLoadAdapters.get(1);
                    if (loseAdapter!=null) {
                        int mLossPlatId =loseAdapter.getAdPlatId();
                        double mLossPrice= loseAdapter.getAdPrice();
                        bidWinAdapter.setLosePlat(mLossPlatId);
                        bidWinAdapter.setLosePrice(mLossPrice);
                    }
                }
                bidWinAdapter.notifyBidPriceHeigh();
                setBidStatus(AdsBidStatus.RESULT);
            } else {
                //检测失败
                setBidStatus(AdsBidStatus.BID_FIL);
                return;
            }
        }
    }
    public void setWinAdapter(BaseAdAdapter adapter) {
        this.winAdapter = adapter;
    }



    /**
     * Prepares for a new auction. It clears the channel flags and maps, then empties
     * mBidLoadAdapters except for the previous winner when it loaded successfully (LOAD_SUC),
     * which is kept as a cached ad. Removed adapters are finished unless they are winAdapter or
     * belong to the platform now showing, so an ad on screen is not released.
     */
    private void clearCache() {
        isS2SBack = isBKSBack = isC2SBack = false;
        mS2SBidPlatIdAdapters.clear();
        mBKSBidPlatIdAdapters.clear();
        mC2SBidPlatIdAdapters.clear();
        Iterator<BaseAdAdapter> iterator =  mBidLoadAdapters.iterator();
        while (iterator.hasNext()){

            BaseAdAdapter adapter = iterator.next();
            //保留上次竞价胜利的广告作为缓存
            if(  isBidLoadSuccess() && adapter!=null && getBidWinAdapter() != null && getBidWinAdapter().getAdPlatId() == adapter.getAdPlatId() ){
                log(" 保留上次竞价胜利平台 platId： " + adapter.getAdPlatId() );
            }else {
                //判断是否正在显示  或者  可以显示的不释放
                if (adapter!=null && adapter != winAdapter && adapter.getAdPlatId() !=getShowPlatId() ){
                    adapter.finish();
                }
                iterator.remove();

            }

        }

    }

    /**
     * Returns -1 when nothing is showing; mShowAdapter comes from the base class.
     */
    public int  getShowPlatId(){
        return mShowAdapter == null? -1: mShowAdapter.getAdPlatId();
    }





    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig platConfig) {
        return null;
    }

    /**
     * Called when an adapter reports its bid. The adapter is added only once, and the list is
     * re-sorted by price. For a C2S adapter it then counts the list entries that are the exact
     * instances registered in the C2S map. When that count equals the map size, every C2S adapter
     * has reported and the C2S latch count is released. For example, with 3 C2S adapters in the
     * map, the third report gives num 3 and releases it.
     */
    public  void notifyBidAdapterLoad(BaseAdAdapter adapter) {
        if (!mBidLoadAdapters.contains(adapter)) {
            mBidLoadAdapters.add(adapter);
            sortList(mBidLoadAdapters);
        }

        if (adapter.getBiddingType() == AdsBidType.C2S) {
            int num = 0;
            for (int i = 0; i < mBidLoadAdapters.size(); i++) {
                BaseAdAdapter loaded = mBidLoadAdapters.get(i);
                if (loaded.getBiddingType() == AdsBidType.C2S && mC2SBidPlatIdAdapters.get(loaded.getAdPlatId()) == loaded) {
                    num++;
                }
            }
            if (num == mC2SBidPlatIdAdapters.size() && !isC2SBack) {
                isC2SBack = true;
                // A local copy is used because the auction thread sets countDownLatch to null
                // after its wait, which can happen between the null check and the countDown.
                CountDownLatch latch = countDownLatch;
                if (latch != null)
                    latch.countDown();
            }

        }

    }


    /**
     * Status moves to LOAD before the load starts, so onBidLoad accepts the callback from this
     * load; the load itself runs on the thread pool.
     */
    public  void loadRealWinBid(BaseAdAdapter adapter){
        if(adapter == null )
            return;
        setBidStatus(AdsBidStatus.LOAD);

        ThreadPool.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                adapter.handle(0);
            }
        });

    }


    //  按排序后的位置 通知各平台竞价结果
    public void  notifyBidResult(boolean win,double myPrice){
        // Only adapters with a positive price are told the outcome, and each one receives the same
        // myPrice. Only index 0 is told it won, and only when win is true.
        if(mBidLoadAdapters.isEmpty()){
            return;
        }else{
            for (int i=0;i< mBidLoadAdapters.size();i++){
                BaseAdAdapter adapter = mBidLoadAdapters.get(i);
                if(adapter.getAdPrice() <=0 ){
                    continue;
                }

                if(i==0 && win){
                    //退还金额

                    adapter.checkReceiveBidResult(true, myPrice, "wtf",new HashMap<>());
                }else{
                    //退还均不是车头的平台
                    adapter.checkReceiveBidResult(false, myPrice, "wtf",new HashMap<>());
                }
            }

        }

    }


    /**
     * Handles the result of loading the winning adapter and ignores calls made outside LOAD. A
     * winner that succeeded and is loaded becomes final, and every priced bidder is notified with
     * its price. Otherwise its price is zeroed and the list re-sorted so it drops to the bottom.
     * The next candidate from GetLoadC2SBidAdapter is then loaded in its place. If no candidate is
     * left, or the waterfall adapter pays more, the auction ends in LOAD_FAIL.
     */
    public  void onBidLoad(BaseAdAdapter mBidReqPriorityAdapter, boolean isSuccess) {
        //非加载状态 回调出去的
        if(!isLoadBidStatus()) {
            return;
        }


        if(isSuccess && mBidReqPriorityAdapter.isLoaded()){
            //车头加载成功
            setWinAdapter(mBidReqPriorityAdapter);
            notifyBidResult(true,mBidReqPriorityAdapter.getAdPrice());
            setBidStatus(AdsBidStatus.LOAD_SUC);
            return;
        }else {
            //车头加载失败 再找下一个继续加载
            if(isSuccess){
                // A success without a loaded ad still reports a win at the adapter's own price
                // before that price is cleared below.
                mBidReqPriorityAdapter.checkReceiveBidResult(true, mBidReqPriorityAdapter.getAdPrice(), "wtf",new HashMap<>());
            }
            //退还押金
            setWinAdapter(null);
            mBidReqPriorityAdapter.setBidAdPrice(0.0);
            sortList(mBidLoadAdapters);

            BaseAdAdapter repBid = GetLoadC2SBidAdapter();
            if(repBid == null ){

                // 都失败
                double failPrice = mBidLoadAdapters.isEmpty()? 0: mBidLoadAdapters.get(0).getAdPrice();

                 // The loss price is the head price plus a random amount below 0.01 plus 0.0001; a
                 // head at 1.2 gives a value between 1.2001 and 1.2101.
                 failPrice = failPrice +(Math.random()/100)+0.0001;
                notifyBidResult(false,failPrice);
                setBidStatus(AdsBidStatus.LOAD_FAIL);
                return;
            }
            else {
                // The candidate is compared with the best ready waterfall adapter and keeps the
                // win when priced at least as high.
                BaseAdAdapter c2sBidLoadAdapter =   getWfReadyBestPriceAdapter();
                if( c2sBidLoadAdapter!=null && ! (repBid.getAdPrice() >= c2sBidLoadAdapter.getAdPrice() )){
                    //竞败了
                     double failPrice = mBidLoadAdapters.isEmpty()? 0 :  mBidLoadAdapters.get(0).getAdPrice();
                     // If the waterfall price exceeds the head price, it is reported as the loss
                     // price. For example, waterfall 1.5 against head 1.0 reports 1.5. Otherwise
                     // the head price gets the same random bump as above.
                     failPrice = c2sBidLoadAdapter.getAdPrice() > failPrice? c2sBidLoadAdapter.getAdPrice(): failPrice +(Math.random()/100)+0.0001;
                    notifyBidResult(false,failPrice);
                    setBidStatus(AdsBidStatus.LOAD_FAIL);

                }
                else {

                    setWinAdapter(repBid);
                    repBid.notifyBidPriceHeigh();

                    // The waterfall price becomes the new winner's loss reference before it loads.
                    // loadRealWinBid keeps status at LOAD, so its result comes back through this
                    // method.
                    if(c2sBidLoadAdapter!=null) {
                        repBid.setLosePrice(c2sBidLoadAdapter.getAdPrice());
                        repBid.setLosePlat(c2sBidLoadAdapter.getAdPlatId());
                    }

                    loadRealWinBid(repBid);

                }

            }
        }



    }

    public  BaseAdAdapter getWfReadyBestPriceAdapter(){
        return null;

    }

    public BaseAdAdapter selectAdapter() {
        return null;
    }

    /**
     * Sorts by price from highest to lowest. Equal prices compare as 0, and Collections.sort is
     * stable, so tied adapters keep their arrival order. Any exception from sorting is swallowed.
     */
    private void sortList(List<BaseAdAdapter> list) {
        if (list.size() < 1) {
            return;
        }
        try {
            Collections.sort(list, new Comparator<BaseAdAdapter>() {
                @Override
                public int compare(BaseAdAdapter o1, BaseAdAdapter o2) {
                    if (o1.getAdPrice().doubleValue() - o2.getAdPrice().doubleValue() > 0) {
                        return -1;
                    } else if (o1.getAdPrice().doubleValue() == o2.getAdPrice().doubleValue()) {
                        return 0;
                    }
                    return 1;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Continues only from the listed statuses, so a call made during REQUEST, RESULT or LOAD does
     * nothing. A pool thread builds the S2S and BKS requests, starts C2S bidding, launches the
     * remote calls and then waits on the latch for up to the timeout plus 500 ms before picking
     * the winner. reportBidderRequest runs right after scheduling, so it does not wait for
     * results.
     */
    public void setRequestBid() {

        if(isNoBidConfig()){
            setBidStatus(AdsBidStatus.NOBID);
            return;
        }
        else if(status == AdsBidStatus.NOBID){
            setBidStatus(AdsBidStatus.DEFAULT);
        }


        boolean iscanBid = status == AdsBidStatus.DEFAULT || status == AdsBidStatus.LOAD_FAIL ||status == AdsBidStatus.BID_FIL ||status == AdsBidStatus.SHOW || status == AdsBidStatus.CLOSE || status ==AdsBidStatus.LOAD_SUC;
        if( !iscanBid)
            return;


        // clearCache must run before addBidAdapter. It empties the channel maps, and addBidAdapter
        // reads the retained winner at the list head so it can skip that platform.
        clearCache();
        addBidAdapter(bidConfigs);

        ThreadPool.runOnThreadPool(new Runnable() {
            @Override
            public void run() {

                // One count per channel (S2S, BKS, C2S). A channel releases its count at once when
                // it has nothing to request, or otherwise when its results arrive.
                countDownLatch = new CountDownLatch(3);
                BidRequest request = null;
                ConcurrentHashMap<Integer, BidRequest> map = new ConcurrentHashMap<>();

               //先请求 s2s 平台
                for (Map.Entry<Integer,BaseAdAdapter> s : mS2SBidPlatIdAdapters.entrySet()) {
                    Integer PlatId = s.getKey();
                    BaseAdAdapter baseAdAdapter = s.getValue();
                    // Platforms that fail either limit check get no request and are left out of
                    // the remote call.
                    if(baseAdAdapter.canShowFourLimit()  && baseAdAdapter.canReqInterAd()  ) {
                        request = baseAdAdapter.handleBidder();
                    }else {
                        request = null;
                    }

                    if (request != null) {
                        map.put(PlatId, request);
                    }
                }

                if (map.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                    isS2SBack = true;
                }


                ConcurrentHashMap<Integer, BidRequest> bksMap = new ConcurrentHashMap<>();
                for (Map.Entry<Integer,BaseAdAdapter> s : mBKSBidPlatIdAdapters.entrySet()) {
                    Integer PlatId = s.getKey();
                    BaseAdAdapter baseAdAdapter = s.getValue();

                    if(baseAdAdapter.canShowFourLimit()  && baseAdAdapter.canReqInterAd()  ) {
                        request = baseAdAdapter.handleBidder();
                    }else{
                        request = null;
                    }
                    if (request != null) {
                        bksMap.put(PlatId, request);
                    }
                }
                if (bksMap.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                    isBKSBack = true;
                }

                //直接请求完成 C2S
                isC2SBack = true;
                if (mC2SBidPlatIdAdapters.isEmpty() &&  countDownLatch != null)
                    countDownLatch.countDown();
                startRequestC2SBid();


                if (!map.isEmpty())
                    startS2SRemoteBid(map, AdsBidType.S2S);
                if (!bksMap.isEmpty())
                    startBKSRemoteBid(bksMap, AdsBidType.BKS);

                try {
                    // Example: a 10-second timeout gives 10500 ms; 10500 is also the fallback if
                    // the conversion fails.
                    double countDownTime = mBidRequestOutTime * 1000 + 500;
                    countDownLatch.await(ValueConverter.toLongOrDefault(countDownTime, 10500) ,TimeUnit.MILLISECONDS);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // Cleared so that late callbacks and notifyBidAdapterLoad no longer count down an
                // auction that has finished waiting.
                countDownLatch=null;

                //将竞价结果回传
                checkBiddingComplete();
                checkRequestComplete(0,false);


            }


        });

        //请求后 上报
        reportBidderRequest();

    }




    /**
     * Adapters that fail a limit check, or that already have a C2S request in flight, are given
     * price 0 and reported at once through notifyBidAdapterLoad. They therefore count towards C2S
     * completion without bidding. The rest start their bid with handleBidder.
     */
    private void startRequestC2SBid() {
        for (Map.Entry<Integer,BaseAdAdapter> stringAdaplatAdapterEntry : mC2SBidPlatIdAdapters.entrySet()){

            isC2SBack = false;
            int adPlatId = stringAdaplatAdapterEntry.getKey();
            BaseAdAdapter baseAdAdapter = stringAdaplatAdapterEntry.getValue();
            if (!baseAdAdapter.canShowFourLimit() ){
                baseAdAdapter.setBidAdPrice(0.0);
                notifyBidAdapterLoad(baseAdAdapter);
            }
            else if (  !baseAdAdapter.canReqInterAd()) {
                baseAdAdapter.setBidAdPrice(0.0);
                notifyBidAdapterLoad(baseAdAdapter);
            }
            else  if ( baseAdAdapter.isRequestingC2SInstanceAds() ) {
                baseAdAdapter.setBidAdPrice(0.0);
                notifyBidAdapterLoad(baseAdAdapter);
            }
            else {

                baseAdAdapter.handleBidder();
            }




        }

    }

    /**
     * Sends the S2S bid requests in one remote auction with the same timeout. Each result is
     * matched to its adapter by platform id, skipping ids that convert to 0, and passed to
     * onBidResult. Afterwards, each requested platform whose adapter still has no positive price
     * is recorded as having received nothing. The channel then releases its latch count.
     */
    private void startS2SRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType adsBidType) {
        RemoteAction remoteAction = new RemoteAction(bidders, adsBidType, mBidRequestOutTime);
        remoteAction.startRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> bids) {
                // Platform ids are copied before results are processed, so the no-price pass
                // covers exactly the platforms that were requested.
                List<Integer> platIds = new ArrayList<>(bidders.keySet());
                if (bids != null) {
                    for (int i = 0; i < bids.size(); i++) {
                        BidResult item = bids.get(i);
                        if (item != null) {
                            int platid = ValueConverter.toIntOrDefault(item.getPlatformId(), 0);
                            if (platid == 0)
                                continue;
                            BaseAdAdapter adapter = mS2SBidPlatIdAdapters.get(platid);
                            if (adapter != null) {
                                adapter.onBidResult(item);
                            }
                        }
                    }
                }

                for (Integer platid : platIds) {
                    BaseAdAdapter adapter = mS2SBidPlatIdAdapters.get(platid);
                    if (adapter != null && adapter.getAdPrice() <= 0)
                        adapter.recordAdReqInterReceiveMessage(false);
                }

               isS2SBack = true;

                CountDownLatch latch = countDownLatch;
                if (latch != null)
                    latch.countDown();


            }

        });
    }



    /**
     * Same handling as the S2S path, but through startBKSRemoteAction and the BKS adapter map.
     */
    private void startBKSRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType adsBidType) {


        RemoteAction remoteAction = new RemoteAction(bidders, adsBidType, mBidRequestOutTime);
        remoteAction.startBKSRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> bids) {
                List<Integer> platIds = new ArrayList<>(bidders.keySet());
                if (bids != null) {
                    for (int i = 0; i < bids.size(); i++) {
                        BidResult item = bids.get(i);
                        if (item != null) {
                            int platid = ValueConverter.toIntOrDefault(item.getPlatformId(), 0);
                            if (platid == 0)
                                continue;
                            BaseAdAdapter adapter = mBKSBidPlatIdAdapters.get(platid);
                            if (adapter != null) {
                                adapter.onBidResult(item);
                            }
                        }
                    }
                }

                for (Integer platid : platIds) {
                    BaseAdAdapter adapter = mBKSBidPlatIdAdapters.get(platid);
                    if (adapter != null && adapter.getAdPrice() <= 0)
                        adapter.recordAdReqInterReceiveMessage(false);
                }
                isBKSBack = true;
                CountDownLatch latch = countDownLatch;
                if (latch != null)
                    latch.countDown();

            }
        });
    }


    public void checkRequestComplete(long delayTime, final boolean isRequestBidLost) {



    }

    /**
     * Builds one adapter per bid platform config and files it under its bidding type. A config
     * with openRtb 1 is always S2S, and its class comes from materialType and adzType; other
     * configs are looked up by platform id. Each registered adapter moves status to REQUEST. If no
     * adapter is created, the status set earlier is left as it was.
     */
    private void addBidAdapter(List<BidPlatConfig> platConfigs2) {

        // After clearCache the list head can only be the retained previous winner, so its platform
        // is skipped and the cached ad is not requested again.
        int cachePlatId  = -1;
        if (!mBidLoadAdapters.isEmpty() ){
            if(mBidLoadAdapters.get(0) != null)
                cachePlatId = mBidLoadAdapters.get(0).getAdPlatId();
        }

        for (int i = 0; i < platConfigs2.size(); i++) {
            BidPlatConfig item = platConfigs2.get(i);
            //过滤正在使用和缓存中池列表中的平台


            if(item.platformId == cachePlatId){
                continue;
            }

            Class<?> cls = null;
            if (item.openRtb == 1) {//S2S
               cls = getClassByOrtbMaterial(item.materialType, item.adzType);
            } else {
                cls = getClassByBidAdPlatId(item.platformId);
            }
            if (cls != null) {

                AdsBidType bidType = null;
                if (item.openRtb == 1) {
                    bidType = AdsBidType.S2S;
                } else {
                    bidType = getPlatIdBidType(item.platformId);
                }

                AdPlatConfig platConfig = null;
                {
                    platConfig = new AdPlatConfig();
                    platConfig.platId = item.platformId;
                    platConfig.rate = ValueConverter.toDouble(item.rate);
                    platConfig.adIdVals = item.adIdVals;
                    platConfig.admobPlatVirIds = item.platVirIds;
                    platConfig.timesLimit = item.timesLimit;
                    platConfig.showOutTime = item.showTimeOut;
                    platConfig.sharePercent = item.sharePercent;
                    platConfig.platType = item.platType;
                    platConfig.reqInter = item.reqInter;
                    platConfig.adzPlat = item.adzPlat;
                }
                BaseAdAdapter adapter = newDAUAdsdapter(cls, platConfig);
                if (adapter != null) {
                    // The adapter timeout is in milliseconds; a 10-second bid timeout gives 10000.
                    adapter.setReqOutTime(ValueConverter.toInt(mBidRequestOutTime * 1000));
                    adapter.setBiddingType(bidType);
                    adapter.setFloorPrice(item.floorPrice);

                    if (bidType.equals(AdsBidType.S2S)) {
                        mS2SBidPlatIdAdapters.put(item.platformId, adapter);
                        setBidStatus(AdsBidStatus.REQUEST);

                    }else if (bidType.equals(AdsBidType.C2S)) {
                        mC2SBidPlatIdAdapters.put(item.platformId, adapter);
                        setBidStatus(AdsBidStatus.REQUEST);

                    } else if(bidType.equals(AdsBidType.BKS)){
                        mBKSBidPlatIdAdapters.put(item.platformId, adapter);
                        setBidStatus(AdsBidStatus.REQUEST);

                    }

                }
            }
        }
    }
    /**
     * Marks the auction CLOSE, then finishes and drops the winner. From CLOSE, setRequestBid may
     * start a new auction.
     */
    public void closeBid(){

        setBidStatus(AdsBidStatus.CLOSE);

        if(winAdapter!=null){
            winAdapter.finish();
            winAdapter = null;
        }
    }

    public void setBidStatus(AdsBidStatus status) {
        this.status = status;
    }

    /**
     * SHOW is one of the statuses from which setRequestBid may start the next auction.
     */
    public void setBidShowStatus(){
        this.status=AdsBidStatus.SHOW;
    }

    private void log(String msg){
    }

}
