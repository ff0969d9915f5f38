/*
 * Text announcement dialog. On creation it takes a title and HTML content from the response and
 * hides the title when it is empty. It replaces the HTML's link spans with spans that open each
 * URL through an ACTION_VIEW intent. The window is sized from the screen's proportions, and the
 * click target uses the shared click handling.
 */
package app.announce.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.safedk.android.utils.Logger;

import app.util3.AppHelper;

public class AnnouncementTextDialog extends AnnouncementDialog {
    public AnnouncementTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initView(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("layout_announcement_text_dialog", "layout", context.getPackageName()));
        setCancelable(false);
        // The window is sized before the views are filled. The text does not affect the size.
        adjustWindow(context);
        int announcement_title_id = context.getResources().getIdentifier("announcement_title", "id", context.getPackageName());
        int announcement_content_id = context.getResources().getIdentifier("announcement_content", "id", context.getPackageName());
        int announcement_click_id = context.getResources().getIdentifier("announcement_click", "id", context.getPackageName());
        TextView announcement_title = (TextView) this.findViewById(announcement_title_id);
        TextView announcement_content = (TextView) this.findViewById(announcement_content_id);
        // With no response, empty strings keep fromHtml and setText away from null.
        String title = "";
        String content = "";
        if(getResponse() != null){
            title = getResponse().getData().getAnnouncementInfoDTO().getAnnouncementTitle();
            content = getResponse().getData().getAnnouncementInfoDTO().getAnnouncementContent();
        }
        // Anchors in the HTML become URLSpans here, which linkifyUrls later swaps for
        // UrlClickSpan.
        Spanned spanned = Html.fromHtml(content);
        announcement_title.setText(title);
        announcement_content.setText(spanned);
        // This has to follow setText, because linkifyUrls reads the text back from the view.
        linkifyUrls(context, announcement_content);
        if(TextUtils.isEmpty(title)){
            announcement_title.setVisibility(View.GONE);
        }
        this.findViewById(announcement_click_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    /**
     * The movement method is set first so that clickable spans receive touches. The method then
     * rebuilds the view's current text with one UrlClickSpan per URLSpan.
     */
    public void linkifyUrls(Context context, TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Text that is not Spannable is left unchanged.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // The copy loses every span, including styling from the HTML, so only the click spans
            // added below remain.
            style.clearSpans();
            for (URLSpan url : urls) {
                UrlClickSpan clickSpan = new UrlClickSpan(url.getURL(), context);
                // Positions are read from the original text, since the copy no longer holds spans.
                // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end extend it.
                style.setSpan(clickSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

    /**
     * Clickable span that opens its URL with an ACTION_VIEW intent, using the context given at
     * construction.
     */
    private static class UrlClickSpan extends ClickableSpan {
        private Context context;
        private String url;

        public UrlClickSpan(String url, Context context) {
            this.context = context;
            this.url = url;
        }
        @Override
        public void onClick(View view) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The activity is started only when some activity can handle the URI. Otherwise the
            // click does nothing, rather than failing to find an activity.
            if(intent.resolveActivity(context.getPackageManager()) != null){
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Links take the paint's link color and are drawn without an underline.
            ds.setColor(ds.linkColor); //设置链接颜色
            ds.setUnderlineText(false);
        }

        /**
         * Logs the call, then starts the activity. A null intent returns without starting
         * anything.
         */
        public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void adjustWindow(Context context) {
        Window window = getWindow();
        // 设置位置和大小
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int dWidth = AppHelper.dpToPx(context, 300);
        int dHeight = AppHelper.dpToPx(context, 400);
        // Screen width divided by height, for example 1080/1920 = 0.5625.
        float ratio = width * 1.0f /height * 1.0f;
        // 宽短
        if(width <= height && width > 0){
            // In portrait, dividing by ratio gives a height of about 83% of the screen, so the
            // dialog keeps the screen's proportions. For example, 896/0.5625 gives 1592 on
            // 1080x1920.
            dWidth = (int)(displayMetrics.widthPixels * 0.83);
            dHeight = (int) (dWidth / ratio);
        } else if(height <= width && height > 0){
            // In landscape the width is a fixed 1.27 times the height. For example, 1080 gives 896
            // by 1137.
            dHeight = (int)(displayMetrics.heightPixels * 0.83);
            dWidth = (int)(dHeight * 1.27f);
        }
        // Overflow is clamped to the screen edge on each side separately, without scaling the
        // other side.
        if(dWidth > width){
            dWidth = width;
        }
        if(dHeight > height){
            dHeight = height;
        }
        lp.width = dWidth;
        lp.height = dHeight;
        lp.dimAmount = 0.8f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(getContext());
    }
}
