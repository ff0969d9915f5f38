/*
 * Holds the Context from the latest constructor call in one static weak reference; getContext
 * returns null before any call or after the Context is collected.
 */
package app.util3;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextHolder {
    private static WeakReference<Context> contextRef;

    public ContextHolder(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static Context getContext() {
        if (contextRef != null) {
            return contextRef.get(); // strong reference possibly null
        }

        return null;
    }
}
