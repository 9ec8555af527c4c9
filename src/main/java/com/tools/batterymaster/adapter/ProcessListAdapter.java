package com.tools.batterymaster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.R;

import java.util.List;

/**
 * Rows of running apps: icon, name, memory and a toggle that is on while the app runs. A tap on a
 * row keeps the app's package and position in selectedApp and selectedPosition and opens the app's
 * system details screen with request 4, where it can be stopped.
 */
public class ProcessListAdapter extends ArrayAdapter<AppInfo> {

	public static String selectedApp;
	public static int selectedPosition;

	final Activity activity;
	final int layout;

	@SuppressWarnings("unchecked")
	public ProcessListAdapter(Context context, int layout, List list) {
		super(context, layout, list);
		this.activity = (Activity) context;
		this.layout = layout;

		// every listed app was running when the list was built
		for (int i = 0; i < list.size(); i++)
			((AppInfo) list.get(i)).setChecked(true);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);

		final AppInfo app = getItem(position);

		((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
		((TextView) convertView.findViewById(R.id.app_name)).setText(app.getLabel());
		// memory is the total PSS in kB
		((TextView) convertView.findViewById(R.id.app_memory)).setText(Formatter.formatShortFileSize(getContext(), app.getMemory() * 1024L));
		((CompoundButton) convertView.findViewById(R.id.app_toggle)).setChecked(app.isChecked());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedApp = app.getPackageName();
				selectedPosition = position;
				ActivityQC.keepAlive = true;
				activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName())), 4);
			}
		});

		return convertView;
	}
}
