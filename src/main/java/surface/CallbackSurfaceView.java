/*
 * SurfaceView-based SurfaceHost that passes SurfaceHolder create, change and destroy events to a
 * SurfaceListener it holds only weakly. The holder is given a WeakCallback wrapper instead of the
 * view itself, and every wrapper is kept in one static list shared by all instances. setListener
 * sets a translucent pixel format, then removes wrappers whose views have been collected before it
 * adds this view's wrapper.
 */
package surface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class CallbackSurfaceView extends PlainSurfaceView implements SurfaceHolder.Callback, SurfaceHost {
    private WeakReference<SurfaceListener> listenerRef;
    private WeakCallback callbackWrapper;
    /**
     * Static, so it outlives instances. Each construction adds one entry, and entries leave only
     * through the pruning in setListener.
     */
    private static final ArrayList<WeakCallback> callbacks = new ArrayList<>();
    private VisibilityListener visibilityListener;

    public CallbackSurfaceView(Context context) {
        super(context);
        registerWrapper();
    }

    /**
     * Each view creates its wrapper once, and setListener adds that same wrapper to the holder.
     */
    private void registerWrapper() {
        callbackWrapper = new WeakCallback(this);
        callbacks.add(callbackWrapper);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setListener(SurfaceListener listener) {
        // Weak, so the listener must be held somewhere else. Once it is collected, the surface
        // callbacks below stop forwarding.
        listenerRef = new WeakReference<>(listener);
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        //clean up callback wrappers whose views have been collected
        Iterator<WeakCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            WeakCallback cb = iterator.next();
            if (cb != null && cb.getCallback() == null) {
                holder.removeCallback(cb);
                iterator.remove();
            }
        }

        // Added after the prune; this view's wrapper points at a live view, so the prune never
        // removes it.
        holder.addCallback(callbackWrapper);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setWindowVisibilityChangedListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public void setSize(int w, int h) {
        // Needs existing layout params: if getLayoutParams returns null, the next line throws
        // NullPointerException.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = w;
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // get() is read once, so the referent cannot be cleared between the check and the call.
        SurfaceListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onHolderChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reads the weak reference once, as surfaceChanged does.
        SurfaceListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onHolderCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onHolderDestroyed(holder);
        }
    }
}
