/*
 * RAM widget showing memory usage on two progress bars and a percent label. Its button broadcasts
 * COM_BOOTS_RAM, which MyBroadcastRAMBoostReceiver turns into a boost. updateWidget also takes
 * each refresh from the receiver and each animation frame from BoostProgressTask.
 */
package com.tools.batterymaster.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.tools.batterymaster.R;
import com.tools.batterymaster.util.FactoryFileReader;

public class WidgetRAMBoostProvider extends AppWidgetProvider {

	public static PendingIntent buildBoostPendingIntent(Context context) {

		Intent intent = new Intent();
		intent.setAction("COM_BOOTS_RAM");
		// Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse a single
		// PendingIntent.
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void updateWidget(Context context, RemoteViews view) {

		ComponentName thisWidget = new ComponentName(context,
				WidgetRAMBoostProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(thisWidget, view);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Reads usage fresh but leaves the receiver's static progress unchanged, so a later boost
		// starts from the value last stored there.
		int percent = FactoryFileReader.getMemoryUsagePercent(context);
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_ram_boots);

		views.setOnClickPendingIntent(R.id.btnlayout_widget,
				buildBoostPendingIntent(context));
		views.setProgressBar(R.id.progressBar1, 100, percent, false);
		views.setProgressBar(R.id.progressBar2, 100, percent, false);
		views.setTextViewText(R.id.tv, percent + "%");
		updateWidget(context, views);
	}
}
