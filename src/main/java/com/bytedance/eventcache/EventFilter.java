/*
 * One decision per event: return true to accept the given event.
 */
package com.bytedance.eventcache;

public interface EventFilter {
  boolean accept(AppEvent event);
}
