package com.common.common.announcement.cache;

import androidx.annotation.Keep;

/**
 * When an announcement was last shown, kept to apply its frequency.
 */
@Keep
public class AnnouncementCacheBean {
    private int id;
    private int type;
    private long showTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
