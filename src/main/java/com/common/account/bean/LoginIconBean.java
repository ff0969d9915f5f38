/*
 * Pairs the names of two icons for a login option, the no-background one and the normal one, fixed
 * when it is built.
 */
package com.common.account.bean;

public class LoginIconBean {
    private final String noBgIconName;//无背景
    private final String iconName;

    public LoginIconBean(String noBgIconName, String iconName) {
        this.noBgIconName = noBgIconName;
        this.iconName = iconName;
    }

    public String getIconName() {
        return iconName;
    }

    public String getNoBgIconName() {
        return noBgIconName;
    }
}
