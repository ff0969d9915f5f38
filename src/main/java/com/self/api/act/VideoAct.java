package com.self.api.act;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.self.api.video.VideoSubscribeEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import api.AppFileUtils;
import api.TouchPoint;
import app.video.VideoAdController;

/**
 * The ads API's video page: plays the ad's video, tracks its start, progress and end, opens the ad on a click and
 * shows the end card with a close button when the video ends. It tells the ad view that opened it through EventBus.
 */
public class VideoAct extends Activity {
    private VideoAdController controller;
    private VideoView videoView;
    private TextView closeButton;
    private FrameLayout layout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TouchPoint touchPoint = new TouchPoint();
    private boolean completed;

    /**
     * Each second of play: the progress URLs for the seconds left.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                int left = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
                controller.doVideoTimeTrack(String.valueOf(left));
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        controller = new VideoAdController(this);
        controller.setBundle(bundle);
        layout = new FrameLayout(this);
        layout.setBackgroundColor(0xFF000000);
        videoView = new VideoView(this);
        layout.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        videoView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchPoint.downX = (int) event.getX();
                touchPoint.downY = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                touchPoint.upX = (int) event.getX();
                touchPoint.upY = (int) event.getY();
                onClickVideo();
            }
            return true;
        });
        closeButton = new TextView(this);
        closeButton.setText("X");
        closeButton.setTextColor(0xFFFFFFFF);
        closeButton.setBackgroundColor(0xCC333333);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setContentDescription("Close ad");
        closeButton.setOnClickListener(v -> {
            EventBus.getDefault().post(VideoSubscribeEvent.closeEvent);
            finish();
        });
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        closeButton.setVisibility(bundle.getInt("keep") > 0 ? android.view.View.GONE : android.view.View.VISIBLE);
        layout.addView(closeButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        setContentView(layout);

        videoView.setOnPreparedListener(mp -> {
            videoView.start();
            controller.doVideoShowTrack("Track_Show", null);
            controller.doVideoEvtTrack("start");
            handler.post(progress);
        });
        videoView.setOnCompletionListener(mp -> onVideoEnd(bundle.getString("cadEnd")));
        videoView.setOnErrorListener((mp, what, extra) -> {
            onVideoEnd(bundle.getString("cadEnd"));
            return true;
        });
        int keep = bundle.getInt("keep");
        if (keep > 0) {
            handler.postDelayed(() -> closeButton.setVisibility(android.view.View.VISIBLE), keep * 1000L);
        }
        videoView.setVideoPath(bundle.getString("videoPath"));
    }

    private void onClickVideo() {
        controller.onClickAction(this, touchPoint);
        EventBus.getDefault().post(VideoSubscribeEvent.clickEvent);
    }

    /**
     * The video ended: its end is tracked and told, the end card (if any) shows, the close button too.
     */
    private void onVideoEnd(String endCard) {
        if (completed) {
            return;
        }
        completed = true;
        handler.removeCallbacks(progress);
        controller.doVideoEvtTrack("complete");
        EventBus.getDefault().post(VideoSubscribeEvent.completeEvent);
        if (!TextUtils.isEmpty(endCard)) {
            File card = new File(endCard).isAbsolute() ? new File(endCard) : new File(AppFileUtils.getLocatDirPath(), endCard);
            ImageView image = new ImageView(this);
            image.setImageBitmap(BitmapFactory.decodeFile(card.getAbsolutePath()));
            image.setOnClickListener(v -> onClickVideo());
            layout.addView(image, 1, new FrameLayout.LayoutParams(-1, -1));
        }
        closeButton.setVisibility(android.view.View.VISIBLE);
        closeButton.bringToFront();
    }

    @Override
    public void onBackPressed() {
        if (closeButton.getVisibility() == android.view.View.VISIBLE) {
            closeButton.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
