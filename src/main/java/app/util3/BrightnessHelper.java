/*
 * Reads and sets one Activity window's brightness as a percent from 1 to 100. Setting clamps the
 * percent and writes it as a fraction to the window's screenBrightness. Reading uses the window's
 * own value if it has one, otherwise the system brightness setting scaled by the device maximum,
 * and 50 as a last fallback.
 */
package app.util3;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessHelper {
    private static void applyBrightness(Activity activity, float brightness) {
        SdkLog.debugWithTag("COMBrightnessUtil", "changeBrightness:" + brightness);
        // Clamps to the range 0.01–1.0, e.g. 0.005 becomes 0.01 and 1.2 becomes 1.0.
        if (brightness < 0.01F) {
            brightness = 0.01F;
        } else if (brightness > 1.0F) {
            brightness = 1.0F;
        }

        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = brightness;
        activity.getWindow().setAttributes(attributes);
    }

    private static int getSystemMaxBrightness() {
        try {
            Resources system = Resources.getSystem();
            // Looks up the framework's maximum-brightness integer resource by name; identifier 0
            // means it is missing, and both that case and any exception give 255.
            int identifier = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (identifier != 0) {
                return system.getInteger(identifier);
            }
        } catch (Exception e) {
        }

        return 255;
    }

    public static int getBrightnessPercent(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // -1 means the window sets no brightness of its own, so the system setting is scaled
        // instead, e.g. 128 of a 255 maximum gives about 0.50.
        if (brightness == -1.0F) {
            try {
                int systemBrightness = Settings.System.getInt(activity.getContentResolver(), "screen_brightness");
                if (systemBrightness <= getSystemMaxBrightness()) {
                    brightness = 1.0F * (float) systemBrightness / (float) getSystemMaxBrightness();
                }
            } catch (Exception e) {
            }
        }

        if (brightness == -1.0F || brightness <= 0.0F) {
            brightness = 0.5F;
        }

        // The int cast truncates, so 0.502 reports 50; values that stay at -1 or are zero or below
        // report 50.
        return (int) (brightness * 100.0F);
    }

    public static void setBrightnessPercent(Activity activity, int percent) {
        if (percent < 1) {
            percent = 1;
        }

        if (percent > 100) {
            percent = 100;
        }

        applyBrightness(activity, percent / 100.0F);
    }
}
