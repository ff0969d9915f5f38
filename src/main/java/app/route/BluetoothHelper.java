/*
 * Static facade over a BlueToothProvider: connection setup, device scanning, selecting a device by
 * index, sending and reading raw bytes, and querying names. Each method looks the provider up
 * again through the ServiceLocator, and when none is returned the call becomes a no-op or yields a
 * neutral default: false, an empty string, or an empty byte array.
 */
package app.route;

import com.common.route.bluetooth.BlueToothProvider;

import service.ServiceLocator;

public class BluetoothHelper {
    /**
     * 创建蓝牙连接
     */
    public static void createBluetoothConnect() {
        BlueToothProvider bluetoothModule = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (bluetoothModule != null) {
            bluetoothModule.createBluetoothConnect();
        }
    }

    /**
     * 蓝牙发送消息
     *
     * @param bytes 消息
     */
    public static boolean sendMessage(byte[] bytes) {
        // Starts false so a missing provider reports the send as failed; otherwise the provider's
        // own result is returned unchanged.
        boolean isSucceed = false;
        BlueToothProvider bluetoothModule = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (bluetoothModule != null) {
            isSucceed = bluetoothModule.sendMessage(bytes);
        }
        return isSucceed;
    }

    /**
     * 蓝牙断开连接
     */
    public static void disconnect() {
        BlueToothProvider bluetoothModule = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (bluetoothModule != null) {
            bluetoothModule.disconnect();
        }
    }

    /**
     * 扫描设备
     */
    public static void scanDevices() {
        BlueToothProvider bluetoothModule = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (bluetoothModule != null) {
            bluetoothModule.scanDevices();
        }
    }

    public static void cancelDeviceScan() {
        BlueToothProvider bluetoothModule = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (bluetoothModule != null) {
            bluetoothModule.scanDevicesCancle();
        }
    }

    /**
     * 获取已连接设备列表
     */
    public static String getConnectionDevices() {
        // Defaults to an empty string so callers get a non-null value when no provider exists;
        // with a provider, its string is returned as is.
        String devices = "";
        BlueToothProvider bluetoothModule = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (bluetoothModule != null) {
            devices = bluetoothModule.getConnectionDevices();
        }
        return devices;
    }

    /**
     * 连接蓝牙设备
     */
    public static boolean connectBluetooth(int index) {
        boolean isSucceed = false;
        BlueToothProvider bluetoothModule = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (bluetoothModule != null) {
            isSucceed = bluetoothModule.connectBluetooth(index);
        }
        return isSucceed;
    }

    /**
     * 蓝牙获取消息
     */
    public static byte[] getReceivedMessage(int length) {
        // A zero-length array, not null, is the fallback, so callers can check its length; the
        // requested length is passed to the provider untouched.
        byte[] bytes = new byte[0];
        BlueToothProvider bluetoothModule = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (bluetoothModule != null) {
            bytes = bluetoothModule.getMessage(length);
        }
        return bytes;
    }

    /**
     * 获取蓝牙名称
     */
    public static String getBluetoothName() {
        // Same empty-string fallback as the device list when no provider is found.
        String name = "";
        BlueToothProvider bluetoothModule = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (bluetoothModule != null) {
            name = bluetoothModule.getBluetoothName();
        }
        return name;
    }
}
