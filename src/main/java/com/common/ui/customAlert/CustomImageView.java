/*
 * A clickable image that acts as a checkbox. When checked it shows one mipmap, tinted with
 * AppConfig.themeColor if that is set; when unchecked it shows another mipmap with the tint
 * cleared. Every constructor draws the unchecked state and installs the click toggle with no
 * listener. Each tap flips the flag, tells the listener and then redraws. setChecked only redraws
 * and does not notify the listener.
 */
package com.common.ui.customAlert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.common.gdpr.R;

import config.AppConfig;

public class CustomImageView extends ImageView {
    /**
     * Starts unchecked, so each constructor's refreshState call shows the unchecked mipmap.
     */
    private boolean checked = false;
    private OnCheckStateChangeListener checkStateListener = null;

    public CustomImageView(Context context) {
        super(context);
        refreshState();
        setOnCheckStateChange(null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        refreshState();
        setOnCheckStateChange(null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshState();
        setOnCheckStateChange(null);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshState();
    }

    /**
     * Reads AppConfig.themeColor on every redraw, so a theme change takes effect at the next
     * toggle or setChecked call.
     */
    private void refreshState() {
        String themeColor = AppConfig.themeColor;
        if (checked) {
            setImageResource(R.mipmap.gdpr_pic_002);
            if (!TextUtils.isEmpty(themeColor)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without a leading '#'.
                setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            setImageResource(R.mipmap.gdpr_pic_003);
            if (!TextUtils.isEmpty(themeColor)) {
                clearColorFilter();
            }
        }
    }

    /**
     * Replaces the view's click listener. A later setOnClickListener call from outside would
     * remove the toggling. A null listener still toggles, but without callbacks.
     */
    public void setOnCheckStateChange(OnCheckStateChangeListener listener) {
        checkStateListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the new value before the image is redrawn.
                checked = !checked;
                if (listener != null) {
                    listener.onCheckStateChanged(checked);
                }
                refreshState();
            }
        });
    }


    public interface OnCheckStateChangeListener {
        void onCheckStateChanged(boolean isChecked);
    }

}
