/*
 * Static facade over the OnlineConfigManager singleton, holding no state of its own. Every method
 * except getConfigIfMatched forwards straight to the manager. getConfigIfMatched combines two
 * getString reads with the installed version name from VersionTracker.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import app.sync.OnlineConfigManager;
import app.util3.VersionTracker;

public class OnlineConfig {


    public static Map<String, String> getAll(){
        return OnlineConfigManager.getInstance().getAllParams();
    }

    public static String getString(String key){
        return OnlineConfigManager.getInstance().getParam(key);
    }

    public static void onFirstSceneLoaded(){
        OnlineConfigManager.getInstance().onFirstSceneLoaded();
    }

    public static void startSync(){
        OnlineConfigManager.getInstance().startSync();
    }

    public static long getServerTime(){
        return OnlineConfigManager.getInstance().getServerTime();
    }

    public static void addConfigSuccessListener(ConfigSuccessListener configSuccessListener){
        OnlineConfigManager.getInstance().addConfigSuccessListener(configSuccessListener);
    }

    /**
     * Always passes true to the manager's resetSync and returns its result unchanged.
     */
    public static boolean resetSync(){
        return OnlineConfigManager.getInstance().resetSync(true);
    }

    public static void reportAbTestEvents(){
        OnlineConfigManager.getInstance().reportAbTestEvents();
    }

    public static boolean isLoaded(){
        return OnlineConfigManager.getInstance().isReady();
    }

    /**
     * Reads a version value and the app's version name; the requested parameter is read only if
     * both are non-empty and equal. A mismatch, an empty value or any exception returns an empty
     * string, never null from this path.
     */
    public static String getConfigIfMatched(Context context, String paramKey){
        String info = "";
        try{
            String version = getString("");
            String currentVersion = VersionTracker.getInstance().getVersionName(context);
            // Example: an online value of 2.1 against an installed 2.0 returns early without
            // reading paramKey.
            if(TextUtils.isEmpty(version) || TextUtils.isEmpty(currentVersion) || !currentVersion.equals(version)){
                return  info;
            }
            info = getString(paramKey);
        }catch (Exception e){
            e.printStackTrace();
        }
        return info;
    }

    public static String getServerTimeZone(){
        return OnlineConfigManager.getInstance().getServerTimeZone();
    }

    public static void removeConfigSuccessListener(ConfigSuccessListener configSuccessListener){
        OnlineConfigManager.getInstance().removeConfigSuccessListener(configSuccessListener);
    }

    public static String getRequestHash(){
        return OnlineConfigManager.getInstance().getRequestHash();

    }
        
}
