/*
 * Base dialog for one announcement held in a response object that callers attach with setResponse.
 * Showing the dialog reports a display event. A click on the dialog reads the click behavior from
 * that response, reports a close, and may dismiss the dialog. Subclasses provide the layout, wire
 * their click target to handleClick and override adjustWindow to size the window.
 */
package app.announce.ui;

import lifecycle.GameActivityHelper;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;

import app.announce.stats.AnnouncementReporter;
import app.util3.SdkLog;

public class AnnouncementDialog extends Dialog {

    private static String TAG = "AnnouncementBaseDialog";

    private AnnouncementGetInfoResponse response;

    public AnnouncementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show(){
        super.show();
        // The display is reported only after super.show() returns without throwing.
        AnnouncementReporter.reportShow();
    }

    public void handleClick(){
        if(response != null){
            // Behavior 1 dismisses the dialog and finishes the host view's activity, if one
            // exists. Behavior 2 only dismisses. Any other value, including the 0 fallback, is
            // still reported as a close but leaves the dialog open.
            int clickBehavior = getClickBehavior();
            AnnouncementReporter.reportClose(clickBehavior);
            if(clickBehavior == 1){
                dismiss();
                if(GameActivityHelper.getInstance().getHostView() != null){
                    GameActivityHelper.getInstance().getHostView().finishAct();
                }
                return;
            }
            if(clickBehavior == 2){
                dismiss();
                return;
            }
        }
    }

    public void adjustWindow(Context context){
        throw new NullPointerException();
    }

    public int getClickBehavior(){
        log("getClickBehavior");
        // 0 is the result when no response has been set.
        int result = 0;
        if(response != null) {
            result =  response.getData().getAnnouncementInfoDTO().getClickBehavior();
        }
        log("getClickBehavior---result:"+result);
        return result;
    }

    public AnnouncementGetInfoResponse getResponse() {
        return response;
    }

    public void setResponse(AnnouncementGetInfoResponse response) {
        this.response = response;
    }

    public void log(String log){
        SdkLog.debugWithTag(TAG, TAG+"-"+log);
    }
}
