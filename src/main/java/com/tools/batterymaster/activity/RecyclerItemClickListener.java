/*
 * Callbacks for a tap or long press on a RecyclerView row, given the row view and its adapter
 * position.
 */
package com.tools.batterymaster.activity;

import android.view.View;

public interface RecyclerItemClickListener
{
	void onItemClick(View view, int position);
	void onItemLongClick(View view, int position);

}
