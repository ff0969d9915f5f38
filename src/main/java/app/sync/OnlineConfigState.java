/*
 * Passes the result of an online config sync to the game-side route and to registered listeners,
 * and sends load statistics. notifyLoadState delivers a code at once when ready is set and
 * otherwise stores it in pendingCode until markReady delivers it. Listener add and remove are
 * synchronized, and notifyLoadState iterates over a copy of the list. Start, success and failure
 * events go out only when isReportEnabled is true, and OSS download events only when "remotecfg"
 * is whitelisted.
 */
package app.sync;

import app.config.ConstantsLookup;

import com.common.route.UserGameHelperRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.RequestStatistics;
import analytics.StatisticHelper;
import app.crypto.XorCodec;
import app.config2.ConfigSuccessListener;

public class OnlineConfigState {
    /**
     * -1 means no code is waiting; only the latest undelivered code is kept.
     */
    private int pendingCode = -1;
    private List<ConfigSuccessListener> listeners;
    private boolean ready = false;

    /**
     * Set from the config request's UUID and sent with each OSS download event.
     */
    private String relationId = "";

    /**
     * Listeners are called only for non-zero codes (1 fresh, 2 cached), not for 0 (failure).
     * Iterating over a copy lets a listener remove itself inside onSuccess without a
     * ConcurrentModificationException.
     */
    public void notifyLoadState(final int code) {
        if (ready) {
            ParamsUtils.logCallback("游戏已初始化，直接上报事件，code = " + code);
            UserGameHelperRoute.getInstance().onlineParamLoadStateCallBack(code);
        } else {
            ParamsUtils.logCallback("游戏还未初始化，添加事件，code = " + code);
            pendingCode = code;
        }
        if (listeners != null && !listeners.isEmpty()) {
            if (code != 0) {
                List<ConfigSuccessListener> configSuccessListeners = new ArrayList<>(listeners);
                for (ConfigSuccessListener configSuccessListener : configSuccessListeners) {
                    configSuccessListener.onSuccess();
                }
            }
        }
    }

    public boolean isReportEnabled() {
        return ConstantsLookup.getAdsBoolean("isReportOnlineConfigSyncResult", false);
    }

    /**
     * count is the attempt number and duration the round time in ms. The event is dropped with
     * only a log line when "remotecfg" is not whitelisted.
     */
    public void reportOssEvent(boolean success, String url, String bizId, int count, int duration) {
        if (RequestStatistics.getInstance().isBizInWhitelist("remotecfg")) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("host", url);
            params.put("bizid", "remotecfg_oss");
            params.put("uuid", bizId);
            params.put("count", count);
            params.put("relation_id",relationId);
            params.put("request_status", success ? "success" : "fail");
            params.put("_duration_ms", duration);
            RequestStatistics.getInstance().reportMap(params);
            return;
        }
        ParamsUtils.log("OSS EVENT BLOCKED");


    }

    /**
     * Null listeners are ignored, and the list is created on the first add.
     */
    public synchronized void addConfigSuccessListener(ConfigSuccessListener listener) {
        if (listener == null)
            return;
        if (listeners == null) {
            listeners = new ArrayList<>(2);
        }
        listeners.add(listener);
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void reportLoadFailed() {
        if (!isReportEnabled())
            return;
        ParamsUtils.logCallback("在线参数拉取失败，上报打点OnlineConfig2");
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "failed");
        StatisticHelper.trackEventSync(XorCodec.xorDecode(new byte[]{}, new byte[]{}), params, 1);
    }

    public void reportLoadStart() {
        if (!isReportEnabled())
            return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "start");
        StatisticHelper.trackEventSync(XorCodec.xorDecode(new byte[]{}, new byte[]{}), params, 1);
    }

    /**
     * Delivers any code stored before readiness. pendingCode keeps its value after delivery, so
     * each call delivers it again.
     */
    public void markReady() {
        this.ready = true;
        if (pendingCode != -1) {
            ParamsUtils.logCallback("" + pendingCode);
            UserGameHelperRoute.getInstance().onlineParamLoadStateCallBack(pendingCode);
        }
    }

    public synchronized void removeConfigSuccessListener(ConfigSuccessListener listener) {
        if (listener == null || listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * retry is the TaskScheduler's retry count at the moment of success.
     */
    public void reportLoadSuccess(int retry) {
        if (!isReportEnabled())
            return;
        ParamsUtils.logCallback("在线参数拉取成功，上报打点OnlineConfig2");
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "success");
        params.put("count", retry);
        StatisticHelper.trackEventSync(XorCodec.xorDecode(new byte[]{}, new byte[]{}), params, 1);
    }
}
