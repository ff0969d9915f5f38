package activity;

import activityview.ActivityProvider;

import app.base.BaseActivity2;

public class SdkActivity extends BaseActivity2 implements ActivityProvider {

    /**
     * Empty hooks here; subclasses override them as needed.
     */
    public void initSuccess() {
    }

    public void initFail() {
    }

    @Override
    public void finishAct() {
        finish();
    }
}
