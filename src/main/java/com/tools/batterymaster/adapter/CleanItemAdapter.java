/*
 * A RecyclerView adapter that inflates the given row layout into Holder objects, which look up
 * their four views once. Each bind fills them from the AppInfo at that position. The list is held
 * by reference, so the caller's later changes show once the adapter is notified.
 */
package com.tools.batterymaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.batterymaster.R;

import java.util.ArrayList;

/**
 * Rows of the clean and RAM boost lists: icon, label, size and tick. A cache row shows its cache
 * size and checked flag, a running app its memory and selected flag (both in kB).
 */
public class CleanItemAdapter extends RecyclerView.Adapter<CleanItemAdapter.Holder> {
    private final Context context;
    private final int layoutRes;
    /**
     * Raw list; each element is cast to AppInfo on bind.
     */
    private final ArrayList list;

    public CleanItemAdapter(Context context, int layoutRes, ArrayList list) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.list = list;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        TextView size;
        CheckBox tick;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img_item_icon);
            label = (TextView) view.findViewById(R.id.tv_item_label);
            size = (TextView) view.findViewById(R.id.tv_item_size);
            tick = (CheckBox) view.findViewById(R.id.cb_item_tick);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppInfo app = (AppInfo) list.get(position);
        holder.icon.setImageDrawable(app.getIcon());
        holder.label.setText(app.getLabel());
        // Cache rows measure their cache size and app rows their memory, both in kB.
        int kb = app.isCacheItem() ? app.getSize() : app.getMemory();
        // Below 1024 kB the whole kB count is shown; otherwise MB with two decimals. For example,
        // 1023 shows as 1023 with the kb string, and 1536 gives 1536 / 1024.0 = 1.50 with the mb
        // string.
        if (kb < 1024) {
            holder.size.setText(kb + " " + context.getString(R.string.kb));
        } else {
            holder.size.setText(String.format("%.2f ", kb / 1024.0) + context.getString(R.string.mb));
        }
        // Set on every bind, since a reused holder still carries the previous row's tick.
        holder.tick.setChecked(app.isCacheItem() ? app.isChecked() : app.isSelected());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
