/*
 * Draws a circular countdown: a white ring that shrinks from full to empty, with the remaining
 * whole seconds centered inside it. startCountdown runs a linear ValueAnimator from 0 to 100 over
 * countdownTime seconds. Each frame turns that progress into sweepAngle, reports second changes
 * and skip visibility to the ActionButton held by the listener, and redraws. onLayout must run
 * before onDraw, because it builds arcBounds, the rectangle that places both the ring and the
 * text. The view is not clickable while counting and becomes clickable when the animation ends.
 */
package com.tp.adx.sdk.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.ui.views.x5.SkipClickListener;
import com.tp.adx.sdk.util.PxUtils;

public class CountDownAnimiView extends View {
    public final Paint arcPaint;
    public final float strokeWidth;
    /**
     * Seconds for the whole countdown; each frame and each draw read it again to compute the
     * remaining count.
     */
    public int countdownTime;
    public final int textSize;
    public Context context;

    public int width;
    public int height;
    /**
     * Elapsed part of the ring in degrees, from 0 to 360, updated on every animation frame.
     */
    public int sweepAngle;
    public RectF arcBounds;
    public ValueAnimator animator;
    public CountDownListener countDownListener;

    public CountDownAnimiView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CountDownAnimiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CountDownAnimiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        strokeWidth = 4f;
        textSize = PxUtils.dpToPx(context, 13);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public final void startCountdown() {
        setClickable(false);
        // Any running animation is cancelled first, so a second call restarts the ring from full
        // instead of running two animators.
        cancelAnimation();
        // Converts seconds to milliseconds; a countdownTime of 0 gives a zero-length animation
        // that ends at once.
        int duration = countdownTime * 1000;
        ValueAnimator realAnimator = ValueAnimator.ofFloat(0, 100);
        realAnimator.setDuration(duration);
        // 匀速
        realAnimator.setInterpolator(new LinearInterpolator());
        realAnimator.setRepeatCount(0);
        animator = realAnimator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
                // Maps progress 0–100 onto 0–360 degrees, so 40 becomes 144.
                sweepAngle = (int) (value / 100F * 360F);
                if (countDownListener != null) {
                    // With countdownTime 5 and sweepAngle 144, 144/360*5 = 2 seconds have elapsed,
                    // so 3 remain; the int cast truncates, so the number drops only after a full
                    // second has passed.
                    int remaining = countdownTime - (int) (sweepAngle / 360F * countdownTime);
                    // The listener must be a CountDownListenerImpl, or this cast throws.
                    CountDownListenerImpl listener = (CountDownListenerImpl) countDownListener;
                    ActionButton holder = listener.holder;
                    // Comparing with the holder's last value fires onCountDown once per
                    // whole-second change rather than on every frame.
                    if (remaining != holder.lastCountDown) {
                        holder.lastCountDown = remaining;
                        TPInnerAdListener adListener = holder.adListener;
                        if (adListener != null) {
                            adListener.onCountDown(remaining);
                        }
                    }
                    if (listener.holder.skipVisible) {
                        listener.holder.closeView.setVisibility(View.VISIBLE);
                        listener.holder.closeButton.setOnClickListener(new SkipClickListener(listener));
                    }
                }
                invalidate();
            }
        });
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (countDownListener != null) {
                    ((CountDownListenerImpl) countDownListener).holder.onCountdownEnd();
                }
                setClickable(true);
            }
        });
    }

    public final void cancelAnimation() {
        // Listeners are removed before cancel because cancel would otherwise call onAnimationEnd,
        // running onCountdownEnd and re-enabling clicks for an aborted countdown.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the arc (progress indicator)
        arcPaint.setColor(context.getResources().getColor(android.R.color.white));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        // Starts at 12 o'clock with a negative sweep of sweepAngle - 360, so only the remaining
        // part is drawn, counterclockwise: sweepAngle 90 draws -270 degrees, and 360 draws
        // nothing.
        canvas.drawArc(arcBounds, -90, sweepAngle - 360, false, arcPaint);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.CENTER);
        int countdownTime = this.countdownTime - (int) (sweepAngle / 360F * this.countdownTime);
        String text = "" + countdownTime;
        p.setTextSize(textSize);
        p.setColor(context.getResources().getColor(android.R.color.white));
        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();
        // Subtracting the font's top and bottom from the rectangle's top and bottom and halving
        // the result puts the baseline where the digits sit vertically centered in the ring.
        int baseline = (int) ((arcBounds.bottom + arcBounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        canvas.drawText(text, arcBounds.centerX(), baseline, p);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        float padding = 0;
        // Insets the rectangle by half the 4-pixel stroke on every side so the whole stroke width
        // stays inside the view.
        arcBounds = new RectF(padding + strokeWidth / 2,
                padding + strokeWidth / 2,
                width - padding - strokeWidth / 2,
                height - padding - strokeWidth / 2);
    }

    public void setAddCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    /**
     * 倒计时监听
     */
    public interface CountDownListener {
    }
}
