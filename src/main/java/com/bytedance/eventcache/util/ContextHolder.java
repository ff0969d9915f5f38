/*
 * Keeps one process-wide Android context.
 */
package com.bytedance.eventcache.util;

import android.content.Context;

public class ContextHolder {

  private static Context appContext;

  public static void setContext(Context context) {
    // A null context keeps the earlier value; otherwise the application context is preferred,
    // falling back to the given one.
    if (context==null) return;
    Context applicationContext = context.getApplicationContext();
    if (applicationContext != null) {
      appContext = applicationContext;
    } else {
      appContext = context;
    }
  }

  public static Context getContext() {
    return appContext;
  }
}
