/*
 * Lazy singleton that starts the HyBid SDK with the inherited FIRSTID and the Application taken
 * from a context, forwarding the result to OnInitSuccess or OnInitFaile. updatePrivacyStates maps
 * an age-restricted user to COPPA mode.
 */
package ads.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.AgeVerifier;
import com.synovan.adapters.AppBaseInitManager;

import net.pubnative.lite.sdk.HyBid;

public class HyBidInitManager extends AppBaseInitManager {

    public static volatile HyBidInitManager instance;

    private HyBidInitManager() {
        TAG = "HybidInitManager ";
    }

    public static HyBidInitManager getInstance() {
        if (instance == null) {
            synchronized (HyBidInitManager.class) {
                if (instance == null) {
                    instance = new HyBidInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(AgeVerifier.isAgeRestrictedUser());
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        Application application = null;

        // Only an Activity or an Application yields an Application; any other Context leaves it
        // null, and null is what HyBid.initialize receives.
        if (ctx instanceof Activity) {
            application = ((Activity) ctx).getApplication();
        } else if (ctx instanceof Application) {
            application = (Application) ctx;
        }

        HyBid.initialize(FIRSTID, application, new HyBid.InitialisationListener() {
            @Override
            public void onInitialisationFinished(boolean isSuccess) {
                if (isSuccess) {
                    OnInitSuccess("");
                } else {
                    OnInitFaile("");
                }
            }
        });

    }

    public void setChildDirected(boolean b) {
        HyBid.setCoppaEnabled(b);

    }
}
