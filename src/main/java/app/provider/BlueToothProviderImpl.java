package app.provider;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.common.route.bluetooth.BlueToothProvider;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.config.AppHelper;
import app.util3.SdkLog;

/**
 * A classic Bluetooth link to one device over the serial port profile: scans (paired devices first, then what
 * discovery finds, for at most 60 s, the list going out on EventBus as JSON), connects to a device of that list,
 * and sends and receives bytes; what the device sends waits in a buffer until the game reads it.
 */
@SuppressLint("MissingPermission")
public class BlueToothProviderImpl implements BlueToothProvider {
    private static final String TAG = "COM-BlueTooth";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final long SCAN_TIMEOUT_MS = 60_000L;

    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private BluetoothSocket socket;
    private BluetoothDevice connected;
    private Context context;

    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && !devices.contains(device)) {
                    devices.add(device);
                    EventBus.getDefault().post(getDeviceListToJsonString(devices));
                }
            }
        }
    };

    private BluetoothAdapter adapter() {
        if (adapter == null || context != AppHelper.getApplication()) {
            init(AppHelper.getApplication());
        }
        return adapter;
    }

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        if (adapter != null) {
            this.context.registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        disconnect();
        scanDevicesCancle();
        if (adapter != null) {
            context.unregisterReceiver(foundReceiver);
            adapter = null;
        }
    }

    @Override
    public void scanDevices() {
        BluetoothAdapter bt = adapter();
        if (bt == null || !bt.isEnabled()) {
            SdkLog.debugWithTag(TAG, "Bluetooth is off or missing");
            return;
        }
        devices.clear();
        devices.addAll(bt.getBondedDevices());
        EventBus.getDefault().post(getDeviceListToJsonString(devices));
        bt.startDiscovery();
        main.postDelayed(this::scanDevicesCancle, SCAN_TIMEOUT_MS);
    }

    @Override
    public void scanDevicesCancle() {
        main.removeCallbacksAndMessages(null);
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    @Override
    public synchronized boolean connectBluetooth(int connectPostion) {
        if (connectPostion < 0 || connectPostion >= devices.size()) {
            return false;
        }
        disconnect();
        scanDevicesCancle();
        BluetoothDevice device = devices.get(connectPostion);
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            connected = device;
            return true;
        } catch (Exception e) {
            SdkLog.debugWithTag(TAG, "connect failed: " + e);
            disconnect();
            return false;
        }
    }

    @Override
    public String getBluetoothName() {
        return connected == null ? "" : String.valueOf(connected.getName());
    }

    @Override
    public void createBluetoothConnect() {
        final BluetoothSocket link = socket;
        if (link == null) {
            return;
        }
        Thread reader = new Thread(() -> {
            byte[] chunk = new byte[1024];
            try {
                InputStream in = link.getInputStream();
                int n;
                while ((n = in.read(chunk)) > 0) {
                    synchronized (received) {
                        received.write(chunk, 0, n);
                    }
                }
            } catch (Exception e) {
                SdkLog.debugWithTag(TAG, "link closed: " + e);
            }
        }, "COM-BlueTooth");
        reader.setDaemon(true);
        reader.start();
    }

    @Override
    public boolean sendMessage(byte[] bytes) {
        BluetoothSocket link = socket;
        if (link == null) {
            return false;
        }
        try {
            OutputStream out = link.getOutputStream();
            out.write(bytes);
            out.flush();
            return true;
        } catch (Exception e) {
            SdkLog.debugWithTag(TAG, "send failed: " + e);
            return false;
        }
    }

    /**
     * Takes at most location bytes of what was received, oldest first.
     */
    @Override
    public byte[] getMessage(int location) {
        synchronized (received) {
            byte[] all = received.toByteArray();
            int n = Math.max(0, Math.min(location, all.length));
            received.reset();
            received.write(all, n, all.length - n);
            return Arrays.copyOf(all, n);
        }
    }

    @Override
    public String getDeviceListToJsonString(List<BluetoothDevice> devices) {
        JSONArray list = new JSONArray();
        try {
            for (BluetoothDevice device : devices) {
                list.put(new JSONObject().put("name", String.valueOf(device.getName())).put("address", device.getAddress()));
            }
        } catch (Exception e) {
            SdkLog.debugWithTag(TAG, "device list: " + e);
        }
        return list.toString();
    }

    @Override
    public void showToast(Context context, String toastContext) {
        Toast.makeText(context, toastContext, Toast.LENGTH_SHORT).show();
    }

    /**
     * The connected device as a one-entry JSON list, or "" when none is connected.
     */
    @Override
    public String getConnectionDevices() {
        BluetoothDevice device = connected;
        return device == null ? "" : getDeviceListToJsonString(Collections.singletonList(device));
    }

    @Override
    public synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
        socket = null;
        connected = null;
    }
}
