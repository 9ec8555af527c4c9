/*
 * Binds installed apps to rows of the layout given at construction, reusing row views that the
 * list passes back.
 */
package com.tools.batterymaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.batterymaster.R;

import java.util.List;

/**
 * Rows of installed apps for the ignore list: icon, label and type (user or system app).
 */
public class AppListAdapter extends ArrayAdapter<AppInfo> {

	final int layout;

	@SuppressWarnings("unchecked")
	public AppListAdapter(Context context, int layout, List list) {
		super(context, layout, list);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates only for a new row; a reused view has each field overwritten below.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);

		AppInfo app = getItem(position);

		((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
		((TextView) convertView.findViewById(R.id.app_name)).setText(app.getLabel());
		((TextView) convertView.findViewById(R.id.app_type)).setText(app.getAppType());

		return convertView;
	}
}
