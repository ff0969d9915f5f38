/*
 * Renders the image with rounded corners. It draws the normal ImageView output into an offscreen
 * ARGB bitmap, clears every pixel outside a rounded rectangle, and copies the result onto the real
 * canvas. Each constructor calls applyDensity, which scales the corner radii from 15 into pixels.
 */
package com.tp.adx.sdk.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class InnerRoundAngleImageView extends ImageView {

    /**
     * The compound assignment truncates to int: density 1.5 turns 15 into 22, and density 2 turns
     * it into 30.
     */
    public final void applyDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        radiusX *= density;
        radiusY *= density;
    }

    public InnerRoundAngleImageView(Context context) {
        super(context);

        applyDensity(context);
    }

    public InnerRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyDensity(context);
    }

    public InnerRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyDensity(context);
    }

    /**
     * Field initializers run after super() and before the constructor body, so applyDensity scales
     * the 15 set here.
     */
    public int radiusX = 15;
    public int radiusY = 15;

    @Override
    public final void draw(Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        if (bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            c = new Canvas(bitmap);
        }
        super.draw(c);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        Path path = new Path();
        path.addRoundRect(rect, radiusX, radiusY, Path.Direction.CW);
        // Inverse winding fills everything outside the rounded rectangle, and the CLEAR mode makes
        // those corner pixels transparent.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        c.drawPath(path, paint);
        paint = new Paint();
        paint.setXfermode(null);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        bitmap.recycle();
    }
}
