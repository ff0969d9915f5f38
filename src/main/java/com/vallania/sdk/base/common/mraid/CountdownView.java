package com.vallania.sdk.base.common.mraid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * A round close control: the word "Close", or while a count runs the seconds left, with a ring
 * that shows how far the count has gone.
 */
public final class CountdownView extends TextView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ProgressType progressType = ProgressType.COUNT;
    private int total;
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            showCount();
            if (left > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#E6FFFFFF"));
        setBackground(background);
        setTextSize(10);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.TRANSPARENT);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.DKGRAY);
        setText("Close");
    }

    public void setInCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressType(ProgressType type) {
        progressType = type;
        invalidate();
    }

    /** Counts the seconds down; the control reads "Close" again when the count ends. */
    public void start(int seconds) {
        removeCallbacks(tick);
        total = Math.max(seconds, 0);
        left = total;
        showCount();
        if (left > 0) {
            postDelayed(tick, 1000);
        }
    }

    /** Whether a count is still running. */
    public boolean isCounting() {
        return left > 0;
    }

    private void showCount() {
        setText(left > 0 ? String.valueOf(left) : "Close");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, circlePaint);
        if (total > 0 && progressPaint.getStrokeWidth() > 0) {
            float gone = (total - left) / (float) total;
            float sweep = 360 * (progressType == ProgressType.COUNT ? gone : 1 - gone);
            canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        }
        super.onDraw(canvas);
    }
}
