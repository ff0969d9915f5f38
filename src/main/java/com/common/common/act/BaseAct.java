/*
 * Base activity that fixes font scaling at 1.0 and builds a CommonConfig after the layout is set.
 * On each resume it records itself with AppHelper and notifies CommonConfig. Pause also reaches
 * CommonConfig. The first resume runs onStartRun once.
 */
package com.common.common.act;

import app.config.AppHelper;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.common.common.CommonConfig;

public class BaseAct extends AppCompatActivity {
    public boolean bStarted = false;
    public CommonConfig baseHelper = null;

    public void finishAct() {
        finish();
    }

    public CommonConfig getBaseHelper() {
        return this.baseHelper;
    }

    @Override
    public Resources getResources() {
        // When the system font scale isn't 1.0, resources are rebuilt with scale 1.0 and
        // scaledDensity is set to density. For example, fontScale 1.3 with density 3.0 leaves
        // scaledDensity at 3.0 rather than 3.9.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources = createConfigurationContext(configuration).getResources();
            displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
        }
        return resources;
    }

    public void initBaseActivityHelper() {
        this.baseHelper = new CommonConfig();
        this.baseHelper.init(this);
    }

    /**
     * Subclasses override setContentView to supply the layout. CommonConfig is created after it,
     * so init can see the views.
     */
    public void initControls() {
        setContentView();
        initBaseActivityHelper();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initControls();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        CommonConfig.onPause(this);
    }

    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    public void onResume() {
        super.onResume();
        AppHelper.getInstance().recordActivity(this);
        CommonConfig.onResume(this);
        // bStarted keeps onStartRun to the first resume. Subclasses that override onStartRun must
        // call super, or it runs again on every resume.
        if (!this.bStarted) {
            onStartRun();
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStartRun() {
        this.bStarted = true;
    }

    public void onStop() {
        super.onStop();
    }

    public Activity getAct() {
        return this;
    }

    public void setContentView() {
    }
}
