package com.common.common.act.v2;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity of the app's start page: it hosts the start page (AdaptActHelper) and keeps its
 * text at the app's own size, as BaseAgentAct does for the game page.
 */
public class BaseAdaptAct extends AppCompatActivity {
    private AdaptActHelper adaptActHelper;

    public Activity getAct() {
        return this;
    }

    public AdaptActHelper getAdaptActHelper() {
        return adaptActHelper;
    }

    /** Called from onCreate, after the page is created: builds the activity's own views. */
    protected void initControls() {
    }

    @Override
    public Resources getResources() {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        adaptActHelper = AdaptActHelper.attach(this);
        super.onCreate(savedInstanceState);
        adaptActHelper.onCreate(savedInstanceState);
        initControls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adaptActHelper.onResume();
    }

    @Override
    protected void onPause() {
        adaptActHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adaptActHelper.onDestroy();
        super.onDestroy();
    }
}
