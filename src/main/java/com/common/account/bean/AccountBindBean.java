/*
 * Holds one bound login account: whether it is bound, its name, ids, status and type, plus an icon
 * id. It only stores values and does no checking.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

@Keep
public class AccountBindBean {

    /**
     * The boolean fields are read through isBind() and isSf(), not get-prefixed accessors.
     */
    private boolean isBind;
    private String name;
    private String openId;
    private String status;
    private boolean isSf;
    private String type;
    /**
     * Defaults to 0 until setIconId is called.
     */
    private int iconId;
    private String unionId;

    public boolean isSf() {
        return isSf;
    }

    public void setSf(boolean sf) {
        isSf = sf;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
