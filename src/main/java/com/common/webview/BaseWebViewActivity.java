/*
 * Shows the URL passed in the launching intent inside a web view, with the whole layout built in
 * code: a vertical root, an optional title bar with a back button, then either a content area or a
 * retry error screen. onCreate runs initViews, which sets the status bar, builds the root, reads
 * the extras, measures the screen and adds the title bar, and then initData, which loads the page
 * or shows the error screen. The web view reports back through the WebViewCallback methods. Errors
 * hide the content and show the error screen. A retry sets pendingContentShow, so onPageFinished
 * shows the content again unless another error came first. Page scripts reach a bridge named
 * "FeedBackAct".
 */
package com.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import browser.CustomWebView;

import com.common.common.R;
import com.common.common.CommonConfig;
import app.gate.NetworkUtils;
import analytics.StatisticHelper;
import com.common.common.utils.LogUtil;

import bridge.JsBridge;
import bridge.WebViewCallback;

import java.util.HashMap;
import java.util.Map;

public class BaseWebViewActivity extends Activity implements WebViewCallback {

    private static final String TAG = "BaseWebViewActivity";
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    /**
     * Read with a default of false, so the title bar is shown unless the launcher passes true.
     */
    public static final String HIDE_TITLE_KEY = "hideTitle";
    protected String url;
    protected String title;
    protected boolean showTitle = true;
    protected CustomWebView webView;
    protected TextView titleView;
    /**
     * Sent with the first loadUrl and with every overridden navigation. It stays empty unless a
     * subclass adds entries before loading.
     */
    protected Map<String, String> headers = new HashMap<>();
    /**
     * 根布局
     */
    private LinearLayout rootLayout;

    /**
     * 网页的内容布局
     */
    private RelativeLayout contentLayout;

    /**
     * 页面的错误布局
     */
    private RelativeLayout errorLayout;
    /**
     * Set in initViews before addTitleBar runs. It sizes the title (60%) and the retry button
     * (53%).
     */
    private int screenWidth;


