/*
 * Describes one login account returned inside LoginDateBean: name, openId, unionId and the
 * loginType text, together with numeric type and subType codes.
 */
package com.common.account.bean;

public class LoginAccountInfo {
    private String name;
    private String openId;
    private String unionId;
    private String loginType;
    /**
     * type and subType stay 0 unless they are set.
     */
    private int type;
    private int subType;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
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

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * The label reads LoginUserInfo, and type and subType are left out of this text.
     */
    @Override
    public String toString() {
        return "LoginUserInfo{" +
                "name='" + name + '\'' +
                ", openId='" + openId + '\'' +
                ", unionId='" + unionId + '\'' +
                ", loginType='" + loginType + '\'' +
                '}';
    }
}
