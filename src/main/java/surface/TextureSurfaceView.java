/*
 * TextureView-based SurfaceHost that passes SurfaceTexture availability, destruction and frame
 * updates to a SurfaceListener it holds strongly. Registration happens in setListener, which makes
 * the view its own texture listener. There is no SurfaceHolder, so work must go through the
 * texture callbacks.
 */
package surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

public class TextureSurfaceView extends TextureView implements TextureView.SurfaceTextureListener, SurfaceHost {

    private SurfaceListener listener;
    private VisibilityListener visibilityListener;

    public TextureSurfaceView(Context context) {
        this(context, null);
    }

    public TextureSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callers that use SurfaceHost get null from this implementation and must check for it.
     */
    @Override
    public SurfaceHolder getHolder() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setListener(SurfaceListener listener) {
        this.listener = listener;
        setSurfaceTextureListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any Throwable from the superclass detach is caught here, so none leaves this method.
        try {
            super.onDetachedFromWindow();
        } catch (Throwable e) {
            // errors while detaching are ignored
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (listener != null) {
            listener.onTextureAvailable(surface, width, height);
        }
    }

    /**
     * Size changes are not forwarded; SurfaceListener has no method for them.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * True lets TextureView release the texture itself, while false leaves the release to the
     * listener's side. With no listener, false is returned.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (listener != null) {
            return listener.onTextureDestroyed(surface);
        }

        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (listener != null) {
            listener.onTextureUpdated(surface);
        }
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
        // Like CallbackSurfaceView.setSize, this throws if the view has no layout params yet.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = w;
        this.setLayoutParams(layoutParams);
    }
}
