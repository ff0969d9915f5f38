/*
 * A FrameLayout that shows a drawable as its background and, while attached with a drawable set,
 * loops a ValueAnimator from 0 to 10000 every two seconds, feeding each value through setProgress
 * into the level of a scale, clip or rotate layer taken from that drawable. Attaching, detaching,
 * visibility changes and setIndeterminateDrawable start, pause, resume or drop the animator, with
 * the attached and paused flags carrying state between those calls.
 */
package com.bytedance.sdk.openadsdk.core.indeterminate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class IndeterminateProgressBar extends FrameLayout {
    private Drawable indeterminateDrawable;
    private Drawable progressDrawable;
    private Drawable progressIndicator;
    private ValueAnimator animator;
    private boolean attached;
    private boolean paused;

    private int progress;
    private int max = 100;

    public IndeterminateProgressBar(Context context) {
        super(context);
    }

    public IndeterminateProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startAnimation() {
        // The 0 to 10000 range matches the drawable level range, and setMax(10000) below makes
        // level equal progress, so an animated value of 2500 gives level 2500.
        animator = ValueAnimator.ofInt(0, 10000);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();

        setMax(10000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        if (indeterminateDrawable != null) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling and nulling the animator lets a later attach or setIndeterminateDrawable
        // build a fresh one, and removing listeners stops further setProgress calls.
        attached = false;

        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events go to DetectTouchUtils first, then through normal dispatch; the result of
        // the normal dispatch is returned.
        DetectTouchUtils.viewOnTouch("com.bytedance.sdk", this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            // Only an animator paused by this method is revived: on API 19+ the paused one
            // resumes, otherwise it was discarded on hide, so a new one starts.
            if (paused) {
                paused = false;
                if (Build.VERSION.SDK_INT >= 19) {
                    if (animator != null) {
                        animator.resume();
                    } else {
                        startAnimation();
                    }
                } else {
                    startAnimation();
                }
            }
        } else {
            // The paused flag makes repeated hide events act once; below API 19 there is no pause,
            // so the animator is dropped and rebuilt on show.
            if (animator != null && !paused) {
                paused = true;
                if (Build.VERSION.SDK_INT >= 19) {
                    // ValueAnimator.pause is added in 4.4
                    animator.pause();
                } else {
                    animator.cancel();
                    animator.removeAllUpdateListeners();
                    animator = null;
                }
            }
        }
    }

    public void setIndeterminateDrawable(Drawable drawable) {
        indeterminateDrawable = drawable;
        setProgressDrawable(drawable);

        // When not yet attached, onAttachedToWindow starts the animation instead.
        if (attached && animator == null) {
            startAnimation();
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Incoming params are passed through LayoutParamsHelper.convert before being applied.
        super.setLayoutParams(LayoutParamsHelper.convert(this, params));
    }


    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // On API 17+ left and right are applied as start and end padding.
        if (Build.VERSION.SDK_INT >= 17) {
            // Use setPaddingRelative on API level 17 and higher.
            super.setPaddingRelative(left, top, right, bottom);
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;

        if (progressIndicator != null) {
            // Level is progress scaled to 0..10000 in float, e.g. progress 50 with max 100 gives
            // 5000; with max 0 the division yields Infinity or NaN, which the int cast turns into
            // Integer.MAX_VALUE or 0.
            progressIndicator.setLevel((int) (progress * 10000.0f / max));
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        setBackground(progressDrawable);

        // If several scale or clip layers exist, the last one wins; a RotateDrawable passed as the
        // whole drawable replaces any layer choice.
        if (progressDrawable instanceof LayerDrawable) {
            int count = ((LayerDrawable) progressDrawable).getNumberOfLayers();

            for (int i = 0; i < count; ++i) {
                Drawable layer = ((LayerDrawable) progressDrawable).getDrawable(i);

                if (layer instanceof ScaleDrawable || layer instanceof ClipDrawable) {
                    progressIndicator = layer;
                }
            }
        }

        if (progressDrawable instanceof RotateDrawable) {
            progressIndicator = progressDrawable;
        }
    }
}
