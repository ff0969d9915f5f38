/*
 * Sends share requests to a ShareHelper created on first use. The overload that takes currentMode
 * ignores it and delegates to the five-argument version.
 */
package app.providers.text;

import com.common.route.share.ShareProvider;
import com.common.share.ShareHelper;

public class ShareProviderImpl implements ShareProvider {

    /**
     * Created on the first share and reused for every later one.
     */
    private ShareHelper shareManager;

    @Override
    public void init() {
    }

    @Override
    public void shareApp(int shareType, String shareContent, String itemName, String iconUrl, String[] route, int currentMode) {
        shareApp(shareType, shareContent, itemName, iconUrl, route);
    }

    @Override
    public void shareApp(int shareType, String shareContent, String itemName, String iconUrl, String[] route) {
        if (shareManager == null) {
            shareManager = new ShareHelper();
        }
        shareManager.shareByType(shareType, shareContent, itemName, iconUrl, route);
    }
}
