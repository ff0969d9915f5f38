/* Stand-in for the Bigo Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

/** Where a native ad puts its main image. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
