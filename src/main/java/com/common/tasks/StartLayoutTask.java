/*
 * Builds the welcome screen on the surface activity. It sets the welcome layout, picks a portrait
 * or landscape background, recolors it in pure mode, shows a per-channel logo and fills the bottom
 * notice text. Whether the common info page is enabled is read once and steers both the pure-mode
 * recolor and whether the notice text appears. The task ends by requesting the notch height, which
 * is only logged.
 */
package com.common.tasks;

import app.config.ConstantsLookup;

import lifecycle.GameActivityHelper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.pay.R;
import com.common.tasker.ConditionalTask;

import activity.SdkActivity;
import app.base.BaseActivityDelegate;

import app.route.BanhaoHelper;

import app.util3.SdkLog;
import app.util3.AppHelper;
import app.util3.CommonInfoPageConfig;
import app.util3.ChannelUtil;
import app.util3.NotchScreenHelper;
import app.util3.NotchSizeCallback;

import resource.util.ResourceHelper;

/**
 * 开屏界面布局显示任务
 */
public class StartLayoutTask extends ConditionalTask {
    private String TAG="Launch-StartLayoutTask";
    @Override
    public boolean getCanRunCondition() {
        return GameActivityHelper.getInstance().getSurfaceListener() != null;
    }

    @Override
    public void notifyNotRunConditionMakeEffect() {
        SdkLog.debugWithTag("TaskerDispatcher", "Meet condition of skip task【" + mName + "】.");
    }

