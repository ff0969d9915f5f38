/*
 * Supplies a device identifier by returning DeviceInfoBridge.getMac; the context is not used.
 */
package app.util3;

import android.content.Context;

import app.route.DeviceInfoBridge;

public class DeviceIdProvider {
    public static String getDeviceId(Context context) {
        return DeviceInfoBridge.getMac();
    }
}
