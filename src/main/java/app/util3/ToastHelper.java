/*
 * Shows Android toasts through a lazily created singleton. Most methods go through showToast,
 * which chooses LENGTH_LONG or LENGTH_SHORT from a flag and ignores a null context. The variants
 * without a context use the application context, and showOnUiThread posts the toast to an
 * Activity's UI thread.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static ToastHelper instance;
    private ToastHelper() {

    }
    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }
    public void showShort(Context context, String toastStr) {
        showToast(context, toastStr, false);
    }

    /**
     * duration goes straight to Toast.makeText, so it needs to be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG, not a count of milliseconds.
     */
    public void showWithDuration(Context context, String toastStr, int duration) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, toastStr, duration);
        toast.show();
    }

    public void showLongNoContext(String toastStr) {
        showToast(app.config.AppHelper.getApplication(), toastStr, true);
    }

    public void showToast(Context context, String toastStr, boolean longTime) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, toastStr, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 在UI线程执行展示
     */
    public void showOnUiThread(final Context context, final String toastStr, final boolean longTime) {
        // Only a live Activity can post to its UI thread; null, non-Activity and finishing
        // contexts are dropped with a debug log and no toast.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            SdkLog.debugWithTag("COM-ToastUtils", "");
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(context, toastStr, longTime);
                }
            });
        }
    }

    /**
     * 使用应用的 context 显示
     */
    public void showShortWithAppContext(String toastStr) {
        showToast(app.config.AppHelper.getApplication(), toastStr, false);
    }

    public void showLong(Context context, String toastStr) {
        showToast(context, toastStr, true);
    }
}
