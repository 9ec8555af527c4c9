/*
 * Toggles a row of the clean list on tap. The checked flag, the activity's junkKb total and the
 * store's ignored packages stay in step, and the summary text and list are then refreshed.
 */
package com.tools.batterymaster.activity;

import android.view.View;

class CleanItemClickListener implements RecyclerItemClickListener
{
	final CleanActivity activity;

	CleanItemClickListener(final CleanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemLongClick(View view, int position)
	{
	}

	@Override
	public void onItemClick(View view, int position)
	{
		// Toggles the row. The size and the store entry change together, so junkKb always
		// matches the checked set.
		if(activity.cleanedApps.get(position).isChecked())
		{
			activity.cleanedApps.get(position).setChecked(false);
			// Sizes are in KiB, e.g. a 2048 total minus a 512 row leaves 1536.
			activity.junkKb -= activity.cleanedApps.get(position).getSize();
			// An unchecked package is remembered as ignored, and checking it again removes it from
			// that set.
			activity.store.addIgnoredApp(activity.cleanedApps.get(position).getPackageName());
		}
		else
		{
			activity.cleanedApps.get(position).setChecked(true);
			activity.junkKb += activity.cleanedApps.get(position).getSize();
			activity.store.removeIgnoredApp(activity.cleanedApps.get(position).getPackageName());
		}
		activity.updateCleanedText();
		activity.cacheAdapter.notifyDataSetChanged();
	}
}
