/*
 * Inflates a row from the given layout only when Android passes no recycled view, then fills it
 * from the SaveModeInfo at that position. Both the name text and the mark's visibility are set on
 * every call, so a reused row never keeps values from an earlier one.
 */
package com.tools.batterymaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tools.batterymaster.R;
import com.tools.batterymaster.util.SaveModeInfo;

import java.util.ArrayList;

/**
 * Rows of SaveModeInfo: the name (the localized one for the fixed modes 1 to 3) and a mark on the
 * running mode, or on the row at markedPosition (-1 for none).
 */
public class SaveModeAdapter extends ArrayAdapter {
    private final int layout;
    /**
     * Compared with each row's position; -1 matches no position, so then only the running flag can
     * mark a row.
     */
    private final int markedPosition;

    public SaveModeAdapter(Context context, int layout, ArrayList modes, int markedPosition) {
        super(context, layout, modes);
        this.layout = layout;
        this.markedPosition = markedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        SaveModeInfo info = (SaveModeInfo) getItem(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_mode_name);
        if (info.getId() == 1) nameText.setText(R.string.mode_normal);
        else if (info.getId() == 2) nameText.setText(R.string.mode_sleep);
        else if (info.getId() == 3) nameText.setText(R.string.mode_extra);
        else nameText.setText(info.getName());
        // Either condition marks the row, so two rows can show the mark at once, e.g. the running
        // mode at 0 and markedPosition 2.
        boolean marked = info.getRunning() == 1 || position == markedPosition;
        // GONE rather than INVISIBLE, so an unmarked row leaves no empty space where the mark
        // would be.
        convertView.findViewById(R.id.tv_mode_running).setVisibility(marked ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
