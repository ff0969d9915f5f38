/*
 * Stand-in for the player's watch, a device: the watch paired with the phone over its wearable link. It is on
 * and has its battery level; it keeps the messages and files that the phone sends it (a file goes over in chunks,
 * whose share can be asked for, and a transfer can be cancelled), and what the watch sends goes to the phone's
 * listener (fromWatch, fileFromWatch: the player's watch, played by a test).
 */
package standin.watch;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntConsumer;

public final class Watch {
    /** What the phone hears from the watch. */
    public interface Listener {
        void onConnect(int state);

        void onMessage(String message);

        void onFile(String filePath);
    }

    private static final int CHUNK = 4096;
    private static final Watch PAIRED = new Watch();

    public volatile boolean on = true;
    public volatile int battery = 80;
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Long> progress = new ConcurrentHashMap<>();
    private final Map<String, Boolean> cancelled = new ConcurrentHashMap<>();
    private volatile Listener listener;

    public static Watch paired() {
        return PAIRED;
    }

    public boolean send(String message) {
        if (on) {
            messages.add(message);
        }
        return on;
    }

    /** Sends the file in chunks on the link's thread; done hears 1 once the watch holds it whole, else 0. */
    public void sendFile(String path, IntConsumer done) {
        cancelled.remove(path);
        progress.put(path, 0L);
        new Thread(() -> {
            boolean whole = false;
            try {
                byte[] data = Files.readAllBytes(new File(path).toPath());
                for (int sent = 0; on && !cancelled.containsKey(path); Thread.sleep(10)) {
                    sent = Math.min(data.length, sent + CHUNK);
                    progress.put(path, data.length == 0 ? 100L : sent * 100L / data.length);
                    if (sent == data.length) {
                        files.put(new File(path).getName(), data);
                        whole = true;
                        break;
                    }
                }
            } catch (Exception e) {
                whole = false;
            }
            done.accept(whole ? 1 : 0);
        }, "watch-link").start();
    }

    /** The share of the file sent so far, in percent. */
    public long progress(String path) {
        return progress.getOrDefault(path, 0L);
    }

    /** Stops a transfer that is under way; false when none is. */
    public boolean cancel(String path) {
        long sent = progress(path);
        if (!progress.containsKey(path) || sent >= 100) {
            return false;
        }
        cancelled.put(path, Boolean.TRUE);
        return true;
    }

    public void listen(Listener phone) {
        listener = phone;
        phone.onConnect(on ? 1 : 0);
    }

    public void fromWatch(String message) {
        Listener phone = listener;
        if (phone != null && on) {
            phone.onMessage(message);
        }
    }

    public void fileFromWatch(String filePath) {
        Listener phone = listener;
        if (phone != null && on) {
            phone.onFile(filePath);
        }
    }
}
