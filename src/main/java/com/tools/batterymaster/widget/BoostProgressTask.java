/*
 * Animates the RAM widget after a boost and then reports how much memory the boost freed. It
 * shares static state with MyBroadcastRAMBoostReceiver: boosting, progress, boostTarget and
 * memoryBefore. It draws each frame through the receiver's views and context. The receiver must
 * record memoryBefore and build views before it executes this task. The task steps progress down
 * to 0, reads the new usage percent, climbs back up to it, then clears boosting and shows a toast.
 */
package com.tools.batterymaster.widget;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tools.batterymaster.R;
import com.tools.batterymaster.util.FactoryFileReader;

/**
 * System performance boost progress task
 *
 */
public class BoostProgressTask 
	extends AsyncTask<Void,Void,Void>{
	/**
	 * Gives the worker thread the context to read memory from and the RemoteViews it changes on
	 * every frame.
	 */
	final MyBroadcastRAMBoostReceiver receiver ;
	public BoostProgressTask(MyBroadcastRAMBoostReceiver receiver) {
		super();
		this.receiver = receiver;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Set on the calling thread, so a second tap before the task runs finds the boost going.
		MyBroadcastRAMBoostReceiver.boosting = true;
	}
	@Override
	protected Void doInBackground(Void... params) {
		return boostInBackground(params);
	}
	
	/**
	 * Any exception ends the animation early and still returns null, so onPostExecute runs and
	 * boosting is cleared.
	 */
	protected Void boostInBackground(Void... params) {
		try {
			// Animate the widget down to zero, then back up to the new usage
			while (MyBroadcastRAMBoostReceiver.progress > 0) {
				MyBroadcastRAMBoostReceiver.progress = MyBroadcastRAMBoostReceiver.progress  - 1;
				receiver.views.setTextViewText(R.id.tv, MyBroadcastRAMBoostReceiver.progress + "%");
				receiver.views.setProgressBar(R.id.progressBar2, 100, MyBroadcastRAMBoostReceiver.progress, false);
				receiver.views.setProgressBar(R.id.progressBar1, 100, MyBroadcastRAMBoostReceiver.progress, false);
				WidgetRAMBoostProvider.updateWidget(receiver.context.getApplicationContext(), receiver.views);
				try {
					// About 3 ms per step, so starting from 64 takes 64 frames plus the cost of
					// each widget update.
					Thread.sleep(3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Read only after the down sweep; a target of 45 then gives 45 upward frames from 0.
			MyBroadcastRAMBoostReceiver.boostTarget = FactoryFileReader.getMemoryUsagePercent(receiver.context);
			while(MyBroadcastRAMBoostReceiver.progress < MyBroadcastRAMBoostReceiver.boostTarget ){
				MyBroadcastRAMBoostReceiver.progress = MyBroadcastRAMBoostReceiver.progress+1;
				receiver.views.setTextViewText(R.id.tv, MyBroadcastRAMBoostReceiver.progress + "%");
				receiver.views.setProgressBar(R.id.progressBar2, 100, MyBroadcastRAMBoostReceiver.progress, false);
				receiver.views.setProgressBar(R.id.progressBar1, 100, MyBroadcastRAMBoostReceiver.progress, false);
				WidgetRAMBoostProvider.updateWidget(receiver.context.getApplicationContext(), receiver.views);
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		
		return null;
	}
	@Override
	protected void onPostExecute(Void results) {
		showResult(results);
	}
	protected void onProgressStep(Void... params) {
		
	}
	@Override
	protected void onProgressUpdate(Void... values) {
		onProgressStep(values);
	}
	
	/**
	 * Runs on the main thread. A gain under 1 MB, including a negative one, gives the plain
	 * message; otherwise, with 800 MB before and 950 MB after, the toast shows 150 followed by the
	 * MB string. Available memory is read separately for the check and for the message.
	 */
	protected void showResult(Void results) {
		// Called here because onPostExecute delegates to this method instead of calling super
		// itself.
		super.onPostExecute(results);
		MyBroadcastRAMBoostReceiver.boosting = false;
		if( FactoryFileReader.getAvailableMemoryMb(receiver.context) - MyBroadcastRAMBoostReceiver.memoryBefore < 1){
			Toast.makeText(receiver.context, receiver.context.getString(R.string.phone_boosted) , Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(receiver.context, receiver.context.getString(R.string.boosted) 
					+" "+ ( FactoryFileReader.getAvailableMemoryMb(receiver.context) - MyBroadcastRAMBoostReceiver.memoryBefore )+receiver.context.getString(R.string.mb), Toast.LENGTH_LONG).show();
		}
		
	}
	
}
