package app.route;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.common.route.qrcode.QRCodeProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.config.AppHelper;
import service.ServiceLocator;
import standin.server.StandInServer;

/**
 * The features tests run on the app as it starts (App), with a page in front and the stand-in server that the
 * hosts point at.
 */
public final class FeaturesTestEnv {
    private FeaturesTestEnv() {
    }

    /**
     * The SDK's application. Robolectric makes a new one for each test, so the app's helper is pointed at it;
     * its tear-down (onTerminate, which a device never calls) leaves the test JVM running.
     */
    public static class App extends com.common.common.UserApp {
        @Override
        public void onCreate() {
            try {
                Field instance = AppHelper.class.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }

        @Override
        public void onTerminate() {
        }
    }

    public static Application app() throws Exception {
        if (ServiceLocator.getInstance().get(QRCodeProvider.class) == null) {
            ServiceLocator.init();
        }
        return RuntimeEnvironment.getApplication();
    }

    public static FragmentActivity page() throws Exception {
        app();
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
