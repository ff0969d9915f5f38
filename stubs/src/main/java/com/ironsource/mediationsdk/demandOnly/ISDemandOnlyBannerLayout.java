/* Stand-in for the LevelPlay (ironSource) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.ironsource.mediationsdk.demandOnly;

import android.content.Context;
import android.widget.FrameLayout;

/** The layout that a demand-only banner is loaded into. */
public class ISDemandOnlyBannerLayout extends FrameLayout {
    private ISDemandOnlyBannerListener listener;

    public ISDemandOnlyBannerLayout(Context context) {
        super(context);
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }

    public ISDemandOnlyBannerListener getBannerDemandOnlyListener() {
        return listener;
    }
}
