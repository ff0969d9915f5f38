/*
 * Plain SurfaceView subclass that adds only the context constructor; CallbackSurfaceView builds on
 * it.
 */
package surface;

import android.content.Context;
import android.view.SurfaceView;

public class PlainSurfaceView extends SurfaceView {

    public PlainSurfaceView(Context context) {
        super(context);
    }
}
