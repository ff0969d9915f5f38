/*
 * Application class that installs MultiDex during attachBaseContext. Its onCreate logs, calls the
 * DexBridge pre-create hook, and then runs the base onCreate through the static helper.
 */
package brain.guess.word.quiz.puzzle;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class GameApp extends com.common.game.GameApp {
    // Runs the base class onCreate on the given application
    public static void invokeSuperOnCreate(GameApp app) {
        app.superOnCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed after the base context is attached, because it needs that context
        // to load the secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lbrain/guess/word/quiz/puzzle/GameApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        invokeSuperOnCreate(this);
    }

    private void superOnCreate() {
        super.onCreate();
    }
}
