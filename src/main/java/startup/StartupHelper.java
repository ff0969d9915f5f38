package startup;

import com.common.common.UserApp;

import app.config.AppHelper;

/**
 * The app's start in the foreground: the app facts and the user info kept from the last run are
 * taken back.
 */
public class StartupHelper {
    public static void init() {
        AppHelper.getInstance().restoreAppInfo();
        UserApp.curApp().restoreUserInfo();
    }
}
