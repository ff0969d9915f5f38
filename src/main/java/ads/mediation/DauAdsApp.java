/*
 * Keeps a registry of ad-platform adapters that are subclasses of this class. getAllAppPlatId
 * builds them by reflection from the adapter classes listed under "app". Each platform id an
 * adapter declares maps to that adapter, and ids of fast adapters are noted separately.
 * setConfigPlatIdApp then passes each configured unit id to the matching adapter and records the
 * first unit id seen for it. Subclasses override the hook methods (initAdsSdk, addUnitId,
 * isFastApp, updatePrivacyStates, splashInitAdvance); the base versions do nothing or return
 * false.
 */
package ads.mediation;

import android.app.Application;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.dau.DauAdzManager;
import app.ads.config.AdzBaseConfig;
import com.common.common.CommonConfig;

public class DauAdsApp {

    private static String TAG = "DAUAdsApp";

    /**
     * Shared registry instance; it is public, so code can also replace or read it without going
     * through getInstance.
     */
    public static DauAdsApp instance;

    /**
     * Platform ids an adapter answers for; the base instance declares none, so each subclass sets
     * its own.
     */
    public int[] PLAT_IDS = new int[0];
    private ArrayList<Integer> FAST_PLAT_IDS = new ArrayList<>();
    /**
     * Platform id to adapter; one adapter declaring several ids appears under each of them as the
     * same object.
     */
    private HashMap<Integer, DauAdsApp> mAllAppList = new HashMap<Integer, DauAdsApp>();
    /**
     * Adapter to the first unit id configured for it; mFastAppsMap holds the same for fast
     * adapters only.
     */
    private HashMap<DauAdsApp, String> mAppsMap = new HashMap<DauAdsApp, String>();
    private HashMap<DauAdsApp, String> mFastAppsMap = new HashMap<DauAdsApp, String>();

    public static DauAdsApp getInstance() {
        if (instance == null) {
            synchronized (DauAdsApp.class) {
                if (instance == null) {
                    instance = new DauAdsApp();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before setConfigPlatIdApp, which only matches ids already put into mAllAppList
     * here.
     */
    public void getAllAppPlatId() {
        List<Class<?>> appClass = DauAdzManager.getInstance().getAdapterClass().get("app");
        if (appClass == null || appClass.size() < 1) {
            return;
        }
        // An empty parameter-type array selects the public no-argument constructor.
        Class[] types = new Class[0];
        for (int i = 0; i < appClass.size(); i++) {
            // an adapter that cannot be created is skipped, the others still register
            try {
                Class<?> baseClass = appClass.get(i);
                Constructor<?> constructor = baseClass.getConstructor(types);
                // A class that is not a DauAdsApp subclass fails this cast, which the catch below
                // swallows like any other creation error.
                DauAdsApp obj = (DauAdsApp) constructor.newInstance();
                for (int j = 0; j < obj.getPLAT_IDS().length; j++) {
                    mAllAppList.put(obj.getPLAT_IDS()[j], obj);
                    if (obj.isFastApp()) {
                        FAST_PLAT_IDS.add(obj.getPLAT_IDS()[j]);
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    public HashMap<Integer, DauAdsApp> getAllApps() {
        return mAllAppList;
    }

    public HashMap<DauAdsApp, String> getAppsMap() {
        return mAppsMap;
    }

    /**
     * Returns a new list of the adapters that received a unit id, so changing the list does not
     * touch mAppsMap.
     */
    public List<DauAdsApp> getDAUAdsAppList() {
        List<DauAdsApp> appList = new ArrayList();
        for (DauAdsApp key : mAppsMap.keySet()) {
            if (key != null) {
                appList.add(key);
            }
        }
        return appList;
    }


    public HashMap<DauAdsApp, String> getFastAppsMap() {
        return mFastAppsMap;
    }

    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    public void initAdsSdk(Application application, String appLovinSdkKey) {
    }


    public void setConfigPlatIdApp(int configPlatId, String configUnitId, AdzBaseConfig mConfigInfo) {
        // Ids above 10000 are cut to their platform part by integer division, e.g. 12345 / 100
        // gives 123; 10000 itself stays unchanged.
        if (configPlatId > 10000) {
            configPlatId = configPlatId / 100;
        }
        if (this.mAllAppList.containsKey(configPlatId)) {
            DauAdsApp adzApp = mAllAppList.get(configPlatId);
            // Every configured unit id reaches the adapter, but only the first one per adapter is
            // stored in the maps below.
            adzApp.addUnitId(configPlatId, configUnitId, mConfigInfo);
            if (!mAppsMap.containsKey(adzApp)) {
                mAppsMap.put(adzApp, configUnitId);
                if (FAST_PLAT_IDS.contains(configPlatId)) {
                    mFastAppsMap.put(adzApp, configUnitId);
                }
            }
        }
    }

    public boolean specialDelayInit(String flag) {
        String specialParams = CommonConfig.getOnlineConfigParams(flag);
        // An unset or empty online parameter, or "0", means no special delay; any other value,
        // such as "1", turns it on.
        return !TextUtils.isEmpty(specialParams) && !"0".equals(specialParams);
    }

    public boolean isFastApp() {
        return false;
    }

    public void addUnitId(int configPlatId, String configUnitId, AdzBaseConfig mConfigInfo) {
    }

    /**
     * Age results are handled as a privacy change and passed on to updatePrivacyStates.
     */
    public void returnAge() {
        updatePrivacyStates();
    }

    public void updatePrivacyStates() {
    }

    public boolean splashInitAdvance() {
        return false;
    }

}
