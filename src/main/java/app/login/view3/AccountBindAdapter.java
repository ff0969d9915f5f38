/*
 * Shows at most one bound account as a list row in a BaseAdapter. Each row is built in code by
 * getView: a white outer frame holds a horizontal strip with an icon, the account name, a small
 * status dot and an action text. Subclasses supply the strip's background drawable name and the
 * colour for action text that is not highlighted. Taps on the action text reach an optional
 * OnButtonClickListener, and the row position is stored as that view's tag.
 */
package app.login.view3;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.bean.AccountBindBean;
import com.common.account.utils.LoginFormat;

import java.util.ArrayList;
import java.util.List;

import resource.util.ResourceHelper;
import account.login.LoginUiUtils;
import app.util3.AppHelper;

public abstract class AccountBindAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Becomes 1 once a non-empty list has been passed in, and stays 0 otherwise. getView shows the
     * dot or the action text only when this is 1 and the position is 0.
     */
    private int visibleCount;
    /**
     * Starts as an empty list, so getCount returns 0 when the constructor gets an empty list.
     */
    private List<AccountBindBean> accounts = new ArrayList<AccountBindBean>();

    private Context context;

    public AccountBindAdapter(Context context, ArrayList<AccountBindBean> accounts, int columnCount) {
        this.context = context;
        // 只显示第一个账号
        if (!accounts.isEmpty()) {
            // subList(0, 1) keeps only the first account and is a view backed by the caller's
            // list. For example, three accounts give a getCount of 1. The columnCount argument is
            // not read here.
            this.accounts = accounts.subList(0, 1);
            this.visibleCount = 1;
        }
    }

    /**
     * With an empty newAccounts, the previously held account and visibleCount are kept. The list
     * is still told to refresh.
     */
    public void updateData(ArrayList<AccountBindBean> newAccounts, int columnCount) {
        if (!newAccounts.isEmpty()) {
            this.accounts = newAccounts.subList(0, 1);
            this.visibleCount = 1;
        }
        notifyDataSetChanged();
    }

    public abstract String getIconResName();

    /**
     * Holds the four child views of one row. The static accessors read and write them for the
     * enclosing adapter.
     */
    private class ViewHolder {
        public static ImageView getIconView(ViewHolder viewHolder) {
            return viewHolder.iconView;
        }

        public static ImageView setIconView(ViewHolder viewHolder,ImageView iconView) {
            viewHolder.iconView = iconView;
            return iconView;
        }

        public static TextView getNameView(ViewHolder viewHolder) {

            return viewHolder.nameView;
        }

        public static TextView setActionView(ViewHolder viewHolder,TextView actionView) {
            viewHolder.actionView = actionView;
            return actionView;
        }

        public static TextView getDotView(ViewHolder viewHolder) {
            return viewHolder.dotView;
        }

        public static TextView setDotView(ViewHolder viewHolder,TextView dotView) {
            viewHolder.dotView = dotView;
            return dotView;
        }

        public static TextView setNameView(ViewHolder viewHolder,TextView nameView) {
            viewHolder.nameView = nameView;
            return nameView;
        }

        public static TextView getActionView(ViewHolder viewHolder) {

            return viewHolder.actionView;
        }

        private ImageView iconView;
        private TextView nameView;
        private TextView dotView;
        private TextView actionView;

    }

    @Override
    public int getCount() {
        // Returns 0 or 1, because accounts holds at most one element.
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row tree is built on every call; convertView is not read.
        ViewHolder holder = new ViewHolder();

        RelativeLayout outerLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams outerLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        outerLayout.setBackgroundColor(Color.WHITE);
        // The outer frame is 66dp tall and the 56dp inner strip is vertically centred inside it.
        // That leaves 5dp of white above and below the strip.
        outerLayoutParams.height = AppHelper.dpToPx(context, 66);
        outerLayout.setLayoutParams(outerLayoutParams);

        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The background drawable is looked up by the name the subclass returns, on every call.
        innerLayout.setBackgroundResource(ResourceHelper.getIdByName("drawable", getIconResName()));
        RelativeLayout.LayoutParams innerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        innerLayoutParams.height = AppHelper.dpToPx(context, 56);
        innerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        outerLayout.addView(innerLayout, innerLayoutParams);

        ImageView iconView = new ImageView(context);
        LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconViewParams.gravity = Gravity.CENTER_VERTICAL;
        iconViewParams.height = AppHelper.dpToPx(context, 30);
        iconViewParams.width = AppHelper.dpToPx(context, 30);
        iconViewParams.setMargins(AppHelper.dpToPx(context, 12), 0, 0, 0);
        innerLayout.addView(iconView, iconViewParams);

        TextView nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // The name stays on one line of at most 10 ems and is cut with an ellipsis at the end.
        nameView.setMaxEms(10);
        nameView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams nameViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameViewParams.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 gives the name all leftover width, which pushes the dot and the action text to
        // the right end.
        nameViewParams.weight = 1;
        nameViewParams.setMargins(AppHelper.dpToPx(context, 6), 0, 0, 0);
        innerLayout.addView(nameView, nameViewParams);

        TextView dotView = new TextView(context);
        dotView.setGravity(Gravity.CENTER_VERTICAL);
        // INVISIBLE keeps the dot's 10dp slot in the layout even while it is hidden.
        dotView.setVisibility(View.INVISIBLE);
        dotView.setBackgroundResource(ResourceHelper.getIdByName("drawable", "login_shape_round_bg_green"));
        LinearLayout.LayoutParams dotViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dotViewParams.gravity = Gravity.CENTER_VERTICAL;
        dotViewParams.width = AppHelper.dpToPx(context, 10);
        dotViewParams.height = AppHelper.dpToPx(context, 10);
        dotViewParams.setMargins(0, 0, AppHelper.dpToPx(context, 20), 0);
        innerLayout.addView(dotView, dotViewParams);

        TextView actionView = new TextView(context);
        actionView.setGravity(Gravity.CENTER_VERTICAL);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        actionView.setTextColor(Color.parseColor("#FF3875F6"));
        // The tag carries the row position, so the click listener can tell which account was
        // tapped.
        actionView.setTag(position);
        actionView.setOnClickListener(this);
        LinearLayout.LayoutParams actionViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionViewParams.gravity = Gravity.CENTER_VERTICAL;
        actionViewParams.setMargins(0, 0, AppHelper.dpToPx(context, 10), 0);
        innerLayout.addView(actionView, actionViewParams);

        ViewHolder.setIconView(holder, iconView);
        ViewHolder.setNameView(holder, nameView);
        ViewHolder.setDotView(holder, dotView);
        ViewHolder.setActionView(holder, actionView);

        // The holder is kept as the outer frame's tag, and the frame's id is set to the position.
        outerLayout.setTag(holder);
        outerLayout.setId(position);
        
        ViewHolder.getIconView(holder).setBackgroundResource(accounts.get(position).getIconId());
        // Guest-type accounts show a string resource in place of the account name.
        if(accounts.get(position).getType().equals(LoginFormat.TU.getLoginType())){

            ViewHolder.getNameView(holder).setText(LoginUiUtils.getInstance().getStringRes("jh_login_guest"));
        }else {
            ViewHolder.getNameView(holder).setText(accounts.get(position).getName());
        }
        ViewHolder.getDotView(holder).setVisibility(View.VISIBLE);
        ViewHolder.getActionView(holder).setText(accounts.get(position).getStatus());
        // The action text turns red only when the account is both bound and isSf. Otherwise it
        // uses the subclass colour.
        if(accounts.get(position).isBind() && accounts.get(position).isSf()){
            ViewHolder.getActionView(holder).setTextColor(Color.RED);
        }else{
            ViewHolder.getActionView(holder).setTextColor(getUnselectedColor());
        }
        AccountBindBean accountBindingInfo = accounts.get(position);
        // This block sets the final visibility and overrides the earlier dot setting. For the
        // single shown row, a guest account hides the dot and shows the action text. Any other
        // type shows the dot and removes the action text (GONE). Other positions hide both.
        if (position == 0 && visibleCount == 1) {
            if(TextUtils.equals(LoginFormat.TU.getLoginType(), accountBindingInfo.getType())){
                //设置小点是否隐藏
                ViewHolder.getDotView(holder).setVisibility(View.INVISIBLE);
                //设置操作按钮是否隐藏
                ViewHolder.getActionView(holder).setVisibility(View.VISIBLE);
            }else {
                ViewHolder.getDotView(holder).setVisibility(View.VISIBLE);
                ViewHolder.getActionView(holder).setVisibility(View.GONE);
            }

        } else {
            ViewHolder.getDotView(holder).setVisibility(View.INVISIBLE);
            ViewHolder.getActionView(holder).setVisibility(View.INVISIBLE);
        }
        return outerLayout;
    }

    /**
     * Colour for action text whose account is not both bound and isSf.
     */
    public abstract int getUnselectedColor();

    @Override
    public void onClick(View view) {
        Log.d("dev","onClick: ");
        // Clicks are dropped while no listener is set.
        if (clickListener != null) {
            clickListener.onButtonClick(view);
        }
    }

    private OnButtonClickListener clickListener;

    public void setOnButtonClick(OnButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped action TextView, whose tag is the Integer row position.
     */
    public interface OnButtonClickListener {
        void onButtonClick(View view);
    }
}
