/*
 * Lazy singleton that sets up the Audience Network SDK. The mediation service name and placement
 * ids must be set before initPlatforSDK reads them. A successful init reports success and starts
 * fetching the bidder token on a thread pool. isGetToken allows only one fetch at a time; an empty
 * token clears it so a later call retries. getFaceBookToken returns the cached value at once,
 * which is the empty string until a background fetch finishes.
 */
package ads.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

import app.bidding.ThreadPool;
import ads.AgeVerifier;
import com.synovan.adapters.AppBaseInitManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A lazy singleton built with double-checked locking on a volatile field.
 */
public class FacebookInitManager extends AppBaseInitManager {
    public static volatile FacebookInitManager instance;

    public static FacebookInitManager getInstance() {
        if (instance == null) {
            synchronized (FacebookInitManager.class) {
                if (instance == null) {
                    instance = new FacebookInitManager();
                }
            }
        }
        return instance;
    }

    private FacebookInitManager() {
        super();
        TAG = "FacebookInitManager ";
    }


    public String mediationService = null;
    public List<String> idList = new ArrayList<>();

    @Override
    public int[] getProhibitedAdzPlatId() {
        return PROHIBITED_ADZ_PLAT_ID;
    }

    
    /**
     * Returned by getProhibitedAdzPlatId; field initializers run in the constructor, so it is set
     * before any call.
     */
    private int[] PROHIBITED_ADZ_PLAT_ID = new int[]{17};

    @Override
    public void updatePrivacyStates() {
        // An age-restricted user is passed to setMixedAudience.
        setChildDirected(AgeVerifier.isAgeRestrictedUser());
    }

    @Override
    public void initPlatforSDK(Context ctx) {

        // Null or empty leaves the SDK's mediation service unchanged.
        if (!TextUtils.isEmpty(mediationService)) {
            AdSettings.setMediationService(mediationService);
        }

        AudienceNetworkAds
                .buildInitSettings(ctx)
                .withInitListener(new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                        if (initResult.isSuccess()) {
                            OnInitSuccess("");
                            if (ctx != null) {
                                getFaceBookToken(ctx);
                            }
                        } else {
                            OnInitFaile("");
                        }
                    }
                })
                .withPlacementIds(idList)
                .initialize();
    }

    public void setChildDirected(boolean isChildDirected) {
        AdSettings.setMixedAudience(isChildDirected);
    }

    public void setMediationService(String mdservice) {
        mediationService = mdservice;
    }

    public void setidList(List<String> ids) {
        idList = ids;
    }

    public final static String IMPRESSION_ID = "FB Ad Impression";
    private volatile String bidToken = "";//Facebook bidding token
    public String getFaceBookToken(final Context ctx) {

        // The check and set happen under the lock, so concurrent callers start only one fetch.
        synchronized (this) {
            if (isGetToken) {
                return bidToken;
            }
            isGetToken = true;
        }
        ThreadPool.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                bidToken = BidderTokenProvider.getBidderToken(ctx);
                log( " getFaceBookToken:" + bidToken);
                // An empty token clears the flag, so the next getFaceBookToken call fetches again.
                if (TextUtils.isEmpty(bidToken)) {
                    isGetToken = false;
                }
            }
        });
        return bidToken;
    }

    private volatile boolean isGetToken = false;

}
