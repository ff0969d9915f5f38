/*
 * Shared by the ad network SDK stand-ins in stubs/ (Unity Ads, InMobi, Vungle, Mintegral, Pangle, Bigo, ...), beside
 * PlainAd: a network's plain banner, and the activity that a full-screen ad is shown in. No part of any SDK.
 */
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

public final class NetworkAds {
    private NetworkAds() {
    }

    /** A plain banner with the network's name on it; a tap on it runs onClick, when there is one. */
    public static TextView banner(Context context, String network, Runnable onClick) {
        TextView view = PlainAd.block(context, network + " ad", Color.rgb(165, 214, 167));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (onClick != null) {
            view.setOnClickListener(v -> onClick.run());
        }
        return view;
    }

    /** The activity to show a full-screen ad in: the given context when it is one, else the one in front. */
    public static Activity activityOf(Context context) {
        return context instanceof Activity ? (Activity) context : PlainAd.currentActivity();
    }

    /** The application's context, for views that an SDK makes without being given one. */
    public static Context appContext() {
        return PlainAd.appContext();
    }
}
