/*
 * Caches connectivity and VPN status behind time-based throttles and refreshes both flags together
 * from ConnectivityManager. isConnected refreshes at most once a second, and isVpnActive only
 * after ten seconds. Both read the shared lastCheckTime, and every refresh stamps it, so a refresh
 * through either method restarts the other's window. On API 23 and later the active network's
 * capabilities decide both flags; older releases use NetworkInfo plus a scan of all networks.
 */
package Oies;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkState {
    private static volatile ConnectivityManager connectivityManager;
    private static boolean connected;
    private static boolean vpnActive;
    private static long lastCheckTime = 0;

    /**
     * Any exception keeps the previous flag values but still stamps lastCheckTime. The stale
     * values are then served until the next throttle window ends.
     */
    private static void refresh(Context context) {
        try {
            ConnectivityManager cm = getConnectivityManager(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps != null) {
                    // Connected means the system has validated the network, not merely that a link
                    // exists.
                    connected = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    vpnActive = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                } else {
                    connected = false;
                    vpnActive = false;
                }
            } else {
                NetworkInfo activeInfo = cm.getActiveNetworkInfo();
                connected = activeInfo != null
                        && activeInfo.isConnected()
                        && activeInfo.getState() == NetworkInfo.State.CONNECTED;
                vpnActive = hasVpnNetwork(cm);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        lastCheckTime = System.currentTimeMillis();
    }

    /**
     * Created once from the first context passed in; contexts passed later are ignored.
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        if (connectivityManager == null) {
            synchronized (NetworkState.class) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
        return connectivityManager;
    }

    public static boolean isConnected(Context context) {
        long now = System.currentTimeMillis();
        if (now - lastCheckTime < 1000) {
            return connected;
        }
        lastCheckTime = now;
        refresh(context);
        return connected;
    }
    /**
     * True if any network, not only the active one, carries the VPN transport.
     */
    private static boolean hasVpnNetwork(ConnectivityManager cm) {
        if (cm == null) return false;
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }
    public static boolean isVpnActive(Context context) {
        long now = System.currentTimeMillis();
        if (now - lastCheckTime > 10000) {
            refresh(context);
        }
        return vpnActive;
    }
}
