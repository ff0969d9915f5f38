/*
 * Records a share event, then opens a system share for the main activity on its UI thread,
 * choosing the share kind from an integer type. The steps run in order: log the inputs, send a
 * "share" event that carries the type, turn a null args array into an empty one, post the share to
 * the UI thread if the main activity is alive, and then notify the game helper. That last notice
 * runs on the caller's thread right after posting, so it does not wait for the share to appear.
 */
package com.common.game.helper;

import android.app.Activity;

import androidx.annotation.Keep;

import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;
import com.common.game.UserGameHelper;
import com.common.share.SystemShareHelper;

import java.util.HashMap;

@Keep
public class ShareHelper {

    public static final String TAG = "COM-ShareHelper";

    private static void log(String msg) {
        UserApp.LogD(TAG, msg);
    }

    public static void shareApp(int type, String title, String content, String imgFile, String[] args, int subShareType) {
        shareApp(type, title, content, imgFile, args);
    }

    public static void shareApp(int type, String title, String content, String imgFile, String[] args) {
        log("shareApp---type:" + type + ",title:" + title + ",content:" + content + ",imgFile:" + imgFile);
        HashMap<String, Object> msg = new HashMap<>();
        // The event payload always marks the channel as "system" and sends the type as a string,
        // so type 2 is sent as "2".
        msg.put("type", "system");
        msg.put("share_type", type + "");
        CommonConfig.onNewEvent("share", msg);
        String[] argsFinal;
        // A null args array is replaced by an empty one, so the logging loop and the share calls
        // below always get an array.
        if (args == null) {
            argsFinal = new String[0];
        } else {
            argsFinal = args;
        }
        for (int i = 0; i < argsFinal.length; i++) {
            log("args[" + i + "]:" + argsFinal[i]);
        }
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // With no main activity, or one that is finishing, no share starts, but the event above
        // and afterShareApp below still run.
        if (activity != null && !activity.isFinishing()) {
            final String[] argsFinalFinal = argsFinal;
            // The share calls must run on the UI thread; the runnable reads type, title, content
            // and imgFile directly because those parameters are never reassigned.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 0: app link, 1: friend room, 2: image, 3: WeChat applet, 4: file
                    if (type == 0) {
                        SystemShareHelper.getInstance().shareApp(activity, title, content, GameActHelper.getMarketShareUrl(), argsFinalFinal);
                    } else if (type == 1) {
                        SystemShareHelper.getInstance().shareFriendRoom(activity, title, content, GameActHelper.getMarketShareUrl(), argsFinalFinal);
                    } else if (type == 2){
                        SystemShareHelper.getInstance().shareImage(activity, title, content, GameActHelper.getMarketShareUrl(), imgFile, argsFinalFinal);
                    } else if (type == 3){
                        SystemShareHelper.getInstance().shareWechatApplet(activity, title, content, GameActHelper.getMarketShareUrl(), imgFile, argsFinalFinal);
                    } else if (type == 4) {
                        SystemShareHelper.getInstance().shareFile(activity, title, content,GameActHelper.getMarketShareUrl(), imgFile, argsFinalFinal);
                    }
                }
            });
        }
        // This is called with 0 whether or not a share was posted.
        UserGameHelper.afterShareApp(0);
    }
}
