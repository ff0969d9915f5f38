package ad.nativegame;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The layer that a native game ad is placed in over the game: it takes no touch itself, so that outside the ad the
 * game goes on receiving them.
 */
public class NatGameTouchLayout extends RelativeLayout {
    public NatGameTouchLayout(Context context) {
        super(context);
        setClickable(false);
    }
}
