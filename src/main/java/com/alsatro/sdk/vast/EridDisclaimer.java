/*
 * Reads the disclaimer and advertiser-info fields of a bid's extension and sets up two optional
 * views inside an ad layout: a bottom disclaimer text and an icon that opens an advertiser-info
 * popup. The constructor does all the work. It handles the disclaimer text first, then finds the
 * icon and calls showDisclaimer. Each stage has its own try block, so a failure in one still lets
 * the other run; the view it touched is hidden and the error logged. release() dismisses the popup
 * and drops the view references.
 */
package com.alsatro.sdk.vast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.listener.ClickTracker;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.AppInfoUtils;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.SafeClickListener;

public class EridDisclaimer {
    public ImageView iconView;
    public TextView disclaimerText;
    /**
     * Created by showDisclaimer and shown only from the icon's click handler; the click handlers
     * check it for null, so after release() they do nothing.
     */
    public PopupWindow popup;
    public String logTag;
    /**
     * Handed to AdClickHandler when the "about" action is tapped, so the click is reported to
     * whoever supplied it.
     */
    public ClickTracker listener;

    /**
     * Dismisses only a popup that is showing, then nulls all view references. A BadTokenException,
     * which is thrown when the window the popup belongs to is no longer valid, is logged apart
     * from other failures.
     */
    public void release() {
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
            iconView = null;
            disclaimerText = null;
        } catch (WindowManager.BadTokenException e) {
            AdsLogger.error(logTag + "popupWindow销毁系统级异常: " + e);
        } catch (Throwable e) {
            AdsLogger.error(logTag + "popupWindow销毁异常: " + e);
        }
    }


    /**
     * Expects iconView to be set already, as the constructor does. Each call builds a new popup
     * and replaces the previous reference.
     */
    public final void showDisclaimer(final Context context, String advertiserInfo, final String aboutLink) {
        try {
            if (context == null || iconView == null) {
                AdsLogger.error(logTag + "Icon显示失败,context是否为空: " + (context == null) + " ,icon是否为空: " + (iconView == null));
                return;
            }
            View inflate = LayoutInflater.from(context).inflate(R.layout.bx_ads_disclaimer, null);
            // -2 is WRAP_CONTENT for both width and height; the last argument makes the popup
            // focusable.
            popup = new PopupWindow(inflate, -2, -2, true);
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            ((TextView) inflate.findViewById(R.id.bx_ads_erid_info)).setText(advertiserInfo);
            // The about and copy actions are made visible only when a link exists; without one
            // they keep the layout's own visibility.
            if (!TextUtils.isEmpty(aboutLink)) {
                TextView aboutView = inflate.findViewById(R.id.bx_ads_erid_about);
                PlatformUtils.showView(aboutView);
                aboutView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        AdClickHandler.handleAdClick(context, aboutLink, listener, null);
                        if (popup != null) {
                            popup.dismiss();
                        }
                    }
                });
                TextView copyView = inflate.findViewById(R.id.bx_ads_erid_copy);
                PlatformUtils.showView(copyView);
                copyView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        PlatformUtils.copyToClipboard(context, aboutLink);
                        if (popup != null) {
                            popup.dismiss();
                        }
                    }

                });
            }
            // The offsets are converted from dp to pixels, so the popup opens 60dp left of the
            // icon and 5dp below it at any screen density.
            final int leftOffset = PlatformUtils.dpToPx(context, 60.0f);
            final int downOffset = PlatformUtils.dpToPx(context, 5.0f);
            iconView.setOnClickListener(new SafeClickListener() {

                @Override
                public void onSafeClick(View view) {
                    try {
                        // The isShowing check keeps a second tap from trying to show a popup that
                        // is already open.
                        if (popup != null && !popup.isShowing()) {
                            // 向左偏移leftOffset个单位，向下偏移downOffset个单位
                            popup.showAsDropDown(view, -leftOffset, downOffset);
                            AppInfoUtils.adjustPopup(popup.getContentView());
                        }
                    } catch (Throwable e) {
                        AdsLogger.error(logTag + "PopWindow弹出异常: " + e);
                    }
                }
            });
            // The icon is revealed only after its click listener is attached; the catch below
            // hides it if any step failed.
            PlatformUtils.showView(iconView);
        } catch (Throwable e) {
            AdsLogger.error(logTag + "PopWindow初始化异常: " + e);
            PlatformUtils.hideView(iconView);
        }
    }

    /**
     * logTag and listener are assigned before the null check, so logging and click reporting have
     * them even when setup is skipped.
     */
    public EridDisclaimer(Context context, View view, AdData.BidResponse.SeatBid.Bid bid, String tag, ClickTracker clickTracker) {

        try {
            logTag = tag;
            listener = clickTracker;
            if (context == null || view == null || bid == null) {
                AdsLogger.error(tag + "对象为空,不处理ERID逻辑");
                return;
            }
            AdData.BidResponse.SeatBid.Bid.BidExt ext = bid.getExt();
            AdData.BidResponse.SeatBid.Bid.BidExt.Disclaimer disclaimer = null;
            try {
                disclaimer = ext.getDisclaimer();
                // The disclaimer is shown only when percent is above zero and text is non-empty.
                int percent = disclaimer.getPercent();
                String text = disclaimer.getText();
                if (percent > 0 && !TextUtils.isEmpty(text)) {
                    disclaimerText = view.findViewById(R.id.bx_ads_erid_text);
                    if (disclaimerText != null) {
                        // 计算目标高度（像素）
                        int targetHeight = AppInfoUtils.getScreenHeight(context) / 100 * percent;
                        // 设置高度（如果大于0）
                        if (targetHeight > 0) {
                            ViewGroup.LayoutParams params = disclaimerText.getLayoutParams();
                            if (params != null) {
                                params.height = targetHeight;
                                disclaimerText.setLayoutParams(params);
                            }
                        }
                        // 设置文本
                        disclaimerText.setText(text);
                        Paint paint = disclaimerText.getPaint();
                        Resources res = context.getResources();
                        if (paint != null && res != null) {
                            int screenWidth = AppInfoUtils.getScreenWidth(context);
                            int padding = disclaimerText.getPaddingLeft() + disclaimerText.getPaddingRight();
                            // 计算实际可用宽度 = 屏幕宽度 - 左右内边距
                            float availableWidth = screenWidth - padding;

                            // 获取资源中定义的文字大小范围（像素）
                            // 最小字体大小：从 dimens 中取
                            float minTextSizePx = res.getDimension(R.dimen.bx_sdk_text_erid_min_size);
                            // 最大字体大小：从 dimens 中取
                            float maxTextSizePx = res.getDimension(R.dimen.bx_sdk_text_erid_max_size);

                            // 二分查找法：找到文字宽度不超过可用宽度的最大字体大小
                            float low = minTextSizePx;   // 最小值
                            float high = maxTextSizePx; // 最大值

                            // The binary search keeps low at a size that fit, or at the minimum if
                            // none did. It stops once the gap is at most 1px. Example with min 10
                            // and max 20: 15 fits so low=15; 17.5 is too wide so high=17.5; 16.25
                            // fits so low=16.25; the loop goes on until high-low≤1.
                            while (high - low > 1) { // 精度1像素
                                float mid = (low + high) / 2;
                                paint.setTextSize(mid);

                                // 文字宽度 <= 可用宽度 → 字体可以变大
                                if (paint.measureText(text) <= availableWidth) {
                                    low = mid;
                                } else {
                                    // 文字太宽，要变小
                                    high = mid;
                                }
                            }
                            // The dimension values are in pixels, so the result is applied with
                            // COMPLEX_UNIT_PX rather than sp.
                            disclaimerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
                        }
                        PlatformUtils.showView(disclaimerText);
                    }
                }
            } catch (Throwable e) {
                AdsLogger.error(tag + "底部的免责声明初始化异常: " + e);
                PlatformUtils.hideView(disclaimerText);
            }
            try {
                // The icon is looked up only when advertiser info is present; if the layout lacks
                // it, showDisclaimer logs and returns.
                String advertiserinfo = ext.getAdvertiserinfo();
                if (!TextUtils.isEmpty(advertiserinfo)) {
                    iconView = view.findViewById(R.id.bx_ads_erid_icon);
                    showDisclaimer(context, advertiserinfo, ext.getAboutAdvertiserLink());
                }
            } catch (Throwable e) {
                AdsLogger.error(tag + "ERID 初始化异常: " + e);
                PlatformUtils.hideView(iconView);
            }
        } catch (Throwable e) {
            AdsLogger.error(tag + "初始化异常: " + e);
            PlatformUtils.hideView(iconView);
            PlatformUtils.hideView(disclaimerText);
        }
    }
}
