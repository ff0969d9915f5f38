/*
 * Reads the bundled OM SDK JavaScript from a raw resource into a UTF-8 string for native ad
 * sessions. Any failure is logged and returns the empty string it starts with.
 */
package com.alsatro.sdk.omsdk;

import android.content.Context;
import android.content.res.Resources;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.log.ErrorLogger;

import java.io.InputStream;

/**
 * OmSdkScriptLoader
 * OM-SDK JS文件加载器
 */
public final class OmSdkScriptLoader {

    /**
     * 获取OMSDK js文本
     */
    public static String readOmSdkScript(Context context) {
        String omSdkJsStr = "";
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                InputStream is = resources.openRawResource(R.raw.bx_omsdk_v1_1_5_3);
                if (is != null) {
                    try {
                        // Sizes the buffer from available() and reads once, decoding only the
                        // bytes actually read. The finally block closes the stream even if
                        // decoding throws.
                        byte[] utf8 = new byte[is.available()];
                        int read = is.read(utf8);
                        omSdkJsStr = new String(utf8, 0, read, "UTF-8");
                    } finally {
                        is.close();
                    }
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError("获取OM-SDK-JS文件异常 : ", e);
        }
        return omSdkJsStr;
    }
}
