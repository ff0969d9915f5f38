/*
 * Global flag, volatile so a write is seen by other threads.
 */
package com.bytedance.eventcache.util;

public class DebugFlags {
  public static volatile boolean debug;
}
