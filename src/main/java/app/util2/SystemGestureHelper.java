/*
 * Sets, on Android 10 and later, the areas of a root view where system edge gestures are not
 * intercepted, so touches there reach the app. The caller chooses between excluding all of the
 * screen except a bottom strip and clearing the exclusion.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统手势忽略 工具类
 * 仅在 Android 10+ 设备 生效
 */
public class SystemGestureHelper
{

    /**
     * 设置 rootView 的系统手势排除区域
     * <p>
     * 仅在 Android 10 及以上 生效，Activity 已销毁或正在结束时不做处理
     *
     * @param bottomEdge true 时排除除底部 16dp 以外的整个屏幕区域；false 时设置为空区域
     */
    public static void setGestureExclusion(Activity activity, View rootView, boolean bottomEdge)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            return;
        }
        // Skipped silently when the view or activity is null or the activity is going away, so
        // late calls do nothing.
        if (rootView != null && activity != null && !activity.isDestroyed() && !activity.isFinishing())
        {
            List<Rect> rects = new ArrayList<>(2);
            if (bottomEdge)
            {
                //排除整个屏幕，但保留底部 一段高度(此处是16dp )
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // With density 2.75 and a 1080x2400 display, the kept strip is 44 px and the rect
                // is (0,0,1080,2356).
                Rect gutterStart = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels - (int) (displayMetrics.density * 16));
                rects.add(gutterStart);
            }
            else
            {
                //空区域，即不排除任何区域
                rects.add(new Rect());
            }
            rootView.setSystemGestureExclusionRects(rects);
        }

    }
}
