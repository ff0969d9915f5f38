package app.route;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Collections;

import app.config.AppHelper;
import app.provider.GameWidgetReceiver;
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

    /**
     * The device as the features need it (the start command): the system has started the app's start-up provider
     * (WorkManager: local notifications), Bluetooth is on with a paired device, the device has a microphone, a
     * camera and storage, which the player allows the app to use, and the launcher, which can pin widgets, shows the game's widget.
     */
    public static void prepareDevice(Application application) {
        Robolectric.setupContentProvider(InitializationProvider.class, application.getPackageName() + ".androidx-startup");
        BluetoothAdapter bluetooth = application.getSystemService(BluetoothManager.class).getAdapter();
        bluetooth.enable();
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(bluetooth.getRemoteDevice("00:11:22:33:44:55")));
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        widgets.setRequestPinAppWidgetSupported(true);
        widgets.createWidget(GameWidgetReceiver.class,
                application.getResources().getIdentifier("game_widget", "layout", application.getPackageName()));
    }

    /**
     * Online config as the app syncs it from the stand-in config server, once the sync has marked it loaded: the sync
     * keeps the params first, and a job that starts before the mark waits for a notice that may already have gone out.
     */
    public static void onlineConfig(String key, String value) throws Exception {
        server().store("config").put(key, value);
        app.sync.OnlineConfigManager.getInstance().startSync();
        waitFor(() -> value.equals(com.common.common.CommonConfig.getOnlineConfigParams(key))
                && app.config2.OnlineConfig.isLoaded());
    }

    /** Runs the main looper until the condition holds (a minute at least). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The stand-in server, and the device online (its Wi-Fi network validated). */
    public static StandInServer server() throws Exception {
        standin.host.Device.connectWifi(RuntimeEnvironment.getApplication());
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        return server;
    }
}
