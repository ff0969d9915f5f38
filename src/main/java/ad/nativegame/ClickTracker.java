package ad.nativegame;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * The layout that a banner is shown in: it notes where the player last touched it, so that a click can be reported
 * with its position on the banner.
 */
public class ClickTracker extends RelativeLayout {
    /** The last touch on any banner, as "x,y" fractions of the banner's size, such as "0.500,0.250". */
    public static String lastClickPosition = "";

    private float bannerX;
    private float bannerY;

    public ClickTracker(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            bannerX = event.getX();
            bannerY = event.getY();
            if (getWidth() > 0 && getHeight() > 0) {
                DecimalFormat format = new DecimalFormat("0.000");
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                format.setDecimalFormatSymbols(symbols);
                lastClickPosition = format.format(bannerX / getWidth()) + "," + format.format(bannerY / getHeight());
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public float getBanner_X() {
        return bannerX;
    }

    public float getBanner_Y() {
        return bannerY;
    }
}
