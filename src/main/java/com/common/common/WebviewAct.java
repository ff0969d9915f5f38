/*
 * Shows a web page in a full-screen activity built in code: a title bar with back and close
 * controls, a thin progress strip, the WebView, and a bottom bar that closes the screen. onCreate
 * reads onlineUrl and offlineUrl from the intent extras, picks one and calls buildLayout, which
 * creates the views and starts loading. While the page loads, the WebViewClient and
 * WebChromeClient update the strip and the title. On load errors they switch once to the offline
 * URL through loadFallbackUrl. The back key and the back button share handleBack, and finish
 * clears the WebView history and cache.
 */
package com.common.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.ct.CtUrlHelper;
import app.gate.NetworkUtils;
import app.util3.AppHelper;
import app.webview.FixedWebViewClient;

public class WebviewAct extends Activity {

    /**
     * Both come from the intent extras in onCreate; offlineUrl is also the target when loading
     * fails.
     */
    private String onlineUrl;
    private String offlineUrl;
    private LinearLayout rootLayout;    //内容布局
    private WebView webView;            //webview

    /**
     * Tracks which of the two URLs is loaded so that loadFallbackUrl can tell whether it has
     * already switched.
     */
    private String loadedUrl;           //当前加载的网址
    private TextView titleView;         //标题
    private LinearLayout progressBar;   //进度条

    /**
     * Screen width in pixels, set in buildLayout before the strip and the title are sized from it.
     */
    private int screenWidth;

