package ads.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.synovan.adapters.AppBaseInitManager;
import com.self.api.config.bean.ConfigRootBean;

import ads.GsonUtil;
import api.DeviceInfo;
import app.util3.VersionTracker;
import assets.config.AssetFile;
import analytics.BuglyFacade;
import threadpool.TaskExecutor;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Loads the offline API ad config from a bundled zip once per app version and reports the
 * outcome through the base init callbacks.
 */
public class ApiOfflineAdsManager extends AppBaseInitManager {
    private final String AdsCfgFileName = "AdsCfg.json";

    private volatile ConfigRootBean mApiConfig = null;

    private volatile boolean hasInitAds = false;

    private static volatile ApiOfflineAdsManager instance = null;

    private final String API_OFFLINE_ADS_INIT_MESSAGE = "api_offline_ads_init_message";

    private final ScheduledExecutorService scheduledExecutorService;

    private ApiOfflineAdsManager() {
        scheduledExecutorService = TaskExecutor.createScheduledExecutor("ad-apiads-manager");
        TAG = "AdvApiOfflineAdsManager ";
    }

    public static ApiOfflineAdsManager getInstance() {
        if (instance == null) {
            synchronized (ApiOfflineAdsManager.class) {
                if (instance == null) {
                    instance = new ApiOfflineAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null on any read or parse exception; the exception is reported and logged, never
     * thrown.
     */
    private ConfigRootBean readApiConfig(Context context, String filePath) {
        ConfigRootBean lConfigRootBean = null;
        try {
            String lJson = AssetFile.readApiConfigFile(context, filePath);

            lConfigRootBean = GsonUtil.fromJson(lJson, ConfigRootBean.class);
        } catch (Exception e) {
            BuglyFacade.postCatchedException(new Throwable("TEST ERROR readApiConfig " + e.toString()));
            log("readApiConfig e : " + e.getMessage());
        }
        return lConfigRootBean;
    }

    public boolean canRequestAds() {
        // True before the first init attempt has finished, so requests are not blocked while init
        // is pending; afterwards it follows the base init state.
        return !hasInitAds || isInit();
    }

    public ConfigRootBean getConfig() {
        return mApiConfig;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        super.initPlatforSDK(ctx);

        final String initVersionMessage = SharedPreferencesUtil.getInstance().getString(API_OFFLINE_ADS_INIT_MESSAGE, "");

        String versionName = VersionTracker.getInstance().getVersionNameOrg(ctx);

        // the config was already unpacked for this version, so it can be read without delay
        final boolean currentVersionHasInit = !TextUtils.isEmpty(initVersionMessage)
            && TextUtils.equals(initVersionMessage, versionName);

        // On first run of this version the zip must be unpacked, so the work waits 10
        // seconds; a matching stored value runs it at once.
        long delayTime = currentVersionHasInit ? 0 : 10;

        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                if (ctx == null) {
                    OnInitFaile("ctx null ");
                    return;
                }
                DeviceInfo.getInstance().initParams(ctx);

                if (!currentVersionHasInit) {
                    boolean isLoadZipSuccess = AssetFile.loadOfflineAdsApiConfigZip(ctx);
                    if (isLoadZipSuccess) {
                        mApiConfig = readApiConfig(ctx, AdsCfgFileName);
                    }
                    // Stored even when unpacking fails, so the next launch of the same version
                    // skips unpacking and only reads the config if the zip is present.
                    SharedPreferencesUtil.getInstance().setString(API_OFFLINE_ADS_INIT_MESSAGE, versionName);
                } else {
                    if (AssetFile.isContainOfflineAdsApiConfigZip(ctx)) {
                        mApiConfig = readApiConfig(ctx, AdsCfgFileName);

                    }
                }

                // A null config means the zip was missing, unpacking failed or the JSON did not
                // parse; all three report failure.
                if (mApiConfig != null) {
                    OnInitSuccess("");
                } else {
                    OnInitFaile(" mApiConfig null ");
                }

                // Set after the success or failure callback, so canRequestAds switches to isInit
                // only once the outcome is known.
                hasInitAds = true;

                log(" init Api Ads initVersionMessage " + initVersionMessage
                    + " mApiConfig " + mApiConfig
                    + " initVersionMessage " + initVersionMessage
                    + " versionName " + versionName
                    + " currentVersionHasInit " + currentVersionHasInit);
            }
        }, delayTime, TimeUnit.SECONDS);
    }

}
