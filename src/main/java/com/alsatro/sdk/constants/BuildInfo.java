/*
 * Holds fixed build metadata: build type, a debug flag set to false, package name and version
 * name.
 */
package com.alsatro.sdk.constants;

/**
 * SDK 构建信息
 *
 */
public final class BuildInfo {
   
    public static final String buildType = "release";

   
    public static final boolean debug = false;

   
    public static final String packageName = "com.alsatro.sdk.ads";

    
    public static final String versionName = "2.3.6";
}
