/*
 * Draws a vertical A–Z index strip and turns finger position into a letter. dispatchTouchEvent
 * splits the view height into 26 equal slots and maps the touch y to a slot. When the slot
 * changes, it notifies the listener, pops up a small dialog showing the letter, and redraws. On
 * lift or cancel it clears the selection and hides the popup. onDraw centres each letter in its
 * slot, making the selected one fake-bold. The text is 2 units smaller when the main activity is
 * not in portrait.
 */
package com.common.account.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.common.CommonConfig;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import app.util3.AppHelper;

/**
 * 首字母选择索引导航条
 */
public class LoginSelectCnBar extends View {
    /**
     * Slot of the highlighted letter. It is also used to detect slot changes, so a touch that
     * stays in one slot fires only once.
     */
    private int selectedIndex = -1;
    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint boldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private OnLetterChangedListener listener;
    private Context context;
    private TipDialog tipDialog;

    /**
     * Called on every draw, so orientation is re-checked each frame. For example, 10 becomes 8 in
     * landscape before conversion to pixels.
     */
    private int adjustTextSize(int sp) {
        if (!CommonConfig.isPortrait((Activity) UserAppHelper.getInstance().getMainAct())) {
            return sp - 2;
        }
        return sp;
    }

    /**
     * Each constructor calls this after setting context. TipDialog reads that field to size its
     * window, so the order matters.
     */
    private void initTipDialog(@Nullable AttributeSet attrs) {
        tipDialog = new TipDialog(context);
    }

    /**
     * A 60dp-square dialog with a transparent window. Its content is a gray rounded background
     * with a black 30sp letter centred on it.
     */
    public class TipDialog {
        private TextView textView;
        private Dialog dialog;
        private RelativeLayout container;

        public TipDialog(Context context) {
            int dialogStyle = CtUrlHelper.getIdByName("style", "dialog");
            this.dialog = new Dialog(context, dialogStyle);
            container = new RelativeLayout(context);
            textView = new TextView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(textView, layoutParams);

            container.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_gray"));
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The outer view's context is used here. It is already set because the outer
            // constructors assign it before building the dialog.
            lp.width = AppHelper.dpToPx(LoginSelectCnBar.this.context, 60);
            lp.height = AppHelper.dpToPx(LoginSelectCnBar.this.context, 60);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            dialog.setContentView(container);
        }

        public void hide() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * The text is always updated, but show() is only called when the dialog is hidden.
         * Dragging across letters therefore changes the text without reopening the dialog.
         */
        public void showText(String text) {
            if (textView != null) {
                textView.setText(text);
            }
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

    }


    public LoginSelectCnBar(Context context) {
        super(context);
        this.context = context;
        initTipDialog(null);
    }

    public LoginSelectCnBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTipDialog(attrs);
    }

    public LoginSelectCnBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTipDialog(attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float yValue = event.getY();
        int prevIndex = selectedIndex;
        OnLetterChangedListener listener = this.listener;
        // For example, with height 520 and y 130: 130/520×26 = 6.5, truncated to 6, giving "G". A
        // cast truncates toward zero, so y = -10 gives -0.5 → 0 ("A"), while y = -30 gives -1 and
        // is rejected below.
        int index = (int) (yValue / getHeight() * letters.length);
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            if (prevIndex != index) {
                // Indexes past either end are ignored, leaving the previous selection and popup as
                // they were.
                if (index >= 0 && index < letters.length) {
                    if (listener != null) {
                        listener.onLetterChanged(letters[index]);
                    }
                    if (tipDialog != null) {
                        tipDialog.showText(letters[index]);
                    }
                    selectedIndex = index;
                    invalidate();
                }
            }
        } else {
            // On lift or cancel the highlight and tip are cleared; -1 matches no slot.
            selectedIndex = -1;
            invalidate();
            if (tipDialog != null) {
                tipDialog.hide();
            }
        }
        // TouchEvent事件已处理, 返回true
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width, height;
        height = getHeight();
        width = getWidth();
        // The slot height is truncated to whole pixels for drawing, while touch mapping uses the
        // exact height. For example, height 530 draws 20px slots and leaves 10px at the bottom,
        // while touches use 530/26 ≈ 20.4px slots.
        int itemHeight = (int) (height / letters.length);
        // Both paints are reconfigured on each draw so that a change of orientation alters the
        // text size immediately.
        normalPaint.setColor(Color.BLACK);
        normalPaint.setTextSize(AppHelper.dpToPx(context, adjustTextSize(10)));
        normalPaint.setTypeface(Typeface.DEFAULT);

        boldPaint.setColor(Color.BLACK);
        boldPaint.setTextSize(AppHelper.dpToPx(context, adjustTextSize(10)));
        boldPaint.setTypeface(Typeface.DEFAULT);
        boldPaint.setFakeBoldText(true);

        for (int i = 0; i < letters.length; i++) {
            String key = letters[i];
            if (i == selectedIndex) {
                // The x position is half the view width minus half the measured text width, which
                // centres the letter. The baseline sits at the bottom of slot i, at itemHeight ×
                // (i+1).
                float xPos = width / 2 - boldPaint.measureText(key) / 2;
                canvas.drawText(key, xPos, itemHeight * i + itemHeight, boldPaint);
                continue;
            }
            float xPos = width / 2 - normalPaint.measureText(key) / 2;
            canvas.drawText(key, xPos, itemHeight * i + itemHeight, normalPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 索引变化接口
     */
    public interface OnLetterChangedListener {
        public void onLetterChanged(String letter);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

}
