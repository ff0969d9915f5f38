/*
 * Common interface over a surface-backed view. Callers reach the view, its holder, visibility,
 * size and listener without knowing which view class backs it.
 */
package surface;

import android.view.SurfaceHolder;
import android.view.View;

public interface SurfaceHost {

    interface VisibilityListener {
    }

    SurfaceHolder getHolder();
    View getView();
    void setVisibility(int visibility);
    void setListener(SurfaceListener listener);
    void setSize(int w, int h);
}
