package ad.nativegame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A native ad drawn as a banner: the network's media (or its main image) beside the title, the text and the call to
 * action, inside the network's own native ad layout when it has one. The builder takes what the network gives;
 * render lays it out and tells the listener.
 */
public class NativeBannerView extends FrameLayout {
    public final NativeBannerBuilder builder;
    private boolean timedOut;

    private NativeBannerView(Context context, NativeBannerBuilder builder) {
        super(context);
        this.builder = builder;
    }

    public interface RenderListener {
        void onRenderSuccess(NativeBannerView view);

        void onRenderFail(String message);
    }

    /** Marks the banner as too late: a render after this fails instead of showing a stale ad. */
    public void setTimeOut() {
        timedOut = true;
    }

    /** Folds a collapsible banner down to its text line. */
    public void collasp() {
        if (builder.mediaView != null) {
            builder.mediaView.setVisibility(GONE);
        }
    }

    public void render(RenderListener listener) {
        Context context = getContext();
        if (timedOut || (context instanceof Activity && ((Activity) context).isFinishing())) {
            listener.onRenderFail(timedOut ? "render timed out" : "activity is finishing");
            return;
        }
        ViewGroup layout = builder.nativeAdLayout != null ? builder.nativeAdLayout : new FrameLayout(context);
        detach(layout);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);

        if (builder.mediaView == null) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (builder.mainDrawable != null) {
                image.setImageDrawable(builder.mainDrawable);
            }
            builder.mediaView = image;
        }
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        int mediaWidth = builder.mediaW > 0 ? builder.mediaW
                : Math.round(height * (builder.ratio > 0 ? builder.ratio : 1.91f));
        row.addView(withId(builder.mediaView), new LinearLayout.LayoutParams(mediaWidth, builder.mediaH > 0 ? builder.mediaH : height));
        builder.iconView = withId(builder.iconView != null ? builder.iconView : new ImageView(context));
        row.addView(builder.iconView);

        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.VERTICAL);
        builder.titleView = text(context, builder.titleView, builder.title);
        builder.titleView.setTextColor(Color.BLACK);
        builder.descView = text(context, builder.descView, builder.desc);
        builder.descView.setTextColor(Color.DKGRAY);
        builder.warningText = text(context, builder.warningText, null);
        builder.sponsoredView = text(context, builder.sponsoredView, null);
        builder.priceText = text(context, builder.priceText, null);
        for (View view : new View[]{builder.titleView, builder.descView, builder.warningText, builder.sponsoredView, builder.priceText}) {
            text.addView(view);
        }
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        if (builder.actionView == null) {
            builder.actionView = new TextView(context);
        }
        if (builder.actionView instanceof TextView && !TextUtils.isEmpty(builder.ctaText)) {
            ((TextView) builder.actionView).setText(builder.ctaText);
        }
        row.addView(withId(builder.actionView));
        builder.feedbackView = withId(builder.feedbackView != null ? builder.feedbackView : new ImageView(context));
        row.addView(builder.feedbackView);
        if (builder.adOptionsView != null) {
            row.addView(withId(builder.adOptionsView));
        }
        layout.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onRenderSuccess(this);
    }

    private static TextView text(Context context, TextView given, String value) {
        TextView view = given != null ? given : new TextView(context);
        if (!TextUtils.isEmpty(value)) {
            view.setText(value);
        }
        return withId(view);
    }

    private static <T extends View> T withId(T view) {
        detach(view);
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        return view;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public TextView getTitleView() {
        return builder.titleView;
    }

    public TextView getDescView() {
        return builder.descView;
    }

    public View getCallToActionView() {
        return builder.actionView;
    }

    public int getTitleResId() {
        return id(builder.titleView);
    }

    public int getDescResId() {
        return id(builder.descView);
    }

    public int getActionResId() {
        return id(builder.actionView);
    }

    public int getMediaViewResId() {
        return id(builder.mediaView);
    }

    public int getIconViewResId() {
        return id(builder.iconView);
    }

    public int getAdchoiceViewResId() {
        return id(builder.adOptionsView);
    }

    private static int id(View view) {
        return view == null ? View.NO_ID : view.getId();
    }

    /**
     * What the network gives for one native ad; build makes the banner that renders it. After rendering, the getters
     * give the views that show each part, the ones that render made where the network gave none.
     */
    public static class NativeBannerBuilder {
        private int renderType;
        private ViewGroup nativeAdLayout;
        private View mediaView;
        private String title;
        private TextView titleView;
        private String desc;
        private TextView descView;
        private String ctaText;
        private View actionView;
        private int mediaLayoutType;
        private int fixType;
        private Drawable mainDrawable;
        private String mediaUrl;
        private int bannerType;
        private float ratio;
        private int mediaW;
        private int mediaH;
        private View adOptionsView;
        private View iconView;
        private TextView warningText;
        private TextView sponsoredView;
        private TextView priceText;
        private ImageView feedbackView;

        public NativeBannerBuilder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public NativeBannerBuilder setNativeAdLayout(ViewGroup nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public ViewGroup getNativeAdLayout() {
            return nativeAdLayout;
        }

        public View getMediaView() {
            return mediaView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getDescView() {
            return descView;
        }

        public View getActionView() {
            return actionView;
        }

        public View getIconView() {
            return iconView;
        }

        public TextView getWarningText() {
            return warningText;
        }

        public TextView getSponsoredView() {
            return sponsoredView;
        }

        public TextView getPriceText() {
            return priceText;
        }

        public ImageView getFeedbackView() {
            return feedbackView;
        }

        public NativeBannerBuilder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public NativeBannerBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NativeBannerBuilder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public NativeBannerBuilder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public NativeBannerBuilder setDescView(TextView descView) {
            this.descView = descView;
            return this;
        }

        public NativeBannerBuilder setCtaText(String ctaText) {
            this.ctaText = ctaText;
            return this;
        }

        public NativeBannerBuilder setActionView(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public NativeBannerBuilder setMediaLayoutType(int mediaLayoutType) {
            this.mediaLayoutType = mediaLayoutType;
            return this;
        }

        public NativeBannerBuilder setFixType(int fixType) {
            this.fixType = fixType;
            return this;
        }

        public NativeBannerBuilder setMainDrawable(Drawable mainDrawable) {
            this.mainDrawable = mainDrawable;
            return this;
        }

        public NativeBannerBuilder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public NativeBannerBuilder setBannerType(int bannerType) {
            this.bannerType = bannerType;
            return this;
        }

        public NativeBannerBuilder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public NativeBannerBuilder setMediaW(int mediaW) {
            this.mediaW = mediaW;
            return this;
        }

        public NativeBannerBuilder setMediaH(int mediaH) {
            this.mediaH = mediaH;
            return this;
        }

        public NativeBannerBuilder setAdOptionsView(View adOptionsView) {
            this.adOptionsView = adOptionsView;
            return this;
        }

        public NativeBannerView build(Context context) {
            return new NativeBannerView(context, this);
        }
    }
}
