package com.common.route.age;

/**
 * Callback fired when the age flow finishes.
 */
public interface ShowAgeCallBack {
    /**
     * @param isShow  是否已经弹出
     */
    void ageFinish(String ageStr, Boolean isShow);
}
