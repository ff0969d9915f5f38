/*
 * Provides an in-app ad test and memory debug toolkit, switched on by debug or log flags plus
 * marker files on external storage. initTestPlat sets isOpenAdsTest and fills waterfall and
 * bidding id lists, which filterWfTestPlat and filterBidTestPlat then use to prune ad configs in
 * place. setLogView lays a strip of test buttons over an activity. When the memory marker exists,
 * it also adds a draggable memory gauge that a scheduled executor refreshes every second. A
 * floating close button is attached to started activities through lifecycle callbacks; its click
 * finishes the top activity or removes the newest content child. addInitSDKInfo and
 * printInitSDKInfo record SDK init timing in a shared concurrent map and then log it; initTestPlat
 * must run first, since most entry points return early while isOpenAdsTest is false.
 */
package ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.graphics.ColorUtils;

import com.renralin.core.AdsManager;
import com.renralin.core.AdsManagerImp;
import com.common.common.utils.SharedPreferencesUtil;
import com.view.ProcessView;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import analytics.StatisticFilter;
import app.config.AppConstants;
import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.ads.config.AdPlatConfig;
import app.ads.config.BidPlatConfig;
import game.bridge.GameAppBridge;
import threadpool.NamedTask;
import threadpool.TaskExecutor;
import app.util3.ActivityLifecycleTracker;
import app.util3.DeviceScoreUtil;
import app.util3.SdkLog;
import app.util3.ToastHelper;
import app.util3.ValueConverter;

/**
 * Singleton holding all test state, so every caller shares the same id lists, flags, overlay views
 * and memory peak; only getInstance creates it.
 */
public class AdsTestUtils {
    private final String DEBUGTAG = "DAU-DEBUG";
    private final String TAG = "AdsTestUtils ";
    private final String MEMORY = "MEMORY-DEBUG";
    /**
     * Set to true by printInitSDKInfo and never set back in this class, so once printing starts,
     * addInitSDKInfo stops recording.
     */
    private volatile boolean isPrint = false;
    /**
     * Assigned only by initTestPlat; volatile so the executor threads, lifecycle callbacks and
     * outside readers see the value once it is set.
     */
    public volatile boolean isOpenAdsTest = false;

    /**
     * Volatile is what makes the double-checked locking in getInstance publish a fully built
     * object to other threads.
     */
    private volatile static AdsTestUtils instance;
    private FloatCloseButton floatCloseButton;

    /**
     * Seconds, used as both the initial delay and the fixed delay between memory samples.
     */
    private final int MEMORY_TIME = 1;

    private ProcessView myCircularProgressBar;
    /**
     * Highest PSS in MB seen across all samples; it only ever grows and lives as long as the
     * singleton.
     */
    private long pssPeakValue = 0;

    private TextView tvLesMsg;

    private ScheduledExecutorService memoryExecutor;

    /**
     * Label to numeric ids, filled by initAllPlatForm; the key set drives both the popup buttons
     * and the saved-selection lookup, and one label may map to several ids.
     */
    private Map<String, List<Integer>> allWfPlatform = new HashMap<>();//所有平台id
    /**
     * Same shape for bidding labels, filled by initBidPlat; labels carry a "-bid" suffix, so they
     * stay distinct from waterfall labels.
     */
    private Map<String, List<Integer>> allBidPlatform = new HashMap<>();//所有bid平台id

    /**
     * Ids kept by filterWfTestPlat; an empty list means waterfall configs are cleared or left
     * alone, depending on the bid list.
     */
    private List<Integer> mTestWfPlatId = new ArrayList<>();//需要测试的平台id
    /**
     * Ids kept by filterBidTestPlat, with the same empty-list rule mirrored.
     */
    private List<Integer> mTestBidPlatId = new ArrayList<>();//需要测试的bid平台id
    /**
     * Labels currently selected in the UI, from both maps; the save button writes this list back
     * to preferences, but it does not rebuild the id lists.
     */
    private List<String> mTestPlatName = new ArrayList<>();
    /**
     * Automated-mode table mapping each label to a single id; getAutoTestPlatFile reads it.
     */
    private HashMap<String, Integer> autoTestPlatform = new HashMap<>();

    /**
     * Keyed by SDK name; addInitSDKInfo writes it from any thread, and the printing task drains
     * and clears it.
     */
    private volatile ConcurrentHashMap<String, InitInfo> initInfoMap = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both constructing it.
     */
    public static AdsTestUtils getInstance() {
        if (instance == null) {
            synchronized (AdsTestUtils.class) {
                if (instance == null) {
                    instance = new AdsTestUtils();
                }
            }
        }
        return instance;
    }

    private long closeTime = 0;
    private View.OnClickListener listener;
    /**
     * Debounce that passes at most once per 1000 ms and stamps the time only on success; with
     * calls at 5000, 5600 and 6001 ms, the first and third pass (600 is not over 1000, 1001 is).
     */
    private boolean allowClose() {
        if (System.currentTimeMillis() - closeTime > 1000) {
            setCloseTime(System.currentTimeMillis());
            return true;
        }
        return false;
    }
    private void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * The close button helper is built once and reused for every attach and detach.
     */
    private AdsTestUtils() {
        floatCloseButton = new FloatCloseButton();
    }

