package pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.common.game.GameActHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import brain.guess.word.quiz.puzzle.StartCommand;
import standin.host.Device;
import standin.server.StandInServer;

/**
 * The game for the pay tests: a device with a working network and the Play Store, the stand-in server, the app
 * up to its game page, and what the SDK calls back into the game.
 */
public final class PayGame {
    private final List<Object[]> callbacks = new CopyOnWriteArrayList<>();

    public static PayGame start() throws Exception {
        System.setProperty("standin.server", StandInServer.start(0).baseUrl());
        StartCommand.startApp();
        PayGame game = new PayGame();
        Cocos2dxActivity.engine = (name, params) -> {
            game.callbacks.add(new Object[]{name, params});
            return "";
        };
        GameActHelper.gameFirstSenceLoadEnd();
        StartCommand.settle();
        return game;
    }

    /** The device as the pay flow needs it: its network works (Wi-Fi, validated) and the Play Store app is there. */
    public static void prepareDevice(Application app) {
        Device.connectWifi(app);
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(playStore);
    }

    public void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            StartCommand.settle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The first count callbacks to the game under that name, in order: their maps or lists. */
    @SuppressWarnings("unchecked")
    public <T> List<T> waitFor(String name, int count) throws InterruptedException {
        List<T> found = new ArrayList<>();
        until(() -> {
            found.clear();
            for (Object[] callback : callbacks) {
                if (name.equals(callback[0])) {
                    found.add((T) callback[1]);
                }
            }
            return found.size() >= count;
        });
        return found;
    }
}
