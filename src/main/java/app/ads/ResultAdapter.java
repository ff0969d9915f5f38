/*
 * Gives onClosed an empty body, so subclasses only have to implement onError and onShown.
 */
package app.ads;

import com.bykv.vk.openvk.sg.sg.sg.qvw.qvw;

public abstract class ResultAdapter implements AdSlotLoader.AdSlotListener {
    @Override
    public void onClosed(qvw adSlot, int code) {
    }
}
