package app.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.self.api.base.BaseView;
import com.self.api.icon.IconCache;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ads.GsonUtil;
import api.AdvDelegate;
import api.ApiLog;
import app.bidding.ThreadPool;
import app.icons.IconInfo;

/**
 * The ads API's icon ads: the server's icons (apps to try) with their images, shown in a column at the page's top
 * right corner. Each icon's show and click are told to the delegate; a click opens the icon's store page.
 */
public class IconView extends BaseView {
    private static final String ADAPTERTYPE = "icon";
    private final Map<IconInfo, Bitmap> icons = new LinkedHashMap<>();

    public IconView(Context ctx, int apiId, String positionType, String publishId, AdvDelegate adsRequestDelegate) {
        super(ctx, ADAPTERTYPE, apiId, positionType, publishId, adsRequestDelegate);
    }

    /**
     * The server's answer: {"code":0,"icons":[{id, iconUrl, title, priority, storeUrl, packageName}]}, in priority
     * order; the icons' images are fetched (or read from the cache) before the icons count as received.
     */
    @Override
    protected void onAdResponse(String response) {
        final List<IconInfo> list;
        try {
            JSONObject answer = new JSONObject(response);
            list = answer.optInt("code", -1) == 0 && answer.has("icons") ? GsonUtil.fromJson(
                    answer.getJSONArray("icons").toString(), new TypeToken<List<IconInfo>>() { }.getType()) : null;
        } catch (Exception e) {
            adsRequestDelegate.onRecieveFailed(this, "no JSON");
            return;
        }
        if (list == null || list.isEmpty()) {
            adsRequestDelegate.onRecieveFailed(this, "no icons");
            return;
        }
        Collections.sort(list, Comparator.comparingInt(IconInfo::getPriority));
        ThreadPool.runOnThreadPool(() -> {
            List<IconInfo> received = new ArrayList<>();
            for (IconInfo info : list) {
                Bitmap image = IconCache.getInstance().getIcon(info.getIconUrl());
                if (image != null) {
                    icons.put(info, image);
                    received.add(info);
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (received.isEmpty()) {
                    adsRequestDelegate.onRecieveFailed(this, "no icon images");
                } else {
                    adsRequestDelegate.onReceiveIconsSuccess(this, received);
                }
            });
        });
    }

    /**
     * Puts the icons over the page; each shown icon is reported.
     */
    public void showIconAds() {
        if (!(ctx instanceof Activity) || icons.isEmpty()) {
            return;
        }
        if (getParent() == null) {
            LinearLayout column = new LinearLayout(ctx);
            column.setOrientation(LinearLayout.VERTICAL);
            int size = (int) (56 * getResources().getDisplayMetrics().density);
            for (Map.Entry<IconInfo, Bitmap> icon : icons.entrySet()) {
                IconInfo info = icon.getKey();
                ImageView image = new ImageView(ctx);
                image.setImageBitmap(icon.getValue());
                image.setOnClickListener(v -> onClickIcon(info));
                column.addView(image, new LinearLayout.LayoutParams(size, size));
                TextView title = new TextView(ctx);
                title.setText(info.getTitle());
                title.setTextColor(0xFFFFFFFF);
                title.setBackgroundColor(0x99000000);
                column.addView(title, new LinearLayout.LayoutParams(size, -2));
            }
            addView(column);
            ((Activity) ctx).addContentView(this, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        for (IconInfo info : icons.keySet()) {
            adsRequestDelegate.onShowIconView(info.getId(), info.getEmbeddedDownload());
        }
    }

    private void onClickIcon(IconInfo info) {
        ApiLog.LogD(ADAPTERTYPE, "click " + info.getId());
        adsRequestDelegate.onClickIconView(info.getId(), info.getEmbeddedDownload());
        if (!TextUtils.isEmpty(info.getStoreUrl())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getStoreUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } catch (Exception e) {
                ApiLog.LogW(ADAPTERTYPE, "no store for " + info.getStoreUrl());
            }
        }
    }
}
