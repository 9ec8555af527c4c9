/*
 * Runs the junk clean off the UI thread and then shows the result. The background step asks the
 * package manager, through the reflected freeStorageMethod, to free cache space when the activity
 * reports permission. It then deletes each app's cache folder under external Android/data and
 * moves the shared cleanStep and progress view toward 360, sleeping 10 ms per step. A latch holds
 * the background step until the cache-freeing callback arrives, before the final fill-up loop. On
 * the UI thread the result step reveals the done icon, the cleaned size from junkKb, the done
 * button and the interstitial ad.
 */
package com.tools.batterymaster.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tools.batterymaster.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

public class JunkCleanTask extends AsyncTask
{
	final CleanActivity activity;
	public JunkCleanTask(final CleanActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Latest percentage text, e.g. "25%", written from the background thread on each step.
	 */
	String progress;

	/**
	 * Only MEDIA_MOUNTED counts, so a read-only mount, which reports a different state, returns
	 * false.
	 */
	private boolean isExternalStorageMounted()
	{
		String state = Environment.getExternalStorageState();

		if(state.equals(Environment.MEDIA_MOUNTED))
		{
			return true;
		}

		return false;
	}

	/**
	 * Deletes depth first, so children go before their parent. Returns false only when external
	 * storage is not mounted, which makes the caller stop; a null or missing path counts as done.
	 * The results of the individual delete calls are not checked.
	 */
	private boolean deleteRecursively(File directory, boolean checkCache)
	{
		if(!isExternalStorageMounted())
		{
			return false;
		}
		// With checkCache set, which only the top call uses, an existing non-directory is left
		// alone, while nested regular files are still deleted.
		if((directory == null) || (!directory.exists()) || (checkCache && !directory.isDirectory()))
		{
			return true;
		}

		if(directory.isDirectory())
		{
			File[] files = directory.listFiles();
			// listFiles gives null for an unreadable directory, and the final delete of a
			// directory that is not empty does not remove it.
			if(files != null)
			{
				for(File file : files)
				{
					if(!deleteRecursively(file, false))
					{
						return false;
					}
				}
			}
		}

		directory.delete();

		return true;
	}

	/**
	 * Returns null on every path. An InvocationTargetException or a failed cache delete returns
	 * before the fill loop, so cleanStep can stay below 360. The other caught exceptions are
	 * printed and the fill loop still runs.
	 */
	protected Void cleanInBackground(Void[] params)
	{
		long dataSize;
		StatFs dataFS;
		CountDownLatch latch;
		// One count, released by CacheClearObserver or at once when there is no permission, so the
		// await below never waits for a call that was not made.
		latch = new CountDownLatch(1);
		dataFS = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		try
		{
			// Total data partition size in bytes, widened to long before multiplying, e.g. 1000000
			// blocks of 4096 give 4096000000, which is beyond int range.
			dataSize = (long)dataFS.getBlockCount() * dataFS.getBlockSize();

			try
			{
				if(activity.hasClearCachePermission(activity))
				{
					// Called reflectively on the package manager with that size and an observer
					// whose callback counts the latch down.
					activity.freeStorageMethod.invoke(activity.getPackageManager(), dataSize, new CacheClearObserver(JunkCleanTask.this, latch));
				}
				else
				{
					latch.countDown();
				}

				// Only on API 11 and above, and skipped entirely when external storage is not
				// mounted.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && isExternalStorageMounted())
				{
					File externalStorage = Environment.getExternalStorageDirectory();
					File androidDataContent = new File(externalStorage.getAbsolutePath() + "/Android/data");

					String androidDataContentPath = androidDataContent.getAbsolutePath();
					// %s takes each package folder name, so a folder called pkg gives
					// .../Android/data/pkg/cache.
					String externalDataCachePath = androidDataContentPath + "/%s/cache";
					// Newer platforms deny the listing, and listFiles then returns null.
					File[] childDirectories = androidDataContent.listFiles();
					if(androidDataContent.isDirectory() && childDirectories != null)
					{
						for(File childDirectory : childDirectories)
						{
							File externalAppCacheFiles = new File(String.format(externalDataCachePath, childDirectory.getName()));
							// An unmounted store aborts the whole task here, skipping both the
							// await and the fill loop.
							if(!deleteRecursively(externalAppCacheFiles, true))
							{
								return null;
							}
							// Each package folder adds one step; with more than 360 folders
							// cleanStep passes 360, the percentage goes above 100 and the fill
							// loop adds nothing.
							activity.boostDoneProgress.increment();
							activity.cleanStep++;
							// The tick carries no data, and onProgressTick does nothing with it.
							publishProgress(new Void[0]);
							// Progress is cleanStep out of 360, e.g. 90 gives 25%.
							int percentage = Math.round(((float)activity.cleanStep / 360) * 100);
							setProgress(percentage + "%");
							try
							{
								Thread.sleep(10);
							}
							catch(InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				// Waits for the cache-freeing callback only after the folder pass, so the two run
				// at the same time.
				latch.await();
			}
			catch(InvocationTargetException e)
			{
				return null;
			}
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
		catch(IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		// Tops the count up to 360 so progress ends at 100%, e.g. after 100 folders it adds 260
		// more steps.
		while(activity.cleanStep < 360)
		{
			activity.boostDoneProgress.increment();
			activity.cleanStep++;
			publishProgress(new Void[0]);
			int percentage = Math.round(((float)activity.cleanStep / 360) * 100);
			setProgress(percentage + "%");
			try
			{
				// At 10 ms per step, a full fill from zero takes at least 3.6 seconds.
				Thread.sleep(10);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	public void setProgress(String progress)
	{
		this.progress = progress;
	}

	/**
	 * Runs on the UI thread after the background step returns.
	 */
	protected void showCleanResult(final Void result)
	{
		super.onPostExecute(result);
		activity.batteryInfoButton.setVisibility(View.GONE);
		activity.boostDoneIcon.setVisibility(View.VISIBLE);
		Animation iconFadeIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in);
		activity.boostDoneIcon.startAnimation(iconFadeIn);
		activity.boostCompleteText.setVisibility(View.INVISIBLE);
		Animation textFadeOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out);
		activity.boostCompleteText.startAnimation(textFadeOut);
		// junkKb is in KiB, so this gives MiB. Below 1024 it is shown as whole MB, otherwise as
		// GB with two decimals, e.g. 2048 shows 2.00.
		double sizeMB = activity.junkKb / 1024;
		if(sizeMB < 1024)
		{
			activity.boostCompleteText.setText(activity.getString(R.string.cleaned) + " " + (int)sizeMB + activity.getString(R.string.mb));
		}
		else
		{
			// %.2f follows the default locale, so the decimal separator may be a comma.
			activity.boostCompleteText.setText(activity.getString(R.string.cleaned) + " " + String.format("%.2f", sizeMB / 1024) + activity.getString(R.string.gb));
		}
		activity.boostCompleteText.setVisibility(View.VISIBLE);
		Animation textFadeIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in);
		activity.boostCompleteText.startAnimation(textFadeIn);
		activity.doneButton.setVisibility(View.VISIBLE);
		Animation buttonFadeIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in);
		activity.doneButton.startAnimation(buttonFadeIn);
		// Shown last, after the result text and done button have started fading in.
		activity.interstitialAd.show();
	}

	protected void onProgressTick(final Void[] progress)
	{}

	/**
	 * The raw overrides forward to the typed methods, and each cast only succeeds when execute or
	 * publishProgress was given a Void array such as new Void[0].
	 */
	@Override
	protected Object doInBackground(Object[] params)
	{
		return cleanInBackground((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showCleanResult((Void)result);
	}

	@Override
	protected void onProgressUpdate(Object[] values)
	{
		onProgressTick((Void[])values);
	}
}
