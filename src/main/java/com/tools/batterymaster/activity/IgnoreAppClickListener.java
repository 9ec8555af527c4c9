/*
 * Handles the back icon and the add button on the ignore-app screen. The add button puts the
 * activity into edit mode and swaps the ignored list for the list of pending apps.
 */
package com.tools.batterymaster.activity;

import android.view.View;

import com.tools.batterymaster.R;

class IgnoreAppClickListener implements View.OnClickListener
{
	final IgnoreAppActivity activity;

	IgnoreAppClickListener(IgnoreAppActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.icon_back:
				activity.onBackPressed();
				break;
			case R.id.fab_add:
				activity.editMode = true;
				// The count now shows pending apps, matching the list being switched to.
				activity.appCountText.setText("" + activity.pendingApps.size());
				activity.pendingAppsAdapter.notifyDataSetChanged();
				activity.titleText.setText(R.string.add_app_ignore);
				activity.emptyText.setVisibility(View.GONE);
				// With no pending apps, neither list's visibility changes here and only emptyText
				// is shown.
				if (activity.pendingApps.size() > 0)
				{
					activity.listView.setVisibility(View.GONE);
					activity.appListView.setVisibility(View.VISIBLE);
				}
				else
				{
					activity.emptyText.setVisibility(View.VISIBLE);
				}
				// The add button is hidden while editing.
				activity.addButton.hide(true);
				break;
		}
	}
}
