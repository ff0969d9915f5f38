package app.ads;

import com.bykv.vk.openvk.sg.sg.sg.qvw.qvw;

public abstract class ResultAdapter implements AdLoader2.AdListener2 {
    @Override
    public void onClosed(qvw adSlot, int code) {
    }
}
