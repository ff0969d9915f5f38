/*
 * Defines how an ad slot is loaded with a context, and the listener that gets the qvw slot and an
 * error code back when the ad is closed, fails or is shown.
 */
package app.ads;

import android.content.Context;

import com.bykv.vk.openvk.sg.sg.sg.qvw.qvw;

public interface AdSlotLoader {
    void loadAd(Context context, qvw adSlot, AdSlotListener listener);

    public interface AdSlotListener {
        public void onClosed(qvw adSlot, int errorCode);

        public void onError(qvw adSlot, int errorCode, String errorMsg);

        public void onShown(qvw adSlot, int errorCode);
    }
}
