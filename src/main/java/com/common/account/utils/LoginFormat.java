/*
 * Maps each login method to a string code, a numeric type and subType, and an optional display
 * name. The static lookup turns a (type, subType) pair back into that string code.
 */
package com.common.account.utils;

/**
 * 此处定义  登录类型
 */
public enum LoginFormat {

    ATM("-1",1,0,"auto"), TU("0",5,0,""),PHONE("1",4,0,""),EMAIL("2",3,0,""),QQ("3",2,2,"QQ"),
    WT("4",2,1,""),FB("5",2,3,"Facebook"),GOOGLE("6",2,7,""),HUAWEI("7",2,0,""),
    LINE("8",2,5,"Line"),GOOGLE_GAME_SERVICE("9",2,8,""),WT_UNION("10",2,13,"");



    public String loginType; //登录方式
    public int type;
    public int subType;
    public String loginName;

    LoginFormat(String loginType, int type, int subType, String loginName) {
        this.loginType = loginType;
        this.type = type;
        this.subType = subType;
        this.loginName = loginName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose type and subType
     * both match. For example, (2, 3) gives "5" from FB, while an unmatched pair such as (2, 4)
     * yields an empty string rather than null.
     */
    public static String getLoginType(int type, int subType) {
        for (LoginFormat f : values()) {
            if (f.getType() == type && f.getSubType() == subType) {
                return f.getLoginType();
            }
        }
        return "";
    }
}
