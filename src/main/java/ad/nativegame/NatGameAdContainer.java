package ad.nativegame;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad placed over the game where the game asks for it: the network's views laid out in the given rectangle,
 * with a close button. The builder takes the network's views; render places them on the activity.
 */
public class NatGameAdContainer {
    public final NatGameAdBuilder builder;
    private FrameLayout frame;

    private NatGameAdContainer(NatGameAdBuilder builder) {
        this.builder = builder;
    }

    public interface RenderListener {
        void onRenderSuccess(NatGameAdBuilder builder);

        void onRenderFailure();

        /** The player closed the ad. */
        void close();
    }

    /** The rectangle, in pixels of the screen, that the game keeps for the ad. */
    public static class NatGameAdLimitSize {
        private final float x;
        private final float y;
        private final float maxWidth;
        private final float maxHeight;

        public NatGameAdLimitSize(float x, float y, float maxWidth, float maxHeight) {
            this.x = x;
            this.y = y;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getMaxWidth() {
            return maxWidth;
        }

        public float getMaxHeight() {
            return maxHeight;
        }
    }

    /**
     * Lays the ad out in the game's rectangle inside the root layer, which is laid over the activity's content first
     * if it is not there yet.
     */
    public void render(Activity activity, NatGameAdLimitSize limitSize, RenderListener listener, RelativeLayout root) {
        if (activity == null || activity.isFinishing() || limitSize == null || limitSize.getMaxWidth() <= 0
                || limitSize.getMaxHeight() <= 0 || builder.nativeAdLayout == null || root == null) {
            listener.onRenderFailure();
            return;
        }
        destory();
        ViewGroup layout = builder.nativeAdLayout;
        detach(layout);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        for (View view : new View[]{builder.imageView, builder.iconView, builder.titleView, builder.descView,
                builder.domainView, builder.priceView, builder.sponsoredView, builder.feedbackView, builder.actionView}) {
            if (view != null) {
                detach(view);
                column.addView(view);
            }
        }
        layout.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        frame = new FrameLayout(activity);
        frame.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setContentDescription("Close ad");
        close.setOnClickListener(v -> {
            destory();
            listener.close();
        });
        if (builder.delayAddCloseButton) {
            // The close button comes a moment after the ad, so that the ad is seen first.
            close.setVisibility(View.INVISIBLE);
            frame.postDelayed(() -> close.setVisibility(View.VISIBLE), 1000);
        }
        int side = builder.closeButtonLocation == RelativeLayout.ALIGN_PARENT_LEFT ? Gravity.START : Gravity.END;
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | side));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(limitSize.getMaxWidth()),
                Math.round(limitSize.getMaxHeight()));
        params.leftMargin = Math.round(limitSize.getX());
        params.topMargin = Math.round(limitSize.getY());
        root.addView(frame, params);
        if (root.getParent() == null) {
            activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listener.onRenderSuccess(builder);
    }

    /** Takes the ad off the screen. */
    public void destory() {
        if (frame != null) {
            detach(frame);
            frame.removeAllViews();
            frame = null;
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The network's views of one native game ad. */
    public static class NatGameAdBuilder {
        private ViewGroup nativeAdLayout;
        private View imageView;
        private View iconView;
        private TextView titleView;
        private TextView descView;
        private TextView domainView;
        private TextView priceView;
        private View sponsoredView;
        private View feedbackView;
        private View actionView;
        private boolean delayAddCloseButton;
        private int closeButtonLocation = RelativeLayout.ALIGN_PARENT_RIGHT;

        public NatGameAdBuilder setNativeAdLayout(ViewGroup nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public ViewGroup getNativeAdLayout() {
            return nativeAdLayout;
        }

        public View getImageView() {
            return imageView;
        }

        public View getIconView() {
            return iconView;
        }

        public NatGameAdBuilder setImageView(View imageView) {
            this.imageView = imageView;
            return this;
        }

        public NatGameAdBuilder setIconView(View iconView) {
            this.iconView = iconView;
            return this;
        }

        public NatGameAdBuilder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public NatGameAdBuilder setDescView(TextView descView) {
            this.descView = descView;
            return this;
        }

        public NatGameAdBuilder setDomainText(TextView domainView) {
            this.domainView = domainView;
            return this;
        }

        public NatGameAdBuilder setPriceText(TextView priceView) {
            this.priceView = priceView;
            return this;
        }

        public NatGameAdBuilder setSponsoredView(View sponsoredView) {
            this.sponsoredView = sponsoredView;
            return this;
        }

        public NatGameAdBuilder setFeedbackView(View feedbackView) {
            this.feedbackView = feedbackView;
            return this;
        }

        public NatGameAdBuilder setActionView(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public NatGameAdBuilder setDelayAddCloseButton(boolean delayAddCloseButton) {
            this.delayAddCloseButton = delayAddCloseButton;
            return this;
        }

        public NatGameAdBuilder setCloseButtonLocation(int closeButtonLocation) {
            this.closeButtonLocation = closeButtonLocation;
            return this;
        }

        /** The views that take the player's clicks: the image, the title and the call to action. */
        public List<View> getClickView() {
            List<View> views = new ArrayList<>();
            for (View view : new View[]{imageView, titleView, actionView}) {
                if (view != null) {
                    views.add(view);
                }
            }
            return views;
        }

        public NatGameAdContainer build() {
            return new NatGameAdContainer(this);
        }
    }
}