    /**
     * Every later view is appended to this vertical root in call order: the title bar first, then
     * the content or error layout below it.
     */
    private void initRootLayout(){
        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.rgb(243, 243, 243));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * From API 21 the bars get explicit colours. From API 23 the light-status-bar flag is applied;
     * setSystemUiVisibility replaces the earlier fullscreen and stable flags rather than adding to
     * them.
     */
    private void setupStatusBar() {
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentApiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.rgb(245, 245, 245));
        }
        if (currentApiVersion >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * getIntentData must run before the showTitle check, and screenWidth must be set before
     * addTitleBar sizes the title.
     */
    private void initViews(){
        setupStatusBar();
        initRootLayout();
        getIntentData();
        screenWidth = CommonConfig.getScreenWidth(this);
        if (showTitle) {
            addTitleBar();
        }
    }

    /**
     * Back first stops a page that is still loading, then moves through history, and only then
     * finishes. For example, at 40% progress it only stops loading; at 100% with history it goes
     * back; at 100% with no history, or with no web view, it closes.
     */
    private void goBackOrFinish(){
        if (webView != null) {
            if (webView.getProgress() < 100) {
                webView.stopLoading();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * The field is cleared only when the layout is attached. A detached layout keeps its
     * reference, and the next showErrorView replaces it.
     */
    private void removeErrorLayout(){
        if (errorLayout != null
                && errorLayout.getParent() != null) {
            ((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
            errorLayout = null;
        }
    }

    /**
     * Keeps the title text view in titleView so updateTitle and refresh can change it later. The
     * back button uses the same goBackOrFinish logic as the hardware back key.
     */
    private void addTitleBar(){
        ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setBackgroundColor(Color.WHITE);
        rootLayout.addView(titleLayout, titleParams);

        RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView backBtn = new ImageView(this);
        backBtn.setBackgroundResource(R.drawable.btn_back);
        titleLayout.addView(backBtn, backBtnParams);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        // For a 1080 px wide screen the title is 648 px wide and ellipsized at the end.
        int widthTitle = (int) (screenWidth * 0.6);
        RelativeLayout.LayoutParams titleTVParams = new RelativeLayout.LayoutParams(widthTitle, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTVParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        titleView = new TextView(this);
        titleView.setText(title);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        titleView.getPaint().setFakeBoldText(true);
        titleLayout.addView(titleView, titleTVParams);
    }

    /**
     * Removes any earlier error layout first, so repeated errors do not stack screens. A zero-size
     * view centred in the layout anchors the retry button below it and the image above the button.
     */
    @SuppressLint("ResourceType")
    protected void showErrorView(){
        LogUtil.log(TAG, "展示失败界面....>" + url);
        removeErrorLayout();
        errorLayout = new RelativeLayout(this);
        errorLayout.setBackgroundColor(Color.rgb(245, 245, 245));
        rootLayout.addView(errorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(0, 0);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        View centerPointView = new View(this);
        // Fixed ids let the RelativeLayout rules refer to these views; the ResourceType lint
        // warning is suppressed for them.
        centerPointView.setId(7);
        errorLayout.addView(centerPointView, centerParams);


        TextView tryTip = new TextView(this);
        tryTip.setText(getResources().getString(R.string.try_again));
        tryTip.setBackgroundResource(R.drawable.bg_button_reload);
        tryTip.setTextSize(16F);
        tryTip.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tryTip.setTextColor(Color.parseColor("#3875F6"));
        tryTip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tryTip.setId(8);
        // For a 1080 px screen the button is 572 px wide and 136 px tall (572 / 4.2).
        int tryTipWidth = (int)(screenWidth * 0.53F);
        int tryTipHeight = (int)(tryTipWidth / 4.2F);
        RelativeLayout.LayoutParams tryTipParams = new RelativeLayout.LayoutParams(tryTipWidth, tryTipHeight);
        tryTipParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tryTipParams.addRule(RelativeLayout.BELOW, centerPointView.getId());
        tryTipParams.setMargins(0, app.util3.AppHelper.dpToPx(this, 60f), 0, 0);
        errorLayout.addView(tryTip, tryTipParams);
        ImageView errorImage = new ImageView(this);
        errorImage.setImageDrawable(getResources().getDrawable(R.drawable.common_ic_net_error2));
        RelativeLayout.LayoutParams errorImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        errorImageParams.addRule(RelativeLayout.ABOVE, tryTip.getId());
        // The negative bottom margin pulls the image 40 px down toward the button.
        errorImageParams.setMargins(0, 0, 0, -40);
        errorImage.setId(6);
        errorLayout.addView(errorImage, errorImageParams);
        // Retry runs refresh, which either reloads the existing web view or tries to create one.
        tryTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * Any previous error layout is removed first, and a new content area is added under the title
     * bar. Returns false only when web view creation throws AndroidRuntimeException; the partly
     * added content layout is removed then.
     */
    protected boolean loadWebPage(String url){
        try {
            LogUtil.log(TAG, "开始展示界面....>" + url);
            removeErrorLayout();
            contentLayout = new RelativeLayout(this);
            rootLayout.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            webView = new CustomWebView(this);
            webView.loadUrl(url, headers);
            jsinterface.JsInterfaceWrapper jsInterface = getJsObject();
            // Page scripts call the bridge methods through this name.
            webView.addJavascriptInterface(jsInterface, "FeedBackAct");
            webView.setWebViewCallback(this);

            ViewGroup.LayoutParams webViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(webView, webViewParams);

            ImageView imageTop = new ImageView(this);
            imageTop.setScaleType(ImageView.ScaleType.FIT_XY);
            imageTop.setImageResource(R.drawable.img_top);
            // Added after the web view in the same RelativeLayout, so this 80 px strip is drawn on
            // top of the page's upper edge.
            ViewGroup.LayoutParams imgTopParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80);
            contentLayout.addView(imageTop, imgTopParams);
            return true;
        } catch (AndroidRuntimeException e) {
            LogUtil.log(TAG, "网页创建失败");
            e.printStackTrace();
            rootLayout.removeView(contentLayout);
        }
        return false;
    }

    /**
     * Set by refresh and cleared by onPageFinished once a page finishes with no error. loadError
     * is set by loadWebViewError and cleared by refresh.
     */
    protected boolean pendingContentShow = false;
    protected boolean loadError = false;

    /**
     * && binds tighter than ||, so the offline check only rejects URLs starting with "http", which
     * also matches https; other schemes are still tried offline. Short-circuiting means
     * loadWebPage runs only when both earlier checks pass. A null URL from the intent therefore
     * goes straight to the error screen.
     */
    protected void loadContent(){
        if (TextUtils.isEmpty(url)
                || !NetworkUtils.isNetworkAvailable(this) && url.startsWith("http") // 无网络时无法加载http网址
                || !loadWebPage(url)) { // 加载网址失败
            showErrorView();
        }
    }

    /**
     * Both url and title may be null when the extras are missing.
     */
    protected void getIntentData() {
        url = getIntent().getStringExtra(URL_KEY);
        title = getIntent().getStringExtra(TITLE_KEY);
        showTitle = !getIntent().getBooleanExtra(HIDE_TITLE_KEY, false);

        LogUtil.log(TAG, "mUrl:" + url + ", mTitle:" + title + ", showTitle:" + showTitle);
    }

    /**
     * Protected so a subclass can expose a different bridge; by default it wraps a WebJsInterface
     * bound to this activity.
     */
    protected jsinterface.JsInterfaceWrapper getJsObject() {
        return new jsinterface.JsInterfaceWrapper(new BaseWebViewActivity.WebJsInterface(this));
    }

    /**
     * Pins fontScale to 1 so the system font-size setting does not enlarge text here. When the
     * scale is, say, 1.3, the configuration is changed to 1, resources are taken from a new
     * configuration context, and scaledDensity is set equal to density. This runs on every
     * getResources call.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();    //防止修改字体大小
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            Context context = createConfigurationContext(configuration);
            resources = context.getResources();
            displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
        }
        return resources;
    }

    /**
     * Hook that subclasses can override to change what happens after the views are built.
     */
    protected void initData(){
        loadContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back is handled on key up and the event is consumed, so the default finish never runs;
     * goBackOrFinish decides instead.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Called only from web view callbacks, after loadWebPage has created contentLayout. Setting
     * loadError stops a pending onPageFinished from showing the content again over the error
     * screen.
     */
    public void loadWebViewError(){
        LogUtil.log(TAG, "展示网页请求失败");
        loadError = true;
        contentLayout.setVisibility(View.GONE);
        showErrorView();
    }

    /**
     * Methods called from page scripts. Finishing and toasts are posted with runOnUiThread so they
     * run on the main thread, whichever thread the bridge calls from.
     */
    public static class WebJsInterface implements JsBridge {
        private Activity activity;

        public WebJsInterface(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void closeActivity() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        @Override
        public String getAppName() {
            // Despite the variable name, this holds the app label, not the package name.
            String packageName = app.util3.AppHelper.getAppLabel(activity.getApplicationContext());

            LogUtil.log(TAG, "jsCallMobileGetAppName == " + packageName);
            return packageName;
        }

        @Override
        public void showToast(final String toast) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void reportEvent(String eventType, String jsonData) {
            // An empty or null payload is sent as "{}".
            StatisticHelper.trackEventJson(eventType, TextUtils.isEmpty(jsonData) ? "{}" : jsonData, 1);
        }
    }

    @Override
    public void showAlert(String msg) {
        new android.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Titles that are null or end in .html or .htm count as empty, and an empty title falls back
     * to the intent title if one exists. For example, "index.html" with intent title "Help" shows
     * "Help", "News" shows "News", and "page.htm" with no intent title shows "".
     */
    @Override
    public void updateTitle(String title) {
        if (title == null
                || title.endsWith(".html")
                || title.endsWith(".htm")) {
            title = "";
        }

        if (!TextUtils.isEmpty(this.title) && title.isEmpty()) {
            if (titleView != null) {
                titleView.setText(this.title);
            }
        } else {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    /**
     * Loads the navigation in the same web view with the same headers, so the headers go on every
     * page change.
     */
    @Override
    public void overrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url, headers);
    }

    /**
     * When a web view exists it reloads, and the error layout stays until onPageFinished removes
     * it. Without one, a page load is attempted only when online with a non-empty URL, and
     * loadWebPage then removes the error layout at once.
     */
    protected void refresh(){
        LogUtil.log(TAG, "点击刷新....>");
        pendingContentShow = true;
        loadError = false;
        if (titleView != null) {
            titleView.setText(title);
        }
        if (webView != null) {
            webView.reload();
        }else{
            if (NetworkUtils.isNetworkAvailable(this) && !TextUtils.isEmpty(url)) {
                loadWebPage(url);
            }
        }
    }

    @Override
    public void onError() {
        loadWebViewError();
    }

    /**
     * Cancels the request instead of proceeding despite the certificate problem, then shows the
     * error screen.
     */
    @Override
    public void onSslError(SslErrorHandler handler) {
        handler.cancel();
        loadWebViewError();
    }

    @Override
    public void showFileChooserCallback(ValueCallback<Uri[]> filePathCallback) {

    }

    @Override
    public void onPageStarted(String url) {

    }

    /**
     * Acts only after a refresh. If an error arrived, pendingContentShow stays true, and the
     * content is shown again at the first error-free finish after the next refresh.
     */
    @Override
    public void onPageFinished(String url) {
        if (pendingContentShow) {
            if (!loadError) {
                removeErrorLayout();
                if (contentLayout!=null) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
                pendingContentShow = false;
            }
        }
    }
}
