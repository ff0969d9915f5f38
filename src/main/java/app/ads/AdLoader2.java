package app.ads;

import android.content.Context;

import com.bykv.vk.openvk.sg.sg.sg.qvw.qvw;

public interface AdLoader2 {
    void loadAd(Context context, qvw adSlot, AdListener2 listener);

    public interface AdListener2 {
        public void onClosed(qvw adSlot, int errorCode);

        public void onError(qvw adSlot, int errorCode, String errorMsg);

        public void onShown(qvw adSlot, int errorCode);
    }
}
