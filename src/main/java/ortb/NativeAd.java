package ortb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A native ad won in a server-to-server auction, from its OpenRTB native markup: the title (asset 100), the main
 * image (203), the text (402) and the button word (412), with the link that a tap opens. It is shown once one of
 * its views is on the screen; a tap on a registered view is a click.
 */
public class NativeAd {
    private static final int TITLE = 100;
    private static final int IMAGE = 203;
    private static final int DESC = 402;
    private static final int CTA = 412;

    private final String markup;
    private final Context context;
    private NativeAdInteractionListener listener;
    private String title;
    private String desc;
    private String ctaText;
    private String mediaUrl;
    private String link;
    private boolean displayed;

    public NativeAd(String markup, Context context) {
        this.markup = markup;
        this.context = context;
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Reads the markup; an ad needs at least a title or an image. */
    public void loadAd(NativeAdLoadListener loadListener) {
        try {
            JSONObject root = new JSONObject(markup);
            JSONObject ad = root.has("native") ? root.getJSONObject("native") : root;
            JSONArray assets = ad.optJSONArray("assets");
            for (int i = 0; assets != null && i < assets.length(); i++) {
                JSONObject asset = assets.getJSONObject(i);
                switch (asset.optInt("id")) {
                    case TITLE:
                        title = asset.optJSONObject("title") == null ? null : asset.getJSONObject("title").optString("text");
                        break;
                    case IMAGE:
                        mediaUrl = asset.optJSONObject("img") == null ? null : asset.getJSONObject("img").optString("url");
                        break;
                    case DESC:
                        desc = asset.optJSONObject("data") == null ? null : asset.getJSONObject("data").optString("value");
                        break;
                    case CTA:
                        ctaText = asset.optJSONObject("data") == null ? null : asset.getJSONObject("data").optString("value");
                        break;
                    default:
                        break;
                }
            }
            JSONObject linkObject = ad.optJSONObject("link");
            link = linkObject == null ? null : linkObject.optString("url", null);
        } catch (Exception e) {
            loadListener.onAdFail();
            return;
        }
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(mediaUrl)) {
            loadListener.onAdFail();
        } else {
            loadListener.onAdLoad();
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /** Taps on the given views are clicks, which open the ad's link; the container's first showing is the impression. */
    public void registerViewForInteraction(List<View> clickViews, View container) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick();
                }
                if (!TextUtils.isEmpty(link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (RuntimeException noBrowser) {
                        // nothing on the device opens the link
                    }
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (!displayed && listener != null) {
                    displayed = true;
                    listener.onDisplay();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }
}
