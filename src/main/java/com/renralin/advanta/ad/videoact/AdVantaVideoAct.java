/*
 * Reads ad parameters from the launching intent, builds the video screen in code, and runs a
 * one-second Timer that counts down the video length. The countdown reveals a skip button once the
 * keep window has passed and, on reaching zero, swaps the player for an end card. Touch, skip,
 * dialog, error and close paths all post a VideoSubscribeEvent and may call finish. Timer ticks
 * run on a background thread and hop to the UI thread through runOnUiThread, while delayed and
 * cross-thread work goes through the main-looper handler. Shared flags such as hasShowCadView and
 * mActivityDestroyed keep stale ticks and posted runnables from touching views after the end card
 * is shown or the activity is destroyed.
 */
package com.renralin.advanta.ad.videoact;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import app.config.AppHelper;

import com.renralin.advanta.utils.AdvantaUtil;
import com.renralin.advanta.utils.LogUtils;
import com.common.common.CommonConfig;
import com.common.common.utils.DevicesUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import resource.util.ResourceHelper;


/**
 * Full-screen video ad. It plays a cached file with a countdown, then shows an end card with
 * install text and a close button. Each stage is reported through EventBus as a
 * VideoSubscribeEvent. All view work here assumes the main thread.
 */
public class AdVantaVideoAct extends Activity {
    private RelativeLayout bannerView;
    /**
     * Seconds before the end card's close button appears; initBundle limits it to 0..5, so a
     * bundle value of 7 or -1 becomes 0 and the button is posted with no delay.
     */
    private int closeBtnShowDelay;
    /**
     * Set only when the countdown reaches zero, so ON_AD_COMPLETED is posted for a full watch but
     * not when a skip leads to the end card.
     */
    private boolean isComplete;
    /**
     * Assigned only once rendering has started, so volume changes made before that find null and
     * setMediaPlayerVolume does nothing.
     */
    private MediaPlayer mMediaPlayer;
    private ImageView mMuteView;
    private Button mSkipView;
    private String mSubTitle;
    private TextView mTimeText;
    private Timer mTimer;
    private String mTitle;
    private VideoView mWidgetVideoView;
    private RelativeLayout rootView;
    private RelativeLayout videoContainer;
    /**
     * Playback position in milliseconds saved by onPause; zero means the video has not been paused
     * that way, which is how the prepared and info listeners tell a first start from a resume.
     */
    private int mSeekPosition = 0;
    /**
     * Seconds left in the video countdown; addTimerView overwrites this default with mVideoDura,
     * and each timer tick lowers it by one.
     */
    private int mCountDowntime = 15;
    private String iconName = "";
    private String cardName = "";
    private String mVideoPath;
    private int mVideoDura;
    private String adzCode = "";
    /**
     * Seconds the viewer must watch before the skip button appears; a bundle value of 0 becomes
     * 20.
     */
    private int mKeep = 5;
    /**
     * When set, showing the end card also posts ON_AD_CLICK as if the user had tapped.
     */
    private volatile boolean autoRedirect = false;
    private volatile boolean isTableDevice = false;
    private volatile boolean hasShowCadView = false;
    /**
     * When set, only the install views react to touch; otherwise the root layout and the video
     * view take the click listener.
     */
    private volatile boolean noFullscreenClick = false;
    private Drawable mDrawableUnmute = null;
    private Drawable mDrawableMute = null;
    private volatile boolean mActivityDestroyed = false;
    /**
     * Lets onResume restart only playback that onPause stopped, not playback paused by the reward
     * dialog.
     */
    private boolean mPausedInOnPause = false;
    /**
     * Seconds left on the end-card countdown; written by the timer thread and read on the UI
     * thread.
     */
    private int cardTime = 0;
    /**
     * Bound to the main looper so runnables posted from listener or timer threads touch views on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * End-card countdown badge; null unless a close delay above zero was requested.
     */
    private TextView showCardTimeText = null;
    /**
     * Posted with the close delay from showCadView; onDestroy removes it, and the destroyed check
     * covers a run that is already queued.
     */
    private Runnable addCloseButtonRunnable = new Runnable() {
        @Override
        public void run() {
            if (AdVantaVideoAct.this.mActivityDestroyed || AdVantaVideoAct.this.isDestroyed()) {
                return;
            }
            if (AdVantaVideoAct.this.showCardTimeText != null) {
                // Hides the end-card countdown badge in case its own timer has not removed it yet.
                AdVantaVideoAct.this.showCardTimeText.setVisibility(8);
            }
            AdVantaVideoAct.this.addCloseButton();
        }
    };
    /**
     * Shared by showFailure so the failure event and finish run once, either directly or through
     * the handler.
     */
    private Runnable showFailureRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(VideoSubscribeEvent.ON_AD_SHOW_FAILURE);
            AdVantaVideoAct.this.finish();
        }
    };
    /**
     * Tears down the player, deletes the cached file named by mVideoPath, and reports failure.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AdVantaVideoAct.this.log("showView onError what " + what + " extra " + extra + " mVideoPath " + AdVantaVideoAct.this.mVideoPath);
            // stopVideo touches views, so from a non-main thread it is posted to the main handler
            // instead of being run directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                AdVantaVideoAct.this.stopVideo();
            } else {
                AdVantaVideoAct.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdVantaVideoAct.this.stopVideo();
                    }
                });
            }
            // Removes the cached file so a file that fails to play is not tried again.
            AdvantaUtil.deleteFile(AdvantaUtil.extractFileName(AdVantaVideoAct.this.mVideoPath));
            AdVantaVideoAct.this.showFailure(" mOnErrorListener onError");
            // Returning true marks the error as handled, so VideoView does not show its own error
            // dialog.
            return true;
        }
    };
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            AdVantaVideoAct.this.log(" showView onPrepared ");
            // Info code 3 is the media player's video-rendering-start signal; the player is
            // captured only at that point.
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp2, int what, int extra) {
                    AdVantaVideoAct.this.log("showView what : " + what);
                    // The first frame is on screen, so the black placeholder background is cleared
                    // on a fresh start; on a resume the mute icon's state is applied to what may
                    // be a new player.
                    if (what == 3) {
                        AdVantaVideoAct.this.log("showView mSeekPosition : " + AdVantaVideoAct.this.mSeekPosition);
                        AdVantaVideoAct.this.mMediaPlayer = mp2;
                        if (AdVantaVideoAct.this.mSeekPosition == 0) {
                            AdVantaVideoAct.this.mWidgetVideoView.setBackgroundColor(0);
                        } else if (AdVantaVideoAct.this.mSeekPosition > 0 && AdVantaVideoAct.this.mMuteView != null) {
                            // The unmute drawable is the muted state: the mute click handler sets
                            // this icon together with volume 0.
                            if (AdVantaVideoAct.this.mMuteView.getBackground() == AdVantaVideoAct.this.mDrawableUnmute) {
                                AdVantaVideoAct adVantaVideoAct = AdVantaVideoAct.this;
                                adVantaVideoAct.setMediaPlayerVolume(adVantaVideoAct.mMediaPlayer, 0.0f, 0.0f);
                            } else {
                                AdVantaVideoAct adVantaVideoAct2 = AdVantaVideoAct.this;
                                adVantaVideoAct2.setMediaPlayerVolume(adVantaVideoAct2.mMediaPlayer, 1.0f, 1.0f);
                            }
                        }
                    }
                    return true;
                }
            });
            // Starts playback and the countdown only on a first prepare; after a pause the player
            // re-prepares with mSeekPosition above zero and onResume does the seek and start
            // instead.
            if (AdVantaVideoAct.this.mSeekPosition == 0 && !AdVantaVideoAct.this.mWidgetVideoView.isPlaying()) {
                AdVantaVideoAct.this.mWidgetVideoView.start();
                AdVantaVideoAct.this.startTimer();
            }
        }
    };
    /**
     * Consumes every touch on the views it is attached to, and reports an ad click only on
     * finger-up (action 1), so one tap yields one click.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == 1) {
                EventBus.getDefault().post(VideoSubscribeEvent.ON_AD_CLICK);
                return true;
            }
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras there is nothing to play, so the activity reports failure and finishes
        // before any view is built.
        if (getIntent() == null) {
            showFailure(" bundle null ");
            return;
        }
        if (getIntent().getExtras() == null) {
            showFailure(" bundle null ");
            return;
        }
        // Order matters: initBundle sets noFullscreenClick before initLayout reads it, and
        // initView needs the rootView that initLayout finds.
        initData();
        initBundle();
        initLayout();
        // A null rootView means initLayout could not find its resources and has already called
        // showFailure.
        if (this.rootView == null) {
            return;
        }
        initView();
    }

    private void initData() {
        // Tablet detection picks larger timer and label sizes later on.
        this.isTableDevice = DevicesUtils.isTablet(AppHelper.getApplication());
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        this.mVideoPath = bundle.getString("videoPath");
        this.mVideoDura = bundle.getInt("videoDura");
        this.mKeep = bundle.getInt("keep");
        this.mTitle = bundle.getString("title");
        this.mSubTitle = bundle.getString("subtitle");
        this.cardName = bundle.getString("cardName");
        this.iconName = bundle.getString("iconName");
        this.adzCode = bundle.getString("adzCode");
        this.closeBtnShowDelay = bundle.getInt("closeBtnShowDelay", 0);
        if (this.closeBtnShowDelay < 0 || this.closeBtnShowDelay > 5) {
            this.closeBtnShowDelay = 0;
        }
        boolean noFullscreenClick = false;
        // The bundle flags are ints where only 1 means true; a missing key reads as 0, so the flag
        // stays off.
        if (bundle.getInt("noFullscreenClick", 0) == 1) {
            noFullscreenClick = true;
        }
        this.noFullscreenClick = noFullscreenClick;
        this.autoRedirect = bundle.getInt("autoRedirect", 0) == 1;
        log("closeBtnShowDelay " + this.closeBtnShowDelay + " noFullscreenClick " + this.noFullscreenClick + " autoRedirect " + this.autoRedirect);
        if (this.mKeep == 0) {
            this.mKeep = 20;
        }
        // In debug builds the countdown is forced to 5 seconds whatever the bundle says.
        if (AppHelper.isDebug()) {
            this.mVideoDura = 5;
        }
        log(" mVideoPath " + this.mVideoPath);
        log(" iconName " + this.iconName);
        log(" mTitle " + this.mTitle);
        log(" mSubTitle " + this.mSubTitle);
        log(" cardName " + this.cardName);
        log(" mKeep " + this.mKeep);
        log(" adzCode " + this.adzCode);
        log(" mVideoDura " + this.mVideoDura);
    }

    private void initLayout() {
        // Layout and view ids are looked up by name at run time, and -1 means the name was not
        // found; either miss calls showFailure and leaves rootView null.
        int contentViewId = ResourceHelper.getIdByName("layout", "video_act_main");
        if (contentViewId == -1) {
            showFailure(" ID not found, contentViewId " + contentViewId);
            return;
        }
        setContentView(contentViewId);
        int actMainId = ResourceHelper.getIdByName("id", "act_main");
        if (actMainId == -1) {
            showFailure(" ID not found, contentViewId " + contentViewId);
            return;
        }
        this.rootView = (RelativeLayout) findViewById(actMainId);
        // With full-screen click on, taps anywhere on the root count as ad clicks.
        if (!this.noFullscreenClick) {
            this.rootView.setOnTouchListener(this.onTouchListener);
        }
    }

    private void initView() {
        // The banner must be created first because addVideoView places the video container above
        // the banner's generated id.
        initBanner();
        addBannerView();
        addVideoView();
        addTimerView();
        addMuteView();
    }

    private void initBanner() {
        this.bannerView = new RelativeLayout(this);
        this.bannerView.setId(View.generateViewId());
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(-1);
        gd.setCornerRadius(10.0f);
        this.bannerView.setBackground(gd);
    }

    private void addBannerView() {
        // Banner is full width and 50dp tall, pinned to the bottom of the root layout.
        RelativeLayout.LayoutParams bannerViewLp = new RelativeLayout.LayoutParams(-1, app.util3.AppHelper.dpToPx(this, 50.0f));
        bannerViewLp.setMargins(app.util3.AppHelper.dpToPx(this, 5.0f), app.util3.AppHelper.dpToPx(this, 5.0f), app.util3.AppHelper.dpToPx(this, 5.0f), app.util3.AppHelper.dpToPx(this, 5.0f));
        bannerViewLp.addRule(12);
        this.rootView.addView(this.bannerView, bannerViewLp);
        ImageView iconImage = new ImageView(this);
        iconImage.setId(View.generateViewId());
        // Falls back to the card image when the icon file cannot be decoded into a bitmap.
        Bitmap bitmap = AdvantaUtil.getBitmapFromFile(this.iconName);
        if (bitmap != null) {
            iconImage.setImageBitmap(bitmap);
        } else {
            iconImage.setImageBitmap(AdvantaUtil.getBitmapFromFile(this.cardName));
        }
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(app.util3.AppHelper.dpToPx(this, 40.0f), app.util3.AppHelper.dpToPx(this, 40.0f));
        iconLp.setMargins(app.util3.AppHelper.dpToPx(this, 5.0f), app.util3.AppHelper.dpToPx(this, 5.0f), app.util3.AppHelper.dpToPx(this, 5.0f), app.util3.AppHelper.dpToPx(this, 5.0f));
        this.bannerView.addView(iconImage, iconLp);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(-15698186);
        gd.setCornerRadius(10.0f);
        TextView installView = new TextView(this);
        installView.setTextColor(-1);
        installView.setId(View.generateViewId());
        installView.setBackground(gd);
        installView.setGravity(17);
        installView.setText(AdvantaUtil.getResourceName("apiads_install", "install"));
        installView.setSingleLine();
        installView.setEllipsize(TextUtils.TruncateAt.END);
        installView.setTextSize(10.0f);
        installView.setId(View.generateViewId());
        RelativeLayout.LayoutParams installLp = new RelativeLayout.LayoutParams(app.util3.AppHelper.dpToPx(this, 90.0f), app.util3.AppHelper.dpToPx(this, 32.0f));
        installLp.addRule(11, -1);
        installLp.addRule(15);
        installLp.setMargins(app.util3.AppHelper.dpToPx(this, 5.0f), app.util3.AppHelper.dpToPx(this, 5.0f), app.util3.AppHelper.dpToPx(this, 5.0f), app.util3.AppHelper.dpToPx(this, 5.0f));
        // In the no-full-screen-click mode this install label is one of the few places a tap
        // counts as an ad click.
        if (this.noFullscreenClick) {
            installView.setOnTouchListener(this.onTouchListener);
        }
        this.bannerView.addView(installView, installLp);
        TextView nameView = new TextView(this);
        nameView.setId(View.generateViewId());
        nameView.setText(this.mTitle);
        nameView.setTextSize(12.0f);
        nameView.setTypeface(null, 1);
        nameView.setTextColor(-16777216);
        RelativeLayout.LayoutParams nameViewLp = new RelativeLayout.LayoutParams(-2, -2);
        // The title sits to the right of the icon and left of the install label, so it shrinks to
        // fill the gap between them.
        nameViewLp.addRule(1, iconImage.getId());
        nameViewLp.addRule(0, installView.getId());
        nameViewLp.topMargin = app.util3.AppHelper.dpToPx(this, 10.0f);
        this.bannerView.addView(nameView, nameViewLp);
    }

    private void addVideoView() {
        this.videoContainer = new RelativeLayout(this);
        this.videoContainer.setId(View.generateViewId());
        this.mWidgetVideoView = new VideoView(this);
        // The black background hides the empty surface until the first frame renders, when the
        // info listener clears it.
        this.mWidgetVideoView.setBackgroundColor(-16777216);
        this.mWidgetVideoView.setVideoPath(this.mVideoPath);
        this.mWidgetVideoView.setOnPreparedListener(this.mPreparedListener);
        this.mWidgetVideoView.setOnErrorListener(this.mOnErrorListener);
        // On API 26 and later VideoView is told not to request audio focus; older versions request
        // focus by hand here, and onDestroy abandons it only on those versions.
        if (Build.VERSION.SDK_INT >= 26) {
            this.mWidgetVideoView.setAudioFocusRequest(0);
        } else {
            ((AudioManager) getSystemService("audio")).requestAudioFocus(null, 3, 3);
        }
        RelativeLayout.LayoutParams videoViewLp = new RelativeLayout.LayoutParams(-1, -2);
        videoViewLp.addRule(13, -1);
        this.videoContainer.addView(this.mWidgetVideoView, videoViewLp);
        if (!this.noFullscreenClick) {
            this.mWidgetVideoView.setOnTouchListener(this.onTouchListener);
        }
        int bottomHeight = app.util3.AppHelper.dpToPx(this, 55.0f);
        // Container height is the screen height minus 55dp for the banner area, and it sits above
        // the banner.
        RelativeLayout.LayoutParams lpVideoParentFrament = new RelativeLayout.LayoutParams(-1, app.util3.AppHelper.getScreenHeight(this) - bottomHeight);
        lpVideoParentFrament.addRule(2, this.bannerView.getId());
        this.rootView.addView(this.videoContainer, lpVideoParentFrament);
    }

    private void addTimerView() {
        int timeSize = isTableDevice ? 30 : 20;
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(-7829368);
        gd.setShape(1);
        // The countdown starts from the video duration given in the bundle, e.g. 15 shows "15"
        // before the first tick.
        this.mCountDowntime = this.mVideoDura;
        this.mTimeText = new TextView(this);
        this.mTimeText.setText(Integer.toString(this.mCountDowntime));
        this.mTimeText.setTextSize(isTableDevice ? 16.0f : 12.0f);
        this.mTimeText.setTextColor(-1);
        this.mTimeText.setGravity(17);
        this.mTimeText.setBackground(gd);
        RelativeLayout.LayoutParams timeViewLp = new RelativeLayout.LayoutParams(app.util3.AppHelper.dpToPx(this, timeSize), app.util3.AppHelper.dpToPx(this, timeSize));
        timeViewLp.setMargins(40, 30, 0, 0);
        this.rootView.addView(this.mTimeText, timeViewLp);
    }

    private void addMuteView() {
        this.mDrawableMute = AdvantaUtil.getDrawableRes(this, "ic_video_mute");
        this.mDrawableUnmute = AdvantaUtil.getDrawableRes(this, "ic_video_unmute");
        RelativeLayout.LayoutParams muteViewLp = new RelativeLayout.LayoutParams(-2, -2);
        muteViewLp.addRule(12, -1);
        // Bottom margin of 60dp plus 30px keeps the mute icon above the 50dp banner and its
        // margins.
        muteViewLp.setMargins(40, 0, 0, app.util3.AppHelper.dpToPx(this, 60.0f) + 30);
        this.mMuteView = new ImageView(this);
        this.mMuteView.setBackground(this.mDrawableMute);
        this.mMuteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icon and volume flip together: the mute drawable is paired with full volume and
                // the unmute drawable with volume 0.
                if (v.getBackground() == AdVantaVideoAct.this.mDrawableMute) {
                    v.setBackground(AdVantaVideoAct.this.mDrawableUnmute);
                    AdVantaVideoAct adVantaVideoAct = AdVantaVideoAct.this;
                    adVantaVideoAct.setMediaPlayerVolume(adVantaVideoAct.mMediaPlayer, 0.0f, 0.0f);
                    return;
                }
                v.setBackground(AdVantaVideoAct.this.mDrawableMute);
                AdVantaVideoAct adVantaVideoAct2 = AdVantaVideoAct.this;
                adVantaVideoAct2.setMediaPlayerVolume(adVantaVideoAct2.mMediaPlayer, 1.0f, 1.0f);
            }
        });
        this.rootView.addView(this.mMuteView, muteViewLp);
    }

    /**
     * Overlays a dim full-screen layer holding a two-button dialog, pausing playback and the
     * countdown until the user resumes or cancels.
     */
    private void showRewardHintDialog() {
        final RelativeLayout container = new RelativeLayout(this);
        // An empty click listener makes the overlay consume taps so they do not reach the video
        // view underneath.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        container.setBackgroundColor(Color.argb(128, 0, 0, 0));
        this.rootView.addView(container, new RelativeLayout.LayoutParams(-1, -1));
        RelativeLayout dialog = new RelativeLayout(this);
        RelativeLayout.LayoutParams dialogLp = new RelativeLayout.LayoutParams(app.util3.AppHelper.dpToPx(this, 320.0f), -2);
        dialogLp.addRule(13);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(-1);
        gd.setCornerRadius(8.0f);
        dialog.setBackground(gd);
        dialog.setPadding(42, 42, 42, 24);
        container.addView(dialog, dialogLp);
        TextView nameTv = new TextView(this);
        nameTv.setId(View.generateViewId());
        nameTv.setText(AdvantaUtil.getResourceName("api_video_reward_dialog_title", "title"));
        nameTv.setTextSize(20.0f);
        nameTv.setTextColor(-16777216);
        nameTv.setGravity(1);
        dialog.addView(nameTv);
        TextView messageTv = new TextView(this);
        messageTv.setId(View.generateViewId());
        messageTv.setText(AdvantaUtil.getResourceName("api_video_reward_dialog_message", "lose reward "));
        messageTv.setTextSize(12.0f);
        messageTv.setPadding(0, 32, 0, 56);
        messageTv.setTextColor(-12303292);
        RelativeLayout.LayoutParams messageTvLp = new RelativeLayout.LayoutParams(-2, -2);
        messageTvLp.addRule(3, nameTv.getId());
        dialog.addView(messageTv, messageTvLp);
        Button resumeBtn = new Button(this);
        resumeBtn.setBackground(null);
        resumeBtn.setTextColor(Color.parseColor("#03A9F4"));
        resumeBtn.setId(View.generateViewId());
        resumeBtn.setText(AdvantaUtil.getResourceName("api_video_reward_dialog_resume", "resume"));
        resumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the overlay only if it is still attached, so a second tap does nothing
                // here.
                if (container.getParent() != null) {
                    AdVantaVideoAct.this.rootView.removeView(container);
                }
                // stopVideo nulls the view, so resume only restarts when the player still exists;
                // startTimer continues from the current mCountDowntime.
                if (AdVantaVideoAct.this.mWidgetVideoView != null) {
                    AdVantaVideoAct.this.mWidgetVideoView.start();
                    AdVantaVideoAct.this.startTimer();
                }
            }
        });
        RelativeLayout.LayoutParams resumeBtnLp = new RelativeLayout.LayoutParams(-2, -2);
        resumeBtnLp.addRule(11);
        resumeBtnLp.addRule(3, messageTv.getId());
        dialog.addView(resumeBtn, resumeBtnLp);
        Button cancelBtn = new Button(this);
        cancelBtn.setBackground(null);
        cancelBtn.setText(AdvantaUtil.getResourceName("api_video_reward_dialog_cancel", "cancel"));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container.getParent() != null) {
                    AdVantaVideoAct.this.rootView.removeView(container);
                }
                // Cancel ends the ad without the end card, posting ON_AD_CLOSE before finishing.
                AdVantaVideoAct.this.stopVideo();
                EventBus.getDefault().post(VideoSubscribeEvent.ON_AD_CLOSE);
                AdVantaVideoAct.this.finish();
            }
        });
        RelativeLayout.LayoutParams cancelBtnLp = new RelativeLayout.LayoutParams(-2, -2);
        cancelBtnLp.addRule(0, resumeBtn.getId());
        cancelBtnLp.addRule(3, messageTv.getId());
        cancelBtnLp.setMargins(0, 0, 30, 0);
        dialog.addView(cancelBtn, cancelBtnLp);
        // Pausing and cancelling the timer last keeps the countdown frozen while the dialog is up.
        if (this.mWidgetVideoView != null) {
            this.mWidgetVideoView.pause();
            cancelTimer();
        }
    }

    /**
     * Called from a countdown tick once the keep window has passed; adds a close-style button at
     * the top right.
     */
    private void showSkipBtn() {
        log(" showSkipBtn ");
        Drawable drawableSkip = AdvantaUtil.getDrawableRes(this, "ic_video_close");
        this.mSkipView = new Button(this);
        this.mSkipView.setBackground(drawableSkip);
        this.mSkipView.setPadding(0, 0, 0, 0);
        this.mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdVantaVideoAct.this.log(" SkipBtn onClick ");
                // For "SPLASH2" or an adzCode containing "INTERSTITAL", a skip goes straight to
                // the end card. For other codes it only stops the video once the countdown is at
                // or below zero, shows the reward dialog if the code contains "VIDEO", and
                // otherwise does nothing.
                if (TextUtils.isEmpty(AdVantaVideoAct.this.adzCode) || !(TextUtils.equals(AdVantaVideoAct.this.adzCode, "SPLASH2") || AdVantaVideoAct.this.adzCode.contains("INTERSTITAL"))) {
                    if (AdVantaVideoAct.this.mCountDowntime <= 0) {
                        AdVantaVideoAct.this.stopVideo();
                        return;
                    } else if (!TextUtils.isEmpty(AdVantaVideoAct.this.adzCode) && AdVantaVideoAct.this.adzCode.contains("VIDEO")) {
                        AdVantaVideoAct.this.showRewardHintDialog();
                        AdVantaVideoAct.this.log("奖励提示弹窗： " + AdVantaVideoAct.this.mCountDowntime + ", " + AdVantaVideoAct.this.mKeep);
                        return;
                    } else {
                        return;
                    }
                }
                AdVantaVideoAct.this.cancelTimer();
                AdVantaVideoAct.this.stopVideo();
                AdVantaVideoAct.this.showCadView();
            }
        });
        RelativeLayout.LayoutParams muteViewLp = new RelativeLayout.LayoutParams(-2, -2);
        muteViewLp.addRule(11, -1);
        muteViewLp.setMargins(0, 30, 40, 0);
        this.rootView.addView(this.mSkipView, muteViewLp);
    }

    /**
     * Nulls the field after cancelling so startTimer and later calls see that no timer is running.
     */
    private void cancelTimer() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = null;
        }
    }

    /**
     * Hides the countdown and fully detaches the video view, then nulls it so later null checks in
     * onPause, onResume and the dialog skip playback calls.
     */
    private void stopVideo() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
        if (this.mTimeText != null) {
            this.mTimeText.setVisibility(8);
        }
        if (this.mWidgetVideoView != null) {
            this.mWidgetVideoView.stopPlayback();
            this.mWidgetVideoView.setVisibility(8);
            if (this.mWidgetVideoView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) this.mWidgetVideoView.getParent();
                parent.removeView(this.mWidgetVideoView);
            }
            this.mWidgetVideoView = null;
            this.rootView.removeView(this.videoContainer);
        }
    }

    @Override
    public void onPause() {
        // Saves the position only when actually playing, so a paused dialog state is not treated
        // as a lifecycle pause.
        if (this.mWidgetVideoView != null && this.mWidgetVideoView.isPlaying()) {
            this.mWidgetVideoView.pause();
            this.mSeekPosition = this.mWidgetVideoView.getCurrentPosition();
            this.mPausedInOnPause = true;
            cancelTimer();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts only when onPause paused the video, with a nonzero saved position and the
        // player idle, then clears the flag so one pause gives one resume.
        if (this.mWidgetVideoView != null && this.mPausedInOnPause && this.mSeekPosition != 0 && !this.mWidgetVideoView.isPlaying()) {
            this.mPausedInOnPause = false;
            this.mWidgetVideoView.seekTo(this.mSeekPosition);
            this.mWidgetVideoView.start();
            startTimer();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        this.mActivityDestroyed = true;
        // Drops the pending close-button post so it cannot add a view to a destroyed activity.
        this.handler.removeCallbacks(this.addCloseButtonRunnable);
        if (Build.VERSION.SDK_INT < 26) {
            ((AudioManager) getSystemService("audio")).abandonAudioFocus(null);
        }
        super.onDestroy();
    }

    /**
     * Can be called from any thread; on the main thread the failure runnable runs at once,
     * elsewhere it is posted to the main handler.
     */
    public void showFailure(String msg) {
        log(" showFailure errorMessage " + msg);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.showFailureRunnable.run();
        } else {
            this.handler.post(this.showFailureRunnable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key codes 4 and 3 are Back and Home; both are swallowed so the ad cannot be dismissed
        // with hardware keys.
        if (keyCode == 4 || keyCode == 3) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startTimer() {
        // Cancels any previous timer first so only one countdown runs and ticks are never doubled.
        cancelTimer();
        this.mTimer = new Timer();
        this.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked on the timer thread so no tick is posted once the end card is up or the
                // activity is finishing.
                if (AdVantaVideoAct.this.hasShowCadView || AdVantaVideoAct.this.isFinishing()) {
                    return;
                }
                AdVantaVideoAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdVantaVideoAct.this.mCountDowntime--;
                        String time = String.valueOf(AdVantaVideoAct.this.mCountDowntime);
                        AdVantaVideoAct.this.mTimeText.setText(time);
                        // With duration 15 and keep 5, the skip button appears after 5 ticks at 10
                        // and the end card at 0; if keep exceeds duration, e.g. 20, the target is
                        // -5 and no skip button appears.
                        if (AdVantaVideoAct.this.mCountDowntime == 0) {
                            AdVantaVideoAct.this.isComplete = true;
                            AdVantaVideoAct.this.stopVideo();
                            AdVantaVideoAct.this.showCadView();
                        } else if (AdVantaVideoAct.this.mCountDowntime == AdVantaVideoAct.this.mVideoDura - AdVantaVideoAct.this.mKeep) {
                            AdVantaVideoAct.this.showSkipBtn();
                        }
                    }
                });
            }
        }, 1000L, 1000L);
    }

    /**
     * Both the countdown end and the skip click can reach this, so the flag lets the end card be
     * built only once.
     */
    private void showCadView() {
        if (this.hasShowCadView) {
            return;
        }
        this.hasShowCadView = true;
        if (this.autoRedirect) {
            EventBus.getDefault().post(VideoSubscribeEvent.ON_AD_CLICK);
        }
        if (this.bannerView != null) {
            this.rootView.removeView(this.bannerView);
        }
        if (this.mSkipView != null) {
            this.rootView.removeView(this.mSkipView);
        }
        if (this.mMuteView != null) {
            this.rootView.removeView(this.mMuteView);
        }
        // A delay of 3 posts the close button after 3000 ms; a delay of 0 posts it at once and
        // shows no countdown badge.
        this.handler.postDelayed(this.addCloseButtonRunnable, this.closeBtnShowDelay * 1000L);
        if (this.closeBtnShowDelay > 0) {
            addTimerView(this.rootView, this.closeBtnShowDelay);
        }
        this.rootView.setBackgroundColor(-1);
        int screenWidth = CommonConfig.getScreenWidth(this);
        RelativeLayout cardContainer = new RelativeLayout(this);
        cardContainer.setId(View.generateViewId());
        // The card is a square 95% of screen width; on a 1080px-wide screen it is 1026px with a
        // 54px top margin.
        RelativeLayout.LayoutParams cardViewContainerLp = new RelativeLayout.LayoutParams((int) (0.95d * screenWidth), (int) (0.95d * screenWidth));
        cardViewContainerLp.topMargin = (int) (0.05d * screenWidth);
        cardViewContainerLp.addRule(14);
        this.rootView.addView(cardContainer, cardViewContainerLp);
        ImageView cardView = new ImageView(this);
        cardView.setImageBitmap(AdvantaUtil.getBitmapFromFile(this.cardName));
        cardView.setId(View.generateViewId());
        RelativeLayout.LayoutParams cardViewLp = new RelativeLayout.LayoutParams(-1, -1);
        cardContainer.addView(cardView, cardViewLp);
        TextView nameView = new TextView(this);
        nameView.setId(View.generateViewId());
        nameView.setText(this.mTitle);
        nameView.setTextSize(24.0f);
        nameView.setTypeface(null, 1);
        nameView.setTextColor(-16777216);
        RelativeLayout.LayoutParams nameViewLp = new RelativeLayout.LayoutParams(-2, -2);
        nameViewLp.addRule(3, cardContainer.getId());
        nameViewLp.setMargins((int) (0.056d * screenWidth), (int) (0.12d * screenWidth), 0, 0);
        this.rootView.addView(nameView, nameViewLp);
        RatingBar ratingView = new RatingBar(this, null, android.R.attr.ratingBarStyleSmall);
        ratingView.setNumStars(5);
        ratingView.setRating(5.0f);
        ratingView.setProgressTintList(ColorStateList.valueOf(-818430));
        ratingView.setIsIndicator(true);
        RelativeLayout.LayoutParams ratingViewLp = new RelativeLayout.LayoutParams(-2, -2);
        ratingViewLp.addRule(3, nameView.getId());
        ratingViewLp.setMargins((int) (0.056d * screenWidth), (int) (0.025d * screenWidth), 0, 0);
        this.rootView.addView(ratingView, ratingViewLp);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(-15698186);
        gd.setCornerRadius(30.0f);
        TextView installView = new TextView(this);
        installView.setId(View.generateViewId());
        installView.setTextColor(-1);
        installView.setBackground(gd);
        installView.setGravity(17);
        installView.setText(AdvantaUtil.getResourceName("apiads_install", "install"));
        installView.setSingleLine();
        installView.setEllipsize(TextUtils.TruncateAt.END);
        installView.setTextSize(20.0f);
        if (this.noFullscreenClick) {
            installView.setOnTouchListener(this.onTouchListener);
        }
        // Install button is 45% by 16% of the width, e.g. 486 by 172 px on a 1080px screen, with
        // its right margin equal to the card's top margin.
        RelativeLayout.LayoutParams installViewLp = new RelativeLayout.LayoutParams((int) (screenWidth * 0.45d), (int) (screenWidth * 0.16d));
        installViewLp.addRule(11, -1);
        installViewLp.addRule(12);
        installViewLp.setMargins(0, 0, cardViewContainerLp.topMargin, (int) (0.1d * screenWidth));
        this.rootView.addView(installView, installViewLp);
        TextView priceTextView = new TextView(this);
        priceTextView.setId(View.generateViewId());
        priceTextView.setText(AdvantaUtil.getResourceName("apiads_price", "price"));
        priceTextView.setTextSize(11.0f);
        priceTextView.setTextColor(-16777216);
        RelativeLayout.LayoutParams priceTextViewLp = new RelativeLayout.LayoutParams(-2, -2);
        // Price label aligns its top with the install button and its left edge with the title.
        priceTextViewLp.addRule(6, installView.getId());
        priceTextViewLp.addRule(5, nameView.getId());
        this.rootView.addView(priceTextView, priceTextViewLp);
        TextView freeTextView = new TextView(this);
        freeTextView.setId(View.generateViewId());
        freeTextView.setText(AdvantaUtil.getResourceName("apiads_free", "free"));
        freeTextView.setTextSize(20.0f);
        freeTextView.setTypeface(null, 1);
        freeTextView.setTextColor(-16777216);
        RelativeLayout.LayoutParams freeTextViewLp = new RelativeLayout.LayoutParams(-2, -2);
        freeTextViewLp.addRule(3, priceTextView.getId());
        freeTextViewLp.addRule(5, nameView.getId());
        this.rootView.addView(freeTextView, freeTextViewLp);
        TextView adView = new TextView(this);
        adView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adView.setTextColor(Color.rgb(180, 180, 180));
        adView.setTextSize(this.isTableDevice ? 18.0f : 10.0f);
        adView.setText("AD");
        adView.setPadding(5, 0, 5, 0);
        RelativeLayout.LayoutParams adViewLp = new RelativeLayout.LayoutParams(-2, -2);
        adViewLp.addRule(12, -1);
        adViewLp.addRule(11, -1);
        adViewLp.setMargins(0, 0, 5, 5);
        this.rootView.addView(adView, adViewLp);
        // Completion is reported only after the end card is laid out, and only when the countdown
        // ran to zero.
        if (this.isComplete) {
            EventBus.getDefault().post(VideoSubscribeEvent.ON_AD_COMPLETED);
        }
    }

    /**
     * Every log line is prefixed with adzCode so messages from different ad zones can be told
     * apart.
     */
    private void log(String message) {
        LogUtils.logD(this.adzCode + " " + message);
    }

    private void setMediaPlayerVolume(MediaPlayer mediaPlayer, float leftVolume, float rightVolume) {
        // setVolume errors are caught and logged so a player in a bad state cannot crash the
        // activity.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        } catch (Exception e) {
            log(" setMediaPlayerVolume error ");
        }
    }

    /**
     * Added by addCloseButtonRunnable after the delay; tapping it is the end card's way out,
     * posting ON_AD_CLOSE then finishing.
     */
    private void addCloseButton() {
        ImageView cloaseBtn = new ImageView(this);
        cloaseBtn.setImageDrawable(AdvantaUtil.getDrawableRes(this, "ic_ad_close"));
        cloaseBtn.setPadding(0, 0, 0, 0);
        cloaseBtn.setId(View.generateViewId());
        cloaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdVantaVideoAct.this.log(" CloseButton onClick");
                EventBus.getDefault().post(VideoSubscribeEvent.ON_AD_CLOSE);
                AdVantaVideoAct.this.finish();
            }
        });
        RelativeLayout.LayoutParams closeBtnLp = new RelativeLayout.LayoutParams(-2, -2);
        closeBtnLp.addRule(11, -1);
        closeBtnLp.setMargins(0, 30, 40, 0);
        this.rootView.addView(cloaseBtn, closeBtnLp);
    }

    /**
     * Shows the end-card countdown badge in the top-right, where the close button will later
     * appear, and ticks it down once per second on its own Timer.
     */
    private void addTimerView(@NonNull final RelativeLayout rootView, int timex) {
        this.cardTime = timex;
        int timeSize = this.isTableDevice ? 30 : 20;
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(-7829368);
        gd.setShape(1);
        this.showCardTimeText = new TextView(this);
        this.showCardTimeText.setId(View.generateViewId());
        this.showCardTimeText.setText(this.cardTime + "");
        this.showCardTimeText.setTextSize(this.isTableDevice ? 16.0f : 12.0f);
        this.showCardTimeText.setTextColor(-1);
        this.showCardTimeText.setGravity(17);
        this.showCardTimeText.setBackground(gd);
        RelativeLayout.LayoutParams timeViewLp = new RelativeLayout.LayoutParams(app.util3.AppHelper.dpToPx(this, timeSize), app.util3.AppHelper.dpToPx(this, timeSize));
        timeViewLp.setMargins(0, 30, 40, 0);
        timeViewLp.addRule(11);
        rootView.addView(this.showCardTimeText, timeViewLp);
        // A local Timer, separate from mTimer, so stopVideo and cancelTimer do not stop the
        // end-card countdown.
        final Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The count is lowered on the timer thread before posting; with a delay of 3 the
                // badge reads 2, then 1, and is removed on the third tick.
                AdVantaVideoAct.this.cardTime--;
                if (AdVantaVideoAct.this.mActivityDestroyed || AdVantaVideoAct.this.isFinishing()) {
                    mTimer.cancel();
                } else {
                    AdVantaVideoAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because the activity may have been
                            // destroyed between the tick and this posted run.
                            if (AdVantaVideoAct.this.mActivityDestroyed || AdVantaVideoAct.this.isFinishing()) {
                                mTimer.cancel();
                                return;
                            }
                            if (AdVantaVideoAct.this.cardTime <= 0) {
                                mTimer.cancel();
                                rootView.removeView(AdVantaVideoAct.this.showCardTimeText);
                            } else {
                                AdVantaVideoAct.this.showCardTimeText.setText(AdVantaVideoAct.this.cardTime + "");
                            }
                        }
                    });
                }
            }
        }, 1000L, 1000L);
    }
}
