/*
 * Finds images whose bitmaps are much larger than the views that show them. Each global layout
 * event reschedules one message 1.5 seconds later on a handler bound to the BigImageAbility
 * looper, so a burst of layouts leads to a single scan once the tree is quiet. The scan walks
 * depth-first from the weakly held root, checks each visible view's background and its ImageView
 * drawable, and uploads all new findings as one batch. A static list shared by all instances
 * suppresses any report already seen among the last 200.
 */
package perf.monitor;

import apm.core.BigImageAbility;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.common.apm.bean.BigImageReportBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    /**
     * Holds report key strings with the newest at the head, and checkDrawable caps it at 200
     * entries.
     */
    public static final LinkedList recentReports = new LinkedList();

    /**
     * get() returns null once the view has been collected, and the instanceof check in
     * reportBigImages then ends the scan.
     */
    public final WeakReference viewRef;
    public final LayoutCheckHandler handler;

    public final String pageName;
    public final String pageTitle;

    public ViewLayoutListener(String pageName, String pageTitle, View view)
    {
        BigImageAbility apps = BigImageAbility.getInstance();
        this.pageName = pageName;
        this.pageTitle = pageTitle;
        this.viewRef = new WeakReference(view);
        this.handler = new LayoutCheckHandler(this, apps.looper);
    }

    public static void reportBigImages(ViewLayoutListener owner)
    {
        View decorView = (View) owner.viewRef.get();
        boolean supported = decorView instanceof ViewGroup;
        if (!supported)
        {
            // 仅支持ViewGroup扫描
            return;
        }
        ArrayList report = new ArrayList();
        // The path starts with the page title and the root's class name, and scanView appends one
        // entry for each child level.
        String path = owner.pageTitle + "\n " + decorView.getClass().getName();
        owner.scanView(report, path, decorView);
        if (!report.isEmpty())
        {
            // 提交大图报告
            BigImageAbility.getInstance().uploadBigImages(report);
        }
    }

    public final void scanView(ArrayList list, String path, View view)
    {
        if (view == null)
        {
            return;
        }
        // 跳过 GONE 或者没有尺寸的View
        if (view.getVisibility() == View.GONE || view.getWidth() <= 0 || view.getHeight() <= 0)
        {
            return;
        }
        // View自身的背景图和ImageView的前景图
        Drawable backgroundDrawable = view.getBackground();
        Drawable imageDrawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;

        checkDrawable(list, path, view, backgroundDrawable, true);
        checkDrawable(list, path, view, imageDrawable, false);

        if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            if (childCount > 0)
            {
                // Each child extends the path with its class and index, for example "Home\n
                // android.widget.FrameLayout \n android.widget.ImageView[2]".
                for (int i = 0; i < childCount; i++)
                {
                    View sub = viewGroup.getChildAt(i);
                    if (sub == null)
                    {
                        continue;
                    }
                    String viewName = sub.getClass().getName() + "[" + i + "]";
                    scanView(list, path + " \n " + viewName, sub);
                }
            }
        }
    }

    public final void checkDrawable(ArrayList list, String path, View view, Drawable orig, boolean backgroundNotImage)
    {
        if (view == null || orig == null)
        {
            return;
        }
        // Only a BitmapDrawable, or a StateListDrawable whose current drawable is a
        // BitmapDrawable, yields a bitmap, and any other kind is skipped.
        Bitmap bitmap = orig instanceof BitmapDrawable
                ? ((BitmapDrawable) orig).getBitmap()
                : orig instanceof StateListDrawable && orig.getCurrent() instanceof BitmapDrawable
                ? ((BitmapDrawable) orig.getCurrent()).getBitmap()
                : null;
        BitmapSize bs = bitmap != null
                ? new BitmapSize(bitmap.getWidth(), bitmap.getHeight(), bitmap.getAllocationByteCount())
                : null;

        // 检查当前图片对象是否过大
        if (bs != null)
        {
            int w = bs.width, h = bs.height;
            int dw = view.getWidth(), dh = view.getHeight();
            // A bitmap counts as oversized when either side exceeds 1.5 times the view's side:
            // 1080x1080 in a 600x400 view is reported because 1080 > 900, while 800x500 is not
            // reported because 800 ≤ 900 and 500 ≤ 600.
            if (w > dw * 1.5f || h > dh * 1.5f)
            {
                String resPath = path + (backgroundNotImage ? "\n setBackground()" : "\n setImageXxx()");
                // The ratio compares pixel areas, so 1080x1080 in a 600x400 view gives 1,166,400 /
                // 240,000 = 4.86.
                BigImageReportBean report = new BigImageReportBean(
                        pageName,
                        resPath,
                        bs.width + "x" + bs.height,
                        view.getWidth() + "x" + view.getHeight(),
                        bs.allocBytes,
                        (float) ((bs.width * bs.height * 1d) / (view.getWidth() * view.getHeight() * 1d)),
                        view.getTag()
                );
                // Duplicates are judged by the report's toString, so two findings count as the
                // same exactly when their strings are equal.
                String keyPath = report.toString();

                // 排除重复上报
                if (!recentReports.isEmpty() && recentReports.contains(keyPath))
                {
                    return;
                }
                list.add(report);
                recentReports.addFirst(keyPath);
                // 最多保留最近200条上报记录
                if (recentReports.size() > 200)
                {
                    // Removing from the tail drops the oldest key and keeps the list at 200
                    // entries.
                    recentReports.removeLast();
                }
            }
        }
    }

    @Override
    public final void onGlobalLayout()
    {
        // Removing the pending message before posting a new one restarts the 1.5-second wait on
        // every layout pass.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1500L);
    }
}
