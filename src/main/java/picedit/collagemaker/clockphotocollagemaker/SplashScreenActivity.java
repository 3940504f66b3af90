/*
 * Shows a full-screen splash layout and, after a 4000 ms delay posted on a Handler, starts
 * MainActivity and finishes itself. The pending task is removed in onStop and posted again in
 * onRestart, so the full delay restarts whenever the screen comes back; back cancels it and ends
 * the process.
 */
package picedit.collagemaker.clockphotocollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.appspool.clockphotocollagemaker.R;

public class SplashScreenActivity extends Activity{
	Handler handler;
	Runnable launchTask;

	class LaunchMainRunnable implements Runnable {
		@Override
		public void run() {
			startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
			// Finishing keeps the splash out of the back stack, so back from MainActivity does not
			// return here.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// handler is null only if onCreate has not run, and the catch then lets finish still
			// happen.
			this.handler.removeCallbacks(this.launchTask);
		} catch (Exception e) {
		}
		finish();
		// System.exit ends the whole process, not just this activity.
		System.exit(0);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The keep-on flag is cleared again in onStop and onDestroy.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_act);
		this.handler = new Handler();
		this.launchTask = new LaunchMainRunnable();
		this.handler.postDelayed(this.launchTask, 4000L);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The task was removed in onStop, so without this repost the splash would never move on
		// after returning.
		this.handler.postDelayed(this.launchTask, 4000L);
	}

	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A rotation or leaving the app stops this screen; onRestart waits the four seconds again.
		this.handler.removeCallbacks(this.launchTask);
		super.onStop();
	}
}
