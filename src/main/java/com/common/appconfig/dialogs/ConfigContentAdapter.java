/*
 * Shows a block of text as a RecyclerView list with one row per line. Every row is styled the same
 * way by a single highlight flag chosen at construction.
 */
package com.common.appconfig.dialogs;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.appconfig.R;
import com.common.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigContentAdapter extends RecyclerView.Adapter<ConfigContentAdapter.LogViewHolder> {

    /**
     * Lines of the content, fixed after the constructor; the list size is the item count.
     */
    private final List<String> items = new ArrayList<>();
    private final boolean highlighted;

    /**
     * Splitting on newlines drops trailing empty strings, so "a\nb\n" gives two rows while
     * "a\n\nb" gives three with an empty middle row; null or empty content leaves no rows.
     */
    public ConfigContentAdapter(String content, boolean isHighlight) {
        this.highlighted = isHighlight;

        LogUtil.log("DoConfig", "content...>" + content);

        if (!TextUtils.isEmpty(content)) {
            final String[] array = content.split("\n");
            items.addAll(Arrays.asList(array));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ConfigContentAdapter.LogViewHolder holder, int position) {
        final String item = items.get(position);
        // The dot's selected state and the text colour both follow the same flag, so each row
        // matches its neighbours.
        holder.dotView.setSelected(highlighted);
        holder.contentView.setText(item);

        if (highlighted) {
            holder.contentView.setTextColor(Color.parseColor("#81889C"));
        } else {
            holder.contentView.setTextColor(Color.parseColor("#747474"));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ConfigContentAdapter.LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.do_config_content_item_layout,
                parent,
                false);

        return new LogViewHolder(view);
    }

    public static class LogViewHolder extends RecyclerView.ViewHolder {
        private final ImageView dotView;
        private final TextView contentView;

        public LogViewHolder(View view) {
            super(view);

            dotView = view.findViewById(R.id.iv_item_dot);
            contentView = view.findViewById(R.id.tv_item_content);
        }
    }
}
