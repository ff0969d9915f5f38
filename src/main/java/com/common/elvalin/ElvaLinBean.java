/*
 * Data holder for one scheduled local notification: id, title, body, image URL, start and end time
 * strings, an opaque params string and a repeat type. @Keep stops code shrinking from removing or
 * renaming the class and its members, so lookups by member name still find them.
 */
package com.common.elvalin;

import androidx.annotation.Keep;

@Keep
public class ElvaLinBean {
    /**
     * ElvaLinWorker uses a notifyId as its unique work name and as the key for show and off
     * reports, so notifications sharing one id share one work chain.
     */
    private String notifyId;
    private String title;
    private String content;
    private String imgUrl;
    /**
     * Start and end are kept as strings here, whereas the worker's end-time input is a millisecond
     * timestamp where 0 means no end.
     */
    private String startTimeStr;
    private String endTimeStr;
    private String params;
    /**
     * ElvaLinWorker reads a repeatType of 0 as no repeat, 1 as daily and any other value as
     * weekly.
     */
    private int repeatType;

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }
}
