/*
 * Touch listener that logs each event and reports it through CreativeInfoManager.onViewTouched
 * under the "com.inmobi" name. It then returns whatever the static y.BhBbv gives for the stored y
 * instance, the view and the event.
 */
package com.inmobi.media;

import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

public final class Jqob implements View.OnTouchListener {
    public final y upRnH;

    public Jqob(y touchDelegate) {
        this.upRnH = touchDelegate;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View inMobiBannerView, MotionEvent ev) {
        boolean delegateTouch;
        Logger.d("InMobi|SafeDK: Execution> Lcom/inmobi/media/Jqob;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        // Reporting runs before delegation, so each touch is recorded whatever the delegate
        // returns.
        CreativeInfoManager.onViewTouched("com.inmobi", inMobiBannerView, ev);
        delegateTouch = safedk_Jqob_onTouch_221279e25fde97a518771e60dd99338f(inMobiBannerView, ev);
        return delegateTouch;
    }

    // Original touch handling, wrapped by the SafeDK instrumentation above
    public boolean safedk_Jqob_onTouch_221279e25fde97a518771e60dd99338f(View inMobiBannerView, MotionEvent ev) {
        return y.BhBbv(this.upRnH, inMobiBannerView, ev);
    }
}
