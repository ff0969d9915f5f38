package endcard;

import android.view.View;
import android.widget.ImageView;

import com.vallania.sdk.R;
import com.vallania.sdk.flow.components.banner.BannerViewContainer;

/**
 * What an inline banner shows when its web ad fails: the bundled image in place of the page.
 */
public final class EndCardUtils {
    private EndCardUtils() {
    }

    /** An inline banner can always be replaced and closed once it is laid out. */
    public static boolean isCloseAllowed(BannerViewContainer container) {
        return container.rootView != null;
    }

    public static void showEndCard(BannerViewContainer container) {
        if (container.container != null) {
            container.container.setVisibility(View.GONE);
        }
        ImageView image = container.rootView == null ? null : container.rootView.findViewById(R.id.img_safety);
        if (image != null) {
            image.setImageResource(R.mipmap.endcard_img);
            image.setVisibility(View.VISIBLE);
        }
        container.showCloseButton();
    }
}
