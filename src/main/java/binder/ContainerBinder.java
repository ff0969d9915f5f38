package binder;

import android.view.View;
import android.view.ViewGroup;

import com.vallania.sdk.base.common.view.AdView;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.endcard.EndCardNativeContainer;
import com.vallania.sdk.flow.components.endcard.EndCardPresenter;
import com.vallania.sdk.flow.components.endcard.EndCardWebViewContainer;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Binds an end card container to what it shows: the web end card to its ad (the disclaimer), the
 * native end card to a web ad view that goes into its frame.
 */
public final class ContainerBinder {
    private static final Map<EndCardNativeContainer, AdView> adViews = new WeakHashMap<>();

    private ContainerBinder() {
    }

    public static void bind(EndCardWebViewContainer container, AdResponse adResponse) {
        container.initDisclaimer(adResponse);
    }

    public static void bind(EndCardNativeContainer container, AdView adView, EndCardPresenter presenter) {
        synchronized (adViews) {
            adViews.put(container, adView);
        }
        if (adView == null) {
            return;
        }
        View view = adView.getAdView();
        if (view != null && view.getParent() == null && container.frameContainer instanceof ViewGroup) {
            ((ViewGroup) container.frameContainer).addView(view);
        }
        adView.setAdWebViewListener(presenter);
    }

    public static AdView adViewOf(EndCardNativeContainer container) {
        synchronized (adViews) {
            return adViews.get(container);
        }
    }
}
