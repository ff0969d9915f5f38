/*
 * The device's part in the start command, where Robolectric leaves what is on screen waiting: a web view's page
 * loads (its scripts run, with Rhino), a video's surface becomes available, a video view's file is prepared,
 * and a media player knows an MP4 file's length from its header. And the user's touch: "views" lists the clickable
 * views of the window in front with their centres, "tap x y" touches that window there.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Device {
    public static final String INPUTS = "views tap";
    private static final Map<View, Object> served = new WeakHashMap<>();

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

    /** The user's input to the window in front: "views", or "tap x y". */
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

    /** A media file's length, from an MP4 file's movie header (mvhd); a player knows no other file. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            String path = ReflectionHelpers.getField(source, "dataSource");
            ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(new File(path.replaceFirst("^file://", "")).toPath()));
            for (int i = 4; i + 24 <= file.limit(); i++) {
                if (file.getInt(i) == 0x6d766864) {
                    long timescale = file.getInt(i + 16);
                    long duration = file.getInt(i + 20) & 0xffffffffL;
                    return new ShadowMediaPlayer.MediaInfo((int) (duration * 1000 / timescale), 0);
                }
            }
        } catch (Exception unreadable) {
            // no file, or not one that the device plays
        }
        return null;
    }
}
