package com.self.api.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import api.AdInfo;
import api.AdsUrlBuilder;
import api.AdvDelegate;
import api.ApiLog;
import api.TouchPoint;
import api.TrackReporter;

/**
 * A view of an ads API ad (banner, interstitial, video, icons). It asks the ads API server for the ad of its
 * position, builds the ad from the answer (a picture, a picture with text, text, an HTML page or a video) and tells
 * its AdvDelegate how the ad goes. The kinds of ad change how the ad is laid out through the methods they override.
 */
public abstract class BaseView extends RelativeLayout {

    public enum AdStatus {
        RequestSuccess, RequestFail, Show, ClickAPI, Close, Complete
    }

    public enum CloseButtomType {
        CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW, CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW
    }

    /**
     * Reads an ad's fields into AdInfo; the pictures that AdInfo keeps in memory are not in the answer.
     */
    private static final Gson AD_GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return type == Bitmap.class;
        }
    }).create();

    protected Context ctx;
    protected String adapterType;
    protected int mApiID;
    protected String positionType;
    protected String publishId;
    protected AdvDelegate adsRequestDelegate;
    protected RelativeLayout rootView;
    protected AdInfo data;
    protected AdStatus adStatus;
    protected boolean isRotate;
    protected boolean showCloseButton = true;
    protected TrackReporter trackReporter;
    private boolean isLoad;
    private final TouchPoint touchPoint = new TouchPoint();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A touch on the ad: its place is kept for the click URL's macros, and lifting the finger clicks the ad.
     */
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchPoint.downX = (int) event.getX();
                touchPoint.downY = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                touchPoint.upX = (int) event.getX();
                touchPoint.upY = (int) event.getY();
                onClickAd();
            }
            return true;
        }
    };

    public BaseView(Context ctx, String adapterType, int apiId, String positionType, String publishId,
                    AdvDelegate adsRequestDelegate) {
        super(ctx);
        this.ctx = ctx;
        this.adapterType = adapterType;
        this.mApiID = apiId;
        this.positionType = positionType;
        this.publishId = publishId;
        this.adsRequestDelegate = adsRequestDelegate;
        rootView = new RelativeLayout(ctx);
        trackReporter = new TrackReporter(ctx, VolleySingleton.getInstance(ctx.getApplicationContext()), apiId, adapterType);
    }

    /**
     * Asks the ads API server for an ad; the answer builds the ad, or reports that none came.
     */
    public void load() {
        AdsUrlBuilder builder = new AdsUrlBuilder();
        builder.initParams(ctx);
        String url = builder.getAdUrl(mApiID, adapterType, positionType, publishId);
        ApiLog.LogD(adapterType, "load " + url);
        VolleySingleton.getInstance(ctx.getApplicationContext()).addToRequestQueue(new StringRequest(url,
                this::onAdResponse, error -> setAdStatus(AdStatus.RequestFail, "request failed " + error)) {
            @Override
            public String getBizName() {
                return HostConstants.ADSAPI.getBizName();
            }
        });
    }

    /**
     * The server's answer: {"code":0,"ad":{...}} with the ad's fields, or another code when it has no ad.
     */
    protected void onAdResponse(String response) {
        JSONObject answer;
        try {
            answer = new JSONObject(response);
        } catch (Exception e) {
            setAdStatus(AdStatus.RequestFail, "no JSON");
            return;
        }
        JSONObject ad = answer.optJSONObject("ad");
        if (answer.optInt("code", -1) != 0 || ad == null) {
            setAdStatus(AdStatus.RequestFail, "no ad " + answer.optString("msg"));
            return;
        }
        data = AD_GSON.fromJson(ad.toString(), AdInfo.class);
        if (data == null) {
            setAdStatus(AdStatus.RequestFail, "bad ad");
            return;
        }
        addRootView(rootView);
        if (data.getIsVideoAd()) {
            doVideo();
        } else if (!TextUtils.isEmpty(data.getHtmlUrl())) {
            addHtml();
        } else if (!TextUtils.isEmpty(data.getImg())) {
            loadImage(data.getImg());
        } else {
            doTxt();
        }
    }

    private void loadImage(String url) {
        VolleySingleton.getInstance(ctx.getApplicationContext()).addToRequestQueue(new Request<byte[]>(url,
                error -> setAdStatus(AdStatus.RequestFail, "image failed " + error)) {
            private final Response.Listener<byte[]> listener = BaseView.this::onImage;

            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response.data, null);
            }

            @Override
            protected void deliverResponse(byte[] bytes) {
                listener.onResponse(bytes);
            }

            @Override
            public String getBizName() {
                return HostConstants.ADSAPI.getBizName();
            }
        });
    }

    private void onImage(byte[] bytes) {
        if (data.getImg().toLowerCase().endsWith(".gif")) {
            RelativeLayout.LayoutParams params = getGifParams(bytes);
            if (params == null) {
                setAdStatus(AdStatus.RequestFail, "gif unreadable");
                return;
            }
            ImageView gif = new ImageView(ctx);
            gif.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            gif.setScaleType(ImageView.ScaleType.FIT_XY);
            gif.setId(100);
            gif.setOnTouchListener(onTouchListener);
            rootView.addView(gif, params);
            addCloseButton(gif);
            setAdStatus(AdStatus.RequestSuccess);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            setAdStatus(AdStatus.RequestFail, "image unreadable");
        } else if ("2".equals(data.getAdType())) {
            doImageTxt(bitmap);
        } else {
            addImages(bitmap);
        }
    }

    private void addHtml() {
        WebView webView = new WebView(ctx);
        webView.setId(100);
        webView.loadUrl(data.getHtmlUrl());
        rootView.addView(webView, getHtmlLayoutParams());
        addCloseButton(webView);
        setAdStatus(AdStatus.RequestSuccess);
    }

    /**
     * Puts the root view, which holds the ad, into this view.
     */
    public void addRootView(RelativeLayout relativeLayout) {
        if (relativeLayout.getParent() == null) {
            addView(relativeLayout, new RelativeLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Shows the picture as the ad (null: the kind of ad has put it in itself); the ad is then loaded.
     */
    public void addImages(Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = new ImageView(ctx);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setId(100);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            rootView.addView(imageView, params);
            imageView.setOnTouchListener(onTouchListener);
            addCloseButton(imageView);
        }
        setAdStatus(AdStatus.RequestSuccess);
    }

    /**
     * The picture with the ad's title under it.
     */
    public void doImageTxt(Bitmap bitmap) {
        TextView title = textView(data.getTitle(), 14);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        rootView.addView(title, params);
        addImages(bitmap);
    }

    /**
     * The ad's title and text alone.
     */
    public void doTxt() {
        TextView text = textView(data.getTitle() + "\n" + data.getText(), 16);
        text.setId(100);
        text.setOnTouchListener(onTouchListener);
        rootView.addView(text, new RelativeLayout.LayoutParams(-1, -1));
        addCloseButton(text);
        setAdStatus(AdStatus.RequestSuccess);
    }

    /**
     * A video ad; only the kinds of ad that play videos take one.
     */
    public void doVideo() {
        setAdStatus(AdStatus.RequestFail, adapterType + " takes no video");
    }

    public RelativeLayout.LayoutParams getGifParams(byte[] bytes) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        return params;
    }

    public RelativeLayout.LayoutParams getHtmlLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        return params;
    }

    public int getCloseBtnWidth() {
        return dp(24);
    }

    public int getCloseBtnHeight() {
        return dp(24);
    }

    public CloseButtomType getCloseButtomType() {
        return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
    }

    /**
     * The close button at the ad's top right corner, on the ad or above it.
     */
    public void addCloseButton(View anchor) {
        if (!showCloseButton) {
            return;
        }
        TextView close = textView("X", 14);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(0xCC333333);
        close.setContentDescription("Close ad");
        close.setOnClickListener(v -> close());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getCloseBtnWidth(), getCloseBtnHeight());
        params.addRule(RelativeLayout.ALIGN_RIGHT, anchor.getId());
        if (getCloseButtomType() == CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW) {
            params.addRule(RelativeLayout.ABOVE, anchor.getId());
        } else {
            params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
        }
        rootView.addView(close, params);
    }

    /**
     * The ads API's mark at the ad's bottom left corner.
     */
    public void addLogo(View anchor) {
        TextView logo = textView("API", 10);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_LEFT, anchor.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, anchor.getId());
        rootView.addView(logo, params);
    }

    /**
     * The word that marks the ad as an ad, at the top left corner.
     */
    public void addAdsFont() {
        TextView mark = textView("Ad", 10);
        mark.setBackgroundColor(0x99000000);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_LEFT, 100);
        params.addRule(RelativeLayout.ALIGN_TOP, 100);
        rootView.addView(mark, params);
    }

    private TextView textView(String text, int sp) {
        TextView view = new TextView(ctx);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A click on the ad: its deep link, else its click URL, opens; the click is tracked and reported.
     */
    protected void onClickAd() {
        String url = !TextUtils.isEmpty(data.getAdDeepLink()) ? data.getAdDeepLink()
                : !TextUtils.isEmpty(data.getAtu()) ? data.getAtu() : data.getUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TrackReporter.replaceUrl(url, touchPoint)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } catch (Exception e) {
                ApiLog.LogW(adapterType, "no page for " + url);
            }
        }
        trackReporter.doTrack(data.getTracking(), "Track_Click", touchPoint);
        setAdStatus(AdStatus.ClickAPI, "");
    }

    public void setAdStatus(AdStatus status) {
        setAdStatus(status, "");
    }

    /**
     * Tells the delegate, on the main thread, how the ad goes.
     */
    public void setAdStatus(final AdStatus status, final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> setAdStatus(status, msg));
            return;
        }
        ApiLog.LogD(adapterType, "status " + status + " " + msg);
        adStatus = status;
        switch (status) {
            case RequestSuccess:
                isLoad = true;
                adsRequestDelegate.onRecieveSuccess(this, data.getId(), data.getEmbeddedDownload());
                break;
            case RequestFail:
                isLoad = false;
                adsRequestDelegate.onRecieveFailed(this, msg);
                break;
            case Show:
                adsRequestDelegate.onDisplayed(this);
                break;
            case ClickAPI:
                adsRequestDelegate.onClicked(this);
                break;
            case Close:
                adsRequestDelegate.onClosedAd(this);
                break;
            case Complete:
                adsRequestDelegate.onCompleted(this);
                break;
        }
    }

    public boolean isLoadAds() {
        return isLoad;
    }

    public void setRotate(boolean isRotate) {
        this.isRotate = isRotate;
    }

    /**
     * Shows the ad: a video in the kind of ad's video page (showView), else the ad in this view.
     */
    public void show() {
        if (data != null && data.getIsVideoAd()) {
            showView();
        } else {
            shown();
        }
    }

    /**
     * The video page is up.
     */
    public void showView() {
        shown();
    }

    /**
     * The ad is on screen: its show is tracked and reported.
     */
    private void shown() {
        setVisibility(View.VISIBLE);
        trackReporter.doTrack(data.getTracking(), "Track_Show", null);
        setAdStatus(AdStatus.Show);
    }

    /**
     * The video page is gone; the kinds of ad that play videos stop listening to it.
     */
    public void removeVideo() {
    }

    /**
     * The user closed the ad: it leaves the screen and the close is reported.
     */
    public void close() {
        if (data != null && data.getIsVideoAd()) {
            removeVideo();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        isLoad = false;
        setAdStatus(AdStatus.Close);
    }

    public void onDestroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        rootView.removeAllViews();
        isLoad = false;
    }
}