    /**
     * Builds a green fill wrapped in a horizontal ClipDrawable inside a one-layer LayerDrawable;
     * the clip level decides how much of the fill's width shows.
     */
    public static LayerDrawable getProgressBarLayerDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(0);
        gradientDrawable.setColor(Color.rgb(83, 189, 76));
        ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable, 2, ClipDrawable.HORIZONTAL);
        Drawable[] arrayDrawable = {clipDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
        return layerDrawable;
    }

    private WebViewClient webViewClient = new FixedWebViewClient() {
        //******************* 加载网页开始 **********************

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Resets the strip to zero width and 4 px height at the start of each page so that
            // progress starts from empty.
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(0, 4));
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        //******************* shouldOverrideUrlLoading **********************

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // An empty URL is dropped; returning true means the WebView loads nothing for it.
            if (TextUtils.isEmpty(url)) {
                UserAppHelper.LogD("URL为空");
                return true;
            }

            // Every other link loads in this same WebView, and returning true stops the default
            // handling from taking it elsewhere.
            view.loadUrl(url);
            return true;
        }

        //******************* 错误返回处理 **********************

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures switch pages, so a failed image or script on a working page
            // does not replace that page.
            if (request.isForMainFrame()) {
                loadFallbackUrl();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadFallbackUrl();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // An SSL error is handled like a load failure and moves to the offline URL.
            super.onReceivedSslError(view, handler, error);
            loadFallbackUrl();
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        public void onProgressChanged(WebView view, int progress) {
            // The strip width is the loaded share of the screen width: at 1080 px and progress 50,
            // the strip is 540 px wide.
            progressBar.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * (progress / 100.0f)), 4));
            super.onProgressChanged(view, progress);
        }

        public void onReceivedTitle(WebView view, String title) {
            // The title bar shows whatever title the page reports.
            titleView.setText(title);
            super.onReceivedTitle(view, title);
        }
    };

    //加载备用网页
    private void loadFallbackUrl() {
        // There is nothing to do before buildLayout creates the WebView or after onDestroy clears
        // it.
        if (webView == null) {
            return;
        }

        if (TextUtils.isEmpty(offlineUrl)) {
            return;
        }

        if (TextUtils.isEmpty(loadedUrl)) {
            return;
        }

        // Switches at most once: after loadedUrl becomes offlineUrl, errors on the offline page no
        // longer reload it, which avoids a reload loop.
        if (!loadedUrl.equals(offlineUrl)) {
            loadedUrl = offlineUrl;
            webView.loadUrl(loadedUrl);
            UserAppHelper.showToast("打开失败");
        }
    }

    //按下返回键的处理
    private void handleBack() {
        // While a page is still loading, back stops the load instead of leaving.
        if (webView.getProgress() < 100) {
            webView.stopLoading();
            return;
        }

        // Otherwise back walks the WebView history, and the activity finishes only when there is
        // no history left.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }

        finish();
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleBack();
        }
    };

    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    //创建布局
    private void buildLayout(String url) {
        // Set first because the title width and the progress strip are computed from it.
        screenWidth = CommonConfig.getScreenWidth(this);

        //顶层布局
        ViewGroup.LayoutParams paramsTitle = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout layoutTitle = new RelativeLayout(this);
        layoutTitle.setPadding(15, 15, 15, 15);
        layoutTitle.setBackgroundColor(Color.WHITE);
        // Children of the vertical root stack in the order they are added: title bar, progress
        // strip, then the content area.
        rootLayout.addView(layoutTitle, paramsTitle);

        //返回按钮
        RelativeLayout.LayoutParams paramsTitleBack = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTitleBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsTitleBack.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView imageViewTitleBack = new ImageView(this);
        imageViewTitleBack.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "back"));
        layoutTitle.addView(imageViewTitleBack, paramsTitleBack);
        imageViewTitleBack.setOnClickListener(backClickListener);

        //标题
        RelativeLayout.LayoutParams paramsTitleTitle = new RelativeLayout.LayoutParams((int) (screenWidth * 0.6), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTitleTitle.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView = new TextView(this);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("");
        titleView.setTextColor(Color.parseColor("#333333"));

        layoutTitle.addView(titleView, paramsTitleTitle);

        //关闭按钮
        RelativeLayout.LayoutParams paramsTitleClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTitleClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsTitleClose.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        TextView textViewTitleClose = new TextView(this);
        // setText receives an int here, so the looked-up value is used as a string resource id.
        textViewTitleClose.setText(CtUrlHelper.getIdByName("string", "dbt_close"));
        textViewTitleClose.setTextColor(Color.parseColor("#333333"));
        layoutTitle.addView(textViewTitleClose, paramsTitleClose);
        textViewTitleClose.setOnClickListener(closeClickListener);

        //进度条
        progressBar = new LinearLayout(this);
        progressBar.setBackgroundColor(Color.argb(0xFF, 0x00, 0xE1, 0x00));
        // The strip starts at zero width; the two clients widen it and reset it.
        rootLayout.addView(progressBar, new LinearLayout.LayoutParams(0, 4));

        //布局,webview
        RelativeLayout layoutL = new RelativeLayout(this);
        layoutL.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        rootLayout.addView(layoutL, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //已知晓
        final int buttonH = AppHelper.dpToPx(this, 45);
        LinearLayout layoutBottom = new LinearLayout(this);
        layoutBottom.setBackgroundColor(Color.argb(0xFF, 0x99, 0xCC, 0xFF));
        // A fixed id lets the WebView be placed above this bar with RelativeLayout.ABOVE.
        layoutBottom.setId(10000);

        // Tapping anywhere on the bar closes the activity, just like the close text.
        layoutBottom.setOnClickListener(closeClickListener);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonH);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutL.addView(layoutBottom, layoutParams);
        TextView textViewKnow = new TextView(this);
        textViewKnow.setText(CtUrlHelper.getIdByName("string", "dbt_know"));
        textViewKnow.setGravity(Gravity.CENTER);
        textViewKnow.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        textViewKnow.getPaint().setTextSize(36);
        layoutBottom.addView(textViewKnow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //webview
        webView = new WebView(getApplicationContext());
        initWebViewSettings(webView);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        webView.loadUrl(url);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        RelativeLayout.LayoutParams paramsWebView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Keeps the page from sliding under the bottom bar, whose height is buttonH.
        paramsWebView.addRule(RelativeLayout.ABOVE, layoutBottom.getId());
        layoutL.addView(webView, paramsWebView);
    }

    @Override
    public void finish() {
        // Clears history and cache before closing; this relies on webView still being set, as it
        // is until onDestroy.
        webView.clearHistory();
        webView.clearCache(true);
        super.finish();
    }

    public void initWebViewSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setLoadsImagesAutomatically(true); //加载网络图片
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级

        // 支持javascript调用window.open
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置可以自动适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //混合模式，https http 图片css js都可以
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup.LayoutParams paramsL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.argb(0xFF, 0x1E, 0x1E, 0x1E));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout, paramsL);

        //获取数据
        Bundle bundle = this.getIntent().getExtras();
        // Reads the extras without a null check, so the intent must carry a bundle.
        onlineUrl = bundle.getString("onlineUrl");
        offlineUrl = bundle.getString("offlineUrl");

        //获取网络类型
        String type = NetworkUtils.getNetworkType(UserAppEnv.getAppMain());
        // Defaults to offlineUrl; onlineUrl is used only when a network type is reported and
        // onlineUrl is non-empty.
        loadedUrl = offlineUrl;
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(onlineUrl)) {
            loadedUrl = onlineUrl;
        }

        buildLayout(loadedUrl);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is detached from its parent before destroy, and the field is nulled so that
            // later calls such as loadFallbackUrl see it gone.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        // Back is acted on at key release through the same handleBack as the on-screen button.
        handleBack();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Consumes back on press so the activity does not close before onKeyUp runs handleBack.
        return true;
    }
}
