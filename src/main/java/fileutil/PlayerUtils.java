/*
 * Helpers for a media player: a clamped playback percentage and a mm:ss time label. A third helper
 * switches a decor view between normal and full-screen system UI, choosing flags by SDK level.
 */
package fileutil;

import android.os.Build;
import android.view.View;

public class PlayerUtils {

    private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * Returns position as a whole percentage of duration, truncated and clamped to 0..100; a
     * duration of zero or less gives 0. Example: 30,500 of 61,000 gives 50, and 70,000 of 61,000
     * gives 100.
     */
    public static int percent(long position, long duration) {
        int percent = 0;
        if (duration > 0) {
            percent = (int) ((1.0d * position / duration) * 100);
        }
        percent = Math.max(0, percent);
        percent = Math.min(100, percent);
        return percent;
    }

    public static String formatTime(long time) {
        StringBuilder stringBuilder = new StringBuilder();
        // time is in milliseconds, and minutes are not wrapped at an hour. Example: 3,725,000 ms
        // gives 62 minutes, and the seconds come from the remainder within the current minute, 5,
        // so the label is 62:05.
        long mm = time / 1000 / 60;
        long mhs = time % (1000 * 60 * 60);
        long ss = mhs % (1000 * 60) / 1000;
        // Values below 10 get a leading zero and zero prints as 00; a negative time falls into the
        // else branches and also prints as 00.
        if (mm >= 10) {
            stringBuilder.append(mm);
        } else if (mm > 0) {
            stringBuilder.append(0).append(mm);
        } else {
            stringBuilder.append(0).append(0);
        }
        stringBuilder.append(":");

        if (ss >= 10) {
            stringBuilder.append(ss);
        } else if (ss > 0) {
            stringBuilder.append(0).append(ss);
        } else {
            stringBuilder.append(0).append(0);
        }

        return stringBuilder.toString();
    }

    /**
     * A null view is ignored. When request is true the system bars are made visible again; false
     * hides them.
     */
    public static void setImmersiveMode(View decorView, boolean request) {

        if (decorView == null) {
            return;
        }

        if (request) {
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            // Hiding uses immersive full-screen flags from API 19, full-screen plus low-profile
            // from API 16, and only low-profile below that.
            if (sdkVersion >= 19) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;

                decorView.setSystemUiVisibility(uiOptions);
            } else {
                if (sdkVersion >= 16) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
            }
        }
    }
}
