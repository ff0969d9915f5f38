/*
 * Static and singleton helpers for the login screens: running actions on the main thread, logging,
 * toasts, looking up resources by name, decrypting server replies and masking account names for
 * display. The current activity comes from casting the app context held by AppHelper to Activity.
 * Most helpers fall back to null, "", 14 or the input when there is no activity or a lookup fails.
 */
package account.login;

import app.config.AppHelper;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.common.UserApp;

import app.util3.SdkLog;
import app.util3.CryptoUtil;
import app.util3.CryptoUtils;
import app.util3.ValueConverter;
import app.crypto.XorCodec;
import callback.Action;
import resource.util.ResourceHelper;

public class LoginUiUtils {
    private volatile static LoginUiUtils instance;
    /**
     * Drops the action silently when there is no live activity; on the main thread it runs at once
     * instead of being posted.
     */
    public static void runOnUi(Action runnable) {
        Activity activity = getCurrentActivity();
        if ((activity != null) && (!activity.isFinishing())) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread())
                runnable.run();
            else
                activity.runOnUiThread(runnable::run);
        }
    }

    /**
     * In debug or log-enabled builds the message is logged as is; otherwise it goes through
     * CryptoUtils.decryptWithNative and is wrapped in "#$#" markers.
     */
    public static void logInfo(String msg) {
        if (UserApp.isDebugVersion() || UserApp.isShowLog()) {
            SdkLog.debugTagged("Account-LOGIN3.0", msg);
        } else {
            SdkLog.debugTagged("Account-LOGIN3.0", "#$#" + CryptoUtils.decryptWithNative(msg) + "#$#");
        }
    }
    /**
     * The cast throws ClassCastException if the app context is not an Activity; a finishing
     * activity counts as none.
     */
    public static Activity getCurrentActivity() {
        Activity activity = ((Activity) AppHelper.getInstance().getAppContext());
        if ((activity != null) && (!activity.isFinishing())) {
            return activity;
        }
        return null;
    }
    public static LoginUiUtils getInstance() {
        if (LoginUiUtils.instance == null) {
            synchronized (LoginUiUtils.class) {
                if (LoginUiUtils.instance == null) {
                    LoginUiUtils.instance = new LoginUiUtils();
                }
            }
        }
        return LoginUiUtils.instance;
    }

    /**
     * 显示toast
     */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(AppHelper.getInstance().getAppContext(), "", Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();

    }

    /**
     * 获取 dimen 资源的数值
     */
    public int getDimenPx(String name) {
        Activity activity = ((Activity) AppHelper.getInstance().getAppContext());
        if(activity == null)
            return 14;
        int resId = ResourceHelper.getIdByName("dimen", name);
        if(resId==(-1))
            return 14;
        return (int) ValueConverter.toFloat(activity.getString(resId));
    }

    /**
     * 获取字符串资源
     */
    public String getStringRes(String name){
        Activity activity = ((Activity) AppHelper.getInstance().getAppContext());
        if(activity == null)
            return "";
        int resId = ResourceHelper.getIdByName("string", name);
        if(resId==(-1))
            return "";
        return activity.getString(resId);
    }


    /**
     * 解密字符串
     */
    public String decrypt(String value) {
        // The key is rebuilt at run time by XorCodec. On failure the stack trace is printed and
        // the input returned.
        if (TextUtils.isEmpty(value))
            return value;
        try {
            return CryptoUtil.decryptString(
                    value,
                    XorCodec.decode(new byte[]{-28, -26, -28, -26, -95, -77, -26, -32, -25, -32, -78, -71, -76, -77, -91,
                            -94}, new byte[]{-42}),
                    "0000000000000000"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 异步显示 toast
     */
    public void showToastAsync(final String message) {

        // Posts to the activity's UI thread, dropping the toast when there is none; unlike runOnUi
        // it does not check isFinishing.
        Activity activity = ((Activity) AppHelper.getInstance().getAppContext());
        if (activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(AppHelper.getInstance().getAppContext(), "", Toast.LENGTH_SHORT);
                    toast.setText(message);
                    toast.show();
                }
            });
        }
    }

    /**
     * 账号脱敏（邮箱或手机号）
     */
    public String maskAccount(String mobileNumber) {
        try {
            if (mobileNumber.contains("@")){
                String myemail = mobileNumber.split("@")[0];
                int start = myemail.length() / 2;
                StringBuffer stringBuffer = new StringBuffer(myemail).replace(myemail.length() <= 2 ? 0 : start + 1, myemail.length() <= 2 ? myemail.length() : myemail.length() - 1, "***");
                mobileNumber = stringBuffer.toString() + "@" + mobileNumber.split("@")[1];
            }else{
                if (mobileNumber.contains("_")) {
                    mobileNumber = mobileNumber.split("_")[1];
                }
                StringBuffer stringBuffer = new StringBuffer(mobileNumber).replace(mobileNumber.length() < 7 ? 0 : 3, mobileNumber.length() < 7 ? mobileNumber.length() : mobileNumber.length() - 4, "***");
                mobileNumber = stringBuffer.toString();
            }
        } catch (Exception e) {
            SdkLog.debugTagged("Account-LOGIN3.0", "mkNumber: " + mobileNumber);
        }
        return mobileNumber;
    }
}
