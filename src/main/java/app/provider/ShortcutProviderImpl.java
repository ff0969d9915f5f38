package app.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.config2.OnlineConfig;
import app.config2.ConfigSuccessListener;
import app.util3.AnalyticsEvents;
import app.util3.SdkLog;
import app.util3.ValueConverter;

import brain.guess.word.quiz.puzzle.R;

import com.common.common.CommonConfig;
import com.common.route.shortcut.ShortcutProvider;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

/**
 * Manages two dynamic launcher shortcuts, feedback and retention, and the analytics events around
 * them. init checks pin support, builds the shortcuts from the current flags, and registers an
 * online-config listener that later rebuilds or removes them according to enable_shortcut. Each
 * shortcut relaunches the app's launcher activity with a ShortcutAction extra. On launch,
 * judgeIsGotoFeedback reads that extra back and either logs a retention event or opens the
 * feedback screen, whose LauncherType extra the feedback event then reports.
 */
public class ShortcutProviderImpl implements ShortcutProvider {
  /**
   * 初始化
   */
  @Override
  public void init() {
    Context context = AppHelper.getInstance().getAppContext();
    // Without pin support nothing is created and no config listener is registered.
    if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
      SdkLog.debugWithTag("IProvider", "当前桌面不支持创建固定快捷方式");
      return;
    } else {
      // 1.创建快捷方式
      createShortcuts(context, null);
      // 2.根据online params决定是否创建移除快捷方式
      waitForShortcutConfig(context);
    }
  }

  /**
   * 创建快捷方式
   *
   * @param context 上下文
   */
  private void createShortcuts(final Context context, String configValue) {
    // A non-empty configValue decides first, then the enable_shortcut online param, then the
    // ENABLE_SHORTCUT constant (false by default). For example, configValue null with online "0"
    // gives false; an empty online value with the constant true proceeds.
    boolean defaultValue = ConstantsLookup.getAdsBoolean("ENABLE_SHORTCUT", false);
    if (TextUtils.isEmpty(configValue)) {
      String fbOnline = CommonConfig.getOnlineConfigParams("enable_shortcut");
      configValue = ValueConverter.toStringOrDefault(fbOnline, "");
    }
    if (!TextUtils.isEmpty(configValue)) {
      defaultValue = TextUtils.equals(configValue, "1");
    }
    if (!defaultValue) return;

    // Intents, labels and shortcuts are built on a named background task, not on the caller's
    // thread.
    TaskExecutor.submit(new NamedTask("shortcut") {
      @Override
      public void execute() {

        // ➤➤➤ 1、配置参数
        Intent retentionIntent = createLaunchIntent(context, "retention");
        Intent feedbackIntent = createLaunchIntent(context, "feedback");

        // If there is no launcher activity, neither shortcut is built.
        if (retentionIntent == null || feedbackIntent == null) {
          return;
        }

        //快捷方式标题配置
        String retentionText = OnlineConfig.getString("shortcut_retention_text");
        String feedbackText = OnlineConfig.getString("shortcut_feedback_text");
        // An empty online label falls back to the bundled string resource.
        retentionText = TextUtils.isEmpty(retentionText) ? context.getString(R.string.shortcut_retention_text) : retentionText;
        feedbackText = TextUtils.isEmpty(feedbackText) ? context.getString(R.string.shortcut_feedback_text) : feedbackText;


        // ➤➤➤ 2、创建快捷方式
        ShortcutInfoCompat retentionSc = new ShortcutInfoCompat.Builder(context, "sc_retention")
            .setShortLabel(retentionText)
            .setIcon(IconCompat.createWithResource(context, R.mipmap.icon_shortcut_retention))
            .setRank(1)
            .setIntent(retentionIntent)
            .build();
        // Feedback has rank 0 and retention rank 1, which orders them in the launcher list. The
        // fixed ids make a rebuild replace the same shortcuts.
        ShortcutInfoCompat feedbackSc = new ShortcutInfoCompat.Builder(context, "sc_feedback")
            .setShortLabel(feedbackText)
            .setIcon(IconCompat.createWithResource(context, R.mipmap.icon_shortcut_feedback))
            .setRank(0)
            .setIntent(feedbackIntent)
            .build();
        // ➤➤➤ 3、应用快捷方式到桌面
        ShortcutManagerCompat.setDynamicShortcuts(context, ListFactory.listOf(feedbackSc, retentionSc));
      }
    });
  }

  /**
   * 根据配置，是否执行快捷方式创建/移除
   */
  private void waitForShortcutConfig(final Context context) {
    OnlineConfig.addConfigSuccessListener(new ConfigSuccessListener() {
      @Override
      public void onSuccess() {
        SdkLog.debugWithTag("IProvider", "收到在线参数成功回调，重试桌面快捷方式判断");
        // Runs when online config succeeds: exactly "1" rebuilds, passing the value so it takes
        // precedence; any other value, including empty, removes the shortcuts.
        String fbOnline = CommonConfig.getOnlineConfigParams("enable_shortcut");
        String value = ValueConverter.toStringOrDefault(fbOnline, "");
        if (!TextUtils.equals(value, "1")) {
          removeShortcutsForContext(context);
        } else {
          createShortcuts(context, value);
        }
      }
    });
  }

  /**
   * 移除快捷方式
   *
   * @param context 上下文
   */
  private void removeShortcutsForContext(Context context) {
    // Removes every dynamic shortcut of the app, not only the two built here.
    ShortcutManagerCompat.removeAllDynamicShortcuts(context);
  }

  @Override
  public void judgeIsGotoFeedback(Intent intent, String launchType) {
    if (intent == null) return;
    // ➤➤➤ 从意图中获取用户进入的快捷方式的标识，如果标识为空，则可退出快捷方式分发
    String action = intent.getStringExtra("ShortcutAction");
    if (TextUtils.isEmpty(action)) {
      return;
    }
    // 根据用户点击快捷方式的标识进行不同的逻辑处理
    if (TextUtils.equals(action, "retention")) {
      uploadRetentionEvent(launchType);
    } else if (TextUtils.equals(action, "feedback")) {
      Context context = AppHelper.getInstance().getAppContext();

      // The LauncherType and ShortcutAction extras are what uploadShortcutFeedbackEvent later
      // checks and reports.
      Intent feedbackIntent = new Intent();
      feedbackIntent.setClassName(context, "com.common.activity.FeedbackActivity");
      feedbackIntent.putExtra("LauncherType", launchType);
      feedbackIntent.putExtra("ShortcutAction", action);
      startContextActivity(context, feedbackIntent);
    }
  }

  /**
   * 创建Intent
   *
   * @param context 特定的上下文
   */
  private Intent createLaunchIntent(Context context, String action) {
    String pkgName = context.getPackageName();
    // Returns null when the package has no launcher activity; that stops shortcut creation.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
    if (intent == null) {
      SdkLog.debugWithTag("IProvider", "未找到应用主启动Activity，无法创建快捷方式");
      return null;
    }
    String launchAction = Intent.ACTION_VIEW;
    intent.setAction(launchAction);
    // NEW_TASK with CLEAR_TOP and SINGLE_TOP brings an existing launcher activity to the front,
    // clearing activities above it, instead of stacking a new copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_CLEAR_TOP |
        Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("ShortcutAction", action);
    return intent;
  }

  /**
   * 快捷方式-反馈 统计上传接口
   */
  @Override
  public void uploadShortcutFeedbackEvent(Intent intent) {
    // Logs only for launches that came from a shortcut; the type is read from the LauncherType
    // extra, not passed in.
    if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("ShortcutAction"))) {
      String type = intent.getStringExtra("LauncherType");
      HashMap<String, Object> params = new HashMap<>(2);
      params.put("action", "feedback");
      params.put("type", type);
      AnalyticsEvents.logEventWithParamsDefault("app_shortcut", params);
    }
  }

  /**
   * 快捷方式-反馈提交按钮 统计上传接口
   */
  @Override
  public void uploadShortcutSubmitEvent(Intent intent, String launchType) {
    // Same guard as the feedback event, but the type comes from the launchType argument.
    if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("ShortcutAction"))) {
      HashMap<String, Object> params = new HashMap<>(2);
      params.put("action", "submit_feedback");
      params.put("type", launchType);
      AnalyticsEvents.logEventWithParamsDefault("app_shortcut", params);
    }
  }

  /**
   * 快捷方式-留存 统计上传
   */
  private void uploadRetentionEvent(String type) {
    HashMap<String, Object> params = new HashMap<>(2);
    params.put("action", "retention");
    params.put("type", type);
    AnalyticsEvents.logEventWithParamsDefault("app_shortcut", params);
  }

  public static void startContextActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    // A null intent is ignored instead of being passed to startActivity.
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }
}
