/*
 * Shows a small popup with the advertiser's disclaimer text beside an anchor view, and lets the
 * user open the advertiser's "about" link. The constructor inflates the layout and sizes it to
 * wrap its content. It lets outside touches dismiss it and fills the text from the Disclaimer.
 * When the type is 0 it hides the about and copy-link rows. Clicking the about row calls
 * openAdvertiserLink, which opens the link with an ACTION_VIEW intent and then dismisses the
 * popup. showAbove measures the content and positions the window next to the anchor.
 */
package com.vallania.sdk.base.common.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallania.sdk.R;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.OpenMode;
import com.vallania.sdk.base.common.exception.SimpleSdkException;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.utils.AdUtils;
import com.vallania.sdk.base.network.bean.Disclaimer;

import java.util.Map;

public final class DisclaimerPopup extends PopupWindow {
    public View contentView;

    public final Disclaimer info;

    public DisclaimerPopup(Context context, Disclaimer info) {
        this.info = info;
        try {
            contentView = LayoutInflater.from(context).inflate(R.layout.zm_disclaimer_pop, null);
            setContentView(contentView);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

            setOutsideTouchable(true); // 可点击外部取消
            setFocusable(true);
            // PopupWindow needs a background drawable for outside touches to dismiss it, and a
            // fully transparent color leaves the layout's own look unchanged.
            setBackgroundDrawable(new ColorDrawable(0x00000000));

            TextView disclaimerText = contentView.findViewById(R.id.tvAdvertiserInfo);
            // The text is set only when advertiserInfo is non-empty; for type 0 the description is
            // appended on a second line, e.g. "Acme" becomes "Acme\n" followed by the description.
            if (info != null && !TextUtils.isEmpty(info.advertiserInfo)) {
                String advertiserInfo = info.advertiserInfo;
                if (info.type == 0) {
                    advertiserInfo += "\n" + info.description;
                }
                disclaimerText.setText(advertiserInfo);
            }
            View about = contentView.findViewById(R.id.llAbout);
            View copyLink = contentView.findViewById(R.id.llCopyLink);
            // With no info the rows stay visible, and a click then returns early in
            // openAdvertiserLink because there is no link.
            if (info != null && info.type == 0) {
                about.setVisibility(View.GONE);
                copyLink.setVisibility(View.GONE);
            }
            // 点击事件：跳转到广告主地址
            about.setOnClickListener(v -> openAdvertiserLink(context, v));
        } catch (Exception e) {
        }
    }

    /**
     * Returns silently without a link, and logs any failure instead of throwing, so the popup
     * stays open when the link can't be opened.
     */
    public final void openAdvertiserLink(Context context, View view) {
        if (info == null || TextUtils.isEmpty(info.aboutAdvertiserLink)) {
            return;
        }
        try {
            Uri uri = Uri.parse(info.aboutAdvertiserLink);
            Map map = AdUtils.map;
            // Throwing here sends unsupported URIs into the same catch and log path as a failed
            // intent launch.
            if (!OpenMode.OPEN_NATIVE_BROWSER.supports(uri)) {
                throw new SimpleSdkException("Browser not support " + uri);
            }
            AdUtils.openIntent(context, new Intent(Intent.ACTION_VIEW, uri), "");
            // Dismissal happens only after the intent call returns without an exception.
            dismiss();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,
                    LogMessageBuilder.build("  failed to click disclaimer, e = ", e));
        }
    }

    /**
     * Places the popup left of the anchor, its right edge 20 px from the anchor's left edge and
     * its top level with the anchor's top. For example, an anchor at (300, 500) with content 200
     * px wide gives x = 80, y = 500.
     */
    public final void showAbove(View anchor) {
        try {
            // 获取 anchor 在窗口中的位置
            int[] location = new int[2];
            // Window coordinates match what showAtLocation expects when the gravity is NO_GRAVITY.
            anchor.getLocationInWindow(location);
            int x = location[0];  // 左边
            int y = location[1];  // 顶部
            // 测量 popup 尺寸
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // 最后在 icon 左侧显示
            showAtLocation(anchor, Gravity.NO_GRAVITY, x - contentView.getMeasuredWidth() - 20, y);
        } catch (Exception ignored) {}
    }
}
