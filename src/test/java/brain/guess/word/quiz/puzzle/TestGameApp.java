package brain.guess.word.quiz.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import org.robolectric.util.ReflectionHelpers;

import app.config.AppHelper;
import com.common.common.UserApp;
import com.common.common.act.WelcomeHelperHolder;

/**
 * The app as the tests run it. Robolectric makes a new app for each test in one process, where the
 * SDK keeps the first app it saw (AppHelper); here each test's app is the SDK's. Robolectric ends
 * each test with onTerminate, where the app ends its process (a device never calls it); here the
 * test run goes on. An installed app is signed, and the SDK reads its signing certificate: here the
 * package gets a plain one.
 */
public class TestGameApp extends GameApp {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(AppHelper.class, "instance", null);
        WelcomeHelperHolder.instance = null;
        WelcomeHelperHolder.initState = 0;
        UserApp.appStarted = UserApp.appResumed = UserApp.appGamed = false;
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("5374616e642d696e207369676e696e67")};
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
