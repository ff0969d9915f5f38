/*
 * ScrollView whose height can be capped: once setMaxHeight gets a positive value, measurement is
 * limited to at most that many pixels; otherwise the parent's constraint is used unchanged.
 */
package com.common.common.eligibleage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollerView extends ScrollView {
    private int maxHeight;

    public MaxHeightScrollerView(Context context) {
        super(context);
    }

    public MaxHeightScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets short content stay smaller while taller content is held to maxHeight and
        // scrolls.
        int expandSpec = maxHeight > 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 设置最大高度
     *
     * @param maxHeight
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        invalidate();
    }
}
