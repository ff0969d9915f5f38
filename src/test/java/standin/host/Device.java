/*
 * The device's part in the start command, where Robolectric leaves what is on screen waiting: a web view's page
 * loads (its scripts run, with Rhino), a video's surface becomes available, a video view's file is prepared (and
 * ends after its length), and a media player and the media reader know an MP4 file's length from its header. Its network is one connected
 * Wi-Fi network, its SIM of a country; it runs the jobs that the app schedules once they are due, and its notification service answers
 * whether the app may post as the app's NotificationManager does. And the user's touch: "views" lists the clickable
 * views of the window in front with their centres, "tap x y" touches that window there, "type x y text" types the
 * text into the field there.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.INotificationManager;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Device {
    public static final String INPUTS = "views tap type";
    /** The start command's device's ANDROID_ID (the app's device id follows from it). */
    public static final String ANDROID_ID = "5374616e64496e31";
    private static final Map<View, Object> served = new WeakHashMap<>();
    /** The app's scheduled jobs, by id: when the device saw each first (the wall clock). */
    private static final Map<Integer, Long> jobs = new HashMap<>();

    private Device() {
    }

    /** Does the device's part for the views under the window in front. */
    public static void serve(View view) {
        ShadowMediaPlayer.setMediaInfoProvider(Device::mediaInfo);
        if (view instanceof WebView) {
            // a page that it loaded since: it starts, its scripts run, it finishes
            WebView web = (WebView) view;
            ShadowWebView shadow = shadowOf(web);
            Object page = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL() : shadow.getLastLoadedUrl();
            if (page != null && served.put(view, page) != page && shadow.getWebViewClient() != null) {
                String url = page instanceof String ? (String) page : shadow.getLastLoadDataWithBaseURL().baseUrl;
                shadow.getWebViewClient().onPageStarted(web, url, null);
                if (!(page instanceof String)) {
                    runScripts(shadow, shadow.getLastLoadDataWithBaseURL().data);
                }
                shadow.getWebViewClient().onPageFinished(web, url);
            }
        } else if (view instanceof TextureView) {
            TextureView texture = (TextureView) view;
            if (!texture.isAvailable() && texture.getSurfaceTextureListener() != null) {
                texture.setSurfaceTexture(new SurfaceTexture(0));
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(),
                        texture.getWidth(), texture.getHeight());
            }
        } else if (view instanceof VideoView) {
            ShadowVideoView video = shadowOf((VideoView) view);
            String file = video.getVideoURIString() != null ? video.getVideoURIString() : video.getVideoPath();
            if (file != null && video.getOnPreparedListener() != null && !file.equals(served.put(view, file))) {
                video.getOnPreparedListener().onPrepared(new MediaPlayer());
                int length = length(file);
                if (length >= 0 && video.getOnCompletionListener() != null) {
                    // it plays to its end
                    view.postDelayed(() -> video.getOnCompletionListener().onCompletion(new MediaPlayer()), length);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                serve(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Runs the scripts of a page (Rhino): its window holds the app's JavaScript interfaces, and its document has
     * loaded; the app's own calls into the page (evaluateJavascript) do not reach it.
     */
    private static void runScripts(ShadowWebView web, String html) {
        org.mozilla.javascript.Context script = org.mozilla.javascript.Context.enter();
        try {
            script.setOptimizationLevel(-1);
            Scriptable window = script.initStandardObjects();
            ScriptableObject.putProperty(window, "window", window);
            Map<String, Object> interfaces = ReflectionHelpers.getField(web, "javascriptInterfaces");
            interfaces.forEach((name, object) -> ScriptableObject.putProperty(window, name,
                    org.mozilla.javascript.Context.javaToJS(object, window)));
            script.evaluateString(window, "var document = {readyState: 'complete', addEventListener: function () {}};"
                    + "var console = {log: function () {}};", "device", 1, null);
            Matcher scripts = Pattern.compile("(?is)<script[^>]*>(.*?)</script>").matcher(html);
            while (scripts.find()) {
                script.evaluateString(window, scripts.group(1), "page", 1, null);
            }
        } catch (RuntimeException e) {
            System.out.println("script error " + e.getMessage());
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    /** The user's input to the window in front: "views", "tap x y", or "type x y text" (the rest of the line). */
    public static Object input(View window, String[] words) {
        if (window == null) {
            return "no window";
        }
        if (words[0].equals("views")) {
            StringBuilder out = new StringBuilder();
            clickable(window, out);
            return out;
        }
        float x = Float.parseFloat(words[1]);
        float y = Float.parseFloat(words[2]);
        if (words[0].equals("type")) {
            TextView field = field(window, x, y);
            if (field == null) {
                return "no field there";
            }
            field.requestFocus();
            field.append(String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
            return field.getText();
        }
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        return window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void clickable(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view.isClickable()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String name = view.getClass().getSimpleName();
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                name = name + " \"" + ((TextView) view).getText() + "\"";
            } else if (view.getId() != View.NO_ID) {
                try {
                    name = name + " " + view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException generatedId) {
                    // an id that the code made
                }
            }
            out.append("\n  ").append(name).append(" at ").append(at[0] + view.getWidth() / 2).append(' ')
                    .append(at[1] + view.getHeight() / 2);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text field (an editor) of the window at x y, the one on top. */
    private static TextView field(View view, float x, float y) {
        TextView found = null;
        if (view.isShown() && view instanceof TextView && view.onCheckIsTextEditor()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight()) {
                found = (TextView) view;
            }
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView inner = field(((ViewGroup) view).getChildAt(i), x, y);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /** The device's SIM and the mobile network that it sees are of the given country (ISO 3166, "DE"). */
    public static void simCountry(Context context, String isoCode) {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimCountryIso(isoCode);
        shadowOf(telephony).setNetworkCountryIso(isoCode);
    }

    /** The device's network: one connected Wi-Fi network, which reaches the internet (validated). */
    public static void connectWifi(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities network = ShadowNetworkCapabilities.newInstance();
        shadowOf(network).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), network);
    }

    /**
     * The system's notification service answers whether the app may post notifications as the app's
     * NotificationManager.areNotificationsEnabled() does (the host's service answers no); it answers the rest as before.
     */
    public static void notificationService(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        INotificationManager service = NotificationManager.getService();
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", Proxy.newProxyInstance(
                INotificationManager.class.getClassLoader(), new Class<?>[]{INotificationManager.class},
                (proxy, method, args) -> method.getName().equals("areNotificationsEnabledForPackage")
                        ? manager.areNotificationsEnabled() : method.invoke(service, args)));
    }

    /**
     * Runs the app's scheduled jobs that are due (their minimum latency has passed since the device saw them, on the
     * wall clock that the app reads), as the system does: the job leaves the pending jobs, and the job's service is
     * started and handed the job.
     */
    public static void runJobs(Context context) throws Exception {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        long now = System.currentTimeMillis();
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (now - jobs.computeIfAbsent(job.getId(), id -> now) >= job.getMinLatencyMillis()) {
                scheduler.cancel(job.getId());
                jobs.remove(job.getId());
                JobService service = Robolectric.buildService(Class.forName(job.getService().getClassName())
                        .asSubclass(JobService.class)).create().get();
                service.onBind(new Intent());
                service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(),
                        null, 0, false, false, false, null, null,
                        context.getSystemService(ConnectivityManager.class).getActiveNetwork()));
            }
        }
    }

    /** The device's media reader: it knows an MP4 file's length from its header, as the media player does. */
    @Implements(MediaMetadataRetriever.class)
    public static class MediaReader extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            int length = length(path);
            if (length >= 0) {
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(length));
            }
            super.setDataSource(path);
        }
    }

    /** The device's web view: once the device has served its page, the page has loaded (progress 100). */
    @Implements(WebView.class)
    public static class WebPage extends ShadowWebView {
        @RealObject
        private WebView web;

        @Implementation
        protected int getProgress() {
            return served.containsKey(web) ? 100 : 0;
        }
    }

    /** A media file's length for the player; it knows no file but an MP4 file. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        int length = length(ReflectionHelpers.getField(source, "dataSource"));
        return length < 0 ? null : new ShadowMediaPlayer.MediaInfo(length, 0);
    }

    /** A media file's length in milliseconds, from an MP4 file's movie header (mvhd); -1 for another file. */
    private static int length(String path) {
        try {
            ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(new File(path.replaceFirst("^file://", "")).toPath()));
            for (int i = 4; i + 24 <= file.limit(); i++) {
                if (file.getInt(i) == 0x6d766864) {
                    long timescale = file.getInt(i + 16);
                    long duration = file.getInt(i + 20) & 0xffffffffL;
                    return (int) (duration * 1000 / timescale);
                }
            }
        } catch (Exception unreadable) {
            // no file, or not one that the device plays
        }
        return -1;
    }
}
