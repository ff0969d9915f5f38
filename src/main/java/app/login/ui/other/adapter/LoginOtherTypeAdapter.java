/*
 * RecyclerView adapter that shows one icon per login channel name in items. onBindViewHolder looks
 * up each name's AbstractLoginAdapter through LoginAdapterManager and resolves its drawable by
 * name through ResourceHelper. The adapter itself is the click listener of every icon. onClick
 * finds the clicked row's position from the icon's parent view and the RecyclerView saved in
 * onAttachedToRecyclerView. It then passes that position and the channel name to the registered
 * OnItemClickListener.
 */
package app.login.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.login.ui.R;

import java.util.List;

import resource.util.ResourceHelper;

public class LoginOtherTypeAdapter extends RecyclerView.Adapter<LoginOtherTypeAdapter.IconViewHolder> implements View.OnClickListener {
    public Context context;
    /**
     * The list is kept by reference, so changes the caller makes to it appear once the adapter is
     * notified.
     */
    private List<String> items;
    private RecyclerView recyclerView;
    private OnItemClickListener listener = null;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position, String type);
    }

    public LoginOtherTypeAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull IconViewHolder holder, final int position) {
        String channelName = this.items.get(position);
        AbstractLoginAdapter adapter = LoginAdapterManager.getInstance().getAdapter(channelName);
        // Channels with no registered adapter or no icon get their image and click listener cleared,
        // so a recycled holder keeps nothing from an earlier channel.
        if (adapter != null && adapter.getIconBean() != null) {
            int resId = ResourceHelper.getIdByName("drawable", adapter.getIconBean().getIconName());
            holder.icon.setImageResource(resId);
            holder.icon.setOnClickListener(this);
        } else {
            holder.icon.setImageDrawable(null);
            holder.icon.setOnClickListener(null);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.login_main_other_type_item, parent, false);
        return new IconViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    // android.view.View.OnClickListener
    public void onClick(View v) {
        // The icon's parent is taken as the row view, which holds when the icon is a direct child
        // of the inflated item root. For a view that is not a row, getChildLayoutPosition gives
        // -1, and the check below drops it.
        View view = (View) v.getParent();
        // Needs onAttachedToRecyclerView to have run, since recyclerView is null until then.
        int position = this.recyclerView.getChildLayoutPosition(view);
        if (this.listener != null && position >= 0) {
            // The listener receives the clicked icon view, not the row.
            this.listener.onItemClick(this.recyclerView, v, position, this.items.get(position));
        }
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public IconViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.login_other_type_img);
        }
    }
}
