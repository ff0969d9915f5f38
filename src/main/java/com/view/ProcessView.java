/*
 * Draws a small circular progress indicator: an arc sweeping clockwise from the left edge in
 * proportion to a 0–100 value, with the whole-number percentage in its middle. updateProgress
 * stores the value and colour choice and invalidates, so onDraw repaints from those fields. One
 * Paint serves both arc and text, switching style each pass.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util3.AppHelper;
import app.util3.ValueConverter;

public class ProcessView extends View {

    public double progress = 0;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds = new RectF();
    public int centerX;
    /**
     * Arc size and inset are fixed in dp and converted to pixels once, from the view's context.
     */
    public float diameter = AppHelper.dpToPx(getContext(), 40);
    public float padding = AppHelper.dpToPx(getContext(), 8);
    public int colorRed = Color.RED;
    public boolean useRed;

    public ProcessView(final Context context) {
        super(context);

        paint.setTextSize(AppHelper.dpToPx(getContext(), 10));
        paint.setTextAlign(Paint.Align.CENTER);

        centerX = AppHelper.getScreenWidth(getContext()) / 2;

        bounds.set(padding, padding, diameter + padding, diameter + padding);
    }

    /**
     * invalidate() schedules onDraw; without it the new value would not show until some other
     * redraw.
     */
    public void updateProgress(double value, boolean useRed) {
        this.progress = value;
        this.useRed = useRed;
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stroke style is reapplied every pass because the text step below leaves the shared Paint
        // in fill mode.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10f);
        if (useRed) {
            paint.setColor(colorRed);
        } else {
            paint.setColor(Color.GREEN);
        }


        // The oval spans padding to diameter on both axes, e.g. 8dp to 40dp, so the arc is 32dp
        // across.
        bounds.set(padding, padding, diameter, diameter);
        // Sweep is progress × 3.6 degrees from 9 o'clock, so 25 reaches 12 o'clock (90°) and 100
        // closes the circle.
        canvas.drawArc(bounds, -180, ValueConverter.toFloatOrDefault((progress * 3.6), 0f), false, paint);

        paint.setShader(null);

        // Fill mode draws the label as solid glyphs instead of outlines traced with the 10px
        // stroke.
        paint.setStyle(Paint.Style.FILL);
        String text = ValueConverter.toIntOrDefault(progress, 0) + "%";
        // x = padding/2 + diameter/2 (4dp + 20dp = 24dp) equals the oval's centre; with centred
        // alignment the label sits mid-arc, y being its baseline at 28dp.
        canvas.drawText(text, padding / 2 + diameter / 2, padding + diameter / 2, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports a fixed square of diameter + padding (48dp), ignoring both measure specs.
        setMeasuredDimension(
                ValueConverter.toInt((diameter + padding)),
                ValueConverter.toInt((diameter + padding)));
    }

    public void setColorRed(int colorRed) {
        this.colorRed = colorRed;
    }

    /*Listeners*/
    public TipClickListener tipClickListener;

    public void setOnTipClickListener(TipClickListener listener) {
        this.tipClickListener = listener;
    }

    public interface TipClickListener {

    }

    public ProcessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint.setTextSize(AppHelper.dpToPx(getContext(), 10));
        paint.setTextAlign(Paint.Align.CENTER);

        centerX = AppHelper.getScreenWidth(getContext()) / 2;

        bounds.set(padding, padding, diameter + padding, diameter + padding);
    }

    public ProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setTextSize(AppHelper.dpToPx(getContext(), 10));
        paint.setTextAlign(Paint.Align.CENTER);

        centerX = AppHelper.getScreenWidth(getContext()) / 2;

        bounds.set(padding, padding, diameter + padding, diameter + padding);
    }
}
