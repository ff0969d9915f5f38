/*
 * Adds a factory that sets the code id and SDK name in one call, and a public applySdkName that
 * forwards to the final setter, so an empty name keeps the default.
 */
package com.alsatro.sdk.ads.config;

/**
 * 应用内使用
 **/
public class InternalAdConfig extends BXAdConfig{

    public static InternalAdConfig create(String codeId, String sdkName){
        InternalAdConfig adConfig = new InternalAdConfig();
        adConfig.setCodeId(codeId);
        adConfig.setSdkName(sdkName);
        return adConfig;
    }

    public void applySdkName(String sdkName){
        super.setSdkName(sdkName);
    }
}
