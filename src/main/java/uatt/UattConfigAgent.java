/*
 * Fetches the uatt config from an attribution server, stores it in SharedPreferences and passes it
 * to registered callbacks. initialize skips fetching when a config is stored for the same app
 * version; otherwise startRequest runs 15 seconds later and, if uatt is enabled, a scheduled task
 * posts a request every intervalSeconds. Responses are decrypted and parsed on an executor; a good
 * one sets configReceived, persists the data and stops the scheduler, while errors and empty
 * replies go to scheduleRetry, which counts attempts and may restart the timer with a new
 * interval. The counters, scheduler and configReceived are shared by the timer task, response
 * listeners and parse task.
 */
package uatt;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.config2.OnlineConfig;
import app.crypto.XorCodec;
import app.util3.AppInstallInfo;
import app.util3.CryptoUtil;
import app.util3.CryptoUtils;
import app.util3.SdkLog;
import app.util3.ValueConverter;
import app.util3.VersionTracker;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.HostConstants;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.UserGameHelperRoute;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

/**
 * uatt配置代理
 *
 */
public class UattConfigAgent {
  private UattConfigAgent() {
  }

  private static final String decodedValue = XorCodec.xorDecode(new byte[]{}, new byte[]{});
  private static final String UATT_CONFIG = "UATT_CONFIG";
  /**
   * Waiting listeners; persistConfig notifies and then clears them.
   */
  private final Vector<MediaDataCallback> callbacks = new Vector<>(2);
  private int intervalSeconds = 10;
  /**
   * Limit for requestCount, re-read from uatt_count on each retry.
   */
  private int maxRequestCount = 15;
  /**
   * Attempts this run, starting at 1 and raised once per failed or empty response.
   */
  private int requestCount = 1;
  /**
   * Requests from earlier runs of this version, added to requestCount for the reported total.
   */
  private int totalCount = 0;
  /**
   * Once set, later responses only stop the scheduler instead of parsing again.
   */
  private volatile boolean configReceived = false;
  private RequestTask requestTask;
  private ScheduledExecutorService scheduler;
  private boolean supportUatt;
  /**
   * Whether initialize found a stored config; if so, persistConfig skips the route callback.
   */
  private boolean hasLocalConfig;

  private static class InstanceHolder {
    private static final UattConfigAgent INSTANCE = new UattConfigAgent();

    public static UattConfigAgent getInstance() {
      return INSTANCE;
    }
  }

  private final boolean gameUattEnabled =
      ConstantsLookup.getAdsBoolean("GAME_UATT_ENABLE",false);
  private final String currentVersion =
      VersionTracker.getInstance().getVersionNameOrg(AppHelper.getApplication());
  private final String savedVersion = SharedPreferencesUtil.getInstance()
      .getString("uatt_req_version", "");
  /**
   * When the version saved with the last config differs, initialize fetches again even if a config
   * is cached.
   */
  private final boolean versionChanged = !savedVersion.equals(currentVersion);

  /**
   * Each call builds a new task and scheduler that run doRequest until cancelScheduler; the first
   * run is immediate on start and one interval later after a reschedule.
   */
  private void scheduleRequest(boolean isDelayRequest) {
    int delay = isDelayRequest ? intervalSeconds : 0;
    requestTask = new RequestTask();
    scheduler = TaskExecutor.newScheduledExecutor("");
    scheduler.scheduleWithFixedDelay(requestTask, delay, intervalSeconds, TimeUnit.SECONDS);
  }

