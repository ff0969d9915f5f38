/*
 * Activity delegate that exposes finish through ActivityProvider; its two init callbacks do
 * nothing.
 */
package activity;

import activityview.ActivityProvider;

import app.base.BaseActivityDelegate;

public class SdkActivity extends BaseActivityDelegate implements ActivityProvider {

    public void initSuccess() {
    }

    public void initFail() {
    }

    @Override
    public void finishAct() {
        finish();
    }
}
