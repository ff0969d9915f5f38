/*
 * Loads the static native library for the current app, then makes a jniCall with arguments "1" and
 * "1". It then logs the channel name, the game channel ID and the ad channel ID.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.UserAppEnv;
import com.common.tasker.ConditionalTask;

import app.util3.SdkLog;
import app.util3.ChannelUtil;

/**
 * JNI库加载任务
 */
public class JniLoadTask extends ConditionalTask {

    private static final String TAG = "JniLoadTask";

    @Override
    public void run() {
        // The library is initialized before jniCall, so the native side is loaded before it is
        // called.
        UserAppEnv.initStaticLibrary(UserApp.curApp());
        UserAppEnv.getAppEnv().jniCall("1", "1");

        SdkLog.debugWithTag(TAG,"渠道："+ChannelUtil.getInstance().getChannel()+",游戏渠道ID:"+ChannelUtil.getInstance().getChannelId()+",广告渠道ID:"+ChannelUtil.getInstance().getChannelAdId());
    }
}
