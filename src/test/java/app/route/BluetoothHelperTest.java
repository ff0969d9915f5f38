package app.route;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.gamecallback.GameCallbackFallback;
import app.gamecallback.GameCallbackHelper;
import com.common.game.GameActHelper;

/** The game finds a paired device, connects, sends bytes and reads what the device sends back. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothHelperTest {
    @Test
    public void aPairedDeviceConnectsAndTalks() throws Exception {
        Context app = FeaturesTestEnv.app();
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        BluetoothHelper.scanDevices();
        assertTrue(BluetoothHelper.connectBluetooth(0));
        BluetoothHelper.createBluetoothConnect();
        assertTrue(BluetoothHelper.sendMessage("PING".getBytes(StandardCharsets.UTF_8)));

        Object provider = service.ServiceLocator.getInstance().get(com.common.route.bluetooth.BlueToothProvider.class);
        java.lang.reflect.Field link = provider.getClass().getDeclaredField("socket");
        link.setAccessible(true);
        ShadowBluetoothSocket socket = org.robolectric.shadow.api.Shadow.extract(link.get(provider));
        byte[] sent = new byte[4];
        socket.getOutputStreamSink().read(sent);
        assertArrayEquals("PING".getBytes(StandardCharsets.UTF_8), sent);
        socket.getInputStreamFeeder().write("PONG!".getBytes(StandardCharsets.UTF_8));
        socket.getInputStreamFeeder().flush();
        FeaturesTestEnv.waitFor(() -> BluetoothHelper.getReceivedMessage(0).length == 0);
        Thread.sleep(300);
        assertEquals("PONG", new String(BluetoothHelper.getReceivedMessage(4), StandardCharsets.UTF_8));
        assertEquals("!", new String(BluetoothHelper.getReceivedMessage(10), StandardCharsets.UTF_8));
    }

    // The game asks for the microphone (7150); the answer reaches it (callback 119)
    @Test
    public void theMicrophonePermissionAnswerReachesTheGame() {
        Activity page = FeaturesTestEnv.page();
        List<String> heard = new ArrayList<>();
        GameCallbackHelper.instance = new GameCallbackFallback() {
            @Override
            public void dispatchCallback(String key, HashMap<String, Object> data) {
                heard.add(key + " " + data);
            }
        };
        try {
            GameActHelper.callGameBridgeParam(7150, "");
            ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
            VoiceControlHelper.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals("[119 {result=true}]", heard.toString());
        } finally {
            GameCallbackHelper.instance = null;
        }
    }
}
