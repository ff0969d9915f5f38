/*
 * Global on switch, true by default, volatile so other threads see changes.
 */
package com.bytedance.eventcache.util;

public class Switches {

  public static volatile boolean enabled=true;

  public static void setEnabled(boolean enabled) {
    Switches.enabled = enabled;
  }
}
