/*
 * Lazily creates one shared checker and answers connectivity questions for a Context.
 * hasActiveTransport, which isOnline also returns, checks the active network for Wi-Fi, cellular,
 * VPN or Ethernet transport on Android 6.0 and later. On older versions it requires the active
 * NetworkInfo to be connected. The other two methods return results from NetworkState.
 */
package app.gate;

import Oies.NetworkState;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkChecker {
    /**
     * The volatile field and the lock object give double-checked locking, so at most one instance
     * is created and other threads see it fully built.
     */
    private static volatile NetworkChecker instance;
    private static Object lock = new Object();
    public static NetworkChecker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NetworkChecker();
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasActiveTransport(Context context) {
        boolean hasConnect = false;
        // Any exception, such as one from a null ConnectivityManager, is swallowed and reported as
        // false.
        try {
            ConnectivityManager cm = NetworkState.getConnectivityManager(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                // Null capabilities leave the result false.
                if (networkCapabilities != null) {
                    hasConnect = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            } else {
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                 // Both isConnected and an explicit CONNECTED state must hold.
                 if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                     hasConnect = true;
                }
            }
        } catch (Exception exception) {
        }
        return hasConnect;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isNetworkConnected(Context context) {
        return NetworkState.isConnected(context);
    }

    public boolean isLegacyConnected(Context context) {
        // Returns what NetworkState.isVpnActive reports for the context.
        return NetworkState.isVpnActive(context);
    }

    public boolean isOnline(Context context) {
        return  hasActiveTransport(context);
    }
}