  private void doRequest() {
    try {
      // E.g. 20 earlier requests and requestCount 3 report 23.
      int totalRequestNum = totalCount + requestCount;
      SdkLog.debugWithTag("UattConfigAgent",
          requestCount + " ,请求总次数为：" + totalRequestNum);
      VolleySingleton.getInstance(AppHelper.getApplication())
          .addToRequestQueue(new JsonRequest<String>(
              Request.Method.POST,
              "https://attribution.example:8638/UattServ/getUatt",
              buildRequestBody(totalRequestNum),
              this::onConfigResponse,
              this::onRequestError
          ) {
            @Override
            public String getBizName() {
              return HostConstants.ATTRIBUTION.getBizName();
            }

            @Override
            public Response parseNetworkResponse(NetworkResponse response) {
              // Uses the header charset, UTF-8 by default; a decoding failure becomes a ParseError
              // and so a retry via onRequestError.
              String parsed;
              try {
                parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
              } catch (Exception e) {
                return Response.error(new ParseError(e));
              }
              return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public boolean useFrameworkEncryption() {
              return true;
            }
          });

      // Keyed per version, so a new version starts its count at 0.
      SharedPreferencesUtil.getInstance()
          .setInt("uatt_total_count" + currentVersion,
              totalRequestNum);
    } catch (Exception e) {
      SdkLog.debugWithTag("UattConfigAgent", "requestService error: " + e.getMessage());
      // A failure building or queueing the request counts as an attempt.
      scheduleRetry();
    }
  }

  private void onConfigResponse(String response) {
    SdkLog.debugWithTag("UattConfigAgent", "配置请求成功");
    decryptAndParse(response);
  }

  /**
   * Clearing the references lets scheduleRequest start a fresh scheduler.
   */
  private void cancelScheduler() {
    SdkLog.debugWithTag("UattConfigAgent", "");
    if (scheduler != null) {
      scheduler.shutdown();
      scheduler = null;
    }
    requestTask = null;
  }

  /**
   * The id fields and count form a JSON text; its CryptoUtils.decryptWithNative output becomes
   * encodeData and its MD5 becomes sign.
   */
  private String buildRequestBody(int totalRequestNum) throws Exception {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("", AppHelper.getUnionId());
    jsonObject.put("_dev_id", DevicesUtils.getDeviceId());
    jsonObject.put("_fst_open_time",
        AppInstallInfo.getInstance()
            .getFirstLaunchTime(AppHelper.getApplication()));
    jsonObject
        .put("total_request_num", totalRequestNum);

    String params = jsonObject.toString();
    SdkLog.debugWithTag("UattConfigAgent", "request params: " + params);
    String encodeData = CryptoUtils.decryptWithNative(params);
    String sign = CryptoUtils.md5Utf8(params);

    JSONObject requestParams = new JSONObject();
    requestParams.put("encodeData", encodeData);
    requestParams.put("sign", sign);

    return requestParams.toString();
  }

  /**
   * Returns true only when the interval changed, which tells scheduleRetry to restart the timer;
   * maxRequestCount is updated either way.
   */
  private boolean refreshIntervalConfig() {
    int newInterval = ValueConverter.toIntOrDefault(OnlineConfig.getString("uatt_interval"),
        10);
    maxRequestCount =
        ValueConverter.toIntOrDefault(OnlineConfig.getString("uatt_count"), 15);
    SdkLog.debugWithTag("UattConfigAgent", newInterval + ", 请求最大次数：" + maxRequestCount);
    if (newInterval != intervalSeconds) {
      intervalSeconds = newInterval;
      return true;
    }
    return false;
  }

  /**
   * Within the limit the running scheduler keeps firing unless the interval changed; past it the
   * run stops. With limit 15, the 15th failure makes requestCount 16 and ends it.
   */
  private void scheduleRetry() {
    int nextCount = ++requestCount;
    if (nextCount <= maxRequestCount) {
      if (refreshIntervalConfig()) {
        cancelScheduler();
        scheduleRequest(true);
      }
    } else {
      cancelScheduler();
    }
  }

  private void startRequest() {
    // Uatt must be enabled by the GAME_UATT_ENABLE flag or by setSupportUatt.
    if (!gameUattEnabled && !supportUatt) {
      SdkLog.debugWithTag("UattConfigAgent", "not support uatt, stop!");
      return;
    }

    totalCount = SharedPreferencesUtil.getInstance()
        .getInt("uatt_total_count" + currentVersion, 0);
    scheduleRequest(false);
  }

  private void decryptAndParse(String raw) {
    // The scheduler can fire again before a success is handled, so later responses just stop it.
    if (this.configReceived) {
      cancelScheduler();
      return;
    }
    TaskExecutor.executeRequest(new NamedTask("uatt_config_result") {
      @Override
      public void execute() {
        try {
          String decrypted =
              CryptoUtil.decryptString(raw, XorCodec.xorDecode(new byte[]{}, new byte[]{}),
                  "0000000000000000");
          SdkLog.debugWithTag("UattConfigAgent", "解析前数据： " + decrypted);
          JSONObject json = new JSONObject(decrypted);
          // Success needs code "0000" and a non-empty data object; anything else, or an exception,
          // is retried.
          if ("0000".equals(json.optString("code"))) {
            JSONObject resultData = json.optJSONObject("data");
            if (resultData != null && resultData.length() > 0) {
              configReceived = true;
              persistConfig(resultData);
              cancelScheduler();
              return;
            }
          }
          scheduleRetry();
        } catch (Exception e) {
          SdkLog.debugWithTag("UattConfigAgent", "");
          scheduleRetry();
        }
      }
    });
  }

  /**
   * Saves the config with its version, then removes the counter of the previously saved version.
   */
  private void persistConfig(JSONObject resultData) {
    String str = resultData.toString();
    SharedPreferencesUtil.getInstance().setString(UATT_CONFIG, str);
    SharedPreferencesUtil.getInstance()
        .setString("uatt_req_version", currentVersion);
    SharedPreferencesUtil.getInstance()
        .removeSharePrefParam(AppHelper.getApplication(), "uatt_total_count" +
            savedVersion);
    if (!hasLocalConfig) {
      UserGameHelperRoute.getInstance().uattCallback(str);
    }

    // Iterates over a copy, then clears the list, so each registration is answered once.
    ArrayList<MediaDataCallback> snapshot = new ArrayList<>(callbacks);
    SdkLog.debugWithTag("UattConfigAgent", "");
    for (MediaDataCallback c : snapshot) {
      c.result(str);
    }
    callbacks.clear();
    OnlineConfig.resetSync();
  }

  private void onRequestError(VolleyError err) {
    SdkLog.debugWithTag("UattConfigAgent", "" + err);
    scheduleRetry();
  }

  /**
   * With a stored config and unchanged version nothing is fetched; otherwise startRequest runs on
   * the main looper after 15000 ms.
   */
  public void initialize() {
    String cached = SharedPreferencesUtil.getInstance().getString(UATT_CONFIG, "");
    hasLocalConfig = !TextUtils.isEmpty(cached);
    if (hasLocalConfig && !versionChanged) {
      SdkLog.debugWithTag("UattConfigAgent", "is same version ,has uatt config:" + cached);
      return;
    }
    new Handler(Looper.getMainLooper()).postDelayed(this::startRequest, 15000L);
  }

  /**
   * Reads only the stored value and does not wait for a fetch in progress.
   */
  public String getUattConfig() {
    String result = SharedPreferencesUtil.getInstance().getString(UATT_CONFIG, "");
    SdkLog.debugWithTag("UattConfigAgent", "getUattConfig :" + result);
    return result;
  }

  public void setSupportUatt(boolean support) {
    SdkLog.debugWithTag("UattConfigAgent", "setSupportUatt :" + support);
    supportUatt = support;
  }

  /**
   * register callback
   */
  public void registerCallback(MediaDataCallback callback) {
    SdkLog.debugWithTag("UattConfigAgent", "registerCallback :" + callback);
    if (callback == null) {
      return;
    }
    // Equal callbacks are ignored; ones added after the config arrived are never called.
    if (!callbacks.contains(callback)) {
      callbacks.add(callback);
    }
  }

  private class RequestTask implements Runnable {
    private RequestTask() {
    }

    @Override
    public void run() {
      doRequest();
    }
  }

  public static UattConfigAgent getInstance() {
    return InstanceHolder.getInstance();
  }
}
