package com.alsatro.sdk.ads.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.common.base.BaseActivity;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.GlideUtils;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.SafeClickListener;
import com.alsatro.sdk.vast.AdClickHandler;
import com.safedk.android.utils.Logger;

/**
 * 处理H5广告的Activity。
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Panel with the title bar and WebView. onPageStarted shows it and a main-frame error hides
     * it.
     */
    public LinearLayout webParent; //webView的Parent
    public ImageView backIcon; //Web返回的Icon
    public TextView titleView; //Web显示的标题
    public WebView webView; //Web的容器

    /**
     * Loading panel. It is shown at page start and hidden at page finish; onReceivedError does not
     * touch it.
     */
    public LinearLayout loadingParent; //loading的Parent
    public ImageView loadingImage; //loading的图片

    /**
     * Error panel. Its image and text change only for host lookup, connect and timeout errors;
     * other main-frame errors show the layout's default content.
     */
    public LinearLayout errorParent; //error的Parent
    public ImageView errorImage; //error的图片
    public TextView errorText; //error的描述
    public Button errorBackButton; //退出按钮
    public Button retryButton; //重新加载的按钮

    /**
     * Set only when the intent carries web_url. The retry button reloads it, and finish clears it,
     * so a retry after finish does nothing.
     */
    public String webUrl; //加载的链接

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each step catches its own errors and calls finish, so this outer catch only sees what
        // escapes them. After an inner finish the later steps still run, and finish copes with
        // repeated calls because it checks webView for null.
        try {
            initView();
            initData4();
            initEvent4();
        } catch (Throwable throwable) {
            AdsLogger.error("WebViewActivity 页面打开异常,直接关闭: " + throwable);
            finish();
        }
    }

    /**
     * Must run first, because the other two steps use the views found here. The back icon gets an
     * enlarged touch area, and the loading image starts before any page is requested.
     */
    public final void initView() {
        try {
            setContentView(R.layout.bx_ads_webview);
            webParent = findViewById(R.id.bx_ads_web_parent);
            backIcon = findViewById(R.id.bx_ads_web_back);
            PlatformUtils.expandTouchArea(backIcon);
            titleView = findViewById(R.id.bx_ads_web_title);
            webView = findViewById(R.id.bx_ads_web_view);

            loadingParent = findViewById(R.id.bx_ads_web_loading_parent);
            loadingImage = findViewById(R.id.bx_ads_web_loading);
            GlideUtils.showLoading(mContext, loadingImage); //加载loading图标

            errorParent = findViewById(R.id.bx_ads_web_error_parent);
            errorImage = findViewById(R.id.bx_ads_web_error_img);
            errorText = findViewById(R.id.bx_ads_web_error_text);
            errorBackButton = findViewById(R.id.bx_ads_web_error_back);
            retryButton = findViewById(R.id.bx_ads_web_error_retry);
        } catch (Throwable throwable) {
            AdsLogger.error("WebViewActivity initView 异常: " + throwable);
            finish();
        }
    }

    /**
     * Without a web_url extra the screen closes at once. With it, JavaScript, DOM storage and
     * database storage are turned on, and file-URL cross access is turned off. Text zoom is fixed
     * at 100%, so page fonts ignore the system font size, and wide pages fit the screen with zoom
     * disabled.
     */
    public final void initData4() {
        try {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("web_url")) {
                webUrl = intent.getStringExtra("web_url");

                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webView.setHorizontalScrollBarEnabled(false);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDatabaseEnabled(true);

                webSettings.setTextZoom(100);//字体缩放比例
                webSettings.setLoadWithOverviewMode(true); //自适应屏幕
                webSettings.setUseWideViewPort(true); //自适应屏幕
                webSettings.setSupportZoom(false); //不支持缩放
                webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webSettings.setAllowFileAccessFromFileURLs(false);

                // The client is attached before loadUrl, so the very first load already drives the
                // panels and the redirect rules.
                webView.setWebViewClient(webViewClient);
                webView.loadUrl(webUrl);
            } else {
                finish();
            }
        } catch (Throwable throwable) {
            AdsLogger.error("WebViewActivity initData()异常: " + throwable);
            finish();
        }
    }

    /**
     * Wires the three buttons: the back icon and the error back button both close the screen, and
     * the retry button reloads.
     */
    public final void initEvent4() {
        try {
            // 返回 事件
            backIcon.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    WebViewActivity.this.finish();
                }
            });

            // 错误页面返回
            errorBackButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    WebViewActivity.this.finish();
                }
            });

            // 重新加载
            retryButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // Reloads the stored address in the same WebView; onPageStarted then hides the
                    // error panel and shows the page again. Once finish has set webView or webUrl
                    // to null, the reload is skipped.
                    try {
                        if (webView != null && !TextUtils.isEmpty(webUrl)) {
                            AdsLogger.info("WebViewActivity->重新加载Url: " + webUrl);
                            webView.loadUrl(webUrl);
                        }
                    } catch (Throwable throwable) {
                        ErrorLogger.logError("WebViewActivity 重试 异常: ", throwable);
                        WebViewActivity.this.finish();
                    }
                }
            });
        } catch (Throwable throwable) {
            AdsLogger.error("WebViewActivity initEvent() 出现异常: " + throwable);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();

        try {
            if (webView != null) {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.destroy();
                webView = null;
            }

            if (!TextUtils.isEmpty(webUrl)) {
                webUrl = null;
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError("WebViewActivity finish() 异常: ", throwable);
        }
    }

    /**
     * One client for the whole page lifetime. Its callbacks update the outer activity's panels,
     * and each callback catches its own errors so a failure in one does not crash the screen.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        /** 页面刷新时失败时处理 **/
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources such as images or scripts are ignored. Only the main
            // frame, or a callback without a request, switches to the error panel.
            if (request != null && !request.isForMainFrame()) {
                return;
            }

            try {
                if (error != null) {
                    int errCode = error.getErrorCode();
                    // Concatenating with "" turns a null description into the text "null" instead
                    // of throwing.
                    String errMsg = "" + error.getDescription();
                    // A -1 code whose description mentions ERR_BLOCKED_BY_ORB is treated as a
                    // system-side block, so the page stays visible and no error panel appears.
                    if (errCode == -1 && !TextUtils.isEmpty(errMsg) && errMsg.contains("ERR_BLOCKED_BY_ORB")) {
                        //系统问题，不展示错误页面
                        return;
                    } else {
                        AdsLogger.error("WebViewActivity->加载页面出现错误: " + errCode + " ,msg: " + (!TextUtils.isEmpty(errMsg) ? errMsg : ""));
                        // Only these three codes swap in the network-error image and message. For
                        // example, ERROR_HOST_LOOKUP while offline shows "Network connection
                        // failed"; other codes keep the default error content.
                        if (errCode == ERROR_HOST_LOOKUP || errCode == ERROR_CONNECT || errCode == ERROR_TIMEOUT) {
                            if (mContext != null && errorImage != null) {
                                GlideUtils.loadImageResource(mContext, R.drawable.bx_ads_img_network_error, errorImage);
                            }
                            if (errorText != null) {
                                errorText.setText("Network connection failed，Please check your network and try again");
                            }
                        }
                    }
                }

                // Reached for any other main-frame error, including a null error object: the error
                // panel replaces the page.
                PlatformUtils.showView(errorParent);
                PlatformUtils.hideView(webParent);
            } catch (Throwable throwable) {
                ErrorLogger.logError("WebViewActivity onReceivedError 异常: ", throwable);
            }
        }

        /** 页面重定向处理 **/
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every path returns true, so the WebView never follows a link on its own. Each
            // address is reloaded here, handed out of the app, or dropped with a log line.
            try {

                String errInfo = "";
                if (!TextUtils.isEmpty(url)) {
                    AdsLogger.info("WebViewActivity->页面重定向,url : " + url);

                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    // Matches this exact host only. Subdomains and other store schemes fall
                    // through to the branches below.
                    if ("play.google.com".equals(host)) {
                        AdClickHandler.openGooglePlay(mActivity, url);
                        return true;
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        //处理其他跳转
                        if (view != null) {
                            // http and https are reloaded in this same WebView, so onPageStarted
                            // and the other callbacks run again for the new page.
                            view.loadUrl(url);
                        }
                        return true;
                    } else {
                        if (url.startsWith("intent://")) {
                            try {
                                // The parsed intent is forced into CATEGORY_BROWSABLE and stripped
                                // of its explicit component and selector, so only activities that
                                // accept browsable intents can receive it. If one resolves, it is
                                // started and this page closes.
                                Intent externalIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                externalIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                externalIntent.setComponent(null);
                                externalIntent.setSelector(null);
                                if (externalIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivitySafely(WebViewActivity.this, externalIntent);
                                    finish(); //退出当前的网页
                                    return true;
                                } else {
                                    errInfo = "WebViewActivity->页面重定向调转应用,应用不存在";
                                }
                            } catch (Throwable throwable) {
                                errInfo = "WebViewActivity->页面重定向调转应用异常 : " + throwable;
                            }
                        } else {
                            // Any other non-http scheme is treated as a deep link and passed to
                            // AdClickHandler.
                            AdClickHandler.openDeeplinkSimple(mActivity, url);
                            return true;
                        }
                    }
                } else {
                    errInfo = "WebViewActivity->页面重定向,url为空";
                }

                if (errInfo != null) {
                    AdsLogger.error(errInfo);
                }
            } catch (Throwable throwable) {
                ErrorLogger.logError("WebViewActivity->页面重定向出现异常 : ", throwable);
            }

            return true;
        }

        /** 页面加载中 **/
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs for the first load, for retries and for in-WebView redirects alike, so each new
            // load clears an earlier error and shows the loading and page panels.
            try {
                //先隐藏错误的图片
                PlatformUtils.hideView(errorParent);
                //加载中Loading
                PlatformUtils.showView(loadingParent);
                PlatformUtils.showView(webParent);
            } catch (Throwable throwable) {
                ErrorLogger.logError("WebViewActivity onPageStarted 异常: ", throwable);
            }
        }

        /** 页面加载完成 **/
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // The title comes from the page itself; when the page has none, the previous text
                // stays.
                if (view != null && titleView != null && !TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
                //加载中Loading隐藏
                PlatformUtils.hideView(loadingParent);
            } catch (Throwable throwable) {
                ErrorLogger.logError("WebViewActivity onPageFinished异常: ", throwable);
            }
        }

        /** 记录调用后启动Activity，intent为空时不处理 **/
        public void startActivitySafely(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    };


    @Override
    public void onBackPressed() {
        // Back always closes the screen instead of stepping back through the WebView's history.
        finish();
    }

}