    /**
     * True once a close button attach is under way for the current cycle, so the delayed post and
     * the lifecycle callback never both attach; showCloseButton and hiddenCloseButton reset it.
     */
    private volatile boolean showBtn = false;
    /**
     * Public entry that does nothing while test mode is off; its click routes to the interstitial
     * close path with a callback that does nothing.
     */
    public void showCloseButton() {
        if (!isOpenAdsTest) {
            return;
        }
        showCloseButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRunInter(AppHelper.getInstance().getAppContext(), new AdsCloseCallback() {
                    @Override
                    public void onAdsClose() {
                        //do nothing
                    }
                });
            }
        });
    }

    /**
     * Clears showBtn, stores the listener so later lifecycle attaches reuse it, then waits 500 ms
     * on the main thread. If onActivityStarted attached a button in that gap, showBtn is already
     * true and this post does nothing.
     */
    private void showCloseButton(View.OnClickListener listener) {
        showBtn = false;
        AdsTestUtils.this.listener = listener;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (!showBtn) {
                    showBtn = true;
                    Activity activity = ActivityLifecycleTracker.getInstance(AppHelper.getApplication()).getTopActivity();
                    // Activities whose simple class name contains this marker never get the
                    // button; the lifecycle callback applies the same skip.
                    if (activity != null && activity.getClass().getSimpleName().contains("Unity")) {
                        return;
                    }
                    floatCloseButton.attach(activity, listener);
                }
            }
        },500);
    }

    /**
     * Remembers the callback for the force-exit routine, which runs only when the AppLocation ads
     * setting is 1; otherwise the click just stores the callback.
     */
    private void closeRunInter(Context context, AdsCloseCallback cb) {
        closeAdsCallback = cb;
        if (isOpenAdsTest && ConstantsLookup.getAdsInt("AppLocation",0) == 1) {
            forceExitInterGoogle();
        }
    }

    /**
     * Same as the interstitial path, but the video routine only finishes a foreign top activity
     * and never removes content views.
     */
    private void closeRunVideo(Context context, AdsCloseCallback cb) {
        closeAdsCallback = cb;
        if (getInstance().isOpenAdsTest && ConstantsLookup.getAdsInt("AppLocation",0) == 1) {
            forceExitVideoGoogle();
        }
    }

    /**
     * Debounced through allowClose, so a second hide within a second is ignored and showBtn stays
     * as it was. Resetting showBtn lets the next activity start attach a fresh button.
     */
    public void hiddenCloseButton() {
        if (isOpenAdsTest && allowClose()) {
            showBtn = false;
            LogUtil.LogD(TAG + " hiddenCloseButton");
            // Views must be touched on the main thread, so a detach from a background thread is
            // posted to the main-looper handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                floatCloseButton.detach();
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        floatCloseButton.detach();
                    }
                });
            }
        }
    }

    /**
     * Main-looper handler used to post detach; field initializers run at construction, so it
     * exists before any method can use it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns without registering when test mode is off, so this must be called after
     * initTestPlat; no matching unregister call exists in this class.
     */
    public void registerActivityLifecycleCallbacks(Application application) {
        if (!isOpenAdsTest) {
            return;
        }
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

    }

    /**
     * check ad test file and get ad test flag
     *
     * @return true > on , false > off
     */
    private boolean getAdTestSwitch(Context context) {
        // Only the presence of "<appKey>_AdTest" inside APP_TOOLS at the external storage root is
        // checked; the file's contents are never read.
        boolean enable = false;
        String key = app.util3.AppHelper.getAppKey(AppConstants.appType.name, context);

        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + key + "_AdTest";
        File f = new File(filePath);
        if (f.exists()) {
            enable = true;
        }
        return enable;
    }

    // 获取 轮询和三方平台
    private void getTestPlatForm() {
        // Reads the comma-terminated label list saved by the save button, e.g. "A,B-bid,". Each
        // known label matches when the list contains the label followed by a comma. Waterfall
        // matches feed mTestWfPlatId and bid matches feed mTestBidPlatId. An empty or missing
        // preference selects nothing, which leaves both id lists empty and the filters inactive.
        String testList = SharedPreferencesUtil.getInstance().getString("testPlatList", "");
        for (String s : allWfPlatform.keySet()) {
            if (testList.contains(s + ",")) {
                mTestPlatName.add(s);
                // Ids are appended, not merged, so two labels sharing an id add it twice; the
                // filters only use contains, so duplicates do not change the result.
                mTestWfPlatId.addAll(allWfPlatform.get(s));
            }
        }
        for (String s : allBidPlatform.keySet()) {
            if (testList.contains(s + ",")) {
                mTestPlatName.add(s);
                mTestBidPlatId.addAll(allBidPlatform.get(s));
            }
        }
    }

    /**
     * Only started and destroyed do work here; the rest are required by the interface and left
     * empty.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            if (!isOpenAdsTest) {
                return;
            }
            if (activity == null) {
                return;
            }
            // The activity AppHelper holds as the app context never gets the floating button.
            if (activity == AppHelper.getInstance().getAppContext()) {
                return;
            }
            if (activity.getClass().getSimpleName().contains("Unity")) {
                return;
            }

            // showBtn stops a second attach until hiddenCloseButton or showCloseButton resets it,
            // so only the first qualifying activity start per cycle gets a button.
            if (!showBtn) {
                showBtn = true;
                //show button
                if (listener == null) {
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeRunVideo(AppHelper.getInstance().getAppContext(), new AdsCloseCallback() {
                                @Override
                                public void onAdsClose() {
                                    //do nothing
                                }
                            });
                        }
                    };
                }
                floatCloseButton.attach(activity, listener);
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            if (!isOpenAdsTest) {
                return;
            }
            // Hides the button only when the destroyed activity is the one it was attached to.
            // This resets showBtn so the next start can attach again, within the one-second
            // debounce.
            if (activity != null && activity == floatCloseButton.getActivity()) {
                hiddenCloseButton();
            }
        }
    };

    /**
     * All strip buttons share onClickListener, which dispatches on view id, so callers set the id
     * before this call and it must match a case below.
     */
    private void creatButton(Button button, String title) {
        button.setText(title);
        button.setOnClickListener(onClickListener);
        button.setAllCaps(false);
    }

    /**
     * Dispatches on ids assigned in setLogView: 100001 to 100006, 100009, and 1000010 to 1000017.
     * Any other id falls through the switch and does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SdkLog.debugWithTag(DEBUGTAG, "    ....." + v.getId());
            switch (v.getId()) {
                case 100001: {

                    SdkLog.debugWithTag(DEBUGTAG, "    .....100001");

                    AdsManager.getInstance().showBanner(0, false);
                    break;
                }
                case 100002: {

                    AdsManager.getInstance().hiddenBanner();

                    break;
                }
                case 100003: {
                    AdsManager.getInstance().showInterstitalView(AppHelper.getApplication(), "auto", "", "0");
                    break;
                }
                case 100004: {

                    AdsManager.getInstance().showVideo(AppHelper.getApplication(), 0);
                    break;
                }
                case 100005: {

                    AdsManagerImp.getInstance().showInterstitial("home", "", "0");
                    break;
                }
                case 100006: {

                    AdsManager.getInstance().showVideo(AppHelper.getApplication(), 100);
                    break;
                }
                case 100009: {
                    AdsManager.getInstance().openTestMode(1);
                    break;
                }
                case 1000010: {
                    AdsManager.getInstance().openTestMode(3);
                    break;
                }
                case 1000011: {
                    AdsManagerImp.getInstance().showInterstitial("", "time", "1");
                    break;
                }
                case 1000012: {
                    AdsManagerImp.getInstance().showVideo(200, "");
                    break;
                }
                case 1000013: {
                    AdsManager.getInstance().requestConfig();
                    break;
                }
                // Builds a full-screen overlay that captures taps, shows the last tap as "x_y" in
                // a text view, and on confirm stores that pair in preferences.
                case 1000014: {
                    RelativeLayout relativeLayout = new RelativeLayout(v.getContext());
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    LinearLayout linearLayout = new LinearLayout(v.getContext());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    linearLayout.setLayoutParams(lp2);
                    TextView textView = new TextView(v.getContext());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.RED);
                    textView.setHint("请点击屏幕位置选择坐标，点击确定保存");
                    Button okBtn = new Button(v.getContext());
                    okBtn.setText("确定");
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String msg = "";
                            if (textView.getText() != null) {
                                String text = textView.getText().toString();
                                // Before any tap the text is empty and splits into one part, so
                                // nothing is saved and an empty message is logged. Negative pairs
                                // such as "-10_-20" still split into exactly two parts and are
                                // saved.
                                if (text.split("_").length == 2) {
                                    SharedPreferencesUtil.getInstance().setString("odeeo_text_x_y", text);
                                    msg = text;
                                }
                            }
                            log(" odeeo 获取到坐标值："+msg);
                            // The overlay is detached and emptied whether or not a value was
                            // saved.
                            if (relativeLayout.getParent() != null) {
                                ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                            }
                            relativeLayout.removeAllViews();
                        }
                    });

                    relativeLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if(event.getAction() == MotionEvent.ACTION_DOWN){
                                // Turns the tap into a percentage of the screen shifted by 50, so
                                // the centre reads 0. For example, rawX 270 on a 1080-wide screen
                                // gives 0.25*100-50 = -25, and the right edge gives 50; the int
                                // cast truncates toward zero.
                                int x = (int) ((event.getRawX() / app.util3.AppHelper.getScreenWidth(v.getContext())) * 100 - 50);
                                int y = (int) ((event.getRawY() / app.util3.AppHelper.getScreenHeight(v.getContext())) * 100 - 50);
                                textView.setText(x + "_" + y);
                            }
                            // Consuming every touch keeps taps from reaching the content
                            // underneath while the overlay is up.
                            return true;
                        }
                    });
                    linearLayout.addView(textView);
                    linearLayout.addView(okBtn);
                    relativeLayout.addView(linearLayout);
                    // The overlay goes onto the activity AppHelper holds, and only while that
                    // activity is not finishing.
                    Activity activity = (Activity) AppHelper.getInstance().getAppContext();
                    if (activity != null && !activity.isFinishing()) {
                        activity.addContentView(relativeLayout, lp);
                    }
                    break;
                }
                case 1000015: {

                    // Only logs the current game and mode names; no state changes.
                    String pkgName = StatisticFilter.getInstance().getGameName();
                    String mode = StatisticFilter.getInstance().getModeName();

                    log(" odeeo game " + pkgName + " pattern " + mode);

                    break;

                }
                case 1000016:{
                    AdsManagerImp.getInstance().showNatGameAd(0,0f,app.util3.AppHelper.getScreenWidth(AppHelper.getApplication()),1000f);
                    break;
                }
                case 1000017:{
                    AdsManagerImp.getInstance().hideNatGameAd();
                    break;
                }
            }
        }
    };

    //创建平台展示
    private void createPlatFormTest(RelativeLayout wholeLayer, Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(100008);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        wholeLayer.addView(linearLayout, layoutParams);

        Button save = new Button(context);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : mTestPlatName) {
                    // The trailing comma after every name is what getTestPlatForm's "label," match
                    // depends on; [X, Y-bid] becomes "X,Y-bid,".
                    stringBuilder.append(s + ",");
                }
                // Only the preference changes here; the id lists are rebuilt from it solely by
                // getTestPlatForm during initTestPlat.
                SharedPreferencesUtil.getInstance().setString("testPlatList", stringBuilder.toString());
                ToastHelper.getInstance().showShort(context, "已成功保存，重启应用生效");
            }
        });
        save.setText("save");
        save.setTextColor(Color.YELLOW);
        linearLayout.addView(save);

        Button wf = new Button(context);
        wf.setText("waterFall");
        linearLayout.addView(wf);
        //长按轮询屏蔽所有平台
        createPlatPopupWindow(wf, context, false);

        Button bid = new Button(context);
        bid.setText("bidding");
        linearLayout.addView(bid);
        //长按bidding屏蔽所有平台
        createPlatPopupWindow(bid, context, true);
    }

    /**
     * Builds the label popup once, with one toggle button per key of the chosen map and colours
     * taken from mTestPlatName at build time. A short click on the anchor shows it; a long click
     * deselects every label of that map.
     */
    private void createPlatPopupWindow(View anchor, Context context, boolean isBid) {
        Map<String, List<Integer>> map = isBid ? allBidPlatform : allWfPlatform;
        PopupWindow popupWindow = new PopupWindow(context);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (String platName : map.keySet()) {
            Button button = new Button(context);
            createTextBut(button, platName, mTestPlatName.contains(platName));
            linearLayout.addView(button);
        }
        scrollView.addView(linearLayout);
        anchor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Repaints every button black so the open popup matches the cleared selection.
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    ((Button) linearLayout.getChildAt(i)).setTextColor(Color.BLACK);
                }
                // Removes only this map's labels, so the other category's choices survive; nothing
                // is persisted until save is pressed.
                for (String platName : (isBid ? allBidPlatform : allWfPlatform).keySet()) {
                    mTestPlatName.remove(platName);
                }
                ToastHelper.getInstance().showShort(context, "已清除所有" + (isBid ? "bid" : "wf") + "平台");
                return true;
            }
        });
        popupWindow.setContentView(scrollView);
        // The popup is half the screen width and half the screen height.
        popupWindow.setWidth(app.util3.AppHelper.getScreenWidth(context) / 2);
        popupWindow.setHeight(app.util3.AppHelper.getScreenHeight(context) / 2);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] position = new int[2];
                v.getLocationOnScreen(position);
                int x = position[0]; // 获取横坐标
                // Places the popup directly above the anchor: an anchor top at y 1800 with a 960
                // px popup (1920/2) shows it at y 840.
                int y = position[1] - popupWindow.getHeight(); // 获取纵坐标并计算弹窗的y位置
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
            }
        });
    }

    /**
     * Red means selected and black means not; adding only when the label is absent keeps
     * mTestPlatName free of duplicates.
     */
    private void createTextBut(Button btnName, String name, boolean isChoose) {
        btnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTestPlatName.contains(name)) {
                    btnName.setTextColor(Color.RED);
                    mTestPlatName.add(name);
                } else {
                    btnName.setTextColor(Color.BLACK);
                    mTestPlatName.remove(name);
                }
            }
        });
        btnName.setText(name);
        if (isChoose) {
            btnName.setTextColor(Color.RED);
        } else {
            btnName.setTextColor(Color.BLACK);
        }
        btnName.setAllCaps(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setMemoryLayOut(Context context) {
        RelativeLayout relativeLayout_context = new RelativeLayout(context);
        ((Activity) context).addContentView(relativeLayout_context, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        myCircularProgressBar = new ProcessView(context);
        myCircularProgressBar.setId(View.generateViewId());
        tvLesMsg = new TextView(context);
        tvLesMsg.setId(View.generateViewId());
        tvLesMsg.setTextColor(Color.WHITE);
        tvLesMsg.setBackgroundColor(0x55000000);
        tvLesMsg.setPadding(20, 0, 20, 0);
        tvLesMsg.setTextSize(8);

        RelativeLayout relativeLayout_left_progress_circle = new DraggableLayout(context);
        RelativeLayout.LayoutParams params_relativeLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout_left_progress_circle.setId(View.generateViewId());
        // The gauge starts 20 px from the left and 100 px from the top; DraggableLayout later
        // rewrites these margins after a drag.
        params_relativeLayout.setMargins(20, 100, 0, 0);
        relativeLayout_left_progress_circle.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout_context.addView(relativeLayout_left_progress_circle, params_relativeLayout);

        RelativeLayout.LayoutParams param_processView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout_left_progress_circle.addView(myCircularProgressBar, param_processView);


        RelativeLayout.LayoutParams param_tv_les_msg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A -10 px top margin pulls the text slightly up under the gauge it is placed BELOW.
        param_tv_les_msg.setMargins(0, -10, 0, 0);
        param_tv_les_msg.addRule(RelativeLayout.BELOW, myCircularProgressBar.getId());
        relativeLayout_left_progress_circle.addView(tvLesMsg, param_tv_les_msg);

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setMemoryMonitor(Context context) {
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));

        //计算整体内存使用情况
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        long totalMem = info.totalMem; //设备总内存
        long threshold = info.threshold; // 阈值
        long availMem = info.availMem; // 当前可用内存
        // Share of total RAM still available above the low-memory threshold, floored at 0: avail
        // 1.5 GB, threshold 0.5 GB and total 4 GB give 0.25, shown as "25.00 %".
        double memoryProportion = (availMem - threshold) / (double) totalMem;
        memoryProportion = memoryProportion < 0 ? 0 : memoryProportion;
        String systemLowMemory = "当前系统是否低内存：" + info.lowMemory + "\n";
        String systemFreeMem = "系统内存：" + String.format(Locale.US, "%.2f", (memoryProportion * 100)) + " %\n";

        //计算整体内存使用情况
        String totalMemory_totalDevMemory = "设备总内存：" + (AppUtils.getDevMemory()) + " MB\n" + "设备性能等级：" + DeviceScoreUtil.getDeviceScore(context) + " 级\n";

        //计算应用内存使用情况
        long java_maxMemory = Runtime.getRuntime().maxMemory();
        // Used Java heap is committed minus free within the committed heap, measured against the
        // heap cap. 64 MB used of a 256 MB cap gives 0.25, and non-positive ratios become 0.
        long java_usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        double java_memoryProportion = ((ValueConverter.toDouble(java_usedMemory) / ValueConverter.toDouble(java_maxMemory)) <= 0) ? 0 : ValueConverter.toDouble(java_usedMemory) / ValueConverter.toDouble(java_maxMemory);
        String javaMemory = "Java内存占比：" + String.format(Locale.US, "%.2f", (java_memoryProportion * 100)) + " %\n"
                + "Java已占用：" + (java_usedMemory / 1024 / 1024) + " MB\n"
                + "Java最高分配：" + (java_maxMemory / 1024 / 1024) + " MB\n";

        //计算native内存使用情况
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        long nativeTotalMemory = Debug.getNativeHeapSize() / 1024 / 1024;
        long nativeUsedMemory = Debug.getNativeHeapAllocatedSize() / 1024 / 1024;
        long nativeFreeMemory = Debug.getNativeHeapFreeSize() / 1024 / 1024;

        SdkLog.debugWithTag(MEMORY, "(进程native层申请堆内存) nativeHeapSize：" + nativeTotalMemory);
        SdkLog.debugWithTag(MEMORY, "(进程native层已使用堆内存) nativeHeapAllocatedSize：" + nativeUsedMemory);
        SdkLog.debugWithTag(MEMORY, "(进程native层剩余的堆内存) nativeHeapFreeSize：" + nativeFreeMemory);

        String javaHeap = memoryInfo.getMemoryStat("summary.java-heap");
        String nativeHeap = memoryInfo.getMemoryStat("summary.native-heap");
        String code = memoryInfo.getMemoryStat("summary.code");
        String stack = memoryInfo.getMemoryStat("summary.stack");
        String graphics = memoryInfo.getMemoryStat("summary.graphics");
        String privateOther = memoryInfo.getMemoryStat("summary.private-other");
        String system = memoryInfo.getMemoryStat("summary.system");
        String swap = memoryInfo.getMemoryStat("summary.total-swap");

        // getTotalPss reports kB, so dividing by 1024 gives whole MB, truncated.
        int pssMemory = (memoryInfo.getTotalPss()) / 1024;
        long pssProportion = pssMemory;
        // The peak persists across samples and across repeated setLogView calls, because it lives
        // on the singleton.
        if (pssProportion > pssPeakValue) {
            pssPeakValue = pssProportion;
        }
        String pss = "PSS内存：" + pssMemory + "MB \n" + "PSS运行峰值：" + pssPeakValue + " MB";


        // The summary stats are kB strings, converted to numbers and divided by 1024 for MB in the
        // log.
        SdkLog.debugWithTag(MEMORY, "javaHeap: " + ValueConverter.toLongOrDefault(javaHeap, 0) / 1024 + "");
        SdkLog.debugWithTag(MEMORY, "nativeHeap: " + ValueConverter.toLongOrDefault(nativeHeap, 0) / 1024 + "");
        SdkLog.debugWithTag(MEMORY, "code: " + ValueConverter.toLongOrDefault(code, 0) / 1024 + "");
        SdkLog.debugWithTag(MEMORY, "stack: " + ValueConverter.toLongOrDefault(stack, 0) / 1024 + "");
        SdkLog.debugWithTag(MEMORY, "graphics: " + ValueConverter.toLongOrDefault(graphics, 0) / 1024 + "");
        SdkLog.debugWithTag(MEMORY, "privateOther: " + ValueConverter.toLongOrDefault(privateOther, 0) / 1024 + "");
        SdkLog.debugWithTag(MEMORY, "system: " + ValueConverter.toLongOrDefault(system, 0) / 1024 + "");
        SdkLog.debugWithTag(MEMORY, "swap: " + ValueConverter.toLongOrDefault(swap, 0) / 1024);
        SdkLog.debugWithTag(MEMORY, "nativePss: " + (memoryInfo.nativePss) / 1024);
        SdkLog.debugWithTag(MEMORY, "dalvikPss: " + (memoryInfo.dalvikPss) / 1024);
        SdkLog.debugWithTag(MEMORY, "otherPss: " + (memoryInfo.otherPss) / 1024);
        SdkLog.debugWithTag(MEMORY, "getTotalSwappablePss: " + (memoryInfo.getTotalSwappablePss()) / 1024);
        SdkLog.debugWithTag(MEMORY, "pssMemory: " + pssMemory + "MB");


        SdkLog.debugWithTag(MEMORY, systemLowMemory);
        SdkLog.debugWithTag(MEMORY, systemFreeMem);
        SdkLog.debugWithTag(MEMORY, totalMemory_totalDevMemory);
        SdkLog.debugWithTag(MEMORY, javaMemory);
        SdkLog.debugWithTag(MEMORY, pss);

        // This concatenation order fixes the span offsets below: low-memory, free, device, Java
        // and PSS sections. The first two are always white, and the device section gets no span of
        // its own.
        String systemInfo = systemLowMemory + systemFreeMem + totalMemory_totalDevMemory + javaMemory + pss;

        Spannable spannableString = new SpannableString(systemInfo);
        // Java warning fires when at most 20% of the heap cap is left, i.e. 80% or more used; PSS
        // warning fires at 300 MB or more.
        boolean freeMemoryWarning = (1 - java_memoryProportion) <= 0.2f;
        boolean pssMemoryWarning = pssMemory >= 300;
        // The red alpha scales with PSS: 500 MB or more keeps full opacity, 400 to 499 gives alpha
        // 204 (0.8*255), and below 400 gives alpha 153 (0.6*255). PSS 350 therefore yields
        // 0x99FF0000.
        int waringColor = 0xFFFF0000;
        if (pssMemory < 500 && pssMemory >= 400) {
            waringColor = ColorUtils.setAlphaComponent(waringColor, (int) (0.8f * 255));
        }else if (pssMemory < 400) {
            waringColor = ColorUtils.setAlphaComponent(waringColor, (int) (0.6f * 255));
        }
        // The gauge gets this colour on every sample, even when neither warning is active.
        myCircularProgressBar.setColorRed(waringColor);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, systemLowMemory.length() + systemFreeMem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(freeMemoryWarning ? new ForegroundColorSpan(waringColor) : new ForegroundColorSpan(Color.WHITE), systemLowMemory.length() + systemFreeMem.length() + totalMemory_totalDevMemory.length(), systemLowMemory.length() + systemFreeMem.length() + totalMemory_totalDevMemory.length() + javaMemory.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(pssMemoryWarning ? new ForegroundColorSpan(waringColor) : new ForegroundColorSpan(Color.WHITE), systemLowMemory.length() + systemFreeMem.length() + totalMemory_totalDevMemory.length() + javaMemory.length(), systemLowMemory.length() + systemFreeMem.length() + totalMemory_totalDevMemory.length() + javaMemory.length() + pss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        boolean isprogressBarRed = freeMemoryWarning || pssMemoryWarning;
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (tvLesMsg != null) {
                    upDateMsg(isprogressBarRed, spannableString, java_memoryProportion * 100);
                }
            }
        });


    }

    /**
     * Checks only for "<appKey>_MemTest" in the same APP_TOOLS folder as the ad test marker.
     */
    private boolean getMemTestSwitch(Context context) {
        boolean enable = false;
        String key = app.util3.AppHelper.getAppKey(AppConstants.appType.name, context);

        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + key + "_MemTest";
        File f = new File(filePath);
        if (f.exists()) {
            enable = true;
        }
        return enable;
    }

    /**
     * Manual-mode waterfall table; ids are appended to mTestWfPlatId per selected label by
     * getTestPlatForm.
     */
    private void initAllPlatForm() {
        allWfPlatform.put("GAM", new ArrayList<>(Arrays.asList(48, 70)));
        allWfPlatform.put("Admob", new ArrayList<>(Arrays.asList(4)));
        allWfPlatform.put("Applovin", new ArrayList<>(Arrays.asList(8)));
        allWfPlatform.put("Api", new ArrayList<>(Arrays.asList(139, 144)));
        allWfPlatform.put("Chartboost", new ArrayList<>(Arrays.asList(29)));
        allWfPlatform.put("Fyber", new ArrayList<>(Arrays.asList(19)));
        allWfPlatform.put("Hybid", new ArrayList<>(Arrays.asList(814)));
        allWfPlatform.put("Inmobi", new ArrayList<>(Arrays.asList(80, 3)));
        allWfPlatform.put("Ironsouse", new ArrayList<>(Arrays.asList(18)));
        allWfPlatform.put("Line", new ArrayList<>(Arrays.asList(522)));
        allWfPlatform.put("Max", new ArrayList<>(Arrays.asList(41)));
        allWfPlatform.put("Mtg", new ArrayList<>(Arrays.asList(15)));
        allWfPlatform.put("Mytarget", new ArrayList<>(Arrays.asList(33)));
        allWfPlatform.put("Pubmatic", new ArrayList<>(Arrays.asList(513)));
        allWfPlatform.put("Pangle", new ArrayList<>(Arrays.asList(5, 81)));
        allWfPlatform.put("Unity", new ArrayList<>(Arrays.asList(6)));
        allWfPlatform.put("Vungle", new ArrayList<>(Arrays.asList(7)));
        allWfPlatform.put("Yandex", new ArrayList<>(Arrays.asList(63)));
        allWfPlatform.put("Bigo", new ArrayList<>(Arrays.asList(524)));
        allWfPlatform.put("LevelPlay", new ArrayList<>(Arrays.asList(35)));
        allWfPlatform.put("Moloco", new ArrayList<>(Arrays.asList(549)));
        allWfPlatform.put("Tradplus", new ArrayList<>(Arrays.asList(58)));
        allWfPlatform.put("Vallania", new ArrayList<>(Arrays.asList(542)));
    }

    /**
     * Automated-mode table with one id per label; getAutoTestPlatFile decides which of them are
     * tested.
     */
    private void initAutoPlatform() {
        autoTestPlatform.put("Admob", 4);
        autoTestPlatform.put("Bigo", 524);
        autoTestPlatform.put("Mintegral", 15);
        autoTestPlatform.put("Chartboost", 29);
        autoTestPlatform.put("Pubmatic", 513);
        autoTestPlatform.put("Pangle", 81);
    }

    /**
     * The logic is inverted: a label is tested when its marker file under Documents/AdvAutoTest is
     * missing, and creating the file excludes it. Only the waterfall list is filled, so
     * filterBidTestPlat clears all bid configs whenever any label is tested. If every marker
     * exists, both lists stay empty and nothing is filtered.
     */
    private void getAutoTestPlatFile() {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + "AdvAutoTest";
        for (String platname : autoTestPlatform.keySet()) {
            File file = new File(filePath + File.separator + platname);
            if (!file.exists()) {
                mTestWfPlatId.add(autoTestPlatform.get(platname));
                // This one label adds two extra ids besides its table entry.
                if ("Pangle".equals(platname)) {
                    mTestWfPlatId.add(649);
                    mTestWfPlatId.add(681);
                }
            }

        }
    }

    /**
     * Manual-mode bidding table, read by getTestPlatForm and the bidding popup.
     */
    private void initBidPlat() {
        allBidPlatform.put("Amazon-bid", new ArrayList<>(Arrays.asList(59)));
        allBidPlatform.put("Bidmachine-bid", new ArrayList<>(Arrays.asList(69)));
        allBidPlatform.put("Inmobi-bid", new ArrayList<>(Arrays.asList(80, 3)));
        allBidPlatform.put("Levelplay-bid", new ArrayList<>(Arrays.asList(35)));
        allBidPlatform.put("Vungle-bid", new ArrayList<>(Arrays.asList(7)));
        allBidPlatform.put("Max-bid", new ArrayList<>(Arrays.asList(41)));
        allBidPlatform.put("Meta-bid", new ArrayList<>(Arrays.asList(17)));
        allBidPlatform.put("Mtg-bid", new ArrayList<>(Arrays.asList(15)));
        allBidPlatform.put("Pubmatic-bid", new ArrayList<>(Arrays.asList(513)));
        allBidPlatform.put("Tradplus-bid", new ArrayList<>(Arrays.asList(58)));
        allBidPlatform.put("Vallania-bid", new ArrayList<>(Arrays.asList(542)));
        allBidPlatform.put("Pangle-bid", new ArrayList<>(Arrays.asList(5, 81)));
        allBidPlatform.put("Helium-bid", new ArrayList<>(Arrays.asList(515)));
        allBidPlatform.put("bigo-bid", new ArrayList<>(Arrays.asList(524)));
        allBidPlatform.put("hybid-bid", new ArrayList<>(Arrays.asList(814)));
    }

    /**
     * Test mode needs debug or log output plus the ad test marker file. GameAppBridge.isPocoTest()
     * returning "1" selects the automated id source; anything else selects the saved manual
     * selection. The lists are appended to and never cleared here.
     */
    public void initTestPlat(Context context) {
        isOpenAdsTest = (AppHelper.isDebug() || AppHelper.isLogEnabled()) && getAdTestSwitch(context);
        if (isOpenAdsTest) {
            if (TextUtils.equals(GameAppBridge.isPocoTest(), "1")) {
                initAutoPlatform();
                getAutoTestPlatFile();
            } else {
                initAllPlatForm();
                initBidPlat();
                getTestPlatForm();
            }
        }
    }

    /**
     * If the top activity is not the app's own activity, it is finished and the callback fires. If
     * it is the app's own, the newest child of its content frame is removed, but only when more
     * than one child exists; otherwise nothing happens and the callback is not called.
     */
    private void forceExitInterGoogle() {
        Activity activity = ActivityLifecycleTracker.getInstance(AppHelper.getApplication()).getTopActivity();
        Activity myActivity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity != null && !activity.isFinishing() && activity != myActivity) {
            activity.finish();
            if (closeAdsCallback != null){
                closeAdsCallback.onAdsClose();
            }
        } else if (activity != null && !activity.isFinishing()){
            ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentView != null && contentView.getChildCount() > 1){
                contentView.removeViewAt(contentView.getChildCount() - 1);
                if (closeAdsCallback != null){
                    closeAdsCallback.onAdsClose();
                }
            }
        }
    }

    /**
     * Only the finish-a-foreign-activity branch; on the app's own activity, nothing is removed and
     * no callback runs.
     */
    private void forceExitVideoGoogle() {
        Activity activity = ActivityLifecycleTracker.getInstance(AppHelper.getApplication()).getTopActivity();
        Activity myActivity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity != null && !activity.isFinishing() && activity != myActivity) {
            activity.finish();
            if (closeAdsCallback != null){
                closeAdsCallback.onAdsClose();
            }
        }
    }

    /**
     * The background task first sets isPrint to freeze recording, waits one second, then logs each
     * entry's name, status, latency and start time before clearing the map. Entries seen only once
     * keep endTime 0, so their negative difference prints as 0.
     */
    public void printInitSDKInfo() {
        if (AppHelper.isDebug() || AppHelper.isLogEnabled()) {
            TaskExecutor.executeRequest(new NamedTask("ad-gpBid-test") {
                @Override
                public void execute() {
                    isPrint = true;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Iterator<Map.Entry<String, InitInfo>> iterator = initInfoMap.entrySet().iterator();
                    long time;
                    InitInfo info;
                    String name;
                    while (iterator.hasNext()) {
                        Map.Entry<String, InitInfo> next = iterator.next();
                        info = next.getValue();
                        time = info.getEndTime() - info.getStartTime();
                        name = next.getKey();
                        // Formats the start time with the device's default locale and time zone,
                        // e.g. "12:03:07.215".
                        String format = new SimpleDateFormat("HH:mm:ss.SSS")
                                .format(new Date(info.getStartTime()));
                        log("Ads.initialize name: [" + name + "], State: [" + info.getStatus() + "], Latency:" + ((time) > 0 ? time : 0) + ", StartTime:" + format);
                    }
                    initInfoMap.clear();
                }
            });
        }
    }

    /**
     * The first call for a name records the start time; later calls set the end time. Every call
     * overwrites the status with errMsg. A call at t=1000 followed by ("X","ok") at t=1350 logs
     * latency 350, and a third call moves the end time again.
     */
    public void addInitSDKInfo(String name, String errMsg) {
        if (AppHelper.isDebug() || AppHelper.isLogEnabled()) {
            if (isPrint) {
                return;
            }
            InitInfo initInfo;
            if (initInfoMap.containsKey(name)){
                initInfo = initInfoMap.get(name);
                if (initInfo != null){
                    initInfo.setEndTime(System.currentTimeMillis());
                }
            }else {
                initInfo = new InitInfo();
                initInfo.setStartTime(System.currentTimeMillis());
            }
            if (initInfo != null){
                initInfo.setStatus(errMsg);
                initInfoMap.put(name,initInfo);
            }
        }

    }

    /**
     * Plain mutable holder for one SDK's start, end and status; only this class creates or reads
     * it.
     */
    private class InitInfo {
        private long startTime = 0;
        private String status;
        private long endTime = 0;

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }



    /**
     * Context must be an Activity, since it is cast for addContentView and isDestroyed. The memory
     * overlay and the test strip are enabled independently. Calling again shuts down the previous
     * sampler, but the views added earlier stay in place.
     */
    public void setLogView(Context context) {
        if (AppHelper.isDebug() || AppHelper.isLogEnabled()) {
            if (getMemTestSwitch(context)) {
                setMemoryLayOut(context);
                if (memoryExecutor != null) {
                    // Only one sampler may write the shared gauge and text fields, so the earlier
                    // executor is stopped first.
                    memoryExecutor.shutdownNow();
                }
                final ScheduledExecutorService executor = TaskExecutor.newScheduledExecutor("ad-test");
                memoryExecutor = executor;
                executor.scheduleWithFixedDelay(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void run() {
                        // Checked before every sample, so sampling stops itself once the host
                        // activity is destroyed.
                        if (((Activity) context).isDestroyed()) {
                            executor.shutdown();
                            return;
                        }
                        setMemoryMonitor(context);
                    }
                }, MEMORY_TIME,MEMORY_TIME,TimeUnit.SECONDS);
            }
        }
        if (isOpenAdsTest) {
            AppHelper.logDebug(DEBUGTAG, "setLogView");
            RelativeLayout relativeLayout = new RelativeLayout(context);
            // The strip is a 300 px tall bar pinned to the bottom, lifted 55 dp above the bottom
            // edge.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300);
            lp.gravity = Gravity.BOTTOM;
            lp.setMargins(0,0,0,app.util3.AppHelper.dpToPx(AppHelper.getApplication(),55));

            relativeLayout.setBackgroundColor(0x55000000);
            ((Activity) context).addContentView(relativeLayout, lp);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams linearLayout_layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            linearLayout_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
            RelativeLayout.LayoutParams horizontalScrollView_layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            horizontalScrollView_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            horizontalScrollView_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            LinearLayout childLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams childLayout_layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childLayout_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);


            Button btn116 = new Button(context);
            btn116.setText("hide");
            btn116.setAllCaps(false);
            btn116.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hide toggles both the scrolling button row and the top platform row with id
                    // 100008, while the hide button itself stays visible so it can be pressed
                    // again.
                    if (childLayout.getVisibility() == View.GONE) {
                        childLayout.setVisibility(View.VISIBLE);
                    } else {
                        childLayout.setVisibility(View.GONE);
                    }
                    View viewById = relativeLayout.findViewById(100008);
                    if (viewById != null) {
                        if (viewById.getVisibility() == View.GONE) {
                            viewById.setVisibility(View.VISIBLE);
                        } else {
                            viewById.setVisibility(View.GONE);
                        }
                    }

                }
            });
            relativeLayout.addView(linearLayout, linearLayout_layoutParams);
            linearLayout.addView(btn116);
            linearLayout.addView(horizontalScrollView, horizontalScrollView_layoutParams);
            horizontalScrollView.addView(childLayout, childLayout_layoutParams);
            // In automated mode the button row starts hidden, and the platform row below is never
            // created.
            if (TextUtils.equals(GameAppBridge.isPocoTest(), "1")) {
                childLayout.setVisibility(View.GONE);
            }

            // Each button's id selects its case in onClickListener, so ids here and case labels
            // must stay in step.
            Button btn00 = new Button(context);
            btn00.setId(100001);

            creatButton(btn00, "showbanner");
            childLayout.addView(btn00);

            Button btn01 = new Button(context);
            btn01.setId(100002);

            creatButton(btn01, "hidebanner");
            childLayout.addView(btn01);

            Button btn02 = new Button(context);
            btn02.setId(100003);

            creatButton(btn02, "inters");
            childLayout.addView(btn02);

            Button btn03 = new Button(context);
            btn03.setId(100004);

            creatButton(btn03, "video");
            childLayout.addView(btn03);

            Button btn04 = new Button(context);
            btn04.setId(100005);

            creatButton(btn04, "home");
            childLayout.addView(btn04);



            Button btn045 = new Button(context);
            btn045.setId(100006);

            creatButton(btn045, "insertvideo");
            childLayout.addView(btn045);

            Button btn053 = new Button(context);
            btn053.setId(1000011);

            creatButton(btn053, "TEST-INTER5");
            childLayout.addView(btn053);

            Button btn054 = new Button(context);
            btn054.setId(1000012);

            creatButton(btn054, "TEST-VIDEO3");
            childLayout.addView(btn054);

            Button btn133 = new Button(context);
            btn133.setId(100009);
            creatButton(btn133, "TEST-ADMOB");
            childLayout.addView(btn133);

            Button btn134 = new Button(context);
            btn134.setId(1000010);
            creatButton(btn134, "TEST-MAX");
            childLayout.addView(btn134);

            Button btn055 = new Button(context);
            btn055.setId(1000013);
            creatButton(btn055, "REQUEST-CONFIG");
            childLayout.addView(btn055);

            Button btn056 = new Button(context);
            btn056.setId(1000014);
            creatButton(btn056, "ODEEO_TEST");
            childLayout.addView(btn056);

            Button btn057 = new Button(context);
            btn057.setId(1000015);
            creatButton(btn057, "GAME_NAME");
            childLayout.addView(btn057);

            Button btn058 = new Button(context);
            btn058.setId(1000016);
            creatButton(btn058, "SHOW_NATIVE_BIG");
            childLayout.addView(btn058);

            Button btn059 = new Button(context);
            btn059.setId(1000017);
            creatButton(btn059, "HIDE_NATIVE_BIG");
            childLayout.addView(btn059);

            //添加平台动态创建的
            if (!TextUtils.equals(GameAppBridge.isPocoTest(), "1")) {
                createPlatFormTest(relativeLayout, context);
            }
        }

    }

    /**
     * Lets the memory gauge be dragged, but only when the press starts on the progress view. The
     * view stays put during the move and jumps on release, when the position is written into its
     * margins.
     */
    private class DraggableLayout extends RelativeLayout {
        private int width = 0;
        private int height = 0;
        private int screenWidth = 0;
        private int screenHeight = 0;
        private float downX = 0;
        private float downY = 0;
        private int left = 0;
        private int top = 0;
        private int right = 0;
        private int bottom = 0;
        private boolean isDrag = false;

        public DraggableLayout(Context context) {
            super(context);
        }

        /**
         * Caches its own size and the screen size for the bounds clamping in ACTION_MOVE.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            screenHeight = app.util3.AppHelper.getScreenHeight(getContext());
            screenWidth = app.util3.AppHelper.getScreenWidth(getContext());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (isEnabled()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDrag = false;
                        downX = event.getX();
                        downY = event.getY();
                        // Returning false for a press outside the progress view declines the
                        // gesture, so no MOVE or UP events arrive for it.
                        if (myCircularProgressBar != null
                                && downX >= myCircularProgressBar.getLeft() && downX <= myCircularProgressBar.getRight()
                                && downY >= myCircularProgressBar.getTop() && downY <= myCircularProgressBar.getBottom()) {
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        isDrag = true;
                        // The view does not move until release, so these deltas are measured from
                        // the original press point.
                        float moveX = event.getX() - downX;
                        float moveY = event.getY() - downY;
                        left = (int) (getLeft() + moveX);
                        top = (int) (getTop() + moveY);
                        right = left + width;
                        bottom = top + height;
                        // Keeps the box fully on screen: a computed left of -30 becomes 0 with
                        // right = width, and a bottom beyond the screen height is pulled back by
                        // the overflow.
                        if (left < 0) {
                            left = 0;
                            right = 0 + width;
                        } else if (right > screenWidth) {
                            right = screenWidth;
                            left = right - width;
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = 0 + height;
                        } else if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - height;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a real drag relayouts, so a simple tap leaves the position
                        // unchanged.
                        if (isDrag) {
                            layout(left, top, right, bottom);
                        }
                        // Copies the current position into the margins so the next layout pass
                        // keeps it instead of snapping back to the initial (20,100).
                        RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
                        int left = DraggableLayout.this.getLeft();
                        int top = DraggableLayout.this.getTop();
                        params.setMargins(left, top, 0, 0);
                        DraggableLayout.this.setLayoutParams(params);
                        break;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Sets the coloured text, then passes the Java heap usage as a 0 to 100 percentage to the
     * gauge along with the warning flag.
     */
    private void upDateMsg(boolean isprogressBarRed, Spannable spannableString, double java_memoryProportion) {
        tvLesMsg.setText(spannableString);
        if (isprogressBarRed) {
            myCircularProgressBar.updateProgress(java_memoryProportion, isprogressBarRed);
        } else {
            myCircularProgressBar.updateProgress(java_memoryProportion, isprogressBarRed);
        }
    }

    /**
     * Last callback handed to a close path; both force-exit routines read it when they succeed.
     */
    private AdsCloseCallback closeAdsCallback;

    /**
     * True only in debug or log mode when "<appKey>_DisableCNAdTest" exists; any exception while
     * checking yields false.
     */
    public boolean getAdNoCN(Context context) {
        boolean enable = false;
        try {
            if (AppHelper.isDebug() || AppHelper.isLogEnabled()) {
                String key = app.util3.AppHelper.getAppKey(AppConstants.appType.name, context.getApplicationContext());
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + key + "_DisableCNAdTest";
                File f = new File(filePath);
                if (f.exists()) {
                    enable = true;
                }
            }
        } catch (Exception ignored) {
        }
        return enable;
    }

    /**
     * Prunes the waterfall list in place. Test mode off leaves it unchanged. No waterfall ids with
     * some bid ids clears it, and no ids at all leave it alone. Otherwise only configs whose
     * adzPlat is listed stay: ids [4] over configs 4, 8, 4 keep two.
     */
    public void filterWfTestPlat(List<AdPlatConfig> adPlatConfigList){
        if (!isOpenAdsTest){
            return;
        }
        if (mTestWfPlatId.isEmpty()){
            if (!mTestBidPlatId.isEmpty()) {
                adPlatConfigList.clear();
            }
            return;
        }
        Iterator<AdPlatConfig> iterator = adPlatConfigList.iterator();
        while (iterator.hasNext()){
            AdPlatConfig next = iterator.next();
            int adzPlat = next.adzPlat;
            if (!mTestWfPlatId.contains(adzPlat)){
                iterator.remove();
            }
        }
    }

    /**
     * Mirror of the waterfall filter: no bid ids but some waterfall ids clears the bid list
     * entirely.
     */
    public void filterBidTestPlat(List<BidPlatConfig> adPlatConfigList){
        if (!isOpenAdsTest){
            return;
        }
        if (mTestBidPlatId.isEmpty()){
            if (!mTestWfPlatId.isEmpty()) {
                adPlatConfigList.clear();
            }
            return;
        }
        Iterator<BidPlatConfig> iterator = adPlatConfigList.iterator();
        while (iterator.hasNext()){
            BidPlatConfig next = iterator.next();
            int adzPlat = next.adzPlat;
            if (!mTestBidPlatId.contains(adzPlat)){
                iterator.remove();
            }
        }
    }

    /**
     * Fired by the force-exit routines after they finish an activity or remove a view.
     */
    private interface AdsCloseCallback {
        void onAdsClose();
    }

    /**
     * Holds one button reference. Each attach hides the previous button and builds a new one;
     * detach only hides it, leaving it in the view tree.
     */
    private class FloatCloseButton {
        private String TAG = "AdsCloseButton";
        private Button btn;

        public FloatCloseButton attach(FrameLayout root) {
            // The old button is made GONE rather than removed, so repeated attaches leave hidden
            // buttons behind in earlier roots.
            if (this.btn != null) {
                this.btn.setVisibility(View.GONE);
            }
            this.btn = new Button(root.getContext());
            this.btn.setId(200001);
            this.btn.setText("advclose");
            this.btn.setAllCaps(false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The button sits vertically centred on the right edge of the root frame.
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            this.btn.setLayoutParams(lp);
            this.btn.setVisibility(View.VISIBLE);

            if (this.btn.getParent() != root) {
                root.addView(this.btn);
            }
            return this;
        }

        private Activity activity;

        /**
         * Records the activity immediately, so onActivityDestroyed can match it, but builds the
         * button later on the main thread. If no root is found, nothing is added and the listener
         * is not set.
         */
        public FloatCloseButton attach(Activity activity, View.OnClickListener listener) {
            this.activity = activity;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout root = getActivityRoot(activity);
                    if (root == null) {
                        return;
                    }
                    attach(root);
                    if (btn != null) {
                        btn.setOnClickListener(listener);
                    }
                }
            });
            return this;
        }

        public FloatCloseButton detach() {
            if (this.btn != null) {
                this.btn.setVisibility(View.GONE);
            }
            return this;
        }

        public Activity getActivity() {
            return activity;
        }

        /**
         * When the AppLocation ads setting is 0, reflection reads the framework's global list of
         * window root views. The last one is returned if it is a FrameLayout, and it may belong to
         * a window other than the given activity. Otherwise, or on a caught reflection failure,
         * the activity's content frame is used.
         */
        private FrameLayout getActivityRoot(Activity activity) {
            if (ConstantsLookup.getAdsInt("AppLocation",0) == 0) {
                try {
                    Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
                    Field field = clazz.getDeclaredField("sDefaultWindowManager");
                    field.setAccessible(true);
                    // The field is static, so the argument passed to get is ignored.
                    Object windowManager = field.get(clazz);//拿到窗口控制器

                    Field viewsField = windowManager.getClass().getDeclaredField("mViews");//拿到字段
                    viewsField.setAccessible(true);
                    // The result is discarded; a missing method throws NoSuchMethodException,
                    // which is caught and abandons the reflection path.
                    clazz.getMethod("removeView", View.class, boolean.class);
                    ArrayList<View> mViews = (ArrayList<View>) viewsField.get(windowManager);//拿到窗口
                    if (mViews != null && mViews.size() > 0) {
                        View rootView = mViews.get(mViews.size() - 1);//获取当前的任务栈界面
                        if (rootView != null && rootView instanceof FrameLayout) {
                            return (FrameLayout) rootView;
                        }
                    }
                } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException |
                         NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            if (activity == null) {
                return null;
            }
            FrameLayout root = null;
            try {
                // activity content view, not the real root
                root = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return root;
        }
    }
}
