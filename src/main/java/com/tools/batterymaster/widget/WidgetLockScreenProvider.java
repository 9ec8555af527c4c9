/*
 * Lock-screen widget whose button sends a LOCK broadcast, which MyBroadcastRAMBoostReceiver
 * handles. onUpdate builds the layout, attaches that intent and pushes it to every instance
 * through updateWidget.
 */
package com.tools.batterymaster.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.tools.batterymaster.R;

public class WidgetLockScreenProvider extends AppWidgetProvider {

	public static PendingIntent buildLockPendingIntent(Context context) {

		Intent intent = new Intent();
		Log.i("widget.debug", "buildButtonPendingIntent LOCK");
		intent.setAction("LOCK");

		// With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent; the
		// intent names only an action.
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void updateWidget(Context context, RemoteViews view) {

		ComponentName thisWidget = new ComponentName(context,
				WidgetLockScreenProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Updating by ComponentName applies the views to every placed instance of this widget.
		manager.updateAppWidget(thisWidget, view);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_lock_screen);

		views.setOnClickPendingIntent(R.id.btnlayout_widget,
				buildLockPendingIntent(context));
		updateWidget(context, views);
	}
}
