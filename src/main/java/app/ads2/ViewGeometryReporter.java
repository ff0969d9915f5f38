/*
 * Measures where the banner and its ad view sit on screen and hands the result to the MRAID web
 * view as text. It runs only while the banner is not destroyed and its ad view is an MraidWebView.
 * Screen size is reported as width,height and each bounds as x,y,width,height, all in pixels.
 */
package app.ads2;

import android.util.DisplayMetrics;
import android.view.View;

import com.tp.adx.sdk.InnerBannerMgr;
import com.tp.adx.sdk.ui.MraidWebView;

/**
 * Reports the screen, root, banner and ad view bounds to the MRAID web view.
 */
public final class ViewGeometryReporter implements Runnable {
    public final InnerBannerMgr banner;

    public ViewGeometryReporter(InnerBannerMgr banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        if (banner.adView != null && banner.bannerView != null && banner.adView instanceof MraidWebView && !banner.isDestroyed) {
            if (banner.bannerView.getResources() == null) {
                return;
            }
            try {
                MraidWebView.ViewGeometry viewGeometry = new MraidWebView.ViewGeometry();

                // screenSize
                DisplayMetrics displayMetrics = banner.bannerView.getResources().getDisplayMetrics();
                viewGeometry.screenSize = displayMetrics.widthPixels + "," + displayMetrics.heightPixels;

                // The single location array is reused, and each getLocationOnScreen call
                // overwrites it, so every bounds string is built right after its own call. For a
                // banner at x 0, y 1700, 1080 wide and 150 tall, bannerBounds becomes
                // 0,1700,1080,150.
                int[] location = new int[2];
                View rootView = banner.bannerView.getRootView();
                if (rootView == null) {
                    // Returning here skips setViewGeometry, so the web view keeps whatever
                    // geometry it had before.
                    return;
                }
                // rootBounds
                rootView.getLocationOnScreen(location);
                viewGeometry.rootBounds = location[0] + "," + location[1] + ","
                        + rootView.getWidth() + "," + rootView.getHeight();

                // bannerBounds
                banner.bannerView.getLocationOnScreen(location);
                viewGeometry.bannerBounds = location[0] + "," + location[1] + ","
                        + banner.bannerView.getWidth() + "," + banner.bannerView.getHeight();

                // adBounds
                banner.adView.getLocationOnScreen(location);
                viewGeometry.adBounds = location[0] + "," + location[1] + ","
                        + banner.adView.getWidth() + "," + banner.adView.getHeight();

                ((MraidWebView) banner.adView).setViewGeometry(viewGeometry);
            } catch (Exception e) {
                // Any exception while measuring is printed and dropped, and no partial geometry is
                // sent.
                e.printStackTrace();
            }
        }
    }
}
