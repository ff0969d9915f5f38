package app.route;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.config.AppHelper;
import standin.server.StandInServer;

/**
 * The features tests run on the app as it starts (TestGameApp), with a page in front and the stand-in server that
 * the hosts point at.
 */
public final class FeaturesTestEnv {
    private FeaturesTestEnv() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static FragmentActivity page() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppHelper.getInstance().attachContext(activity);
        return activity;
    }

    /** Online config as the app syncs it from the stand-in config server. */
    public static void onlineConfig(String key, String value) throws Exception {
        server().store("config").put(key, value);
        app.sync.OnlineConfigManager.getInstance().startSync();
        waitFor(() -> value.equals(com.common.common.CommonConfig.getOnlineConfigParams(key)));
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The stand-in server, and the device online (its network validated). */
    public static StandInServer server() throws Exception {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        return server;
    }
}
