/*
 * Describes one login option offered to the user by loginType, type and subType, and carries the
 * adapter that performs that login.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

import com.common.account.adapter.AbstractLoginAdapter;

@Keep
public class LoginSupportItemInfo {

    /**
     * transient keeps the adapter out of Gson and Java serialization, so only loginType, type and
     * subType are written.
     */
    private transient AbstractLoginAdapter adapter;

    private String loginType;

    /**
     * type and subType default to 0 until they are set.
     */
    private int type;

    private int subType;

    public AbstractLoginAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(AbstractLoginAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getLoginType() {
        return loginType;
    }

}
