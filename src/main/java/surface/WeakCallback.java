/*
 * SurfaceHolder.Callback that holds its target only through a WeakReference. It forwards the three
 * surface events while the target is alive and drops them once it is collected. getCallback
 * exposes the referent so that owners can spot dead wrappers and unregister them, as
 * CallbackSurfaceView does.
 */
package surface;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

public class WeakCallback implements SurfaceHolder.Callback {
    private final WeakReference<SurfaceHolder.Callback> callbackRef;

    public WeakCallback(SurfaceHolder.Callback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public SurfaceHolder.Callback getCallback() {
        return callbackRef.get();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Reading into a local keeps the referent reachable for the whole call; each event method
        // below does the same.
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }
}
