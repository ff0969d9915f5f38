/*
 * Binds a list of logcat text lines into a RecyclerView, one row per line, and colours each row by
 * the level letter found at a fixed offset in the line. The adapter keeps the caller's list
 * reference as given, so getItemCount and onBindViewHolder read whatever that list holds at that
 * moment, and the adapter never notifies itself of changes. Rows are inflated from a layout
 * resolved by name, and each holder finds its TextView the same way.
 */
package com.common.common.utils.logcat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.common.ct.CtUrlHelper;

import java.util.List;

public class LogcatAdapter extends RecyclerView.Adapter<LogcatAdapter.LogcatViewHolder> {
    private Context context;
    private List<String> logLines;

    public LogcatAdapter(Context context, List<String> logLines) {
        this.context = context;
        this.logLines = logLines;
    }

    static class LogcatViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public LogcatViewHolder(View itemView) {
            super(itemView);
            // The view id comes from a lookup by type and name through CtUrlHelper, so the
            // inflated row layout must contain a view under that name for binding to work.
            textView = itemView.findViewById(CtUrlHelper.getIdByName("id", "textView"));
        }
    }

    @Override
    public void onBindViewHolder(LogcatViewHolder holder, int position) {
        String logLine = logLines.get(position);
        // 第 20 个字符为日志级别
        String levelName = logLine.substring(19, 20);
        int colorDebug = Color.parseColor("#0070BB");
        int colorInfo = Color.parseColor("#48BB31");
        int colorWarn = Color.parseColor("#BBBB23");
        int colorError = Color.parseColor("#FF0006");
        int colorAssert = Color.parseColor("#8F0005");
        int colorOther = Color.parseColor("#BBBBBB");

        int textColor;
        // Any other letter, including "V", falls to colorOther.
        switch (levelName) {
            case "D": {
                textColor = colorDebug;
                break;
            }
            case "I": {
                textColor = colorInfo;
                break;
            }
            case "W": {
                textColor = colorWarn;
                break;
            }
            case "E": {
                textColor = colorError;
                break;
            }
            case "A": {
                textColor = colorAssert;
                break;
            }
            default: {
                textColor = colorOther;
                break;
            }
        }

        holder.textView.setTextColor(textColor);
        holder.textView.setText(logLine);
    }

    @Override
    public int getItemCount() {
        return logLines.size();
    }

    @Override
    public LogcatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = CtUrlHelper.getIdByName("layout", "layout_logcat_item");
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params apply.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new LogcatViewHolder(view);
    }
}
