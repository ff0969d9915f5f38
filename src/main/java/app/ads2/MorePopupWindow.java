/*
 * Popup window for an ad's "more" menu, with advertiser, copy and close actions and optional text.
 * The constructor inflates and wires the layout, then measures it so its height is known before
 * the popup is shown. showNearAnchor uses that measured height, and the screen height captured
 * during measurement, to drop the popup below the anchor or lift it above. Advertiser and copy
 * taps dismiss the popup before forwarding to the listener.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tp.adx.R;
import com.tp.adx.sdk.util.ResourceUtils;

/**
 * @ClassName: MorePopupWindow
 * @Description:广告能力中更多弹框
 */
public final class MorePopupWindow extends PopupWindow {
    public final PopupActionListener listener;
    public final Context context;
    public final String content;

    /**
     * Set by measureContent; stays 1920 pixels when the context is not an Activity.
     */
    public int screenHeight;

    public MorePopupWindow(Context context, View anchorView, PopupActionListener listener, String content) {
        // The first argument becomes the initial content view, which initContent replaces with the
        // inflated layout.
        super(anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.content= content;
        this.listener = listener;
        initContent();
        measureContent();
    }

    public final void showNearAnchor(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // An anchor top in the upper half drops the popup below it, e.g. y=500 with screenHeight
        // 1920 (half 960).
        if (location[1] < screenHeight / 2) {
            showAsDropDown(anchor);
        } else {
            // not enough room below the upper half: show above the anchor
            int contentHeight = getContentView().getMeasuredHeight();
            // Shifts up by anchor height plus content height, e.g. 100+300 gives -400, so the
            // popup's bottom meets the anchor's top; this relies on measureContent having run.
            showAsDropDown(anchor, 0, -(anchor.getHeight() + contentHeight));
        }
    }

    public final void initContent() {
        View contentView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdByName(context, "tp_inner_popup_more"), null);
        setContentView(contentView);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable and outside-touchable let an outside tap or the back key dismiss the popup.
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(() -> {
        });

        // Each id must exist in the inflated layout, otherwise findViewById returns null and
        // setting the listener throws.
        getContentView().findViewById(R.id.tp_ll_advertiser).setOnClickListener(this::onAdvertiserClick);
        getContentView().findViewById(R.id.tp_ll_copy).setOnClickListener(this::onCopyClick);
        getContentView().findViewById(R.id.tp_img_close).setOnClickListener(this::onCloseClick);

        // Null or empty content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)){
            TextView tpTvContent = (TextView)getContentView().findViewById(R.id.tp_tv_content);
            tpTvContent.setText(content);
        }
    }

    /**
     * Turns the popup's width and height into measure specs and measures the content, so
     * getMeasuredHeight is valid before showing.
     */
    public final void measureContent() {
        DisplayMetrics metrics = new DisplayMetrics();
        screenHeight = 1920;
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
        }
        View view = getContentView();
        int width = getWidth();
        // WRAP_CONTENT becomes UNSPECIFIED and any other value an exact size; with the
        // constructor's sizes both specs are UNSPECIFIED and the view takes its natural size.
        int widthMode = width == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        width = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(width), widthMode);
        int height = getHeight();
        int heightMode = height == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        height = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(height), heightMode);
        view.measure(width, height);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Dismisses first, then forwards; a null listener only closes the popup.
     */
    private void onAdvertiserClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onAdvertiserClick();
        }
    }

    private void onCopyClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onCopyClick();
        }
    }

    /**
     * Close is handled inside the popup, so only these two actions reach the caller.
     */
    public interface PopupActionListener {
        void onAdvertiserClick();
        void onCopyClick();
    }
}
