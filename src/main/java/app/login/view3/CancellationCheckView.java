/*
 * Builds a modal confirmation dialog in code and places it over the current Activity, with a
 * dimmed layer behind it that blocks touches. showCheckView, reached through showWithText, adds
 * the overlay first, then adds this RelativeLayout as a second content view, then fills it with a
 * close control, a title, a notice, a description and a cancel/confirm button pair. Each child
 * gets default styling and layout params and is then passed to an abstract configure hook, so a
 * subclass can change them before the child is added. Close and cancel both report onDisMiss to
 * the CancelListener given through setCallback and then remove the dialog and overlay; confirm
 * only reports onConfirm.
 */
package app.login.view3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.BaseListener;
import callback.CancelListener;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login.LoginUiUtils;


import app.util3.AppHelper;

import account.login3.LoginView;
import account.login3.LoginViewHelper;

import resource.util.ResourceHelper;

/**
 * Subclasses must implement all seven configure hooks; the base class supplies the layout, click
 * handling and removal.
 */
public abstract class CancellationCheckView extends RelativeLayout implements LoginView {

    /**
     * Set only by setCallback and null until then; every click handler checks for null, so close
     * and cancel still remove the dialog without a listener, while confirm then does nothing.
     */
    private CancelListener listener;

    /**
     * Created by addOverlay on each showCheckView call and read by removeSelf, so the dimmed layer
     * is removed together with the dialog.
     */
    private RelativeLayout overlayView;

    /**
     * Prefixes the class name so that log lines from this dialog can be told apart from the
     * success dialog's.
     */
    private void log(String msg) {

        LoginUiUtils.logInfo("CancellationCheckView ---" + msg);

    }

    /**
     * Static pass-through that lets code outside the instance write to this view's private log.
     */
    public static void logFrom(CancellationCheckView cancellationCheckView, String msg) {
        cancellationCheckView.log(msg);
    }

    /**
     * Exposes the private listener field to static callers; it returns null before setCallback has
     * run.
     */
    public static CancelListener getListener(CancellationCheckView cancellationCheckView) {
        return cancellationCheckView.listener;
    }

    /**
     * Expects one call per instance, because this view is added to the Activity's content here and
     * a view that already has a parent cannot be added again. If the Activity is null or
     * finishing, nothing is built and no listener is called.
     */
    public void showCheckView() {

        log(" showCancellationCheckView 注销确认页面");

        // The shared app context is cast to Activity because addContentView is an Activity method;
        // children are built with this Activity, not with the constructor's context.
        Activity appContext = (Activity) app.config.AppHelper.getInstance().getAppContext();

        if (null == appContext || appContext.isFinishing()) {
            return;
        }

        // The overlay is added before this view, so the dialog, as a later child of the same
        // content frame, is drawn above the dimmed layer and receives touches first.
        addOverlay(appContext);

        this.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_white"));

        {

            // WRAP_CONTENT with no gravity or fixed size, so configureContainer is where a
            // subclass sets the dialog's size and position.
            android.widget.FrameLayout.LayoutParams mLayoutParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            configureContainer(this,mLayoutParams);

            appContext.addContentView(this, mLayoutParams);
        }


        //close button

        addCloseButton(appContext);

        //title view

        TextView titleTextView = new TextView(appContext);

        titleTextView.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_check_title"));

        titleTextView.setTextColor(Color.parseColor("#515359"));

        // The single-argument setTextSize treats the looked-up dimension value as sp units.
        titleTextView.setTextSize(LoginUiUtils.getInstance().getDimenPx("jh_text_22"));

        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        {
            // The title gets no id, so no other child is laid out relative to it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, AppHelper.dpToPx(appContext, 28f), 0, 0);

            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            configureTitleText(titleTextView,layoutParams);

            this.addView(titleTextView, layoutParams);
        }

        //notice view

        TextView noticeTextView = new TextView(appContext);
        noticeTextView.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_check_notice"));

        // An id is needed because the description is positioned with a BELOW rule against this id;
        // a view without an id reports NO_ID.
        noticeTextView.setId(0x000186AE);
        noticeTextView.setTextColor(Color.parseColor("#3875F6"));
        noticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // The notice is placed by this fixed 72dp top margin, not relative to the title.
            layoutParams.setMargins(AppHelper.dpToPx(appContext, 20f), AppHelper.dpToPx(appContext, 72f), AppHelper.dpToPx(appContext, 20f), 0);

            configureNoticeText(noticeTextView,layoutParams);

            this.addView(noticeTextView, layoutParams);
        }


