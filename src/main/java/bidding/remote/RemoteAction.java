/*
 * Runs one remote auction round. A start method submits the HTTP post to a pool thread, blocks the
 * caller for up to timeOut milliseconds, then hands the parsed results, or null, to the callback.
 * The BKS and S2S paths share the bidder map and timeout set at construction. The payload is built
 * from that map on the pool thread when the request runs.
 */
package bidding.remote;

import com.utils.AdsBidType;

import app.bidding.BidRequestParams;
import app.bidding.ThreadPool;
import bidding.BidRequest;
import bidding.BidResult;
import app.http.HttpRequester;
import app.httpcore.HttpResponse;
import app.util3.ValueConverter;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 发起远程实时竞价
 */
public class RemoteAction {
    private static final String TAG = "RemoteAction";
    private ConcurrentHashMap<Integer, BidRequest> bidders;
    private AdsBidType type;
    /**
     * In milliseconds, and used both as the HTTP timeout and as the wait for the pool task.
     */
    private int timeOut = 10000;

    public RemoteAction(final ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType type, double bidTimeOut) {
        this.bidders = bidders;
        this.type = type;
        // A bidTimeOut of 0 keeps the 10000 default. Other values are seconds, so 2.5 becomes
        // 2500.
        if (bidTimeOut != 0) {
            timeOut = ValueConverter.toInt(bidTimeOut * 1000);
        }
    }

    private void log(String msg) {
    }


    /**
     * BKS
     */
    private List<BidResult> remoteBKSRequestBidders() {
        // Blocks on the post, and the parser turns a null response into an empty list.
        HttpResponse response = HttpRequester.postEncrypted(BidRequestParams.getInstance().getBidBKSRootUrl() + "/BiddingServer/bid/reqBks",
                timeOut,
                BidderPayloadBuilder.getBKSPayload(bidders));
        return BidResponseParser.getBKSResponseList(response);
    }

    /**
     * S2S
     */
    private List<BidResult> remoteRequestBidders() {
        HttpResponse response = HttpRequester.postEncrypted(BidRequestParams.getInstance().getBidS2SRootUrl() + "/BiddingServer/bid/reqBidList",
                timeOut,
                BidderPayloadBuilder.getPayload(bidders));
        return BidResponseParser.getS2SResponseList(response);
    }


    /**
     * BKS
     */
    public void startBKSRemoteAction(final AuctionCallback bidCallback) {
        // The caller thread waits on the future, so the callback runs on the caller rather than on
        // the pool thread.
        Future<List<BidResult>> future = ThreadPool.runOnThreadPool(new Callable<List<BidResult>>() {
            @Override
            public List<BidResult> call() throws Exception {
                return remoteBKSRequestBidders();
            }
        });
        List<BidResult> responseList = null;
        try {
            // On timeout the task is cancelled with an interrupt. On timeout, task failure or
            // interruption, responseList stays null and the callback still fires once.
            responseList = future.get(timeOut, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
        } catch (InterruptedException e) {
        } catch (TimeoutException e) {
            future.cancel(true);
        }
        bidCallback.onAuctionBack(responseList);
    }


    /**
     * S2S
     */
    public void startRemoteAction(final AuctionCallback bidCallback) {
        // Same flow as the BKS method, but the pool task posts to the S2S endpoint.
        Future<List<BidResult>> future = ThreadPool.runOnThreadPool(new Callable<List<BidResult>>() {
            @Override
            public List<BidResult> call() throws Exception {
                return remoteRequestBidders();
            }
        });
        List<BidResult> responseList = null;
        try {
            responseList = future.get(timeOut, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
        } catch (InterruptedException e) {
        } catch (TimeoutException e) {
            future.cancel(true);
        }
        bidCallback.onAuctionBack(responseList);
    }




}
