/*
 * Static network helpers. getNetworkType names the active connection, giving the lowercased extra
 * info for mobile, "wifi" for Wi-Fi and an empty string otherwise. The deprecated
 * isNetworkAvailable forwards to NetworkChecker's transport check.
 */
package app.gate;

import Oies.NetworkState;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络工具类
 *
 */
public class NetworkUtils {

	public static List<String> networkTags = new ArrayList<>();

	public static String networkName = "";

	public static final Object lock = new Object();

	public static boolean enabled = true;

	private static List<Object> pendingCallbacks = new ArrayList<>();

	/**
	 * 获取网络类型
	 */
	public static String getNetworkType(Context context) {
        // The empty string is returned when there is no ConnectivityManager, no active network, a
        // mobile network without extra info, or any other network type.
        String ret = "";
        ConnectivityManager cm = NetworkState.getConnectivityManager(context);
        if (cm == null) {
            return ret;
        }
		NetworkInfo net = cm.getActiveNetworkInfo();
        if (net==null){
            return ret;
        }
		if (net.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = net.getExtraInfo();
			if (extraInfo != null) {
				ret = extraInfo.toLowerCase();
			}
		} else if (net.getType() == ConnectivityManager.TYPE_WIFI) {
			ret = "wifi";
		}
        if (ret==null){
            ret = "";
        }
		return ret;
	}

	/**
	 * 判断网络是否可用
	 */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isNetworkAvailable(Context context) {
        // Gives the same result as NetworkChecker.isOnline.
        return NetworkChecker.getInstance().hasActiveTransport(context);
    }

}
