package brain.guess.word.quiz.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.route.FeaturesTestEnv;
import pay.PayGame;
import standin.host.Device;
import standin.server.StandInServer;

/**
 * The start command (README): the app under Robolectric, from its Application and launcher page
 * to the game page, with the stand-in server; then the stand-in engine's part: it tells the SDK
 * that the first scene is loaded and reads the game's calls from standard input, one a line:
 * a GameActHelper static method and its arguments ("getOnlineConfigParams ShowMoreGame"), or a
 * bridge code and its parameters ("7047", "4001 key"). It prints each return value ("= ..."), each
 * callback to the game ("callback 64 {result=1}") and the SDK's log. Between and after the calls the main
 * looper runs on, the pages that the app starts come up, and the page or dialog in front is printed as it changes
 * ("page ...", "dialog ..."); the line "back" presses the back key. Its arguments (store.key=value) fill the
 * stand-in server's stores. The device (standin.host.Device) has a fixed ANDROID_ID, which it has before the app
 * starts (the app comes up when the command starts it), and decodes pictures as a device does (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Device.MediaReader.class, Device.WebPage.class})
public class StartCommand {
    private static final String HELPER = "com.common.game.GameActHelper";
    private static final String END = new String("end of input");
    /** The pages that are up, the one in front last; those that another page covers are stopped. */
    private static final List<ActivityController<? extends Activity>> pages = new ArrayList<>();
    private static final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private static Activity front;
    private static Dialog shownDialog;

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.logging", "stdout");
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        // the server's stores: arguments store.key=value (config.ShowMoreGame=1, clock.unixTimeStamp=...,
        // ads.demand.331=2.5: the store's name may have a dot)
        for (String arg : args) {
            String key = arg.substring(0, arg.indexOf('=')), store = server.storeName(key);
            server.store(store).put(key.substring(store.length() + 1), arg.substring(key.length() + 1));
        }
        // the device's SIM is of the country where the IP lookup places it
        System.setProperty("standin.country", String.valueOf(server.store("location").getOrDefault("isoCode", "US")));
        Result result = JUnitCore.runClasses(StartCommand.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Brings the app up as a device does: the launcher page that the manifest names, then each page
     * that the one before starts; the engine's answers to the SDK's callbacks are printed. Returns
     * the last page (the game page).
     */
    public static Activity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app " + app.getClass().getName());
        // a new process: the welcome flow has not run (the tests' apps share one process)
        com.common.common.act.WelcomeHelperHolder.initState = com.common.common.act.WelcomeAct.WELCOME_ACT_INIT_NORMAL_STATE;
        // the device: its network works and the Play Store app is there (pay)
        PayGame.prepareDevice(app);
        FeaturesTestEnv.prepareDevice(app);
        // the SDK's log: the switch that its marker file (APP_TOOLS/<app key>_CommonTestModel) turns on
        Class.forName("app.util3.SdkLog").getField("debugEnabled").setBoolean(null, true);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Intent next = launcher.setClassName(app, found.get(0).activityInfo.name);
        Class<?> engineType = Class.forName("org.cocos2dx.lib.Cocos2dxActivity$Engine");
        Class.forName("org.cocos2dx.lib.Cocos2dxActivity").getField("engine").set(null,
                Proxy.newProxyInstance(engineType.getClassLoader(), new Class<?>[]{engineType}, (proxy, m, a) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.invoke(app, a);
                    }
                    System.out.println("callback " + a[0] + " " + a[1]);
                    return "";
                }));

        // the pages come up one after the other, each started by the one before
        Activity page = null;
        pages.clear();
        stopped.clear();
        for (int i = 0; next != null && i < 5; i++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            focus(controller);
            pages.add(controller);
            page = front = controller.get();
            System.out.println("page " + page.getClass().getName());
            next = null;
            for (int wait = 0; next == null && wait < 60; wait++) {
                settle();
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        settle();
        return page;
    }

    @Test
    public void run() throws Exception {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, Device.ANDROID_ID);
        Device.simCountry(RuntimeEnvironment.getApplication(), System.getProperty("standin.country"));
        startApp();
        Device.notificationService(RuntimeEnvironment.getApplication());
        settle();
        call("gameFirstSenceLoadEnd", new String[0]);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            lines.add(END);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        for (String line; (line = lines.poll(100, TimeUnit.MILLISECONDS)) != END; ) {
            if (line == null) {
                // waiting for the next call: the app runs on, on the clock
                step(Duration.ofMillis(100));
                continue;
            }
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            String[] args = new String[words.length - 1];
            System.arraycopy(words, 1, args, 0, args.length);
            try {
                if (words[0].equals("back")) {
                    // the player presses the back key: on the dialog that shows, else on the page in front
                    for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                        KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                        if (shownDialog != null && shownDialog.isShowing()) {
                            shownDialog.dispatchKeyEvent(key);
                        } else {
                            front.dispatchKeyEvent(key);
                        }
                    }
                } else if (words[0].equals("home")) {
                    // the player goes to the home screen for a few seconds, then back to the app
                    ActivityController<? extends Activity> top = pages.get(pages.size() - 1);
                    top.pause().stop();
                    step(Duration.ofSeconds(args.length > 0 ? Integer.parseInt(args[0]) : 5));
                    top.restart().resume();
                    top.windowFocusChanged(true);
                } else {
                    Object result = Device.INPUTS.contains(words[0]) ? Device.input(window(), words)
                            : words[0].matches("\\d+") ? bridge(words[0], args) : call(words[0], args);
                    System.out.println("= " + result);
                }
            } catch (Exception e) {
                System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
            }
            for (int i = 0; i < 10; i++) {
                step(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        }
        // after the last call: what it started comes up
        for (int i = 0; i < 30; i++) {
            step(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A device gives window focus only to a window that it draws: not to a page that finishes before it shows. */
    private static void focus(ActivityController<? extends Activity> page) {
        if (!page.get().isFinishing()) {
            page.windowFocusChanged(true);
        }
    }

    /**
     * What a device does while the app runs: the main looper runs for the given time, the pages that the app
     * started come up over the page in front, finished pages close (the page below comes back to the front), and
     * the page or dialog in front is printed when it changes; an intent for another app is printed.
     */
    private static void step(Duration time) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            ResolveInfo found = app.getPackageManager().resolveActivity(next, 0);
            if (found == null || !app.getPackageName().equals(found.activityInfo.packageName)) {
                System.out.println("intent " + next);
                continue;
            }
            ActivityController<? extends Activity> below = pages.isEmpty() ? null : pages.get(pages.size() - 1);
            if (below != null) {
                below.pause();
            }
            ActivityController<? extends Activity> page = Robolectric.buildActivity(
                    Class.forName(found.activityInfo.name).asSubclass(Activity.class), next).setup();
            focus(page);
            if (below != null) {
                below.stop();
                stopped.add(below);
            }
            pages.add(page);
        }
        for (int i = pages.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> page = pages.get(i);
            if (page.get().isFinishing()) {
                pages.remove(i);
                if (!stopped.remove(page)) {
                    page.pause();
                }
                if (i == pages.size() && i > 0 && stopped.remove(pages.get(i - 1))) {
                    pages.get(i - 1).restart().resume();
                }
                page.stop().destroy();
            }
        }
        Activity now = pages.isEmpty() ? null : pages.get(pages.size() - 1).get();
        if (now != front) {
            front = now;
            System.out.println("page " + (now == null ? "none" : now.getClass().getName()));
        }
        Device.serve(window());
        Device.runJobs(app);
        if (shownDialog != null && !shownDialog.isShowing()) {
            shownDialog = null;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != shownDialog && dialog != null && dialog.isShowing()) {
            shownDialog = dialog;
            StringBuilder texts = new StringBuilder();
            texts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog " + dialog.getClass().getName() + texts);
        }
    }

    /** The window in front: a dialog that shows over the page in front, else that page. */
    private static View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return front == null ? null : dialog != null && dialog.isShowing() && owner == front ? dialog.getWindow().getDecorView()
                : front.getWindow().getDecorView();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.append(out.length() == 0 ? ": " : " | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Runs the main looper while the SDK's background work and requests come back; its clock moves
     * on a second, so that the SDK's timeouts and delayed work come due.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static Object bridge(String code, String[] args) throws Exception {
        Method m = Class.forName(HELPER).getMethod("callGameBridgeParams", int.class, String.class, String.class);
        return m.invoke(null, Integer.parseInt(code), args.length > 0 ? args[0] : "", args.length > 1 ? args[1] : "");
    }

    private static Object call(String name, String[] args) throws Exception {
        for (Method m : Class.forName(HELPER).getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == args.length) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(types[i], args[i]);
                }
                return m.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String text) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(text);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(text);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text) || "1".equals(text);
        } else if (type.isInstance(front)) {
            // a Context or Activity that the game page hands over: the page in front (typed as "page")
            return front;
        } else if (type == String[].class) {
            return text.split(",");
        }
        return "null".equals(text) ? null : text.replace("\\s", " ");
    }
}
