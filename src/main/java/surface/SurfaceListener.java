/*
 * Receives surface events from either kind of host. The holder methods come from
 * CallbackSurfaceView and the texture methods from TextureSurfaceView, so an implementer gets only
 * the set that matches its host.
 */
package surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public interface SurfaceListener {
    void onHolderCreated(SurfaceHolder holder);
    void onHolderChanged(SurfaceHolder holder, int format, int width, int height);
    void onHolderDestroyed(SurfaceHolder holder);

    void onTextureAvailable(SurfaceTexture surface, int width, int height);
    boolean onTextureDestroyed(SurfaceTexture surface);
    void onTextureUpdated(SurfaceTexture surface);
}
