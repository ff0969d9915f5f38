/*
 * Decides whether an ad request should stop for privacy reasons. It combines the locally stored
 * do-not-track and COPPA flags with the server's matching block switches. The check is a static
 * method that reads shared preference and settings state directly. The lazily created singleton
 * instance holds no state of its own.
 */
package com.vallania.sdk.base.common.authority;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.AppSettingResponse;

/**
 * 广告请求是否被后台配置的coppa或dnt拦截
 */
public final class PrivacyRequestBlocker extends AuthorityBase {

    public static volatile PrivacyRequestBlocker instance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock on their second read.
     */
    public static PrivacyRequestBlocker getInstance() {
        if (instance == null) {
            synchronized (PrivacyRequestBlocker.class) {
                if (instance == null) {
                    instance = new PrivacyRequestBlocker();
                }
            }
        }
        return instance;
    }

    /***
     * 判断当前请求是否被dnt或coppa拦截
     * @return true 被拦截，结束请求广告
     *         false 未被拦截，继续请求广告
     */
    public static boolean isRequestBlockedByPrivacy() {
        // The casts require these preferences to hold a Boolean and an Integer. The settings
        // object must already be loaded, since it is dereferenced without a null check.
        boolean spDntStatus = (boolean) PrefKeys.notTrackStatusKey.getValue();
        boolean spCoppaStatus = (int) PrefKeys.coppaStatusKey.getValue() == 1;
        AppSettingResponse appSettingResponse = SettingsHolder.instance.settings;
        boolean settingDntBlock = appSettingResponse.dntBlock == 1;
        boolean settingCoppaBlock = appSettingResponse.coppaBlock == 1;
        // A block needs the stored flag and the server switch to agree for the same rule. For
        // example, stored DNT true with dntBlock 0 does not block, but a stored COPPA value of 1
        // with coppaBlock 1 does.
        boolean spStatus = (spDntStatus && settingDntBlock) || (spCoppaStatus && settingCoppaBlock);
        String log = " blockRequestByPrivacy =" + spStatus + " spDntStatus=" + spDntStatus + " spCoppaStatus=" + spCoppaStatus +
                " settingDntBlock=" + settingDntBlock + " settingCoppaBlock=" + settingCoppaBlock;
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, log);
        return spStatus;
    }
}
