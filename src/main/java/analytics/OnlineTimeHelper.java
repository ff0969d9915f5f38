/*
 * On each tick from OnlineTimeAgent, reports that tick's run duration and then at most one run
 * level from the OnlineTimeConfigs table. init first restores the count of levels already reported
 * from shared preferences and then registers the listener. After each level is reported, the count
 * is saved again so it carries across restarts.
 */
package analytics;

import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;

import app.onlinetime.OnlineTimeAgent;
import app.util3.SdkLog;

/**
 * 全局在线时长上报逻辑
 * */
public class OnlineTimeHelper {

    private ArrayList<IntPair> configs;

    private void reportDuration(int duration){
        HashMap<String,Object> props = new HashMap<>(4);
        props.put("_duration",duration);
        StatisticHelper.trackEventSync("app_run",props);
    }

    /**
     * Levels reported so far; this only decides when the table counts as done and does not record
     * which levels were reported.
     */
    private int reportedCount = 0;

    /**
     * Reports the first entry whose value times 60 falls in (currentTs - duration, currentTs]; for
     * example currentTs 300 and duration 60 give the window (240, 300], which holds 5*60 = 300, so
     * level 2 is sent.
     */
    private void reportPendingConfig(long currentTs, int duration){
        if(configs == null){
            configs = OnlineTimeConfigs.getInstance().getConfigs();
        }

        // Once the count reaches the table size, the shared list is emptied, so later ticks loop
        // over nothing.
        if (configs.size() <= reportedCount) {
            configs.clear();
            SdkLog.debugWithTag("COM-OnLineTimeHelper","数据已上报完成");
            return;
        }

        for(IntPair cfg : configs){
            long durationSeconds = cfg.getFirst() * 60;
            if(durationSeconds > currentTs - duration && durationSeconds <= currentTs){
                SdkLog.debugWithTag("COM-OnLineTimeHelper","捕获配置数据与当前在线时长一致开始统计");
                StatisticHelper.reportAppRunLevel(cfg.getSecond());
                reportedCount++;

                // 持久化已上报的条数
                SharedPreferencesUtil.getInstance().setString("liveTimeUpedCount",String.valueOf(reportedCount));

                SdkLog.debugWithTag("COM-OnLineTimeHelper","总上报的数量：" + reportedCount +" 剩余报的数量：" + (configs.size() - reportedCount));
                // Only one level per tick: if two thresholds share a window, the larger one is at
                // most currentTs and lies outside every later window.
                break;
            }
        }

    }

    private void onTimeTick(Long currentTs, int duration){
        //在线时长统计
        reportDuration(duration);
        //在线达标计数统计
        reportPendingConfig(currentTs,duration);
    }

    public void init(Context context){
        // 读取已上报的条数
        String liveTimeUpedCount = SharedPreferencesUtil.getInstance().getString("liveTimeUpedCount","0");
        // Integer.parseInt throws NumberFormatException if the stored text is not a whole number.
        reportedCount = Integer.parseInt(liveTimeUpedCount);
        SdkLog.debugWithTag("COM-OnLineTimeHelper","appRunLevel 已上传的数据条数:"+liveTimeUpedCount);

        //注册在线时长统计
        OnlineTimeAgent.getInstance().addListener((currentTs,duration)->{
            onTimeTick(currentTs,duration);
        });
    }

}
