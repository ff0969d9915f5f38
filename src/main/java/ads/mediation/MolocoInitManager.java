/*
 * Singleton that initializes the Moloco SDK with the app id and a MediationInfo. On success it
 * reports the init status and then requests a bid token, whose result is only logged. On failure
 * it reports the SDK's status description. setMediationInfo lets callers supply the mediation info
 * before initialization.
 */
package ads.mediation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moloco.sdk.publisher.Initialization;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;
import com.moloco.sdk.publisher.MolocoInitStatus;
import com.moloco.sdk.publisher.MolocoInitializationListener;
import com.moloco.sdk.publisher.init.MolocoInitParams;

import com.synovan.adapters.AppBaseInitManager;

public class MolocoInitManager extends AppBaseInitManager {
    public static final String MOLOCO_TOKEN_WAIT_TIME = "moloco_token_wait_time";

    //需要禁止的广告平台id
    private int[] PROHIBITED_ADZ_PLAT_ID = new int[]{168};

    private MolocoInitManager() {
        super();
        TAG = "MolocoInitManager ";
    }

    private static volatile MolocoInitManager instance;

    /**
     * Double-checked locking on a volatile field, so concurrent callers share one instance.
     */
    public static MolocoInitManager getInstance() {
        if (instance == null) {
            synchronized (MolocoInitManager.class) {
                if (instance == null) {
                    instance = new MolocoInitManager();
                }
            }
        }

        return instance;
    }


    @Override
    public int[] getProhibitedAdzPlatId() {
        return PROHIBITED_ADZ_PLAT_ID;
    }

    /**
     * Supplied through setMediationInfo; if it is still null at init, a default with an empty name
     * is created.
     */
    private MediationInfo mediationInfo;

    @Override
    public void initPlatforSDK(Context context) {
        if (mediationInfo == null)
            mediationInfo = new MediationInfo("");
        Moloco.initialize(new MolocoInitParams(context, FIRSTID, mediationInfo), new MolocoInitializationListener() {
            @Override
            public void onMolocoInitializationStatus(@NonNull MolocoInitStatus molocoInitStatus) {

                //Handle Moloco SDK initialization result
                if (molocoInitStatus.getInitialization() == Initialization.SUCCESS) {
                    OnInitSuccess(molocoInitStatus);
                    Moloco.getBidToken(new MediationInfo("Adv"), context, new MolocoBidTokenListener() {
                        @Override
                        public void onBidTokenResult(@NonNull String bidToken, @Nullable MolocoAdError.ErrorType errorType) {
                            log("onBidTokenResult ");
                        }
                    });
                } else {
                    // Any status other than SUCCESS counts as failure and passes on the SDK's
                    // description.
                    OnInitFaile(molocoInitStatus.getDescription());
                }
            }
        });
    }

    /**
     * Takes effect only for an initPlatforSDK call made afterwards, since init reads this field
     * once.
     */
    public void setMediationInfo(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

}