        //description view

        TextView descriptionTextView = new TextView(appContext);
        descriptionTextView.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_check_desc"));
        descriptionTextView.setId(0x000186B6);
        descriptionTextView.setTextColor(Color.parseColor("#4c4e55"));
        descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            layoutParams.addRule(RelativeLayout.BELOW, noticeTextView.getId());

            layoutParams.setMargins(AppHelper.dpToPx(appContext, 20f), AppHelper.dpToPx(appContext, 27f), AppHelper.dpToPx(appContext, 20f), 0);

            configureDescriptionText(descriptionTextView,layoutParams);

            this.addView(descriptionTextView, layoutParams);
        }


        //cancel button

        Button cancelButton = new Button(appContext);
        cancelButton.setPadding(0, 0, 0, 0);

        cancelButton.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_gray"));
        // Cancel notifies the listener before removing the view, so the listener runs while the
        // dialog is still attached.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log(" 取消");

                if (listener != null) {
                    listener.onDisMiss();
                }
                dismissView(CancellationCheckView.this);
            }
        });
        cancelButton.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_check_can"));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_button"));

        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(Color.parseColor("#3875F6"));

        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Both buttons are 138dp by 45dp and sit in the bottom corners with 20dp outer
            // margins, so they stay apart only if the dialog is at least 20 + 138 + 138 + 20 =
            // 316dp wide.
            layoutParams.width = AppHelper.dpToPx(appContext, 138f);
            layoutParams.height = AppHelper.dpToPx(appContext, 45f);


            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            layoutParams.setMargins(AppHelper.dpToPx(appContext, 20f), 0, 0, AppHelper.dpToPx(appContext, 28f));

            configureCancelButton(cancelButton,layoutParams);

            this.addView(cancelButton, layoutParams);
        }


        //confirm button

        Button confirmButton = new Button(appContext);
        confirmButton.setPadding(0, 0, 0, 0);

        confirmButton.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_blue"));

        // Confirm does not remove the dialog; closing it is left to the listener or to finish().
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        confirmButton.setText(LoginUiUtils.getInstance().getStringRes("jh_zx_check_conf"));

        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUiUtils.getInstance().getDimenPx("jh_text_button"));
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(Color.WHITE);

        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            layoutParams.width = AppHelper.dpToPx(appContext, 138f);
            layoutParams.height = AppHelper.dpToPx(appContext, 45f);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            layoutParams.setMargins(0, 0, AppHelper.dpToPx(appContext, 20f), AppHelper.dpToPx(appContext, 28f));

            configureConfirmButton(confirmButton,layoutParams);

            this.addView(confirmButton, layoutParams);


        }

    }

    /**
     * Wraps the icon in a container that takes the click; the icon is made non-clickable and
     * non-focusable so that taps on it fall through to the container.
     */
    private void addCloseButton(Activity appContext) {

        RelativeLayout container = new RelativeLayout(appContext);

        {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            this.addView(container, layoutParams);

        }

        ImageView closeImageView = new ImageView(appContext);

        closeImageView.setClickable(false);
        closeImageView.setFocusable(false);

        closeImageView.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_closebtn"));


        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            layoutParams.width = AppHelper.dpToPx(appContext, 20f);
            layoutParams.height = AppHelper.dpToPx(appContext, 20f);

            // With 20dp margins on the left, top and right, the container and its tap area come to
            // 20 + 20 + 20 = 60dp wide and 20 + 20 = 40dp tall around the 20dp icon, unless
            // configureCloseIcon changes them.
            layoutParams.setMargins(AppHelper.dpToPx(appContext, 20f), AppHelper.dpToPx(appContext, 20f), AppHelper.dpToPx(appContext, 20f), 0);

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            configureCloseIcon(closeImageView,layoutParams);

            container.addView(closeImageView, layoutParams);

        }

        // Follows the same path as cancel: onDisMiss first, then removal of the dialog and the
        // overlay.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                log(" 关闭");

                if (listener != null) {
                    listener.onDisMiss();
                }

                dismissView(CancellationCheckView.this);

            }
        });

    }

    /**
     * Static entry point used by the click handlers and open to outside callers; both routes go
     * through removeSelf.
     */
    public static void dismissView(CancellationCheckView cancellationCheckView) {

        cancellationCheckView.removeSelf();
    }

    /**
     * Each removal is guarded by a parent check, so a repeat call after the views are detached, or
     * a call before showCheckView ever ran, changes nothing.
     */
    private void removeSelf() {

        log(" view 移除");

        ViewGroup viewGroup = (ViewGroup) getParent();

        if (viewGroup != null) {
            viewGroup.removeView(this);
        }

        if (overlayView != null) {
            ViewGroup overlayParent = (ViewGroup) overlayView.getParent();
            if (overlayParent != null) {
                overlayParent.removeView(overlayView);
            }
        }

    }

    /**
     * Padding is zeroed so that only the children's margins set the spacing inside the dialog.
     */
    public CancellationCheckView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    /**
     * Expects a CancelListener; any other BaseListener type fails this cast with
     * ClassCastException, and null clears the listener.
     */
    @Override
    public void setCallback(BaseListener baseListener) {

        this.listener = (CancelListener) baseListener;
    }

    /**
     * The text argument is ignored; every string shown comes from the named string resources.
     */
    @Override
    public void showWithText(String extra) {
        showCheckView();
    }

    /**
     * Removes the views without calling onDisMiss, unlike the close and cancel buttons.
     */
    @Override
    public void finish() {

        log(" finish");

        removeSelf();

    }

    // Dimmed full-screen layer that swallows touches aimed at the content beneath.
    @SuppressLint("ClickableViewAccessibility")
    private void addOverlay(Activity appContext) {

        overlayView = new RelativeLayout(appContext);
        // An alpha of 160 out of 255 lays about 63% black over the Activity's content.
        overlayView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Returning true consumes every touch, so taps outside the dialog neither reach the
        // content below nor dismiss anything.
        overlayView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // MATCH_PARENT in the content frame makes the layer cover the whole content area.
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        appContext.addContentView(overlayView, layoutParams);

    }

    @Override
    public void attach() {
        LoginViewHelper.attach(this);

    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter abstractLoginAdapter) {
        LoginViewHelper.setLoginAdapter(this,abstractLoginAdapter);
    }

    /**
     * Converts a dp count using this view's own context; subclasses can call it inside the
     * configure hooks.
     */
    public int toPx(int size){
        Context context = getContext();

        return AppHelper.dpToPx(context,size);

    }

    /**
     * Called after the default text, color, size, margins and centering are set and just before
     * addView, so changes made here override those defaults.
     */
    public abstract void configureTitleText(TextView textView, RelativeLayout.LayoutParams mLayoutParams);

    public abstract void configureNoticeText(TextView textView, RelativeLayout.LayoutParams mLayoutParams);

    public abstract void configureDescriptionText(TextView textView, RelativeLayout.LayoutParams mLayoutParams);

    public abstract void configureCloseIcon(ImageView icon, RelativeLayout.LayoutParams mLayoutParams);

    public abstract void configureCancelButton(Button button, RelativeLayout.LayoutParams mLayoutParams);

    public abstract void configureConfirmButton(Button button, RelativeLayout.LayoutParams mLayoutParams);

    /**
     * Receives the dialog itself with its FrameLayout params before addContentView; because the
     * defaults set no size or gravity, this hook decides where the dialog sits.
     */
    public abstract void configureContainer(View container, FrameLayout.LayoutParams mLayoutParams);
}
