/*
 * Shows one tappable icon per login-type string in a RecyclerView. Each string is mapped to a
 * drawable by comparing it with the LoginFormat types. Every icon shares the adapter itself as its
 * click listener. When an icon is tapped, onClick works out the row from the RecyclerView captured
 * in onAttachedToRecyclerView and passes that row's string to the registered OnItemClickListener.
 * Clicks can only be resolved after the adapter has been attached, because that is when the
 * RecyclerView field is set.
 */
package com.common.account.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.login.ui.R;

import java.util.List;

public class LoginMainOtherTypeAdapter extends RecyclerView.Adapter<LoginMainOtherTypeAdapter.ImageViewHolder> implements View.OnClickListener {
    private Context context;
    private List<String> loginFormats;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    public LoginMainOtherTypeAdapter(Context context, List<String> loginFormats) {
        this.context = context;
        this.loginFormats = loginFormats;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        String loginFormatConst = loginFormats.get(position);
        int imgId = 0;
        // TextUtils.equals tolerates a null entry. A string that matches none of the branches
        // leaves imgId at 0, so that icon shows no image.
        if (TextUtils.equals(LoginFormat.WT.getLoginType(), loginFormatConst)) {
            imgId = R.drawable.login_wt;
        } else if (TextUtils.equals(LoginFormat.QQ.getLoginType(), loginFormatConst)) {
            imgId = R.drawable.login_qq;
        } else if (TextUtils.equals(LoginFormat.FB.getLoginType(), loginFormatConst)) {
            imgId = R.drawable.login_fb;
        } else if (TextUtils.equals(LoginFormat.LINE.getLoginType(), loginFormatConst)) {
            imgId = R.drawable.login_line;
        } else if (TextUtils.equals(LoginFormat.GOOGLE.getLoginType(), loginFormatConst)) {
            imgId = R.drawable.login_google;
        } else if (TextUtils.equals(LoginFormat.GOOGLE_GAME_SERVICE.getLoginType(), loginFormatConst)) {
            imgId = R.drawable.login_google_game_service;
        }
        holder.imageView.setImageResource(imgId);
        // The adapter itself is the listener for every icon, so no per-row listener is built. The
        // row is resolved when the click happens, which stays correct after items are recycled.
        holder.imageView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return loginFormats.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the item view itself; attaching here
        // as well would give the view two parents.
        View view = LayoutInflater.from(context).inflate(R.layout.login_main_other_type_item, viewGroup, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.login_other_type_img);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // onClick reads this field to turn a view into a position, so it must be set before any
        // click arrives.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        // v is the ImageView, so its parent is taken as the item's root view, the child the
        // RecyclerView tracks. If that view is not laid out, the call returns -1, which the check
        // below rejects.
        int position = recyclerView.getChildLayoutPosition((View) v.getParent());
        if (onItemClickListener != null && position >= 0) {
            onItemClickListener.onItemClick(recyclerView, v, position, loginFormats.get(position));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View v, int position, String id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
