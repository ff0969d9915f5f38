package com.common.common.act.v2;

import activity.SdkActivity;

import lifecycle.GameActivityHelper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import activityview.ViewActionListener;

/**
 * Hosts the app's start page (the class StartAct in the app's package, an SdkActivity) in the
 * welcome activity: it attaches the activity to GameActivityHelper, offers the page as the
 * surface that the welcome tasks work on, and hands the page the activity's lifecycle.
 */
public class AdaptActHelper {

    /** The welcome activity, told when the page asks it to close. */
    public interface ActFinishListener {
        void finishAct();
    }

    private final SdkActivity page;

    private AdaptActHelper(SdkActivity page) {
        this.page = page;
    }

    public static AdaptActHelper attach(final Activity host) {
        GameActivityHelper.attach(host);
        String className = host.getPackageName() + ".StartAct";
        SdkActivity page;
        try {
            page = (SdkActivity) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("start page " + className + " cannot be loaded", e);
        }
        page.setNotifyState(new ViewActionListener() {
            @Override
            public void onAction() {
                if (host instanceof ActFinishListener) {
                    ((ActFinishListener) host).finishAct();
                }
            }

            @Override
            public void onViewClick(View view) {
                host.setContentView(view);
            }

            @Override
            public void onStateChange(int layoutResId) {
                host.setContentView(layoutResId);
            }
        });
        GameActivityHelper.getInstance().setSurfaceListener(page);
        return new AdaptActHelper(page);
    }

    public SdkActivity getPage() {
        return page;
    }

    public void onCreate(Bundle savedInstanceState) {
        page.onCreate(savedInstanceState);
    }

    public void onResume() {
        page.onResume();
    }

    public void onPause() {
        page.onPause();
    }

    public void onDestroy() {
        page.onDestroy();
    }
}
