/*
 * Handles the broadcast fired after the user picks a system share target: it unregisters itself
 * and reports the chosen package as a "share" event of type "system"; ShareHelper registers a
 * fresh instance per share.
 */
package com.common.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.common.CommonConfig;
import com.common.common.UserApp;

import java.util.HashMap;

public class ShareComponentBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 取消注册，防止多次接收广播
        context.unregisterReceiver(this);
        String chosenPkg = null;
        ComponentName cn = (ComponentName) intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT");
        if (cn == null) {
            // Without the extra, a fixed message is reported in place of a package name, so the
            // event never carries null.
            chosenPkg = "Android13，获取不到分享目标包名";
        } else {
            chosenPkg = cn.getPackageName();
        }
        UserApp.LogD("COM-ShareHelper", "share component:" + chosenPkg);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", "system");
        map.put("component", chosenPkg);
        CommonConfig.onNewEvent("share", map);
    }
}
