/*
 * Reports true when any of three build-property or system-feature checks matches, testing them in
 * order and stopping at the first match.
 */
package app.util3;

import android.content.Context;
import android.os.Build;

public class DeviceChecker {

  public static boolean isEmulatorDevice(Context context) {
    return hasHuaweiPostureSensor(context) || isHuaweiRestrictedDevice() || isAospEmulator();
  }

  private static boolean isAospEmulator() {
    return "Android".equalsIgnoreCase(Build.BRAND)
        && "AOSP on ARM arm64 Emulator".equalsIgnoreCase(Build.MODEL);
  }

  /**
   * Needs the Context only to ask the package manager for a system feature.
   */
  private static boolean hasHuaweiPostureSensor(Context context) {
    return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
        && context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
  }

  public static boolean isHuaweiRestrictedDevice() {
    // Any other manufacturer returns false without reading Build.DEVICE; the device name is
    // compared case-insensitively against a fixed list.
    if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
      String _targetName = Build.DEVICE;
      return "HWTAH".equalsIgnoreCase(_targetName) ||
          "HWTAH-C".equalsIgnoreCase(_targetName) ||
          "unknownRLI".equalsIgnoreCase(_targetName) ||
          "unknownANL".equalsIgnoreCase(_targetName) ||
          "unknownRHA".equalsIgnoreCase(_targetName) ||
          "unknownTXL".equalsIgnoreCase(_targetName) ||
          "HWTET".equalsIgnoreCase(_targetName);
    } else {
      return false;
    }
  }
}
