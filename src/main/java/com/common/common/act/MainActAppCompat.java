/*
 * Base activity that starts app-wide services when created and, once enabled by a subclass, may
 * show a rating prompt. onCreate calls initMainAct, which registers the activity with the app
 * helpers and then runs checkReputation. checkReputation keeps three counters in shared
 * preferences and in fields that are loaded lazily, and shows a dialog whose buttons route to
 * clickReputation. onActivityResult records a finished comment flow, and checkReputation reads
 * that record the next time it shows the dialog.
 */
package com.common.common.act;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppHelper;

import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.interior.R;
import com.common.common.utils.ValueNormalizer;

import java.util.Date;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActAppCompat extends AppCompatActivity {

    /**
     * Subclasses set this before onCreate runs; while it is false, checkReputation returns at once
     * and onActivityResult ignores request code 119.
     */
    protected boolean isReputationEnabled = false;
    /**
     * A value of -1 means the matching preference has not been read yet; each of the three
     * counters is read from preferences only on first use.
     */
    private int reputationRequestCount = -1;
    private int reputationCount = -1;
    private long reputationTime = -1;
    private Dialog reputationDialog = null;

    /**
     * Each call counts one request and saves it. The dialog is shown when the count reaches 3,
     * fewer than 3 rated shows are recorded, and over 24 hours have passed since the last show.
     * For example, starting from 0 the third call makes the count 3; if the dialog then shows, the
     * count is reset to 0, so three more calls are needed.
     */
    private void checkReputation() {
        if (!isReputationEnabled) return;
        if (reputationRequestCount < 0) {
            // Integer.parseInt throws if the stored text is not a number.
            reputationRequestCount = Integer.parseInt(UserApp.curApp().getSharePrefParamValue("reputation_req_times", "0"));
        }
        reputationRequestCount++;
        UserApp.curApp().setSharePrefParamValue("reputation_req_times", ValueNormalizer.toText(reputationRequestCount));
        if (reputationRequestCount >= 3) {
            if (reputationCount < 0) {
                reputationCount = Integer.parseInt(UserApp.curApp().getSharePrefParamValue("reputation_times", "0"));
            }

            if (reputationCount < 3) {
                if (reputationTime < 0) {
                    reputationTime = Long.parseLong(UserApp.curApp().getSharePrefParamValue("reputation_time", "0"));
                }
                long now = (new Date()).getTime();
                // show at most once a day
                if (now > reputationTime + 24 * 60 * 60 * 1000L) {
                    // The dialog is built once and reused. setCancelable(false) means only the
                    // layout's buttons, through clickReputation, close it.
                    if (reputationDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View view = View.inflate(this, R.layout.dialog_reputation, null);
                        builder.setIcon(android.R.drawable.ic_dialog_info).setView(view).setCancelable(false);
                        reputationDialog = builder.create();
                    }
                    reputationDialog.show();
                    reputationTime = now;
                    UserApp.curApp().setSharePrefParamValue("reputation_time", ValueNormalizer.toText(reputationTime));
                    // reputation_times grows only when done_comment is "1", so the limit of 3
                    // counts shows made after a comment flow has been recorded.
                    if ("1".equals(UserApp.curApp().getSharePrefParamValue("done_comment", "0"))) {
                        reputationCount++;
                        UserApp.curApp().setSharePrefParamValue("reputation_times", ValueNormalizer.toText(reputationCount));
                    }
                    reputationRequestCount = 0;
                    UserApp.curApp().setSharePrefParamValue("reputation_req_times", ValueNormalizer.toText(reputationRequestCount));
                }
            }
        }
    }

    /**
     * Click handler for the dialog's buttons; the yes button also starts the comment flow through
     * CommonConfig, and any other view only closes the dialog.
     */
    public void clickReputation(View v) {
        if (v.getId() == R.id.btn_reputation_yes) {
            reputationDialog.dismiss();
            CommonConfig.showCommentForResult(MainActAppCompat.this);
        } else {
            reputationDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // Ending this activity also runs the app's exit routine after the normal finish.
        super.finish();
        UserApp.curApp().doAppExit();
    }

    protected boolean initMainAct() {
        UserApp.curApp().onAppStart();
        UserAppHelper.getInstance().setMainAct(this);
        AppHelper.getInstance().attachContext(this);
        checkReputation();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Marks done_comment as "1" for request code 119, whatever the result code is.
        if (isReputationEnabled && 119 == requestCode) {
            UserApp.curApp().setSharePrefParamValue("done_comment", "1");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initMainAct()) {
            return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
