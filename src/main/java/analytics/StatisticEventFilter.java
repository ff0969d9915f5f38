/*
 * Holds a list of event names to filter, parsed from a config JsonElement; isFiltered checks a
 * name by exact match. updateFilter replaces the whole array in one volatile write, and isFiltered
 * copies the reference before reading it, so a check sees either the old list or the new one,
 * never a mix.
 */
package analytics;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import app.util3.SdkLog;

/**
 * 事件过滤管理类
 */
public class StatisticEventFilter {

    private static StatisticEventFilter INSTANCE = new StatisticEventFilter();
    private volatile String[] filterEvents;//volatile增加可见性
    private StatisticEventFilter () {

    }

    public static StatisticEventFilter getInstance() {

        return INSTANCE;
    }

    /**
     * 事件过滤判断
     * @param eventName 事件名
     * @return 是否过滤该事件
     */
    public boolean isFiltered(String eventName) {
        String[] events = filterEvents;
        if (events == null || events.length == 0) {
            return false;
        }
        for (int i = 0; i < events.length; i++) {
            // eventName is the receiver of equals, so it must be non-null whenever the list is
            // non-empty.
            if (eventName.equals(events[i])) {
                return true;
            }
        }
        return false;
    }

    public void updateFilter(JsonElement eventFilter) {
        SdkLog.debugWithTag("StatisticFilterFromConfig" , "eventFilter:" + eventFilter);
        if (eventFilter == null) {
            // A null element clears filtering, so isFiltered returns false for every name.
            filterEvents = null;
            return;
        }

        String filter = eventFilter.getAsString();
        if (!TextUtils.isEmpty(filter)) {
            // Full-width commas are turned into ASCII commas first, so "a，b" and "a,b" both give
            // [a, b]. Entries are not trimmed.
            filter = filter.replace("，", ",");
            filterEvents = filter.split(",");
        } else {
            filterEvents = null;
        }
    }

}
