/*
 * Turns a remote bidding server's HTTP response into bid results. Each method takes the body text,
 * decrypts it with the shared AES key from BidRequestParams, parses the JSON and builds one
 * BidResult per array entry. Neither method throws or returns null, and absent input gives an
 * empty list.
 */
package bidding.remote;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bidding.BidRequestParams;
import bidding.BidResult;
import app.httpcore.HttpResponse;
import app.util3.CryptoUtil;

/**
 * 远程竞价结果解析
 */
public class BidResponseParser {

    private static final String TAG = "RemoteAction";

    private static void log(String msg) {
    }


    /**
     * BKS
     */
    public static List<BidResult> getBKSResponseList(HttpResponse response) {
        // A null response, null content or empty content each return the empty list before any
        // decryption is tried.
        List<BidResult> bidResultList = new LinkedList<>();
        String resultData = null;
        if (response != null) {
            resultData = response.getContent();
        }
        if (resultData == null) {
            return bidResultList;
        }
        if (resultData.isEmpty()) {
            return bidResultList;
        }
        // Any failure in decryption or parsing ends the loop, but results added before it are
        // still returned: a bad third entry leaves two results.
        try {
            String plaintext = CryptoUtil.decryptString(resultData, BidRequestParams.getInstance().getAes(), null);
            JSONObject rootData = new JSONObject(plaintext);
            // The BKS body keeps its entries under "bids", and entries whose isBidder() is false
            // after setBKSBidder are dropped.
            JSONArray bids = rootData.getJSONArray("bids");
            int length = bids.length();
            for (int i = 0; i < length; i++) {
                BidResult bidResult = new BidResult().setBKSBidder(bids.getJSONObject(i));
                if (bidResult.isBidder()) {
                    bidResultList.add(bidResult);
                }
            }
        } catch (Exception e) {
        }
        return bidResultList;
    }

    /**
     * S2S
     */
    public static List<BidResult> getS2SResponseList(HttpResponse response) {
        List<BidResult> bidResultList = new LinkedList<>();
        String resultData = null;
        if (response != null) {
            resultData = response.getContent();
        }
        if (resultData == null) {
            return bidResultList;
        }
        if (resultData.isEmpty()) {
            return bidResultList;
        }
        try {
            String plaintext = CryptoUtil.decryptString(resultData, BidRequestParams.getInstance().getAes(), null);
            JSONObject rootData = new JSONObject(plaintext);
            // Unlike the BKS path, entries come from "bidList" and every one is kept without a
            // filter.
            JSONArray bids = rootData.getJSONArray("bidList");
            int length = bids.length();
            for (int i = 0; i < length; i++) {
                bidResultList.add(new BidResult().setS2SBidder(bids.getJSONObject(i)));
            }
        } catch (Exception e) {
        }
        return bidResultList;
    }


}
