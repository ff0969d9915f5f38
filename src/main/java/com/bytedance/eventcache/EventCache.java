/*
 * Holds the setup for an event cache: a Config subclass collects options and event-to-table
 * mappings, plug-in interfaces supply encoding, executors, batch delivery and cursors, and create
 * records the context and builds the implementation from that Config. Options must be set before
 * the Config is locked, since every setter after lock(true) leaves the value unchanged.
 */
package com.bytedance.eventcache;

import android.content.Context;

import com.bytedance.eventcache.util.ContextHolder;
import com.bytedance.eventcache.util.EventCacheImpl;
import com.bytedance.eventcache.util.Switches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

public class EventCache {
  // 参数定义
  public abstract static class Config {
    /**
     * Maps each event class to the table that stores it; a later registration for the same class
     * under a new table name replaces the earlier entry.
     */
    private final HashMap<Class<? extends AppEvent>, EventTable<? extends AppEvent>> tables = new HashMap<>();
    /**
     * Table names already taken; a table whose name is listed here is not registered again, even
     * for a different event class.
     */
    private final HashSet<String> registeredNames = new HashSet<>();
    private boolean debug;
    private Codec codec;
    private boolean async;
    private ExecutorProvider executors;
    /**
     * Default wait of 3000 ms, kept unless set before locking.
     */
    private long timeoutMillis = 3000;
    private final String name;
    /**
     * Default of two retries, kept unless set before locking.
     */
    private int retryCount = 2;
    private boolean compressed;
    private boolean syncMode;
    /**
     * While true, each setter and registerTable return without changing anything; lock(false)
     * makes them effective again.
     */
    private boolean locked = false;

    public Config(String name) {
      this.name = name;
    }

    final public void lock(boolean locked) {
      this.locked = locked;
    }

    public abstract boolean isUploadable();

    final public HashMap<Class<? extends AppEvent>, EventTable<? extends AppEvent>> getTables() {
      return tables;
    }

    public int getRetryCount() {
      return retryCount;
    }

    public ExecutorProvider getExecutors() {
      return executors;
    }

    final public String getName() {
      return name;
    }

    final public Config setExecutors(ExecutorProvider executors) {
      if (locked) return this;
      this.executors = executors;
      return this;
    }

    final public Config setCompressed(boolean compressed) {
      if (locked) return this;
      this.compressed = compressed;
      return this;
    }

    final public Codec getCodec() {
      return codec;
    }

    final public boolean isAsync() {
      return async;
    }

    public long getTimeoutMillis() {
      return timeoutMillis;
    }

    public boolean isDebug() {
      return debug;
    }

    public Config setDebug(boolean debug) {
      if (locked) return this;
      this.debug = debug;
      return this;
    }

    final public Config setCodec(Codec codec) {
      if (locked) return this;
      this.codec = codec;
      return this;
    }

    public boolean isSyncMode() {
      return syncMode;
    }

    public void setSyncMode(boolean syncMode) {
      if (locked) return;
      this.syncMode = syncMode;
    }

    final public Config registerTable(Class<? extends AppEvent> event, EventTable<? extends AppEvent> table) {
      // Null arguments are ignored rather than rejected, and the Config is still returned for
      // chaining.
      if (locked || event == null || table == null) {
        return this;
      }
      final String name = table.getTableName();
      if (registeredNames.contains(name)) {
        return this;
      }
      // The name stays recorded even if a later registration for the same class replaces this
      // table in the map.
      registeredNames.add(name);
      tables.put(event, table);
      return this;
    }

    final public Config setAsync(boolean async) {
      if (locked) return this;
      this.async = async;
      return this;
    }

    public Config setTimeoutMillis(long timeoutMillis) {
      if (locked) return this;
      this.timeoutMillis = timeoutMillis;
      return this;
    }

    public Config setRetryCount(int retryCount) {
      if (locked) return this;
      this.retryCount = retryCount;
      return this;
    }
  }

  // 编解码器
  public interface Codec {
    byte[] encode(byte[] source);

    byte[] decode(byte[] compressed);
  }

  // 异步执行器提供者
  public interface ExecutorProvider {
    ExecutorService getWorkExecutor();

    ExecutorService getCallbackExecutor();
  }

  // 分批回调
  public interface BatchCallback<T extends AppEvent> {
    void onBatch(ArrayList<T> batch, boolean lastBatch);
  }

  public static void setDebug(boolean enable) {
    // Sets the shared enabled switch in Switches; the DebugFlags value read by AppEvent.toString
    // is left as it is.
    Switches.setEnabled(enable);
  }

  public static EventFilter create(Context context, Config config) {
    // The context is stored first so ContextHolder already holds it while the implementation is
    // constructed.
    ContextHolder.setContext(context);
    return new EventCacheImpl(context, config);
  }

  // 检查点
  public interface Checkpoint {

    void setCursor(String rawValue);

    long getCursor();
  }
}