    @Override
    public void run() {
        boolean showCommonInfoPage = CommonInfoPageConfig.isCommonInfoPageEnabled();
        BaseActivityDelegate sdkActivity=(SdkActivity) GameActivityHelper.getInstance().getSurfaceListener();
        if(sdkActivity!=null){
            // setContentView must come first, because every findViewById call below looks up views
            // in this layout.
            sdkActivity.getAct().setContentView(R.layout.act_welcome);
            int screenHeight = CommonConfig.getScreenHeight(sdkActivity.getAct());
            boolean isPortrait = CommonConfig.isPortrait(sdkActivity.getAct());
            final RelativeLayout welcomeLayout = (RelativeLayout) sdkActivity.getAct().findViewById(R.id.welcome);

            int isfore=0;
            // A channel name containing "google" or "foreign" selects the center variants of the
            // welcome drawables. For example, channel "google_play" in portrait gives
            // drawable_welcome_center.
            if(UserApp.curApp().getAppChannel().contains("google")||UserApp.curApp().getAppChannel().contains("foreign")){isfore=1;}
            int drawableId;
            if (isPortrait) {
                drawableId = isfore!=0?R.drawable.drawable_welcome_center: R.drawable.drawable_welcome;
            } else {
                drawableId = isfore!=0?R.drawable.drawable_welcome_center2:R.drawable.drawable_welcome2;
            }
            Drawable drawable = sdkActivity.getAct().getResources().getDrawable(
                    drawableId);
            //纯净模式
            if(showCommonInfoPage) {
                // Pure mode is considered only when the common info page is enabled. It replaces
                // the bg layer of the chosen drawable with a solid color.
                boolean pureMode = ConstantsLookup.getAdsBoolean("PureMode", false);
                int channelId = ChannelUtil.getInstance().getChannelId();
                SdkLog.debugWithTag(TAG, "pureMode:" + pureMode + ",channelId:" + channelId);
                if (pureMode) {
                    // A negative channel ID is clamped to 0 so it can index the color list.
                    if (channelId < 0) {
                        channelId = 0;
                    }
                    String bgColor = ConstantsLookup.getAdsString("PureBgColor", "");
                    SdkLog.debugWithTag(TAG, "bgColor:" + bgColor);
                    // PureBgColor holds colors separated by colons and is indexed by channel ID;
                    // an ID past the end falls back to the first entry. For example,
                    // "#000000:#FFFFFF" gives "#FFFFFF" for ID 1 and "#000000" for ID 5.
                    String[] bgArr = bgColor.split(":");
                    String resultBg = channelId >= bgArr.length ? bgArr[0] : bgArr[channelId];
                    SdkLog.debug("resultColor:" + resultBg);
                    // A new copy of the drawable is loaded and cast to LayerDrawable, so this
                    // branch requires the chosen resource to be a layer list. The bg layer ID is
                    // resolved by name through ResourceHelper.
                    LayerDrawable drawable2 = (LayerDrawable) sdkActivity.getAct().getResources().getDrawable(drawableId);
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, such as one that is neither a #-prefixed hex value nor a known color
                    // name.
                    int color = Color.parseColor(resultBg);
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    drawable2.setDrawableByLayerId(ResourceHelper.getIdByName("id", "bg"), colorDrawable);
                    drawable = drawable2;
                }
            }
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                welcomeLayout.setBackground(drawable);
            } else {
                welcomeLayout.setBackgroundDrawable(drawable);
            }
            // Looks up a drawable named cl_ plus the lowercased channel. A result above 0 means it
            // exists; a missing logo hides the view rather than failing.
            int channelDrawable = ResourceHelper.resolveResourceId("res://drawable/cl_" + UserApp.curApp().getUmengChannel().toLowerCase());
            ImageView imageChannel = (ImageView)sdkActivity.getAct().findViewById(R.id.img_channel);
            if (channelDrawable > 0) {
                imageChannel.setImageResource(channelDrawable);
                imageChannel.setVisibility(View.VISIBLE);
            } else {
                imageChannel.setVisibility(View.GONE);
            }

            TextView textview = (TextView) sdkActivity.getAct().findViewById(R.id.tx_beian);
            // The notice text is shown only when AppLocation is 0, the common info page is off and
            // HiddenYouxiBeian is false. Otherwise it is made INVISIBLE, which keeps its space in
            // the layout.
            if(ConstantsLookup.getAdsInt("AppLocation",0)==0&&!showCommonInfoPage&&!ConstantsLookup.getAdsBoolean("HiddenYouxiBeian",false)){
                textview.setVisibility(View.VISIBLE);
                // -2 is WRAP_CONTENT. Rules 14 and 12 with -1 (TRUE) center the text horizontally
                // and align it to the parent's bottom.
                RelativeLayout.LayoutParams copyRightLps = new RelativeLayout.LayoutParams(-2, -2);
                copyRightLps.addRule(14, -1);
                copyRightLps.addRule(12, -1);
                if (isPortrait) {
                    // The bottom margin is 20% of screen height in portrait and 18% in landscape,
                    // truncated. For example, a height of 1920 gives 384 in portrait, and a height
                    // of 1080 gives 194 in landscape.
                    copyRightLps.bottomMargin = (int) (0.2F * (float) (screenHeight));
                } else {
                    copyRightLps.bottomMargin = (int) (0.18F * (float) (screenHeight));
                }
                textview.setLayoutParams(copyRightLps);
                // setTextSize takes sp by default, so 10dp is converted to pixels and then to sp.
                textview.setTextSize(AppHelper.pxToSp(sdkActivity.getAct(), AppHelper.dpToPx(sdkActivity.getAct(), 10.0F)));
                textview.setText(sdkActivity.getResources().getString(R.string.fangchengmi));
                // Each non-empty extra string is appended after a newline, so the base text can
                // gain up to two more lines.
                String banhao = BanhaoHelper.getBanhaoInGame(sdkActivity.getAct());
                if (!TextUtils.isEmpty(banhao)) {
                    textview.setText(textview.getText().toString() + "\n" + banhao);
                }
                //适龄提示
                String fangchenmiContent=getShiLingTiShi(isPortrait);
                if(!TextUtils.isEmpty(fangchenmiContent)) {
                    textview.setText(textview.getText().toString() + "\n" + fangchenmiContent);
                }
            }else{
                textview.setVisibility(View.INVISIBLE);
            }

            // The callback only logs the notch height; nothing in the layout uses it.
            NotchScreenHelper.getInstance(sdkActivity.getAct()).requestNotchSize(sdkActivity.getAct(),new NotchSizeCallback(){
                @Override
                public void onComplete(int height) {
                    UserApp.LogD(TAG,"WelcomeAct获取刘海屏高度："+height);
                }
            });
        }
    }
    private String getShiLingTiShi(boolean isPortrait) {
        String result = "";
        return result;
    }

}
