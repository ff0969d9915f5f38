package api;

import android.view.View;

import java.util.List;

import app.icons.IconInfo;

/**
 * Events of an ads API view (banner, interstitial, video, icons) that its adapter listens to; the icon events
 * are only the icon view's.
 */
public interface AdvDelegate {
    void onRecieveSuccess(View view, String creativeId, boolean canOnlineInstall);

    void onRecieveFailed(View view, String msg);

    void onDisplayed(View view);

    void onClicked(View view);

    void onClosedAd(View view);

    void onCompleted(View view);

    void onSpreadPrepareClosed();

    default void onReceiveIconsSuccess(View view, List<IconInfo> iconInfos) {
    }

    default void onShowIconView(String creativeId, boolean canOnlineInstall) {
    }

    default void onClickIconView(String creativeId, boolean canOnlineInstall) {
    }
}
